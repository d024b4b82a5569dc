package com.norletor.libs.ability.scanner

import androidx.activity.result.ActivityResultCaller
import com.norletor.libs.ability.DataSource

/**
 * A screen that can start the scanners, open the scanner screen for a result and receive the
 * codes read.
 */
interface ScannerWrapperAbility : ActivityResultCaller {

    fun onScannerRead(source: DataSource, code: String)

    fun startCameraScanner()

    fun startInfraredScanner()
}
