// Stand-in for React Native's ThemedReactContext (the real bridge and JS engine are native
// libraries that no JVM loads). The context views are created with: its base is the activity, so
// views inflate with its theme, while JS calls and host state go to the ReactApplicationContext,
// so what a view emits lands in the same list.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import java.util.List;

public class ThemedReactContext extends ReactContext {

    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public boolean hasCatalystInstance() {
        return reactApplicationContext.hasCatalystInstance();
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return reactApplicationContext.getJSModule(jsInterface);
    }

    @Override
    public List<Emitted> getEmitted() {
        return reactApplicationContext.getEmitted();
    }

    @Override
    public Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    @Override
    public void runOnUiQueueThread(Runnable r) {
        reactApplicationContext.runOnUiQueueThread(r);
    }
}
