/*
 * Hosts a web page in a WebView built at run time and answers the page's file-upload requests with
 * a photo, a video or any file. Only the first accept type of a request picks the picker and the
 * permissions it needs. The picker's result is turned into a file path and sent back. The pending
 * request lives in filePathCallback and is answered by deliverFile or clearFileCallback.
 * pendingFileName carries the camera's target file name from the image and any-file pickers to
 * their result handlers. initView creates the WebView before setting its clients, and onDestroy
 * detaches and destroys it.
 */
package com.lorrovia.common.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R.string
import java.io.File
import unnamed.ActivityCustomerServiceWebBinding
import unnamed.BaseWebViewModel
import unnamed.DialogManager
import unnamed.NetworkUtil
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ResourceHelper
import unnamed.ScreenUtils
import unnamed.ToastHelper
import unnamed.UriUtil
import unnamed.WebLinkHandler

class CustomerServiceWebActivity : BaseActivity<ActivityCustomerServiceWebBinding>() {

    /**
     * Stays null when initView finds no network, and then every webView?. call skips, so no
     * clients are set and nothing loads.
     */
    private var webView: WebView? = null
    private val viewModel: BaseWebViewModel by viewModels()

    /**
     * The page's one pending upload request. Each is answered once and then set to null, so a
     * later request never reaches an answered callback. deliverFile, clearFileCallback and
     * onActivityResult all follow this rule.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * A name built from the current time in milliseconds, e.g. 1234 gives 1234.png, under the DCIM
     * directory. It is set only by the image and any-file pickers and read back when their result
     * resolves to no path.
     */
    private var pendingFileName: String? = null

    /**
     * Read from the "WEB_URL" extra; when the extra is absent, the WebView is still added to the
     * layout but setupWebView is never called.
     */
    private var webUrl: String? = null


    override fun getLayoutId(): Int = R.layout.activity_customer_service_web

    override fun initViewBinding(view: View): ActivityCustomerServiceWebBinding {
        return ActivityCustomerServiceWebBinding.bind(view)
    }

    /**
     * Both buttons do the same thing: hide the keyboard first and then finish the activity.
     */
    override fun initListener() {
        mBind.btnBack.setOnClickListener {
            WebUtil.hideKeyboard(this)
            finish()
        }
        mBind.btnClose.setOnClickListener {
            WebUtil.hideKeyboard(this)
            finish()
        }
    }

    override fun initData() {
        LogUtil.error("CustomerServiceWebActivity", "initData")
    }

    override fun initObserver() {
        LogUtil.error("CustomerServiceWebActivity", "initObserver")
    }

