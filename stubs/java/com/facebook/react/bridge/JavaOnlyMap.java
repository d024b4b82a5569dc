// Stand-in for React Native's JavaOnlyMap (the real bridge and JS engine are native libraries
// that no JVM loads). A WritableMap backed by a plain LinkedHashMap; nested plain maps are read
// as ReadableMaps.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {

    private final Map<String, Object> map = new LinkedHashMap<>();

    /** Builds a map from alternating keys and values. */
    public static JavaOnlyMap of(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Keys and values must come in pairs");
        }
        JavaOnlyMap result = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            result.map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return result;
    }

    @Override
    public boolean hasKey(String name) {
        return map.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return map.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) map.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) map.get(name)).intValue();
    }

    @Override
    @Nullable
    public String getString(String name) {
        return (String) map.get(name);
    }

    @Override
    @Nullable
    public ReadableMap getMap(String name) {
        Object value = map.get(name);
        if (value == null || value instanceof ReadableMap) {
            return (ReadableMap) value;
        }
        // A plain java.util.Map value is copied into a new JavaOnlyMap, with its keys turned into
        // strings by String.valueOf, so a null key becomes "null". React Native's JavaOnlyMap only
        // casts the stored value, so a plain map fails there with ClassCastException. Any other
        // value that is not a map still fails here too, at the cast below.
        JavaOnlyMap nested = new JavaOnlyMap();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            nested.map.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return nested;
    }

    @Override
    public ReadableType getType(String name) {
        Object value = map.get(name);
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof Map || value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof List || value.getClass().isArray()) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException(
                "Unsupported value type " + value.getClass().getName() + " for key " + name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
        }
        return copy;
    }

    @Override
    public void putString(String key, @Nullable String value) {
        map.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    @Override
    public void putMap(String key, @Nullable ReadableMap value) {
        map.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyMap && map.equals(((JavaOnlyMap) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
