// Stand-in for React Native's Callback (the real bridge and JS engine are native libraries that
// no JVM loads). A JS function handed to a native method.
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
