// Stand-in for React Native's RCTEventEmitter (the real bridge and JS engine are native libraries
// that no JVM loads). The JS interface for view events; calls on it are recorded by
// ReactContext.getJSModule.
package com.facebook.react.uimanager.events;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter extends JavaScriptModule {

    void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event);
}
