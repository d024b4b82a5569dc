// Stand-in for React Native's JavaScriptModule (the real bridge and JS engine are native
// libraries that no JVM loads). Marker for interfaces whose calls go to JS; see
// ReactContext.getJSModule.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
