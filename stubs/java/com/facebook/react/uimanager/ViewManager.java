// Stand-in for React Native's ViewManager (the real bridge and JS engine are native libraries
// that no JVM loads). Creates views with their react tag as id and applies props to the
// manager's @ReactProp methods, as the host does.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class ViewManager<T extends View, C extends ReactShadowNode> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /** Calls every public @ReactProp method whose name is a key of props with (view, value). */
    public void updateProperties(T view, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || method.getParameterCount() != 2 || !props.hasKey(prop.name())) {
                continue;
            }
            Object value = readValue(props, prop.name(), method.getParameterTypes()[1]);
            try {
                method.invoke(this, view, value);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    // The app's only @ReactProp takes a map; a null value gives null.
    private static Object readValue(ReadableMap props, String name, Class<?> type) {
        if (type == ReadableMap.class) {
            return props.isNull(name) ? null : props.getMap(name);
        }
        throw new IllegalArgumentException("Unsupported @ReactProp type " + type.getName() + " for " + name);
    }
}
