// Stand-in for React Native's Arguments (the real bridge and JS engine are native libraries that
// no JVM loads). Creates maps for JS; here they are plain JavaOnlyMaps.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** A JavaOnlyMap holding the entries of the given map as they are (empty for null). */
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        if (map == null) {
            return new JavaOnlyMap();
        }
        Object[] keysAndValues = new Object[map.size() * 2];
        int i = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keysAndValues[i++] = entry.getKey();
            keysAndValues[i++] = entry.getValue();
        }
        return JavaOnlyMap.of(keysAndValues);
    }
}
