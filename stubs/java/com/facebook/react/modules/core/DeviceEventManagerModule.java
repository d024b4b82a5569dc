// Stand-in for React Native's DeviceEventManagerModule (the real bridge and JS engine are native
// libraries that no JVM loads). Only holds the RCTDeviceEventEmitter JS interface; calls on it
// are recorded by ReactContext.getJSModule.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
