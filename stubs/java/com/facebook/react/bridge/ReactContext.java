// Stand-in for React Native's ReactContext (the real bridge and JS engine are native libraries
// that no JVM loads). It plays the host: getJSModule returns a proxy that records every call as an
// Emitted entry (what native code sent to JS, read by tests as the JS side would), and the
// resume/destroy callbacks track the current activity and whether the instance is ready.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    private final List<Emitted> emitted = new CopyOnWriteArrayList<>();
    private volatile boolean hasCatalystInstance;
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public boolean hasCatalystInstance() {
        return hasCatalystInstance;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        String module = jsInterface.getSimpleName();
        Object proxy = Proxy.newProxyInstance(
                jsInterface.getClassLoader(),
                new Class<?>[] {jsInterface},
                (self, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return objectMethod(module, self, method, args);
                    }
                    emitted.add(new Emitted(module, method.getName(), args));
                    return null;
                });
        return jsInterface.cast(proxy);
    }

    public List<Emitted> getEmitted() {
        return emitted;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void runOnUiQueueThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        hasCatalystInstance = true;
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    // equals/hashCode/toString on a JS module proxy are answered locally, not sent to JS.
    private static Object objectMethod(String module, Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            default:
                return "JSModule(" + module + ")";
        }
    }

    /** One call native code made on a JS module. */
    public static final class Emitted {

        /** The JS interface's simple name, e.g. RCTDeviceEventEmitter. */
        public final String module;
        public final String method;
        public final List<Object> args;

        private Emitted(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = Collections.unmodifiableList(
                    args == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(args)));
        }

        /** The first String argument, or null when there is none. */
        public String eventName() {
            for (Object arg : args) {
                if (arg instanceof String) {
                    return (String) arg;
                }
            }
            return null;
        }

        /** The last argument, or null when there are none. */
        public Object payload() {
            return args.isEmpty() ? null : args.get(args.size() - 1);
        }

        @Override
        public String toString() {
            return module + "." + method + args;
        }
    }
}
