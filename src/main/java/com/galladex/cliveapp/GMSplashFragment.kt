/*
 * Shows a full-screen splash ad inside a dialog fragment and calls onDismiss once the splash ends.
 * When the view is created, initView starts an ATSplashAd load and a 5-second watchdog. The
 * listener callbacks record tracking events and then either show the ad in fl_container or route
 * to closeSplash. The watchdog, the callbacks and the lifecycle methods share mCanJump, mHasJumped
 * and mSkipTimeout, so closing happens at most once and only while the fragment is resumed. After
 * an ad is shown, another ad is loaded for the same placement.
 */
package com.galladex.cliveapp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.norletor.ads.taku.util.PlacementIdUtil
import com.norletor.tool.tracker.Tracker

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GMSplashFragment(val onDismiss: () -> Unit) : DialogFragment(), ATSplashExListener {

    /**
     * Looked up on first use, so it needs an attached context. It is null when the map has no
     * "All" entry, and every ad call then receives null.
     */
    private val placementId by lazy { PlacementIdUtil.getSplashPlacements(requireContext())["All"] as String? }

    private var mSplashAd: ATSplashAd? = null

    private var mStartLoadAdTime: Long = 0
    private var mOnAdReadyTime: Long = 0
    private var mState = 0
    private var mScene: String? = null
    var fl_container: FrameLayout? = null

    /**
     * Close gate: closeSplash only proceeds when this is already true; otherwise it sets it and
     * returns. A close therefore needs both a close request and a resume, in either order. onPause
     * clears it.
     */
    private var mCanJump = false
    /**
     * Set once the splash has been closed, after which every further close request is ignored.
     */
    private var mHasJumped = false
    /**
     * Set by the timeout, no-fill and show callbacks to disarm the 5-second watchdog in
     * loadAndShowSplash.
     */
    private var mSkipTimeout = false

    /**
     * loadAndShowSplash also calls this directly when the new ad is already ready. It does not set
     * mSkipTimeout. If the activity is gone or the container is null, nothing is shown and the
     * watchdog is what ends the splash.
     */
    override fun onAdLoaded(isTimeout: Boolean) {
        Log.i(TAG, "onAdLoaded---------isTimeout:$isTimeout")
        mState = STATE_READY
        mOnAdReadyTime = SystemClock.uptimeMillis()
        val duration = mOnAdReadyTime - mStartLoadAdTime
        Log.d(
            TAG,
            String.format("onReadyAd duration: %d ms", duration)
        )
        recordEvent("请求成功")
        if (activity == null) {
            Log.e(TAG, "load splash ad success, but activity destroyed")
            return
        }
        ATSplashAd.entryAdScenario(placementId, "")
        if (fl_container != null) { // 获取开屏容器
            mSplashAd?.show(activity, fl_container!!) // 展示开屏广告
        }
    }

    /**
     * mCanJump is set first so that closeSplash closes at once instead of only arming the gate.
     */
    override fun onAdLoadTimeout() {
        val duration = SystemClock.uptimeMillis() - mStartLoadAdTime
        Log.i(TAG, String.format("onAdLoadTimeout---------duration: %d ms", duration))

        recordEvent("请求超时")

        mSkipTimeout = true
        mCanJump = true
        CoroutineScope(Dispatchers.Main).launch {
            closeSplash()
        }
    }

    /**
     * A no-fill ends the splash at once, like a timeout. The mHasJumped check skips this work when
     * the splash is already gone.
     */
    override fun onNoAdError(adError: AdError) {
        Log.i(TAG, "onNoAdError---------:" + adError.fullErrorInfo)
        recordEvent("请求失败", adError.fullErrorInfo)
        if (mHasJumped) { // 已经跳转到主页面了
            return
        }
        mSkipTimeout = true
        mCanJump = true
        CoroutineScope(Dispatchers.Main).launch {
            closeSplash()
        }
    }

    /**
     * Showing disarms the watchdog, so the ad stays up until it is dismissed. The logged value
     * loadCost - duration is the time from load start to ready: started at 1000, ready at 1800 and
     * shown at 2100 gives 1100 - 300 = 800 ms.
     */
    override fun onAdShow(entry: ATAdInfo) {
        mState = STATE_SHOW
        mSkipTimeout = true
        val curTime = SystemClock.uptimeMillis()
        val duration = curTime - mOnAdReadyTime
        val loadCost = curTime - mStartLoadAdTime
        Log.i(TAG, "onAdShow:" + "\n" + entry + " \nduration: " + (loadCost - duration) + " ms")
        recordEvent("展示成功")
        preload(this)
    }

    override fun onAdClick(entry: ATAdInfo) {
        Log.i(TAG, "onAdClick:\n$entry")
        recordEvent("点击")
    }

    /**
     * Dismissal still passes through the gate in closeSplash, so a dismissal that arrives while
     * paused closes on the next onResume.
     */
    override fun onAdDismiss(entry: ATAdInfo, splashAdExtraInfo: ATSplashAdExtraInfo) {
        Log.i(TAG, "onAdDismiss type:" + splashAdExtraInfo.dismissType + "\n" + entry)

        if (mHasJumped) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            closeSplash()
        }

    }


    override fun onDeeplinkCallback(adInfo: ATAdInfo, isSuccess: Boolean) {
        Log.i(TAG, "onDeeplinkCallback:" + adInfo + "--status:" + isSuccess)
    }

    override fun onDownloadConfirm(
        context: Context, adInfo: ATAdInfo,
        networkConfirmInfo: ATNetworkConfirmInfo
    ) {
        Log.i(TAG, "onDownloadConfirm:$adInfo--networkConfirmInfo:$networkConfirmInfo")
    }

    /**
     * False until loadAndShowSplash creates the ad.
     */
    val isAdReady: Boolean get() = mSplashAd?.isAdReady ?: false

    private fun loadAndShowSplash(activity: Activity) {
        // 超时仍未展示时关闭开屏
        CoroutineScope(Dispatchers.Main).launch {
            // Watchdog: after 5000 ms it closes the splash unless a timeout, no-fill or show has
            // already happened.
            delay(5000)
            if (mSkipTimeout) {
                return@launch
            }
            closeSplash()
        }

        mStartLoadAdTime = SystemClock.uptimeMillis()
        Log.d(TAG, "load splash ad start")
        mState = STATE_LOAD
        val config = resources.configuration
        val dm = resources.displayMetrics
        val width: Int
        val height: Int
        // The ad size shrinks the long side by 15%. A 1080x2400 portrait screen gives 1080x2040,
        // and a 2400x1080 landscape screen gives 2040x1080.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            width = (dm.widthPixels * 0.85).toInt()
            height = dm.heightPixels
        } else { // 竖屏
            width = dm.widthPixels
            height = (dm.heightPixels * 0.85).toInt()
        }
        // 5000 is passed to the SDK constructor, the same value as the watchdog delay.
        mSplashAd = ATSplashAd(activity, placementId, this, 5000)
        val localMap: MutableMap<String, Any?> = HashMap()
        localMap["key_width"] = width
        localMap["key_height"] = height
        mSplashAd!!.setLocalExtra(localMap)
        // When the SDK already reports a ready ad for this placement, loading is skipped and the
        // show path runs synchronously.
        if (mSplashAd!!.isAdReady) {
            Log.i(TAG, "SplashAd is ready to show.")
            onAdLoaded(false)
        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.")
            mSplashAd!!.loadAd()
            recordEvent("请求")
        }
    }



    private fun performCloseSplash() {
        popFragment()
    }

    fun popFragment() {
        // Skipped when the fragment is detached or the activity is finishing, so dismiss is not
        // called on a host that is going away.
        if (activity != null && !requireActivity().isFinishing) {
            dismiss()
        }
    }

    fun initView() {
        // With no activity there is nothing to load into. mCanJump is set first so that
        // closeSplash closes at once.
        if (activity == null) { // 防崩溃
            mCanJump = true
            closeSplash()
        } else {
            loadAndShowSplash(requireActivity())
        }
    }


    /**
     * On Android P and later, lets the dialog window lay out past the screen limits and into
     * short-edge display cutouts, so the splash can cover the whole screen. It is called from
     * onStart, when the dialog window exists.
     */
    private fun setActivityAndroidP(dialog: Dialog?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && dialog != null) {
            if (dialog.window != null) {
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                val lp = dialog.window!!.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                dialog.window!!.attributes = lp
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.SplashScreen_Fullscreen
        )
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.launch_screen,
            container,
            false
        )
        // The ad is shown into this container, and onAdLoaded skips showing while it is null.
        fl_container = view.findViewById(R.id.fl_container)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        setActivityAndroidP(dialog)
    }

    /**
     * The first resume only arms the gate. Example: an ad click leaves the app and onPause clears
     * mCanJump; onAdDismiss then arrives and closeSplash sets it back to true; onResume finds it
     * true and closes the splash.
     */
    override fun onResume() {
        super.onResume()

        if (mHasJumped) { // 已经跳转过了
            return
        }
        if (!mCanJump) {
            mCanJump = true
            return
        }
        closeSplash()
    }

    override fun onPause() {
        super.onPause()
        mCanJump = false
    }

    /**
     * Clears the SDK listeners so callbacks stop reaching this fragment, and empties the
     * container. This relies on onCreateView having set fl_container.
     */
    override fun onDestroy() {
        super.onDestroy()
        fl_container!!.removeAllViews()
        if (mSplashAd != null) {
            mSplashAd!!.setAdListener(null)
            mSplashAd!!.setAdDownloadListener(null)
            mSplashAd!!.setAdSourceStatusListener(null)
        }
        mState = STATE_DESTROY
    }

    /**
     * Two-step gate: a first call while mCanJump is false only arms it. Past the gate, mHasJumped
     * makes the rest run once: the dialog is dismissed, then onDismiss is called.
     */
    private fun closeSplash() {

        if (!mCanJump) {
            mCanJump = true
            return
        }
        if (mHasJumped) {
            return
        }

        mHasJumped = true
        performCloseSplash()
        onDismiss()
    }

    /**
     * Sends one tracking event per ad step. It carries the placement id as text ("null" when
     * absent), the step name and an optional error message.
     */
    private fun recordEvent(scene: String, errorMsg: String = "") {
        Tracker.track("clive-ad-android" , mapOf("ad_name" to "开屏","ad_id" to placementId.toString(),"scenes" to scene,"error_msg" to errorMsg))
    }

    companion object {
        const val TAG = "GMSplashFragment"
        private const val STATE_LOAD = 1
        private const val STATE_READY = 2
        private const val STATE_SHOW = 3
        private const val STATE_DESTROY = 4
        const val VALUE_OVERTIME = 0
        const val VALUE_CLICK_SKIP = 1

        /**
         * Starts another load for the same placement right after a show, using the same size
         * extras. Its listener only logs a successful load, and this class does not keep the ad
         * object.
         */
        private fun preload(sp: GMSplashFragment) {
            if (sp.activity == null) return
            val config = sp.activity!!.resources.configuration
            val dm = sp.activity!!.resources.displayMetrics
            val width: Int
            val height: Int
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                width = (dm.widthPixels * 0.85).toInt()
                height = dm.heightPixels
            } else { // 竖屏
                width = dm.widthPixels
                height = (dm.heightPixels * 0.85).toInt()
            }
            val ad = ATSplashAd(
                sp.activity!!,
                sp.placementId, object : ATSplashExListener {
                    override fun onDeeplinkCallback(
                        adInfo: ATAdInfo,
                        isSuccess: Boolean
                    ) {
                    }

                    override fun onDownloadConfirm(
                        context: Context?,
                        adInfo: ATAdInfo,
                        networkConfirmInfo: ATNetworkConfirmInfo
                    ) {

                    }

                    override fun onAdLoaded(isTimeout: Boolean) {
                        Log.i(TAG, "preload onAdLoaded---------isTimeout:$isTimeout")
                    }

                    override fun onNoAdError(adError: AdError) {
                    }

                    override fun onAdShow(entry: ATAdInfo) {

                    }

                    override fun onAdClick(entry: ATAdInfo) {

                    }

                    override fun onAdDismiss(entry: ATAdInfo, splashAdExtraInfo: ATSplashAdExtraInfo) {

                    }

                    override fun onAdLoadTimeout() {

                    }
                }, 5000
            )
            val localMap: MutableMap<String, Any?> = HashMap()
            localMap["key_width"] = width
            localMap["key_height"] = height
            ad.setLocalExtra(localMap)
            Log.i(TAG, "SplashAd isn't ready to show, start to preload request.")
            ad.loadAd()
            sp.recordEvent("请求")
        }
    }
}
