/*
 * Collects a feedback report. The user picks one or more issue types and a log date, the view
 * model gathers that day's log files, and the upload sends an archive to object storage and then
 * reports its path to the server. Control passes through a chain of LiveData observers: the
 * credential response starts the storage upload, the role result picks the upload route, the
 * upload result calls syncUploadToServer, and the server reply ends in handleUploadResult. The
 * view model's feedbackTypes and logFiles are the shared state that gates the date picker, the
 * upload click and the button's look. The upload dialog can cancel the upload, and onDestroy
 * cancels it too.
 */
package com.torrelin.atom.activitys.user

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R.layout
import com.torrelin.atom.dialog.SCFeedbackTimeDialog
import com.torrelin.atom.dialog.SCFeedbackTypeDialog
import com.torrelin.atom.model.UploadAppLogRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.dialog.AppLogUpLoadDialog
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.getOrNull
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AuthCipher
import unnamed.DeviceInfo
import unnamed.DialogManager
import unnamed.FeedbackUploadBinding
import unnamed.NetworkUtil
import unnamed.NumberFormatter
import unnamed.ResourceHelper
import unnamed.ResponseCode
import unnamed.TimeFormatter
import unnamed.ToastHelper
import unnamed.UploadAppLogViewModel
import unnamed.ViewUtils
import unnamed.ViewUtils.setThrottledClickListener

/**
 * All view access goes through mBind, typed by FeedbackUploadBinding.
 */
class UserFeedbackActivity : BaseActivity<FeedbackUploadBinding>() {
    
    /**
     * Obtained through viewModels(), so it is scoped to this activity and keeps the selected
     * types, files and tag across configuration changes.
     */
    private val viewModel by viewModels<UploadAppLogViewModel>()
    
    /**
     * Non-null only while an upload is running; dismissUploadDialog or the dialog's own cancel
     * callback clears it.
     */
    private var uploadDialog: AppLogUpLoadDialog? = null
    /**
     * The type and time dialogs are created on first use and reused, so each keeps the callback it
     * was built with.
     */
    private var typeDialog: SCFeedbackTypeDialog? = null
    private var timeDialog: SCFeedbackTimeDialog? = null
    
    // 记录日志时间
    private var year: Int? = null
    /**
     * Year, month and day stay null until a date with log files is accepted, and all three are
     * reset together when the picker reports no day.
     */
    private var month: Int? = null
    private var day: Int? = null


    companion object {
        private const val TAG = "UserFeedbackActivity"
    }

    override fun getLayoutId(): Int = layout.activity_user_feedback

    override fun initViewBinding(view: View): FeedbackUploadBinding = FeedbackUploadBinding.bind(view)

    override fun initData() {}

    override fun initListener() {
        mBind.imgBack.setOnClickListener { finish() }
        
        // 问题类型选择
        mBind.tvQuestionType.setThrottledClickListener {
            showTypeDialog()
        }
        
        // 日志时间选择
        mBind.tvUploadTime.setThrottledClickListener {
            // A date can only be picked after at least one issue type has been chosen.
            if (viewModel.feedbackTypes.isEmpty()) {
                ToastHelper.showToast(this, R.string.PTD1_Toast_Issue_type_is_required)
                return@setThrottledClickListener
            }
            showTimeDialog()
        }

        mBind.tvUpload.setThrottledClickListener {
            LogUtil.infoWithTag(TAG,"点击上传按钮")
            if (viewModel.feedbackTypes.isEmpty()) {
                ToastHelper.showToast(this, R.string.PTD1_Toast_Issue_type_is_required)
                return@setThrottledClickListener
            }
            // With no collected log files the click does nothing further; only the button's look
            // from updateUploadButton reflects this.
            if (viewModel.logFiles.isEmpty()) return@setThrottledClickListener

            val size = viewModel.totalFileSize
            // 不小于50MB弹出确认弹窗
            if (size >= 50L * 1024 * 1024) {
                showUploadConfirm(size)
            } else {
                startUpload()
            }
        }

    }

    override fun initObserver() {
        // On a failed credential request, no network maps to code 1; otherwise the response code
        // is passed as msg, which handleUploadError checks for the NETWORK_EXCEPTION code.
        viewModel.ossAssumeRoleLiveData.observe(this) { response ->
            if (response.code == ResponseCode.SUCCESS.code.toInt()) {
                val data = response.data
                if (data != null) {
                    LogUtil.infoWithTag(TAG,"开始上传文件 userId:" + LoginUtil.getUserId())
                    viewModel.startOssUpload(data)
                }
            }else {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    handleUploadError(1)
                } else {
                    LogUtil.infoWithTag(TAG,"上传文件到阿里云失败")
                    handleUploadError(2,"${response.code}")
                }
            }
        }

