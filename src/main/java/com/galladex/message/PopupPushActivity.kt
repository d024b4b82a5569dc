/*
 * Handles the opening of a push notification through the Alibaba push popup activity. When a
 * notice is opened, it logs it and forwards its title, summary and extras to the frontend. In each
 * of the three callbacks it relaunches the app's launcher activity only when this activity is the
 * task root, and then finishes itself.
 */
package com.galladex.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.norletor.rn.modules.message.NativeToFrontendMessage
import com.norletor.standard.log.LogDelegate

class PopupPushActivity : AndroidPopupActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    private fun startMainActivity(context: Context) {
        try {
            // The launcher's class name is copied into a new explicit intent, so the launch
            // intent's own action and category are not reused. Any failure, such as a class that
            // is not found, is only logged, and the caller still finishes.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                intent.component?.className?.let {
                    context.startActivity(Intent(context, Class.forName(it)))
                }
            }
        } catch (e: Exception) {
            LogDelegate.e("getLauncherActivity", e)
        }
    }

    override fun onSysNoticeOpened(title: String, summary: String, extMap: MutableMap<String, String>) {

        LogDelegate.d("aliyun", "[onSysNoticeOpened] title: $title, summary: $summary, extraMap: $extMap")

        NativeToFrontendMessage.notify("notification", title, summary, extMap)

        // If this activity is the task root, nothing of the app is beneath it, and finishing
        // without this launch would leave the user outside the app.
        if (isTaskRoot) {
            startMainActivity(this)
        }
        finish()
    }

    override fun onNotPushData(intent: Intent) {
        super.onNotPushData(intent)

        if (isTaskRoot) {
            startMainActivity(this)
        }
        finish()
    }

    override fun onParseFailed(intent: Intent) {
        super.onParseFailed(intent)

        if (isTaskRoot) {
            startMainActivity(this)
        }

        finish()
    }
}
