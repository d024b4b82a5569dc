/*
 * Shows a camera barcode view, hands the first decoded result back to the caller and closes. The
 * camera preview follows the activity's resume and pause.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.hw

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The camera scanner screen: reads one code and returns it as the "code" extra with RESULT_OK.
 */
class CameraScannerActivity : AppCompatActivity() {

    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeView = DecoratedBarcodeView(this)
        setContentView(barcodeView)
        // Leaving with back before a read returns the default RESULT_CANCELED with no extra.
        barcodeView.decodeSingle { result ->
            setResult(RESULT_OK, Intent().putExtra("code", result.text))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }
}
