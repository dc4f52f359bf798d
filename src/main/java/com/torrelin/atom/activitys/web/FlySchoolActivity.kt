/*
 * Hosts a web-based flight tutorial in a WebView that is created in code and driven both by a view
 * model and by JavaScript calls into the page. initView loads the page only when the needed
 * permissions are held; otherwise the error layout is shown and the WebView stays null, so every
 * later WebView call does nothing. The view model's LiveData streams drive the title bar, the
 * orientation, the error view, sharing, image saving and PDF download. A title-bar tap asks the
 * page for the drone or language list through evaluateJavascript, parses the JSON with Gson, shows
 * it in an overlay list, and sends the pick back with a javascript: URL. PDF downloads run on
 * Dispatchers.IO with this activity as the DownloadListener, and success or failure returns to the
 * main thread before the dialog is closed.
 */
package com.torrelin.atom.activitys.web

import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelin.atom.R
import com.torrelin.atom.bean.WebFlightModel
import com.torrelin.atom.bean.WebLanguageBean
import com.torrelin.atom.bean.WebShareBean
import com.torrelin.map.utils.MapUtil
import com.torrelin.resource.R as ResR
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityFlyschoolBinding
import unnamed.BaseBindingAdapter
import unnamed.ConnectionManager
import unnamed.DownloadHelper
import unnamed.DownloadListener
import unnamed.DroneType
import unnamed.FlySchoolViewModel
import unnamed.ItemWebFlightBinding
import unnamed.ItemWebLanguageBinding
import unnamed.LocaleHelper2
import unnamed.NoticeHelper
import unnamed.PermissionHelper
import unnamed.ShareData
import unnamed.ShareIntentHelper
import unnamed.ToastHelper
import unnamed.ViewUtils

/**
 * 飞行教程
 */
class FlySchoolActivity : BaseActivity<ActivityFlyschoolBinding>(), DownloadListener {

    private val viewModel: FlySchoolViewModel by viewModels()

    /**
     * Null until initView runs with permissions granted, and null for good when they are missing;
     * every use goes through ?. or a null check.
     */
    private var webView: WebView? = null

    companion object {
        private const val TAG = "FlySchoolActivity"
    }

    override fun getLayoutId(): Int = R.layout.activity_flyschool

    override fun initViewBinding(view: View): ActivityFlyschoolBinding = ActivityFlyschoolBinding.bind(view)

    /**
     * Nothing to load here, since the page URL is built in initView.
     */
    override fun initData() {

    }

    override fun initView() {
        if (PermissionHelper.hasNecessaryPerm(this)) {
            val wv = WebView(this).apply {
                setBackgroundColor(getColor(ResR.color.black))
            }
            webView = wv
            mBind.layoutWeb.addView(wv)
            // 当前连接的机型，未连接时默认 ATOM2
            val select = ConnectionManager.getCurrentConnection()
            // Falls back to ATOM2 when nothing is connected or the connection has no drone, so the
            // URL always carries a drone name, e.g. drone=ATOM2&lang=…&from=app&countryCode=….
            val droneType = select?.getDrone() ?: DroneType.ATOM2
            val apkLang = LocaleHelper2.getLanguage(this)
            val loc = MapUtil.getCountryCode()
            // 加载Web
            viewModel.setupWebView(wv, "${WebUtil.baseUrl}/school/home?drone=${droneType.name}&lang=${apkLang}&from=app&countryCode=${loc}")
        } else {
            mBind.layoutError.visibility = View.VISIBLE
        }
    }

