// Stand-in for React Native's ReactShadowNode (the real bridge and JS engine are native libraries
// that no JVM loads). Only a type for ViewManager's signature; no layout happens here.
package com.facebook.react.uimanager;

@SuppressWarnings("rawtypes")
public interface ReactShadowNode<T extends ReactShadowNode> {
}
