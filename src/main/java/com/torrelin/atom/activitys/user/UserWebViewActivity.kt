/*
 * Resolves the extra's code to a WebType, using OFFICIAL's code when the extra is absent, and
 * loads that type's url in a WebView built in code.
 */
package com.torrelin.atom.activitys.user

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.torrelin.atom.bean.WebType

/** Shows the page of the user centre link whose WebType code arrives in the "WEB_TYPE" extra. */
class UserWebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = WebType.findType(intent.getIntExtra("WEB_TYPE", WebType.OFFICIAL.type))
        // A titleCode of -1 leaves the default title.
        if (type.titleCode != -1) title = getString(type.titleCode)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this view rather than in another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(type.url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the page history first.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }
}
