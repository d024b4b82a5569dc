// Stand-in for React Native's ReadableType (the real bridge and JS engine are native libraries
// that no JVM loads). The kind of a value held in a ReadableMap.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
