/*
 * Shows the privacy policy from an HTML asset in a WebView inside a dialog that cannot be
 * cancelled, and reports the user's choice to the listener given to setListener. Call setListener
 * before showing the dialog. Each button calls the listener and then dismisses the dialog. Links
 * tapped inside the policy open in PrivacyProtocolActivity instead of in the dialog. If the asset
 * cannot be read, a toast appears and the dialog closes without calling the listener.
 */
package com.galladex.cliveapp.privacy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.galladex.cliveapp.R

class PrivacyAgreementDialog : DialogFragment() {

    interface OnPrivacyChoiceListener {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * This is a plain field, so a dialog rebuilt by the system starts with it null, and the
     * buttons then only dismiss.
     */
    private var listener: OnPrivacyChoiceListener? = null

    fun setListener(listener: OnPrivacyChoiceListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_privacy_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside do nothing, so the two buttons are the only way to close
        // the dialog.
        isCancelable = false

        view.findViewById<Button>(R.id.btnAgree).setOnClickListener {
            listener?.onAgree()
            dismiss()
        }

        view.findViewById<Button>(R.id.btnDisagree).setOnClickListener {
            listener?.onDisagree()
            dismiss()
        }

        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {

            // Returning true stops the WebView from loading the link itself. Every link goes to
            // the activity with a fixed title and the tapped URL.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(activity, PrivacyProtocolActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", url)
                startActivity(intent)
                return true
            }
        }

        // 从 assets/privacy_policy.html 读取内容并加载
        try {
            val html = requireContext().assets.open("privacy_policy.html")
                .bufferedReader()
                .use { it.readText() }
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            Toast.makeText(context, "加载隐私政策失败", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            val height = (resources.displayMetrics.heightPixels * 0.80).toInt()
            window.setLayout(width, height)
        }
    }
}
