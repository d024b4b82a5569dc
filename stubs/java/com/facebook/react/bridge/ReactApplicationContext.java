// Stand-in for React Native's ReactApplicationContext (the real bridge and JS engine are native
// libraries that no JVM loads). Besides the ReactContext behaviour it holds the registry of native
// modules and view managers, filled by ReactNativeHost, looked up by name.
package com.facebook.react.bridge;

import android.app.Application;
import android.content.Context;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class ReactApplicationContext extends ReactContext {

    private final Map<String, NativeModule> nativeModules =
            Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, ViewManager> viewManagers =
            Collections.synchronizedMap(new LinkedHashMap<>());

    public ReactApplicationContext(Context context) {
        super(baseOf(context));
    }

    private static Context baseOf(Context context) {
        if (context instanceof Application) {
            return context;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return viewManagers.get(name);
    }

    public void registerNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public void registerViewManager(ViewManager viewManager) {
        viewManagers.put(viewManager.getName(), viewManager);
    }
}
