package com.norletor.iot.link.plugins.ota.update.enum_

/**
 * What an update installs.
 */
enum class UpdateType {
    /** An Android application package. */
    APK
}
