/*
 * Exposes APK installation to React Native JavaScript through three promise-based methods. One
 * checks the per-app permission to install unknown apps, one opens that permission's settings
 * screen, and one launches the system installer for a local file. Each method needs a current
 * AppCompatActivity and rejects with NO_ACTIVITY otherwise. The exception is that the two
 * permission methods resolve true below Android 8.0, where that per-app permission does not exist.
 * The request method resolves true as soon as settings open, so the grant has to be confirmed with
 * the check method before installing. Exceptions become promise rejections with a distinct code
 * per method.
 */
package com.galladex.net.ota

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.io.File

class ApkInstallModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks up this module in the native modules registry under this name.
     */
    override fun getName(): String {
        return "ApkInstallModule"
    }
    /**
     * Returning null exports no constants to JavaScript.
     */
    override fun getConstants(): MutableMap<String, Any>? {
        return null
    }

    @ReactMethod
    fun checkAppInstallPermission(promise: Promise) {
        try {
            // Before API 26, installing from unknown sources was a global setting rather than a
            // per-app grant, so this reports it as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                promise.resolve(true)
                return
            }

            // The as? cast yields null both when no activity is attached and when the activity is
            // not an AppCompatActivity.
            val activity = currentActivity as? AppCompatActivity
            if (activity == null) {
                promise.reject("NO_ACTIVITY", "Activity not available")
                return
            }
            // canRequestPackageInstalls only exists from API 26, which the guard above ensures.
            val hasPermission = activity.packageManager.canRequestPackageInstalls()
            promise.resolve(hasPermission)
        } catch (e: Exception) {
            promise.reject("CHECK_ERROR", "Failed to check permission: ${e.message}", e)
        }
    }

    @ReactMethod
    fun requestAppInstallPermission(promise: Promise) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                promise.resolve(true)
                return
            }

            val activity = currentActivity as? AppCompatActivity
            if (activity == null) {
                promise.reject("NO_ACTIVITY", "Activity not available")
                return
            }

            // If the permission is already granted, this resolves without sending the user to
            // settings.
            if (activity.packageManager.canRequestPackageInstalls()) {
                promise.resolve(true)
                return
            }

            val intent =
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                    // The package URI makes settings open the toggle for this app directly rather
                    // than the list of all apps.
                    data = Uri.parse("package:${activity.packageName}")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            ContextCompat.startActivity(activity, intent, null)
            // 打开设置后立即返回true，后续可通过checkAppInstallPermission再次验证
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("REQUEST_ERROR", "Failed to open settings: ${e.message}", e)
        }
    }

    @ReactMethod
    fun installApk(filePath: String, promise: Promise) {
        try {
            val activity = currentActivity as? AppCompatActivity
            if (activity == null) {
                promise.reject("NO_ACTIVITY", "Activity not available")
                return
            }

            val file = File(filePath)
            if (!file.exists()) {
                promise.reject("FILE_NOT_FOUND", "APK file not found: $filePath")
                return
            }

            // The authority must match a FileProvider declared with it, and the file must lie
            // under one of that provider's paths. Otherwise getUriForFile throws, which ends in
            // INSTALL_ERROR.
            val uri: Uri =
                FileProvider.getUriForFile(
                    activity,
                    "com.galladex.cliveapp.provider",
                    file
                )
            val intent =
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Grants the installer read access to the content URI; without it the
                    // installer could not open the file.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            ContextCompat.startActivity(activity, intent, null)
            // Resolves once the installer is launched, not when installation finishes, and the
            // user can still cancel.
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("INSTALL_ERROR", "Failed to install APK: ${e.message}", e)
        }
    }
}