        viewModel.uploadAppLogLiveData.observe(this) { response ->
            handleUploadResult(response)
        }

        viewModel.assumeRoleResultLiveData.observe(this){
            if(it != null){
                // The object path joins user id, device id and the current time string, so each
                // upload writes a new archive under that user and device.
                val path = "client/applog/${LoginUtil.getUserId()}/${DeviceInfo.getInstance().deviceId()}/${TimeFormatter.currentTimeString()}.zip"
                LogUtil.infoWithTag(TAG,"开始上传阿里云 path:$path 本地存储的文件路径:${viewModel.zipPath}")
                // ociSwitch picks the route: either decrypt a URL and upload the file to it, or
                // decrypt the secret and hand all key fields to viewModel.uploader. The second
                // route needs zipPath to be set by this point.
                if(it.ociSwitch){
                    val parUrl = AuthCipher.decrypt(it.ociParUrl, AuthCipher.secretKey())
                    viewModel.uploadFileToOss(parUrl,path)
                }else{
                    viewModel.uploader.upload(this, it.accessKeyId, AuthCipher.decrypt(it.accessKeySecret,
                        AuthCipher.secretKey()), it.securityToken, it.bucketName, it.endpoint, path,viewModel.zipPath!!)
                }
            }
        }

        viewModel.uploadResultLiveData.observe(this){
            if(it != null){
                // The storage path is passed on only for a successful upload; a failure passes an
                // empty string.
                syncUploadToServer(it.result,if(it.result) it.ossPath else "")
            }
        }
        viewModel.progressLiveData.observe(this){
            if(it != null){
                // Progress reaches only a dialog that still exists, so updates that arrive after a
                // cancel are dropped.
                uploadDialog?.uploadProgress(it)
            }

        }
    }

    override fun initView() {
        // 隐私声明文本
        val agreementText = getString(R.string.TIPS_By_tapping_Upload_you_agree_to_the_User_Agreement_and_Privacy_Policy)
        val spannableString = SpannableString(agreementText)

        //用户协议与隐私政策
        val userPrivacyPolicy = getString(R.string.User_Agreement_and_Privacy_Policy_title)
        // If the title is not found, indexOf returns -1. setSpan then throws, runCatching logs it,
        // and the tip is shown as plain text.
        val startIndex = agreementText.indexOf(userPrivacyPolicy)
        val endIndex = startIndex + getString(R.string.User_Agreement_and_Privacy_Policy_title).length

        kotlin.runCatching {
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        LoginUtil.openPrivacyPolicy(this@UserFeedbackActivity,true)
                    }

                    // The link span is drawn underlined in the blue resource colour.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = ResourceHelper.getColor(this@UserFeedbackActivity, R.color.color_007AFF)
                    }
                },
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.onFailure { e ->
            LogUtil.infoWithTag(TAG,"截取字符串失败:${e.message}")
        }


        // 设置隐私声明
        mBind.tvAgreementTip.movementMethod = LinkMovementMethod.getInstance()
        // The LinkMovementMethod set just above is what delivers taps to the ClickableSpan;
        // without it the privacy link would not open.
        mBind.tvAgreementTip.text = spannableString

        // Sets the button's look before anything has been selected.
        updateUploadButton()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any upload still running when the screen is destroyed.
        viewModel.cancelUpload()
    }

    /**
     * 显示问题类型选择弹窗
     */
    fun showTypeDialog() {
        if (typeDialog == null) {
            // Each selection replaces the stored list. An empty selection leaves the previous
            // label text as it was, but the button state is still refreshed.
            typeDialog = SCFeedbackTypeDialog { selected ->
                viewModel.feedbackTypes.clear()
                viewModel.feedbackTypes.addAll(selected)
                if (selected.isNotEmpty()) {
                    // 显示格式: 1个类型显示标签，多个类型显示 "x Types Selected"
                    mBind.tvQuestionType.text = if (selected.size == 1) {
                        getString(selected[0].nameId)
                    } else {
                        // With three types selected, the format string receives "3".
                        getString(R.string.PTD1_TIPS_s_types_selected).format(selected.size.toString())
                    }
                }
                updateUploadButton()
            }
        }
        // The current selection is pushed into the reused dialog each time it opens.
        typeDialog?.setSelectedTypes(viewModel.feedbackTypes)
        typeDialog?.show(this)
    }

    /**
     * 显示时间选择弹窗
     */
    fun showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = SCFeedbackTimeDialog { year, month, day ->
                if (day == null) {
                    this.year = null
                    this.month = null
                    this.day = null
                    viewModel.logFiles.clear()
                    timeDialog?.dismiss()
                    mBind.tvUploadTime.text = ""
                    viewModel.tag = ""
                    updateUploadButton()
                } else {
                    // The search key is the year followed by the padded month and day, with no
                    // separators.
                    viewModel.collectLogFiles("$year${NumberFormatter.padZero(month)}${NumberFormatter.padZero(day)}"){ id,files ->
                        when(id){
                            0->{
                                LogUtil.infoWithTag(TAG,"开始查找")
                                showLoadingDialog(getString(R.string.Album_Loading))
                            }
                            1->{
                                dismissLoadingDialog()
                                LogUtil.infoWithTag(TAG,"timeFormat:$year${NumberFormatter.padZero(month)}${NumberFormatter.padZero(day)} 当前文件数量:$files")
                                // When no files are found, the dialog stays open and the
                                // previously accepted date and files are kept.
                                if(files.isEmpty()){
                                    ToastHelper.showToast(this, R.string.Toast_No_log_content_is_available_for_upload_on_the_selected_date)
                                }else{
                                    viewModel.logFiles.clear()
                                    viewModel.logFiles.addAll(files)
                                    // The date fields change only together with logFiles, so the
                                    // picker's preselection always matches the files that will be
                                    // uploaded.
                                    this.year = year
                                    this.month = month
                                    this.day = day
                                    mBind.tvUploadTime.text = "$year-${NumberFormatter.padZero(month)}-${NumberFormatter.padZero(day)}"
                                    // The dashed form of the date is stored as tag, and later sent
                                    // as logDate.
                                    viewModel.tag = "$year-${NumberFormatter.padZero(month)}-${NumberFormatter.padZero(day)}"
                                    updateUploadButton()
                                    timeDialog?.dismiss()
                                }
                            }
                            2->{
                                dismissLoadingDialog()
                            }
                        }

                    }
                }
            }
        }
        // Preselects the last accepted date, or nulls if none has been accepted.
        timeDialog?.setDate(year,month,day)
        timeDialog?.show(this)
    }

    /**
     * 上传确认弹窗（文件不小于50MB）
     */
    fun showUploadConfirm(fileSize: Long) {
        // Confirming starts the upload and cancelling does nothing; the message is the spannable
        // built from the size.
        DialogManager.getInstance().showConfirmDialog(
            this,
            getString(R.string.PTD1_Popup_Confirm_Upload_title),
            "",
            onConfirm = { startUpload() },
            confirmText = getString(R.string.PTD1_Button_Continue_Upload),
            cancelText = getString(R.string.Button_Cancel),
            spannableContent = buildSizeSpannable(getString(R.string.PTD1_Popup_Confirm_Upload_tips), fileSize),
            onCancel = {}
        )
    }

    fun buildSizeSpannable(content: String, fileSize: Long): SpannableString {
        val size = formatFileSize(fileSize)
        // content must contain a format specifier that receives the size text. That text is then
        // found again by indexOf so it can be coloured.
        val text = String.format(content, size)
        val spannable = SpannableString(text)
        val start = text.indexOf(size)
        val end = start + size.length
        runCatching {
            // The span is used only to colour the size orange with no underline; its click does
            // nothing.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {}

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = ContextCompat.getColor(this@UserFeedbackActivity,
                        R.color.orange
                    )
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.onFailure { e -> LogUtil.errorWithCaller("字符串格式化错误:${e.message}") }
        return spannable
    }

    /**
     * 更新上传按钮状态
     */
    fun updateUploadButton() {
        // Both empty cases share one look. Only when types and files are both present does it
        // switch to shape_blue_4 with setAlphaDimmed(true).
        if (viewModel.feedbackTypes.isEmpty()) {
            mBind.tvUpload.setBackgroundResource(R.drawable.shape_press_blue_4)
            ViewUtils.setAlphaDimmed(mBind.tvUpload, false)
        } else {
            if(viewModel.logFiles.isEmpty()){
                mBind.tvUpload.setBackgroundResource(R.drawable.shape_press_blue_4)
                ViewUtils.setAlphaDimmed(mBind.tvUpload, false)
            }else{
                mBind.tvUpload.setBackgroundResource(R.drawable.shape_blue_4)
                ViewUtils.setAlphaDimmed(mBind.tvUpload, true)
            }
        }
    }

    /**
     * 开始上传流程
     */
    fun startUpload() {

        // The network is checked before the dialog is created, so no progress dialog appears when
        // offline.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            handleUploadError(1)
            return
        }
        // 显示上传进度弹窗
        uploadDialog = AppLogUpLoadDialog {
            viewModel.cancelUpload()
            uploadDialog = null
        }.apply { show(this@UserFeedbackActivity) }
        // 重置取消标记
        viewModel.cancelled = false
        // 已有上传凭证则直接上传，否则先请求凭证
        val result = viewModel.ossAssumeRoleLiveData.value?.getOrNull()
        // If the last credential response yields a value through getOrNull, it is reused rather
        // than requesting new credentials.
        if(result != null){
            viewModel.startOssUpload(result)
        }else{
            viewModel.getOssAssumeRole()
        }


    }


    /**
     * 同步上传结果到服务器
     */
    fun syncUploadToServer(result: Boolean, ossPath: String?) {

        // The local archive is deleted first, so it is removed on both success and failure.
        viewModel.deleteLocalZip()

        if (result) {
            LogUtil.infoWithTag(TAG,"同步后台服务器，文件上传成功")
            // logDate comes from tag and problemType from the view model's type codes; path falls
            // back to an empty string.
            val request = UploadAppLogRequest(
                version = "3.4.2",
                path = ossPath ?: "",
                phoneType = "${Build.BRAND} ${Build.MODEL}",
                logDate = viewModel.tag,
                problemType = viewModel.feedbackTypeCodes
            )
            viewModel.uploadAppLog(request)
        } else {
            LogUtil.infoWithTag(TAG,"上传文件到阿里云失败")
            // Error handling shows toasts and dismisses the dialog, so it runs on the main
            // dispatcher in lifecycleScope, which cancels it if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                if (!NetworkUtil.isNetworkAvailable(this@UserFeedbackActivity)) {
                    handleUploadError(1)
                } else {
                    handleUploadError(2)
                }
            }
        }
    }

    /**
     * 处理上传结果
     */
    private fun handleUploadResult(response: CommResponse<*>) {
        // The progress dialog is closed whatever the response.
        dismissUploadDialog()
        if (response.code == ResponseCode.SUCCESS.code.toInt()) {
            val data = response.data
            val bundle = Bundle()
            // Success only sets the result bundle with IS_UPLOAD_SUCCESS; the activity is not
            // finished here.
            bundle.putBoolean("IS_UPLOAD_SUCCESS", true)
            setResultOK(bundle)
        }


        if (response.code != ResponseCode.SUCCESS.code.toInt()) {
            ToastHelper.showToastText(this, getString(R.string.Toast_Something_went_wrong, response.code.toString()))
        }

        // A NETWORK_EXCEPTION code is also non-success, so it shows the generic toast with the
        // code and then the retry toast.
        if (response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
            ToastHelper.showToast(this, R.string.TIPS_The_upload_failed_Please_try_again_later)
        }
    }

    /**
     * 处理上传错误
     */
    private fun handleUploadError(code: Int, msg: String? = null) {
        dismissUploadDialog()
        // The branches are checked in order: code 1 means no network, then a msg containing the
        // NETWORK_EXCEPTION code is treated the same way, and anything else shows msg if present
        // or a generic retry message.
        when {
            code == 1 -> {
                LogUtil.infoWithTag(TAG,"上传失败，没有网络")
                ToastHelper.showToast(this, R.string.Toast_Networka_abnormality)
            }
            msg?.contains(ResponseCode.NETWORK_EXCEPTION.code) == true -> {
                LogUtil.infoWithTag(TAG,"上传失败，没有网络")
                ToastHelper.showToast(this, R.string.Toast_Networka_abnormality)
            }
            else -> {
                LogUtil.infoWithTag(TAG,"上传失败，服务器错误 msg:$msg")
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showToastText(this, getString(R.string.Toast_Something_went_wrong, msg))
                } else {
                    ToastHelper.showToast(this, R.string.TIPS_The_upload_failed_Please_try_again_later)
                }
            }
        }
    }

    /**
     * 关闭上传进度弹窗
     */
    fun dismissUploadDialog() {
        uploadDialog?.dismiss()
        uploadDialog = null
    }


    /**
     * 格式化文件大小为B/KB/MB/GB
     */
    fun formatFileSize(fileSize: Long): String {
        // Division is integer and truncates: 1,500 gives "1KB", 1,500,000 gives "1MB" (1.43
        // rounded down), and 52,428,800 gives "50MB". Negative sizes fall through to "0".
        if (fileSize in 0..1023) return "${fileSize}B"
        if (fileSize in 1024..1048575) return "${fileSize / 1024}KB"
        if (fileSize in 1048576..1073741823) return "${fileSize / (1024 * 1024)}MB"
        if (fileSize >= 1073741824) return "${fileSize / (1024 * 1024 * 1024)}GB"
        return "0"
    }

}
