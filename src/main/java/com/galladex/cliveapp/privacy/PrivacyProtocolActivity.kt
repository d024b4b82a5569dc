/*
 * Shows one web page, with JavaScript enabled, from the "url" extra and puts the "title" extra in
 * the header. The view binding is inflated lazily on first access in onCreate, and ImmersionBar is
 * applied after the content view is set.
 */
package com.galladex.cliveapp.privacy

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.norletor.libs.common.app.BaseActivity
import com.galladex.cliveapp.databinding.ActivityWebviewBinding

class PrivacyProtocolActivity : BaseActivity() {

    private val binding: ActivityWebviewBinding by lazy {
        ActivityWebviewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ImmersionBar.with(this).init()

        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true

        // If either extra is missing, that step is skipped: the header keeps its default or the
        // page stays blank.
        title?.let(binding.header::setHeaderTitle)
        url?.let(webView::loadUrl)
    }
}
