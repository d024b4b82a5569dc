// Stand-in for React Native's NativeModule (the real bridge and JS engine are native libraries
// that no JVM loads). A native module is known to JS by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
