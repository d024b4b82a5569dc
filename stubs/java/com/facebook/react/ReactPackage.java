// Stand-in for React Native's ReactPackage (the real bridge and JS engine are native libraries
// that no JVM loads). A package supplies native modules and view managers to the host.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.List;

public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    // Raw ViewManager, so Kotlin overrides may return lists of any ViewManager parameterization.
    @SuppressWarnings("rawtypes")
    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
