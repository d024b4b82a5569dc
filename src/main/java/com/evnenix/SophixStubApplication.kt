/*
 * Starts the hot-patch library while the application attaches its base context, before the entry
 * application named in the annotation is used. initSophix tags the device with a stored device
 * number, passes the app version and a debug flag taken from the manifest, and installs a status
 * callback. Every status report is logged and broadcast with ACTION_SOPHIX so other components can
 * react, and four status codes also store the reported patch version. Failures during setup are
 * caught and logged, so startup continues without patching.
 */
package com.evnenix

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.util.Log
import com.taobao.sophix.SophixApplication
import com.taobao.sophix.SophixEntry
import com.taobao.sophix.SophixManager

open class SophixStubApplication : SophixApplication() {
    companion object {
        /**
         * Action and extra keys of the status broadcast sent from the patch callback.
         */
        const val ACTION_SOPHIX = "action.lyy.sophix"
        const val SOPHIX_ARG_MODE = "mode"
        const val SOPHIX_ARG_CODE = "code"
        const val SOPHIX_ARG_INFO = "info"
        const val SOPHIX_ARG_VERSION = "version"

        private const val TAG = "SophixStubApplication"
    }

    @SophixEntry(MainApplication::class)
    class RealApplicationStub

    override fun attachBaseContext(base: Context) {
        // super runs first so the base context exists before initSophix reads preferences and
        // package info.
        super.attachBaseContext(base)

        try {
            initSophix()
        } catch (e: Exception) {
            Log.i("Strike", "热修复功能初始化失败！ e = ", e)
        }
    }


    private fun initSophix() {
        Log.d(TAG, "initSophix, " + packageName)
        val instance = SophixManager.getInstance()
        val pref = getSharedPreferences("first_pref", Context.MODE_PRIVATE)
        val deviceNum = pref.getString("DeviceNum", "")
        val tags = arrayListOf(deviceNum)
        instance.setTags(tags) //以设备号作为标签
        // getPackageInfo throws if the package is not found, and that exception reaches the catch
        // in attachBaseContext.
        val appVersion = packageManager.getPackageInfo(packageName, 0).versionName
        instance.setContext(this)
            .setAppVersion(appVersion)
            .setSecretMetaData(
                "YOUR_SOPHIX_ID_SECRET",
                "YOUR_SOPHIX_APP_SECRET",
                "YOUR_SOPHIX_RSA_SECRET"
            )
            .setEnableDebug(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            .setEnableFullLog()
            .setPatchLoadStatusStub { mode, code, info, version ->
                val msg: String =
                    String.format("mode %s code %s info %s version %s", mode, code, info, version)
                Log.i(TAG, "状态回调 ： $msg")
                // Codes not listed here are only logged and broadcast.
                when (code) {
                    1 -> {
                        Log.i(TAG, "热修复 加载 成功!")
                        savePatchVersion(version)
                    }
                    6 -> {
                        Log.i(TAG, "热修复 没有 可更新补丁!")
                        savePatchVersion(version)
                    }
                    12 -> {
                        Log.i(TAG, "热修复 安装 成功，等待重启.")
                        savePatchVersion(version)
                    }
                    18 -> {
                        Log.i(TAG, "热修复 回滚 成功，等待重启.")
                        savePatchVersion(version)
                    }
                }

                // 广播补丁状态
                val intent = Intent(ACTION_SOPHIX)
                intent.putExtra(SOPHIX_ARG_MODE, mode)
                intent.putExtra(SOPHIX_ARG_CODE, code)
                intent.putExtra(SOPHIX_ARG_INFO, info)
                intent.putExtra(SOPHIX_ARG_VERSION, version)
                sendBroadcast(intent)
            }.initialize()
    }

    /**
     * Each call overwrites the stored value with the version as text, in the same file initSophix
     * reads the device number from.
     */
    private fun savePatchVersion(handlePatchVersion: Int) {
        val pref = getSharedPreferences("first_pref", Context.MODE_PRIVATE)
        pref.edit().putString("app_patch_version", handlePatchVersion.toString()).apply()
    }

}
