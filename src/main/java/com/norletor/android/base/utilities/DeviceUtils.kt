package com.norletor.android.base.utilities

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import com.norletor.android.base.tool.global.AppGlobals

/**
 * Facts about the app and the device, as reported with tracked events.
 */
object DeviceUtils {

    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getDeviceBrand(): String = Build.BRAND

    fun getDeviceModel(): String = Build.MODEL

    fun getScreenResolutionX(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenResolutionY(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * The Android id of this app on this device, or "" when there is none.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(AppGlobals.application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * WIFI, MOBILE, ETHERNET, OTHER, or NONE without an active network.
     */
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "NONE"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }
}
