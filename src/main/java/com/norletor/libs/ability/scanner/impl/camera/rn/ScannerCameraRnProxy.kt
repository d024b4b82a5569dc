package com.norletor.libs.ability.scanner.impl.camera.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norletor.libs.common.eventbus.BaseEvent

/**
 * The front end's camera scanner module; its name and work come from the interface.
 */
class ScannerCameraRnProxy(
    reactContext: ReactApplicationContext,
    private val scannerInterface: ScannerCameraRnInterface
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = scannerInterface.getName()

    @ReactMethod
    fun scanByCamera(promise: Promise) {
        scannerInterface.scanByCamera(promise)
    }

    /**
     * Asks the screen in front to start the camera scanner.
     */
    class ScanByCameraEvent : BaseEvent()
}