    override fun initObserver() {
        // A promptId of -1 means there is no string resource, so the text prompt is used instead;
        // if that is empty too, no toast is shown.
        viewModel.commonToast.observe(this){
            if (it.promptId != -1) {
                ToastHelper.showToast(this, it.promptId, it.duration)
            } else if (!TextUtils.isEmpty(it.promptContent)) {
                ToastHelper.showTextToast(this, it.promptContent, it.duration)
            }
        }
        // 保存图片
        viewModel.pdfPathLiveData.observe(this) { path ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 版本大于等于29才调用saveImageToGallery()方法
                saveImageToGallery(File(path))
            } else {
                // 版本小于29调用 scanFile 方法
                MediaScannerConnection.scanFile(this, arrayOf(path), null, null)
            }
        }
        // Only below Android 10 and with storage permission granted; the image goes to the
        // pictures directory as "IMG" plus the current milliseconds plus ".jpg", and otherwise the
        // result is ignored.
        viewModel.shareResultLiveData.observe(this) {
            // 当版本小于29并且有读写权限的时候调用
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && PermissionHelper.isStorageGranted(this)) {
                val path = LocalFileManager.instanceLazy.getPicturesDir() + File.separator + "IMG" + System.currentTimeMillis() + ".jpg"
                viewModel.saveImage(path)
            }
        }
        // 标题函数
        viewModel.titleBean.observe(this) { title ->
            mBind.webTitle.setLeftICon(title.getIcon(title.backIcon))
            mBind.webTitle.setTitleText(title.titleName, title.getIcon(title.titleIcon))
            mBind.webTitle.setRightText(title.rightName, title.getIcon(title.rightIcon))
        }
        // 全屏时隐藏标题栏
        viewModel.isFullscreen().observe(this) {
            if (it) {
                mBind.webTitle.visibility = View.GONE
            } else {
                mBind.webTitle.visibility = View.VISIBLE
            }
        }
        // 确定横屏还是竖屏
        viewModel.landscape.observe(this) { orientation ->
            requestedOrientation = if (!orientation) {
                // 竖屏
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // 横屏
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        // Only the seven codes -8 through -2 swap the page for the error layout and clear the
        // title and right text; any other value leaves the page visible.
        viewModel.errorCode.observe(this) { error ->
            if (error in -8..-2) {
                // 设置错误的布局界面
                mBind.layoutError.visibility = View.VISIBLE
                mBind.layoutWeb.visibility = View.GONE
                mBind.webTitle.setTitleText(null)
                mBind.webTitle.setRightText(null)
            }
        }
        viewModel.shareDataLiveData.observe(this) {
            // 解析数据
            handleShareData(it)
        }

        // 下载PDF时显示加载框
        viewModel.downloadUrlEvent.observe(this) { url ->
            LogUtil.e(TAG, "downloadPdf=$url")
            showLoadingDialog()
        }

        // A null stream means the download failed; otherwise the stream is written to the download
        // directory under the URL's file name, or under an empty name when none can be derived,
        // with this activity receiving onSuccess or onFailure.
        viewModel.downloadResult.observe(this) { inputStream ->
            // 根据url计算存入的位置
            val fileTitle = viewModel.getFileNameFromUrl() ?: ""
            if (inputStream != null) {
                lifecycleScope.launch(Dispatchers.IO) {
                    DownloadHelper.saveDownloadFile(inputStream, "", LocalFileManager.instanceLazy.getDownloadDir(), fileTitle, this@FlySchoolActivity)
                }
            } else {
                handleDownloadFailure()
            }
        }

        viewModel.openFileEvent.observe(this) {
            openPdfActivity()
        }
    }

    /**
     * Each tap handler acts on the function names the page last sent in titleBean; any other name,
     * or no titleBean yet, makes the tap do nothing.
     */
    override fun initListener() {
        mBind.webTitle.onLeftClick = {
            onBackPressed()
        }
        // 飞行机型选择
        mBind.webTitle.onTitleClick = {
            if (viewModel.titleBean.value?.titleFunction == "select_flight") {
                openFlightSelector()
            }
        }
        // 语言选择
        mBind.webTitle.onRightClick = {
            when (viewModel.titleBean.value?.rightFunction) {
                "select_language" -> openLanguageSelector()
                "select_share" -> requestShareData()
            }
        }
    }

    /**
     * The file is saved from an IO coroutine, so this switches to the main thread before closing
     * the dialog and starting the PDF screen.
     */
    override fun onSuccess(filePath: String, fileSize: String) {
        LogUtil.e(TAG, "onDownloadEnd $filePath")
        lifecycleScope.launch(Dispatchers.Main) {
            // 下载完成后关闭弹窗
            dismissLoadingDialog()
            openPdfActivity()
        }
    }

    override fun onProgress(size: Long) {

    }

    /**
     * Also switches to the main thread, because handleDownloadFailure closes a dialog and shows a
     * toast.
     */
    override fun onFailure(e: Exception) {
        LogUtil.e(TAG, "onDownloadError ${e.message}")
        lifecycleScope.launch(Dispatchers.Main) {
            handleDownloadFailure()
        }
    }

    /**
     * A back key-down is handled here and consumed, so back goes through the WebView history logic
     * in onBackPressed and not the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            onBackPressed()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Touches are dropped while isFinishLayout() is false. A press outside an open drone or
     * language list closes that list and consumes the event, so the tap does not reach the page
     * below; the drone list is checked first.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isFinishLayout()) {
            return false
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (mBind.layoutFlight.visibility == View.VISIBLE && !ViewUtils.isTouchInView(mBind.rvFlight, ev.rawX, ev.rawY)) {
                mBind.layoutFlight.visibility = View.GONE
                return true
            }
            if (mBind.layoutLanguage.visibility == View.VISIBLE && !ViewUtils.isTouchInView(mBind.rvLanguage,ev.rawX, ev.rawY)) {
                mBind.layoutLanguage.visibility = View.GONE
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A hidden title bar means the page is in fullscreen, so back asks the page to leave video
     * fullscreen instead of navigating. Otherwise the WebView history is walked back unless the
     * page marks itself as home (isHome == 1) or there is no history left, in which case the
     * activity closes.
     */
    override fun onBackPressed() {
        if (mBind.webTitle.visibility != View.GONE) {
            val wv = webView
            if (wv != null && wv.canGoBack()) {
                // 如果当前页是APP首页则直接退出
                val title = viewModel.titleBean.value
                val isHome = title?.isHome
                if (title != null && isHome != null && isHome.toInt() == 1) {
                    super.onBackPressed()
                } else {
                    // When going back, a portrait screen is turned to landscape first; landscape
                    // is left as it is.
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                    webView?.goBack()
                }
            } else {
                super.onBackPressed()
            }
        } else {
            webView?.loadUrl("javascript:exitVideoFullScreen()")
        }
    }

    /**
     * The WebView is removed from its parent before it is stopped, cleared and destroyed, so the
     * layout no longer holds a destroyed view; nothing is done when it was never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        val wv = webView ?: return
        wv.let { webView ->
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(webView)
            }
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
        }
    }

    /**
     * Forwards the pause and resume lifecycle calls to the WebView, which does nothing while it is
     * null.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    /**
     * 获取飞行机型
     */
    private fun openFlightSelector() {
        // The page returns the list as a JSON string in the callback, which is parsed and shown in
        // the drone overlay.
        webView?.let { wv ->
            wv.evaluateJavascript("javascript:getWebDroneList()") { result ->
                parseDroneList(result)
            }
        }
    }

    /**
     * 选择机型
     */
    private fun chooseDrone(drone: String?) {
        // Sends the chosen value back to the page as a quoted string argument of choseDrone.
        webView?.loadUrl("javascript:choseDrone('${drone}')")
    }

    /**
     * 展示飞行机型列表
     */
    private fun showDroneList(dataList: List<WebFlightModel>?) {
        // A new adapter is built each time the list opens, so it always shows the page's latest
        // list. The row whose label matches the current title text is marked as selected; tapping
        // a row closes the overlay and sends that row's value to the page.
        mBind.layoutFlight.visibility = View.VISIBLE
        val adapter = object : BaseBindingAdapter<WebFlightModel, ItemWebFlightBinding>(this, dataList) {

            override fun initView(parent: ViewGroup): ItemWebFlightBinding {
                return ItemWebFlightBinding.inflate(LayoutInflater.from(mContext), parent, false)
            }

            override fun convert(holder: ItemWebFlightBinding, data: WebFlightModel, position: Int) {
                holder.tvName.text = data.label
                // 判断是否选中
                if (data.label == viewModel.titleBean.value?.titleName) {
                    holder.ivSelected.visibility = View.VISIBLE
                    holder.tvName.setTextColor(ContextCompat.getColor(this@FlySchoolActivity, ResR.color.color_007AFF))
                } else {
                    holder.ivSelected.visibility = View.INVISIBLE
                    holder.tvName.setTextColor(ContextCompat.getColor(this@FlySchoolActivity, ResR.color.gray_c2))
                }
                holder.root.setOnClickListener {
                    mBind.layoutFlight.visibility = View.GONE
                    chooseDrone(data.value)
                }
            }

        }
        mBind.rvFlight.adapter = adapter
    }

    /**
     * 获取语言列表
     */
    private fun openLanguageSelector() {
        webView?.let { wv ->
            wv.evaluateJavascript("javascript:getWebLangList()") { result ->
                parseLanguageList(result)
            }
        }
    }

    /**
     * 语言列表显示
     */
    private fun showLanguageList(languageList: List<WebLanguageBean>?) {
        // Works like showDroneList, but the selected row is the one whose label matches the
        // right-hand title text, and a tap sends the row's key through chooseLanguage.
        mBind.layoutLanguage.visibility = View.VISIBLE
        val adapter = object : BaseBindingAdapter<WebLanguageBean, ItemWebLanguageBinding>(this, languageList) {
            override fun initView(parent: ViewGroup): ItemWebLanguageBinding {
                return ItemWebLanguageBinding.inflate(LayoutInflater.from(mContext), parent, false)
            }

            override fun convert(holder: ItemWebLanguageBinding, data: WebLanguageBean, position: Int) {
                holder.tvName.text = data.label
                // 判断是否选中
                if (data.label == viewModel.titleBean.value?.rightName) {
                    holder.ivSelected.visibility = View.VISIBLE
                    holder.tvName.setTextColor(ContextCompat.getColor(this@FlySchoolActivity, ResR.color.color_007AFF))
                } else {
                    holder.ivSelected.visibility = View.INVISIBLE
                    holder.tvName.setTextColor(ContextCompat.getColor(this@FlySchoolActivity, ResR.color.gray_c2))
                }
                holder.root.setOnClickListener {
                    mBind.layoutLanguage.visibility = View.GONE
                    chooseLanguage(data.key)
                }
            }

        }
        mBind.rvLanguage.adapter = adapter
    }

    /**
     * 选择语言
     */
    private fun chooseLanguage(lan: String?) {
        webView?.loadUrl("javascript:choseLang('${lan}')")
    }

    /**
     * 解析飞行机型数据
     */
    private fun parseDroneList(result: kotlin.String?) {
        // Any parse error is caught and only logged, so a bad reply leaves the overlay closed.
        try {
            val gson = Gson()
            val type = object : TypeToken<List<WebFlightModel>>() {}.type
            val dataList: List<WebFlightModel> = gson.fromJson(result, type)
            LogUtil.e(TAG, "DroneList=${dataList}")
            showDroneList(dataList)
        } catch (e: Exception) {
            LogUtil.e(TAG, "解析机型数据失败：${result}")
        }
    }

    /**
     * 解析语言数据
     */
    private fun parseLanguageList(result: kotlin.String?) {
        // Same Gson list parsing as parseDroneList; errors are logged and no list is shown.
        try {
            val gson = Gson()
            val type = object : TypeToken<List<WebLanguageBean>>() {}.type
            val languageList: List<WebLanguageBean> = gson.fromJson(result, type)
            LogUtil.e(TAG, "LanguageList=${languageList}")
            showLanguageList(languageList)
        } catch (e: Exception) {
            LogUtil.e(TAG, "解析机型数据失败：${result}")
        }
    }

    /**
     * 请求分享数据
     */
    private fun requestShareData() {
        // The page's reply goes through the same handleShareData path as shares pushed through
        // shareDataLiveData.
        webView?.let { wv ->
            wv.evaluateJavascript("javascript:getShareData()") { result ->
                handleShareData(result)
            }
        }
    }

    /**
     * 打开PDF文件
     */
    private fun openPdfActivity() {
        // Reads the URL, title and language from the view model, so those values must already be
        // set by the download flow before this runs.
        val intent = Intent(this, PdfShowActivity::class.java)
        intent.putExtra("url", viewModel.pdfUrl)
        intent.putExtra("title", viewModel.fileTitle)
        intent.putExtra("lang", viewModel.lang)
        startActivity(intent)
    }


    /**
     * 处理下载失败的情况
     */
    private fun handleDownloadFailure() {
        // After the dialog closes and the toast shows, any partly written file under the URL's
        // file name is deleted from the download directory.
        dismissLoadingDialog()
        ToastHelper.showToast(this, ResR.string.The_download_failed_please_check_if_your_network_connection_is_normal)
        // 删除不完整的文件
        val file = File(LocalFileManager.instanceLazy.getDownloadDir() + File.separator + viewModel.getFileNameFromUrl())
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * 处理获取的分享数据
     */
    private fun handleShareData(data: String?) {
        // Only the share bean's data field is used, as plain text. When the share screen returns,
        // landscape is forced again and the notice bar and system UI are hidden, because the share
        // screen may have changed them.
        try {
            val gson = Gson()
            val shareBean = gson.fromJson(data, WebShareBean::class.java)
            LogUtil.e(TAG, "shareBean=${shareBean}")
            val shareBuild = ShareIntentHelper(
                ShareData(this, "text/plain", "", shareBean.data, null, "", "", true, false, ArrayList(), false)
            ).apply {
                share {
                    registerActivityForSimpleResult(it) {
                        this.forceLandscape()
                        // 隐藏最上面的重要通知布局
                        NoticeHelper.hideCmNotice(this@FlySchoolActivity)
                        // 隐藏系统UI
                        hideSystemUI()
                    }
                }
            }
        } catch (e: Exception) {
            // A parse error here skips the share and is only logged.
            LogUtil.e(TAG, "解析分享数据失败：${data}")
        }
    }

    /**
     * Copies a finished image file into the MediaStore images collection for Android 10 and later,
     * where older devices use a media scan instead.
     */
    private fun saveImageToGallery(photoFile: File) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG${System.currentTimeMillis()}.jpg") // 文件名
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") // MIME 类型
            // Android 10 及以上先标记为待写入
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // While IS_PENDING is 1 the new row stays hidden from other apps, so a
                // half-written image never appears in the gallery.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }

        val contentResolver = contentResolver

        // 获取 Uri，根据版本兼容性处理
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 在 Android Q 及以上版本中，使用 "external_primary" 获取主要的外部存储
            runCatching {
                // The content URI is tried with "external_primary", then "external", and finally
                // falls back to EXTERNAL_CONTENT_URI if both calls throw or return null.
                MediaStore.Images.Media.getContentUri("external_primary")
            }.getOrNull()
                ?: runCatching {
                    MediaStore.Images.Media.getContentUri("external")
                }.getOrNull()
                ?: MediaStore.Images.Media.EXTERNAL_CONTENT_URI  // 如果上述方法失败，使用默认 URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        // A null result from insert means no row was created, and the method does nothing more.
        val contentUri = contentResolver.insert(uri, contentValues)
        if (contentUri != null) {
            try {
                contentResolver.openOutputStream(contentUri)?.use { outputStream: OutputStream? ->
                    FileInputStream(photoFile).use { inputStream: FileInputStream ->
                        inputStream.copyTo(outputStream!!)
                    }
                }

                // 写入完成后取消待写入标记，使图片在相册中可见
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The values are cleared first so the update changes only IS_PENDING and does
                    // not rewrite the name and MIME type.
                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    contentResolver.update(contentUri, contentValues, null, null)
                }

                LogUtil.e(TAG, "保存图片成功")
            } catch (e: IOException) {
                // On an IO error the half-written row is deleted so no broken entry is left
                // behind.
                contentResolver.delete(contentUri, null, null)
                LogUtil.e(TAG, "保存图片失败")
            }
        }
    }
}
