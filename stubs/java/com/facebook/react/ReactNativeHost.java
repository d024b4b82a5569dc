// Stand-in for React Native's ReactNativeHost (the real bridge and JS engine are native
// libraries that no JVM loads). It creates the ReactApplicationContext once, on first use, and
// registers every native module and view manager of the application's packages in it.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactApplicationContext reactContext;

    public ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /** Creates the context on the first call, as React Native does at start; later calls return it. */
    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            ReactApplicationContext ctx = new ReactApplicationContext(application);
            // Stored before the packages run, so a package asking the host again gets this context.
            reactContext = ctx;
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(ctx)) {
                    ctx.registerNativeModule(module);
                }
                for (ViewManager<?, ?> viewManager : reactPackage.createViewManagers(ctx)) {
                    ctx.registerViewManager(viewManager);
                }
            }
        }
        return reactContext;
    }
}
