// Stand-in for React Native's ReactApplication (the real bridge and JS engine are native
// libraries that no JVM loads). The application implements it to hand out its ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
