// Stand-in for React Native's PermissionAwareActivity (the real bridge and JS engine are native
// libraries that no JVM loads). An activity that can request permissions for a listener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
