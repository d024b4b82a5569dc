package com.norletor.rn.oaid

import android.content.Context
import android.os.Build
import com.norletor.rn.oaid.helpers.MeizuDeviceIDHelper
import com.norletor.rn.oaid.helpers.NubiaDeviceIDHelper
import com.norletor.rn.oaid.helpers.OppoDeviceIDHelper
import com.norletor.rn.oaid.helpers.XiaomiDeviceIDHelper
import com.norletor.rn.oaid.helpers.ZTEDeviceIDHelper
import com.norletor.rn.oaid.interfaces.OAIDListener
import com.norletor.standard.log.LogDelegate
import java.util.Locale

/**
 * Reads the device's OAID through the helper for its maker. The helpers bind services and wait,
 * so the read runs on a worker thread; the listener is called once on that thread, with "" when
 * the maker is not supported or its service gives no id.
 */
object LiteOAIDHelper {

    private const val TAG = "oaid"

    fun getAppOAID(context: Context, listener: OAIDListener) {
        val appContext = context.applicationContext
        Thread {
            val oaid = try {
                readOAID(appContext)
            } catch (e: Exception) {
                LogDelegate.e(TAG, e)
                ""
            }
            listener.OnOAIDValid(oaid ?: "")
        }.start()
    }

    private fun readOAID(context: Context): String? {
        return when (Build.MANUFACTURER.uppercase(Locale.ROOT)) {
            "XIAOMI", "REDMI", "BLACKSHARK" -> XiaomiDeviceIDHelper(context).oaid
            "OPPO", "REALME", "ONEPLUS" -> OppoDeviceIDHelper(context).oaid
            "MEIZU" -> MeizuDeviceIDHelper(context).oaid
            "NUBIA" -> NubiaDeviceIDHelper(context).oaid
            "ZTE" -> ZTEDeviceIDHelper(context).oaid
            else -> ""
        }
    }
}
