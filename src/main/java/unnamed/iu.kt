package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * A web page inside a parent view: t(activity) starts it, w puts a progress line and a WebView in
 * the parent, x colours the progress line and t(url) loads the page. p, o and n follow the
 * activity's resume, pause and destroy; h lets Back walk the page history first.
 */
class iu private constructor(private val activity: Activity) {
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun w(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams): iu {
        val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        parent.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6))
        val view = WebView(activity)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = WebViewClient()
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                bar.progress = newProgress
                bar.visibility = if (newProgress >= 100) android.view.View.GONE else android.view.View.VISIBLE
            }
        }
        parent.addView(view, layoutParams)
        progressBar = bar
        webView = view
        return this
    }

    fun x(color: Int): iu {
        progressBar?.progressTintList = ColorStateList.valueOf(color)
        return this
    }

    fun t(url: String?): iu {
        url?.let { webView?.loadUrl(it) }
        return this
    }

    /** Back goes to the previous page while there is one; true when the key was used. */
    fun h(keyCode: Int, event: KeyEvent?): Boolean {
        val view = webView ?: return false
        if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
            view.goBack()
            return true
        }
        return false
    }

    fun p() {
        webView?.onResume()
    }

    fun o() {
        webView?.onPause()
    }

    fun n() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    companion object {
        @JvmStatic
        fun t(activity: Activity): iu = iu(activity)
    }
}
