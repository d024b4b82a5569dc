/*
 * Gates app startup on privacy consent. onCreate first starts a background review check, then
 * either goes straight to the main page when consent is stored or shows the privacy dialog. The
 * dialog's agree path records consent and joins that same main-page route. startMainPage loads
 * patches, sets up tracking and logs a launch event, then registers a lifecycle listener that
 * reports hot launches and exits with dwell time. It then opens MainActivity, posts an SDK-init
 * event and closes the splash. PreferencesManager holds the shared consent and review flags.
 */
package com.evnenix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import com.gyf.immersionbar.ImmersionBar
import com.norletor.libs.common.app.BaseActivity
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.libs.common.http.base.ApiSuccessResponse
import com.norletor.tool.tracker.Tracker
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.databinding.ActivitySplashBinding
import com.galladex.cliveapp.privacy.PrivacyAgreementDialog
import com.galladex.net.CLiveRepository
import com.galladex.net.bean.EnumChannel
import com.taobao.sophix.SophixManager
import com.evnenix.AppLifecycleManager
import com.evnenix.PreferencesManager
import com.evnenix.event.InitSdkEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class SplashActivity : BaseActivity() {

    // 使用ViewBinding初始化布局
    private val binding by lazy {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // 初始化沉浸式状态栏配置
        ImmersionBar.with(this).init()
        // 启动时检查版本审核状态
        checkVersionReview()
        // 检查用户是否已同意隐私政策
        when (PreferencesManager.agreed) {
            // Anything but true goes to the dialog, so after a disagree the user is asked again on
            // the next launch.
            true -> startMainPage()
            else -> showPrivacyDialog()
        }
    }

    override fun finish() {
        // 设置页面关闭时的过渡动画（完全禁用动画）
        overridePendingTransition(0, 0)
        // Zero animations are set both before and after super.finish(), so no exit transition
        // plays whichever call takes effect.
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 显示隐私协议弹窗
     */
    private fun showPrivacyDialog() {
        val dialog = PrivacyAgreementDialog()
        dialog.setListener(object : PrivacyAgreementDialog.OnPrivacyChoiceListener {
            override fun onAgree() {
                // 用户同意后记录状态
                PreferencesManager.agreed = true
                val properties = HashMap<String, String>().apply {
                    put("app_version", "1.2.7")
                    put("launch_type", "cold")
                    put("referrer", "desktop")
                }
                Tracker.track("first_app_launch", properties)
                // 进入主页面
                startMainPage()
            }

            override fun onDisagree() {
                PreferencesManager.agreed = false
                // Declining closes the hosting activity, which ends startup without reaching
                // MainActivity.
                dialog.requireActivity().finish()
            }
        })
        // 使用Fragment管理器显示弹窗
        dialog.show(supportFragmentManager, "PrivacyDialog")
    }

    /**
     * 跳转到主页面并初始化相关配置
     */
    private fun startMainPage() {
        // 初始化热修复和数据追踪
        SophixManager.getInstance().queryAndLoadNewPatch()
        Tracker.init(
            "https://sentry-report.example", "YOUR_PROJECT_ID", ""
        )
        Log.d(TAG, "startMainPage")
        // 记录应用启动事件
        val properties = HashMap<String, String>().apply {
            put("app_version", "1.2.7")
            put("launch_type", "cold")
            put("referrer", "desktop")
        }
        Tracker.track("app_launch", properties)

        // The listener keeps its own startTime, set only on the first foreground callback, so
        // dwell time is measured from that first entry rather than from each return to the
        // foreground.
        AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppLifecycleListener {
            private var startTime = 0L // 启动时间戳（毫秒）
            override fun onAppEnterForeground(
                context: Context,
                startType: AppLifecycleManager.StartType,
                startCount: Int,
                backgroundTime: Long
            ) {
                if (startTime == 0L) {
                    startTime = SystemClock.uptimeMillis()
                }
                // Only hot starts send app_launch here, since cold launches are already reported
                // above and warm starts report nothing.
                when (startType) {
                    AppLifecycleManager.StartType.COLD -> {

                    }

                    AppLifecycleManager.StartType.WARM -> {}

                    AppLifecycleManager.StartType.HOT -> {
                        val properties = HashMap<String, String>().apply {
                            put("app_version", "1.2.7")
                            put("launch_type", "hot")
                            put("referrer", "desktop")
                        }
                        Tracker.track("app_launch", properties)
                    }
                }
            }

            override fun onAppExit(context: Context, firstStartTime: Long, lastForegroundTime: Long) {
                // Integer division truncates, so an exit 5999 ms after the first foreground gives
                // a dwell_time of 5.
                val duration = (SystemClock.uptimeMillis() - startTime) / 1000
                val properties = HashMap<String, String>().apply {
                    put("app_version", "1.2.7")
                    put("exit_type", "normal")
                    put("dwell_time", duration.toString()) // 停留时长（秒）
                }
                Tracker.track("app_exit", properties)
            }

            override fun onAppEnterBackground(context: Context, backgroundCount: Int, foregroundTime: Long) {

            }
        })

        // 启动主页面
        startActivity(Intent(this, MainActivity::class.java))
        // 发送SDK初始化事件
        EventBusUtils.postEvent(InitSdkEvent("Agree Privacy"))
        // Finishing after MainActivity starts takes the splash off the back stack, and the
        // overridden finish suppresses its animation.
        finish()
    }

    /**
     * 检查应用版本是否已通过审核
     */
    private fun checkVersionReview() {
        // 如果审核已通过，则直接返回
        if (PreferencesManager.checkReview) return
        // The check runs on the IO dispatcher and is not awaited, so onCreate moves on to consent
        // handling at once.
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            // If the request takes longer than 3000 ms, the block is cancelled and nothing is
            // saved, so the check runs again on the next launch.
            withTimeout(3000L) {
                val response = CLiveRepository.requestVersionCheckReview(
                    EnumChannel.COMMON.channelName,
                    "1.2.7",
                    "com.galladex.cliveapp"
                )
                if (response is ApiSuccessResponse) {
                    // Comparing with true treats a null or false body as not passed, and a
                    // non-success response writes nothing.
                    val reviewPassed = response.body == true
                    // 记录日志并保存审核状态
                    Log.d("版本审核检查", if (reviewPassed) "审核通过" else "审核进行中")
                    // Once true is stored, the early return above skips every later check.
                    PreferencesManager.checkReview = reviewPassed
                }
            }
        }
    }

    companion object {
        private const val TAG = "SplashActivity::AD"

        // 悬浮窗权限请求码
        private const val OVERLAY_PERMISSION_REQ_CODE = 1
    }
}
