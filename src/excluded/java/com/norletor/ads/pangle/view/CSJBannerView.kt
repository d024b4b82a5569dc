/*
 * A FrameLayout that requests one banner express ad for a code id and accepted size, renders it,
 * and swaps the rendered view in as its only child. The TTAdNative loader is created during
 * construction through TTAdManagerHolder; callers set the code id and size, then call
 * loadBannerAd. Each successful load destroys the previously held ad, binds interaction listeners
 * (and download listeners for interactionType 4) to the new one and renders it. Render success,
 * render failure, clicks and dismissal are reported through ADPlayMessage.adPlayResponse with an
 * action/message map. onDestroy empties the layout and destroys the held ad.
 */
package com.norletor.ads.pangle.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.MainThread

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.norletor.ads.pangle.config.TTAdManagerHolder
import com.norletor.ads.pangle.data.ADType
import com.norletor.rn.modules.message.ADPlayMessage

import java.util.HashMap

@SuppressLint("ViewConstructor")
class CSJBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var codeId: String = "",
    private var expressViewWidth: Int = 0,
    private var expressViewHeight: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * loadBannerAd reaches the loader through a safe call, so if it is null, loading does nothing
     * and no callback fires.
     */
    private var mTTAdNative: TTAdNative? = null

    /**
     * This holds the time in milliseconds at which render() was last requested for the current ad.
     */
    private var startTime: Long = 0
    /**
     * This is the single ad this view holds; each successful load replaces it, and it is destroyed
     * before replacement and in onDestroy.
     */
    private var mTTAd: TTNativeExpressAd? = null

    init {
        // This runs during construction, so the loader exists before any loadBannerAd call.
        initConfig()
    }

    /**
     * Changing the code id or the sizes only takes effect on the next loadBannerAd, which reads
     * them into a new AdSlot.
     */
    fun setCodeId(codeId: String) {
        this.codeId = codeId
    }

    fun setExpressViewWidth(expressViewWidth: Int) {
        this.expressViewWidth = expressViewWidth
    }

    fun setExpressViewHeight(expressViewHeight: Int) {
        this.expressViewHeight = expressViewHeight
    }


    /**
     * 初始化ADManager
     */
    @SuppressLint("MissingPermission")
    private fun initConfig() {
        //创建广告加载对象，并申请部分权限
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context)
        TTAdManagerHolder.get().requestPermissionIfNecessary(context)
    }

    /**
     * 加载广告
     */
    fun loadBannerAd() {
        // The old banner is cleared at once, so the view stays empty until the new ad renders or
        // the request fails.
        removeAllViews()
        // The sizes are converted to floats; for example, a width of 320 and a height of 50 become
        // 320f x 50f. With the default values the slot asks for a 0 x 0 size.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId) //广告位id
            .setAdCount(1) //请求广告数量为1
            .setExpressViewAcceptedSize(expressViewWidth.toFloat(), expressViewHeight.toFloat())
            .build()
        //请求广告，对请求回调的广告作渲染处理
        Log.d(CSJTAG, "adSlot = $adSlot")
        mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            @MainThread
            override fun onError(errCode: Int, msg: String) {
                Log.d(CSJTAG, "load error : $errCode, $msg")
                // A load error only empties the view; unlike a render failure, it sends no
                // ADPlayMessage.
                removeAllViews()
            }

            @SuppressLint("CheckResult")
            @MainThread
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // A null or empty result leaves the current ad and the view untouched and reports
                // nothing.
                if (ads == null || ads.isEmpty()) {
                    return
                }
                // The previous ad is destroyed before the reference is replaced, so the view holds
                // only one ad at a time; only ads[0] is used, matching setAdCount(1).
                if (mTTAd != null) {
                    mTTAd?.destroy()
                }
                mTTAd = ads[0]
                // Listeners are bound before render() so that this render's success or failure
                // callbacks reach the handlers below.
                bindAdListener(mTTAd!!)
                startTime = System.currentTimeMillis()
                mTTAd?.render()

                Log.d(CSJTAG, "load success!")

            }
        })
    }

    /**
     * This empties the layout and destroys the held ad; the loader and the mTTAd reference are
     * left in place.
     */
    fun onDestroy() {
        removeAllViews()
        if (mTTAd != null) {
            mTTAd!!.destroy()
        }
    }

    /**
     * This wires the ad's interaction callbacks to the layout and to ADPlayMessage, then adds
     * download logging only for download-type ads.
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Log.d(CSJTAG, "onAdClicked type = $type")

                val map = HashMap<String, String>()
                map["action"] = "BarClick"
                map["message"] = "广告中产生了点击行为"
                // A click is reported with false as the second argument, while the render-success,
                // render-failure and close events pass true.
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, false, map)
            }

            override fun onAdShow(view: View?, type: Int) {
                Log.d(CSJTAG, "onAdShow type = $type")

            }

            override fun onRenderFail(view: View?, msg: String?, type: Int) {
                Log.d(CSJTAG, "onRenderFail type = $type  msg = $msg")

                val map = HashMap<String, String>()
                map["action"] = "Error"
                // The message joins the type and the text; for example, type 2 with a null msg
                // gives "2, null".
                map["message"] = "$type, $msg"
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, true, map)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // The rendered view replaces any existing children, so the layout holds at most
                // the one banner.
                removeAllViews()
                addView(view)

                val map = HashMap<String, String>()
                map["action"] = "Complete"
                map["message"] = "广告素材播放完成"
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, true, map)
            }

            // Dismissal only reports a Close event; the rendered view stays attached until the
            // next load or onDestroy.
            override fun onAdDismiss() {

                val map = HashMap<String, String>()
                map["action"] = "Close"
                map["message"] = "广告关闭"
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, true, map)


            }

        })
        // 仅下载类广告需要监听下载状态
        if (ad.interactionType != 4) {
            // Ads of any other interaction type return here without a download listener.
            return
        }
        // Every download callback only writes a log line; none of them report to ADPlayMessage.
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {}
            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                Log.d(CSJTAG, "onDownloadActive")
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                Log.d(CSJTAG, "onDownloadPaused")
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                Log.d(CSJTAG, "onDownloadFailed")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                Log.d(CSJTAG, "onDownloadFinished")
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                Log.d(CSJTAG, "onInstalled")
            }
        })
    }


    companion object {
        /**
         * All of this view's log lines use this tag.
         */
        private const val CSJTAG = "BannerActivity"
    }

    /**
     * This returns the same instance, for callers that need the view typed as CSJBannerView.
     */
    fun getBannerView(): CSJBannerView {
        return this
    }


}
