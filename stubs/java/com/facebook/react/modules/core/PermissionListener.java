// Stand-in for React Native's PermissionListener (the real bridge and JS engine are native
// libraries that no JVM loads). Receives a permission result; returning true means it is done.
package com.facebook.react.modules.core;

public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