    /**
     * With no network, only the placeholder is shown and webView stays null. The client setup
     * further down then does nothing.
     */
    override fun initView() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            webUrl = intent.getStringExtra("WEB_URL")
            webView = WebView(this)
            mBind.flWebContainer.addView(webView)
            webUrl?.let { url ->
                viewModel.canGoBack = false
                viewModel.setupWebView(webView, url)
            }
        } else {
            mBind.tvPlaceHolder.visibility = View.VISIBLE
        }

        // Both clients are assigned after setupWebView, so any client it installed on this WebView
        // is replaced here.
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // The image branch needs both storage and camera, since its chooser offers the
                // gallery and a camera capture.
                if (fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty() && fileChooserParams.acceptTypes[0] == "image/*") {//照片和文件
                    // Any older request still waiting is answered with null before the new one is
                    // stored, so it is not left open.
                    this@CustomerServiceWebActivity.filePathCallback?.onReceiveValue(null)
                    this@CustomerServiceWebActivity.filePathCallback = filePathCallback

                    if (PermissionHelper.isStorageGranted(this@CustomerServiceWebActivity)&&PermissionHelper.isCameraGranted(this@CustomerServiceWebActivity)) {
                        startImageChooser()
                    }else{
                        //再次弹窗请求权限
                        DialogManager.getInstance().showTwoButton(
                            this@CustomerServiceWebActivity,
                            getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_title),
                            getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_tip),
                            {
                                // Camera is asked first and storage only after every camera
                                // permission is granted. The chooser opens only when both calls
                                // report all granted; a refusal, here or at the dialog, answers
                                // the page with null.
                                PermissionHelper.requestCameraPermissions(this@CustomerServiceWebActivity, object : PermissionCallback {
                                    override fun onAllGranted() {
                                        PermissionHelper.requestStoragePermissions(this@CustomerServiceWebActivity, object : PermissionCallback{
                                            override fun onAllGranted() {
                                                startImageChooser()
                                            }

                                            override fun onDenied(deniedList: List<String>) = clearFileCallback()

                                            override fun alwaysDenied(deniedList: List<String>) = clearFileCallback()
                                        })
                                    }

                                    override fun onDenied(deniedList: List<String>) = clearFileCallback()

                                    override fun alwaysDenied(deniedList: List<String>) = clearFileCallback()
                                })
                            },
                            getString(string.Button_OK),
                            getString(string.Button_Not_allowed),
                            cancelListener = { clearFileCallback() }
                        )
                    }
                    return true
                }else if (fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty() && fileChooserParams.acceptTypes[0] == "video/*") {//视频
                    this@CustomerServiceWebActivity.filePathCallback?.onReceiveValue(null)
                    this@CustomerServiceWebActivity.filePathCallback = filePathCallback
                    if (PermissionHelper.isCameraGranted(this@CustomerServiceWebActivity)) {
                        startVideoChooser()
                    }else{
                        //再次弹窗请求权限
                        DialogManager.getInstance().showTwoButton(
                            this@CustomerServiceWebActivity,
                            getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_title),
                            getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_tip),
                            {
                               PermissionHelper.requestCameraPermissions(this@CustomerServiceWebActivity, object : PermissionCallback {
                                    override fun onAllGranted() {
                                        startVideoChooser()
                                    }

                                    override fun onDenied(deniedList: List<String>) = clearFileCallback()

                                    override fun alwaysDenied(deniedList: List<String>) = clearFileCallback()
                                })
                            },
                            getString(string.Button_OK),
                            getString(string.Button_Not_allowed),
                            cancelListener = { clearFileCallback() }
                        )
                    }
                    return true
                }else if (fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty() && fileChooserParams.acceptTypes[0] == "*/*") {    //所有文件
                    this@CustomerServiceWebActivity.filePathCallback?.onReceiveValue(null)
                    this@CustomerServiceWebActivity.filePathCallback = filePathCallback
                    if (PermissionHelper.isStorageGranted(this@CustomerServiceWebActivity)&&PermissionHelper.isCameraGranted(this@CustomerServiceWebActivity)) {
                        startAnyFileChooser()
                    }else{
                        //再次弹窗请求权限
                        DialogManager.getInstance().showTwoButton(
                            this@CustomerServiceWebActivity,
                            getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_title),
                            getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_tip),
                            {
                                PermissionHelper.requestCameraPermissions(this@CustomerServiceWebActivity, object : PermissionCallback {
                                    override fun onAllGranted() {
                                        PermissionHelper.requestStoragePermissions(this@CustomerServiceWebActivity, object : PermissionCallback{
                                            override fun onAllGranted() {
                                                startAnyFileChooser()
                                            }

                                            override fun onDenied(deniedList: List<String>) = clearFileCallback()

                                            override fun alwaysDenied(deniedList: List<String>) = clearFileCallback()
                                        })
                                    }

                                    override fun onDenied(deniedList: List<String>) = clearFileCallback()

                                    override fun alwaysDenied(deniedList: List<String>) = clearFileCallback()
                                })
                            },
                            getString(string.Button_OK),
                            getString(string.Button_Not_allowed),
                            cancelListener = { clearFileCallback() }
                        )
                    }
                    return true
                }else{
                    // An empty accept list or any other first type cancels the earlier pending
                    // callback and answers the new one with null.
                    clearFileCallback()
                    // This is the new request from the parameter, which was never stored in the
                    // field, so clearFileCallback does not reach it and it is answered here.
                    filePathCallback.onReceiveValue(null)
                }
                return true
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.error("CustomerServiceWebActivity", "onPageFinished url:$url")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtil.error("CustomerServiceWebActivity", "onPageStarted url:$url")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                LogUtil.error(
                    "CustomerServiceWebActivity",
                    "onReceivedError request:" + request?.url + " code:" + error?.errorCode + " ,error:" + error?.description
                )
                // Only main-frame failures count, so a failed image or script leaves the page
                // alone. The range covers the WebViewClient error codes from host lookup (-2) to
                // timeout (-8). The view is only removed from its container: the field still holds
                // it, and onDestroy's parent check then skips the removal.
                if (request?.isForMainFrame == true && error?.errorCode in -8..-2) {
                    mBind.flWebContainer.removeView(webView)
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // WebViewClient's default handling cancels the request on a certificate error;
                // this override adds only the log line.
                super.onReceivedSslError(view, handler, error)
                LogUtil.error("CustomerServiceWebActivity", "onReceivedSslError error:${error.toString()}")
            }

            // Only hosts are compared, so a link to the same host over plain http from an https
            // page still loads here. A link whose host differs from the current page's goes to
            // WebLinkHandler.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                LogUtil.error("CustomerServiceWebActivity", "shouldOverrideUrlLoading request:" + request.url)
                val url = request.url?.toString()
                if (url == null) {
                    // With no URL string, the choice is left to WebViewClient's default behaviour.
                    return super.shouldOverrideUrlLoading(view, request)
                }else{
                    // http and https on the shown page's site load in this same WebView, and only
                    // while an internet transport is present; otherwise a toast appears and the
                    // current page stays. Every other scheme and site goes to WebLinkHandler.
                    if((url.startsWith("http://") || url.startsWith("https://")) && request.url.host == Uri.parse(view.url.orEmpty()).host){
                        if (NetworkUtil.hasInternetTransport(view.context)) {
                            view.loadUrl(url)
                        } else {
                            ToastHelper.showToast(
                                this@CustomerServiceWebActivity, string.Toast_Networka_abnormality,
                            )
                        }
                    }else{
                        WebLinkHandler.openLink(this@CustomerServiceWebActivity, url)
                    }
                    // Returning true tells the WebView not to load the request itself, because it
                    // was already loaded, refused with a toast, or handed off.
                    return true
                }
            }
        }
        mBind.flWebContainer.apply {
            // The cast holds only while the container's parent is a RelativeLayout. The bottom
            // margin equal to the navigation bar height keeps the page above that bar.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin=ScreenUtils.getNavigationBarHeight(this@CustomerServiceWebActivity)
            layoutParams = params
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not OK, for any request code, answers the pending upload with null.
        if (RESULT_OK != resultCode) {
            clearFileCallback()
            return
        }
        // Only request code 120 with a pending callback is handled. A URI from the result's data
        // is sent as a one-item array. When there is no URI, nothing is sent, but the field is
        // still set to null.
        if (requestCode == 120 && filePathCallback != null) {
            var uri: Uri? = null
            if (data != null && resultCode == RESULT_OK) {
                uri = data.data
            }
            if (filePathCallback != null) {
                if (resultCode == RESULT_OK) {
                    if (uri != null) {
                        filePathCallback?.onReceiveValue(arrayOf(uri))
                    }
                } else {
                    filePathCallback?.onReceiveValue(arrayOf())
                }
                filePathCallback = null
            }
        }
    }

    override fun onDestroy() {
        // The WebView is detached from its parent before it is stopped and destroyed. Inside
        // settings.apply, clearHistory resolves to the WebView, because WebSettings has no such
        // method.
        super.onDestroy()
        LogUtil.error("CustomerServiceWebActivity", "onDestroy")
        webView?.apply {
            if (parent != null) {
                parent?.let { (it as ViewGroup).removeView(this) }
            }
            stopLoading()

            settings.apply {
                javaScriptEnabled = false
                clearHistory()
            }

            clearCache(true)
            clearView()
            removeAllViews()
            destroy()
        }
    }


    /**
     * 提供文件给 WebView
     */
    private fun deliverFile(file: File) {
        // A path that is missing or is a directory answers the page with null rather than a URI
        // that cannot be read.
        if (!file.isFile) {
            clearFileCallback()
            return
        }
        if (filePathCallback == null) {
            return
        }

        // The page receives a file-scheme URI for the path, not the FileProvider URI given to the
        // camera.
        val uri = Uri.fromFile(file)
        filePathCallback!!.onReceiveValue(arrayOf(uri))
        filePathCallback = null
    }

    /**
     * Does nothing on a second call, so it can be called on every failure path without checking
     * first.
     */
    private fun clearFileCallback() {
        if (filePathCallback != null) {
            filePathCallback!!.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /**
     * The chooser's main entry lists files of any type, with photo and video capture added as
     * extra entries. The photo is written to the DCIM file named by pendingFileName through the
     * FileProvider authority. A video capture gets no output file, so its own result URI is what
     * gets resolved.
     */
    private fun startAnyFileChooser() {
        pendingFileName = System.currentTimeMillis().toString() + ".png"
        val file =
            File(LocalFileManager.getInstanceLazy().getDcimDir(), pendingFileName)

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        captureIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(
                this,
                ResourceHelper.getAuthority(this), file
            )
        )

        val video = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // The value 1 asks the camera for high quality in MediaStore's video quality extra.
        video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)

        val filesIntent = Intent(Intent.ACTION_GET_CONTENT)
        filesIntent.type = "*/*"

        val intent = Intent.createChooser(filesIntent, "选择操作")
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureIntent, video))
        // The result goes to a handler in the companion object, which is given this activity as an
        // explicit argument.
        registerActivityForSimpleResult(intent) { result ->
            onAnyFileResult(
                this,
                result!!
            )
        }
    }

    /**
     * Same as startAnyFileChooser, but the file list is limited to images and only photo capture
     * is offered.
     */
    fun startImageChooser() {
        pendingFileName = System.currentTimeMillis().toString() + ".png"
        val file =
            File(LocalFileManager.getInstanceLazy().getDcimDir(), pendingFileName)

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        captureIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(
                this,
                ResourceHelper.getAuthority(this), file
            )
        )

        val filesIntent = Intent(Intent.ACTION_GET_CONTENT)
        filesIntent.type = "image/*"

        val intent = Intent.createChooser(filesIntent, "选择操作")
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureIntent))
        registerActivityForSimpleResult(intent) { result ->
            onImageResult(
                this,
                result!!
            )
        }
    }

    /**
     * Sets no pendingFileName, so onVideoResult has no capture file to fall back on and answers
     * null when no path is found.
     */
    fun startVideoChooser() {
        val video = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)

        val filesIntent = Intent(Intent.ACTION_GET_CONTENT)
        filesIntent.type = "video/*"

        val intent = Intent.createChooser(filesIntent, "选择操作")
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(video))
        registerActivityForSimpleResult(intent) { result ->
            onVideoResult(
                this,
                result!!
            )
        }
    }

    companion object {
        @JvmStatic
        private fun onAnyFileResult(activity: CustomerServiceWebActivity, result: ActivityResult) {
            if (RESULT_OK != result.resultCode) {
                activity.clearFileCallback()
                return
            }
            var uri: Uri? = null
            if (result.data != null) {
                uri = result.data!!.data
            }
            val absolutePath = UriUtil.getPathFromUri(activity, uri)
            LogUtil.error("CustomerServiceWebActivity", "openFileInput uri: $uri, absolutePath: $absolutePath")
            if (absolutePath != null) {
                activity.deliverFile(File(absolutePath))
            } else {
                activity.deliverFile(
                    File(
                        LocalFileManager.getInstanceLazy().getDcimDir(), activity.pendingFileName
                    )
                )

            }
        }

        @JvmStatic
        private fun onImageResult(activity: CustomerServiceWebActivity, result: ActivityResult) {
            if (RESULT_OK != result.resultCode) {
                activity.clearFileCallback()
                return
            }
            var uri: Uri? = null
            if (result.data != null) {
                uri = result.data!!.data
            }
            val absolutePath = UriUtil.getPathFromUri(activity, uri)
            LogUtil.error("CustomerServiceWebActivity", "openPhotoFileInput uri: $uri, absolutePath: $absolutePath")
            if (absolutePath != null) {
                activity.deliverFile(File(absolutePath))
            } else {
                activity.deliverFile(
                    File(
                        LocalFileManager.getInstanceLazy().getDcimDir(), activity.pendingFileName
                    )
                )
            }
        }

        @JvmStatic
        private fun onVideoResult(activity: CustomerServiceWebActivity, result: ActivityResult) {
            if (RESULT_OK != result.resultCode) {
                activity.clearFileCallback()
                return
            }

            var uri: Uri? = null
            if (result.data != null) {
                uri = result.data!!.data
            }
            val absolutePath = UriUtil.getPathFromUri(activity, uri)
            if (absolutePath != null) {
                activity.deliverFile(File(absolutePath))
            } else {
                activity.clearFileCallback()
            }
        }
    }


}
