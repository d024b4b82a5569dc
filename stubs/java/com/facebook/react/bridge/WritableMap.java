// Stand-in for React Native's WritableMap (the real bridge and JS engine are native libraries
// that no JVM loads). A map native code fills before sending it to JS; JavaOnlyMap implements it.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface WritableMap extends ReadableMap {

    void putString(String key, @Nullable String value);

    void putBoolean(String key, boolean value);

    void putMap(String key, @Nullable ReadableMap value);
}
