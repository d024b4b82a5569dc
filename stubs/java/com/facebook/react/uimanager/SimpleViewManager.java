// Stand-in for React Native's SimpleViewManager (the real bridge and JS engine are native
// libraries that no JVM loads). A ViewManager for views without their own shadow node.
package com.facebook.react.uimanager;

import android.view.View;

@SuppressWarnings("rawtypes")
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, ReactShadowNode> {
}
