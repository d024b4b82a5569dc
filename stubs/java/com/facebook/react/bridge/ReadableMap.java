// Stand-in for React Native's ReadableMap (the real bridge and JS engine are native libraries
// that no JVM loads). A read-only view of a JS object; JavaOnlyMap implements it.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    /** Null when the key is missing or its value is null. */
    @Nullable
    String getString(String name);

    /** Null when the key is missing or its value is null. */
    @Nullable
    ReadableMap getMap(String name);

    ReadableType getType(String name);

    HashMap<String, Object> toHashMap();
}
