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
 * A web page inside a parent view: with(activity) starts it, setParent puts a progress line and a
 * WebView in the parent, setIndicatorColor colours the progress line and loadUrl loads the page.
 * onResume, onPause and onDestroy follow the activity's; handleKeyEvent lets Back walk the page
 * history first.
 */
class WebHelper private constructor(private val activity: Activity) {
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun setParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams): WebHelper {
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

    fun setIndicatorColor(color: Int): WebHelper {
        progressBar?.progressTintList = ColorStateList.valueOf(color)
        return this
    }

    fun loadUrl(url: String?): WebHelper {
        url?.let { webView?.loadUrl(it) }
        return this
    }

    /** Back goes to the previous page while there is one; true when the key was used. */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        val view = webView ?: return false
        if (keyCode == KeyEvent.KEYCODE_BACK && view.canGoBack()) {
            view.goBack()
            return true
        }
        return false
    }

    fun onResume() {
        webView?.onResume()
    }

    fun onPause() {
        webView?.onPause()
    }

    fun onDestroy() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): WebHelper = WebHelper(activity)
    }
}
