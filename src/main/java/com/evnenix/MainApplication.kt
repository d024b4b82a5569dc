package com.evnenix

import android.app.Activity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.soloader.SoLoader
import com.galladex.rn.ADReactPackage
import com.galladex.rn.GallaDexPackage
import com.galladex.sdk.Init
import com.evnenix.event.InitSdkEvent
import com.norletor.android.base.tool.global.AppGlobals
import com.norletor.libs.common.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The application that activities see. It extends the hot-fix stub, so the patch set-up in
 * attachBaseContext runs first, and hosts the React Native packages.
 */
class MainApplication : SophixStubApplication(), ReactApplication {

    private val reactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(GallaDexPackage(), ADReactPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost

    override fun onCreate() {
        super.onCreate()
        AppGlobals.application = this
        PreferencesManager.init(this)
        AppLifecycleManager.getInstance().init(this)
        SoLoader.init(this, false)
        Init.initLog(this)
        // The SDKs start only after privacy consent, which the splash announces with InitSdkEvent.
        EventBusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInitSdkEvent(event: InitSdkEvent<*>) {
        Init.initPush(this)
        Init.initAD(this)
        Init.initDownloader(this)
    }

    companion object {
        @JvmStatic
        fun getCurrentActivity(): Activity? = AppLifecycleManager.getInstance().currentActivity
    }
}
