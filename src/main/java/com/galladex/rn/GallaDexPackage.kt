/*
 * Supplies React Native with this app's general native modules and no view managers. Building the
 * module list also stores the React context in ReactContextProvider, so other code can reach the
 * context once React Native has asked this package for its modules. Most modules take the context
 * directly. The channel callback and the scanner callback are written inline, and the scanner
 * forwards its request over EventBus.
 */
package com.galladex.rn

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.galladex.net.ota.ApkInstallModule
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnInterface
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnProxy
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.modules.common.CommonInterface
import com.norletor.rn.modules.common.CommonModule
import com.norletor.rn.modules.diagnostic.CallbackModule
import com.norletor.rn.modules.diagnostic.PromisesModule
import com.norletor.rn.modules.diagnostic.SendToReactModule
import com.norletor.standard.log.LogDelegate
import org.greenrobot.eventbus.EventBus

class GallaDexPackage : ReactPackage {

    /**
     * The empty list means this package adds no native UI components.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        LogDelegate.d(TAG, "GallaDexPackage added.")

        // Runs on every createNativeModules call and before any module is built, so the provider
        // always holds the latest context.
        ReactContextProvider.save(reactContext)

        val modules = mutableListOf<NativeModule>()

        // rn 调用 java
        modules.add(CallbackModule(reactContext))
        modules.add(PromisesModule(reactContext))
        modules.add(SendToReactModule(reactContext))

        // common
        modules.add(CommonModule(
            reactContext = reactContext,
            commonInterface = object : CommonInterface {
                // Resolves with the fixed string "common" without any lookup.
                override fun getChannel(promise: Promise) {
                    promise.resolve("common")
                }
            }
        ))

        // 扫一扫
        modules.add(ScannerCameraRnProxy(reactContext,object:ScannerCameraRnInterface{

            // Only posts a ScanByCameraEvent on the default EventBus; the promise argument is not
            // used in this method.
            override fun scanByCamera(promise: Promise) {
                EventBus.getDefault().post(ScannerCameraRnProxy.ScanByCameraEvent())
            }

            // JavaScript looks up this module under this name.
            override fun getName(): String {
                return "NativeScannerCamera"
            }
        }))

        modules.add(ApkInstallModule(reactContext))

        return modules
    }

    companion object {

        private const val TAG = "rn"

    }

}
