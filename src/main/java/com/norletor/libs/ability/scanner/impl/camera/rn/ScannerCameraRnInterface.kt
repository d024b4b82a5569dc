package com.norletor.libs.ability.scanner.impl.camera.rn

import com.facebook.react.bridge.Promise

/**
 * What the front end's camera scanner module does, and the name it is registered under.
 */
interface ScannerCameraRnInterface {

    fun scanByCamera(promise: Promise)

    fun getName(): String
}
