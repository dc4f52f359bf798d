/*
 * Runs a debug page that shows the live video preview, asks the device for a check through mainVm,
 * and displays the verdict and per-region values over a mask on the preview. It also lets the user
 * fine-tune gimbal roll and yaw through sfrVm. initData turns the check switch on and keeps the
 * check button disabled until an ENTER mode result arrives. The check and cancel buttons each post
 * a timeout Runnable on a shared main-thread handler. Result, prompt or EXIT observers cancel the
 * matching timeout, and onDestroy drops any that are still pending.
 */
package com.torrelin.atom.fragments.debug

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import unnamed.CalibrationViewModel
import unnamed.CameraErrorCode
import unnamed.CameraViewModel
import unnamed.DebugCamParseBinding
import unnamed.DebugMainViewModel
import unnamed.DeviceManager
import unnamed.DeviceState
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.GimbalViewModel
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.KeyboardHelper
import unnamed.MathUtils
import unnamed.PageType
import unnamed.SfrCheckModeResult
import unnamed.SfrCheckResult
import unnamed.VideoViewModel
import unnamed.ViewUtils

/**
 * The base class supplies mBind and calls onCreateViewBinding, initData, initListener and
 * initObserver.
 */
class DebugCamParseFragment : BaseFragment<DebugCamParseBinding>() {

    companion object {
        private const val TAG = "DebugCamParseFragment"
        /**
         * How long a check may run before onCheckTimeout gives up and re-enables the check button.
         */
        private const val TIMEOUT_MS = 30_000L
        /**
         * How long to wait after cancel for an EXIT mode result before onCloseTimeout sets
         * photoEvent to false on its own.
         */
        private const val CLOSE_TIMEOUT_MS = 2_000L
    }

    private val kernelVm: KernelViewModel by activityViewModels()
    private val videoVm: VideoViewModel by activityViewModels()
    private val cameraVm: CameraViewModel by activityViewModels()
    /**
     * sfrVm and mainVm are scoped to this fragment. The other view models are activity-scoped and
     * shared with other pages.
     */
    private val sfrVm: CalibrationViewModel by viewModels()
    private val mainVm: DebugMainViewModel by viewModels()
    private val gimbalVm: GimbalViewModel by activityViewModels()


    /**
     * Posts to the main looper so the timeout Runnables can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each task is held in a field so removeCallbacks can cancel the exact instance that
     * postDelayed queued.
     */
    private val checkTimeoutTask = Runnable { onCheckTimeout() }
    private val closeTimeoutTask = Runnable { onCloseTimeout() }


    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): DebugCamParseBinding {
        return DebugCamParseBinding.inflate(inflater)
    }

    override fun initData() {
        // mainVm stays registered until onDestroy removes it, so the two calls must stay paired.
        KeyCommandSender.getInstance().addListener(mainVm)
        // Stays disabled until the ENTER branch in initObserver enables it.
        setButtonEnabled(false)
        // Entering and leaving check mode are both answered through sfrCheckModeResult.
        mainVm.setSfrCheckSwitch(true)
        // initObserver binds the video only when this render type is SURFACE.
        mBind.glSurfaceView.create(videoVm.getDecodeConfig().renderType)
        // Every render size change goes through onPreviewPosition, which feeds cameraVm.uiHandler
        // and so the mask.
        mBind.glSurfaceView.setRenderSizeListener { position ->
            onPreviewPosition(position)
        }
        resetLabels()
        val cameraInfo = DeviceManager.getCameraInfo()
        cameraInfo?.let {
            cameraVm.updateCameraInfo(it.clone())
        }
        // The version view is filled only when flight info and its flightSn are both non-null;
        // otherwise it is left unchanged.
        val flightInfo = DeviceState.getFlightInfo()
        flightInfo?.flightSn?.let {
            mBind.tvFirmwareVersion.setText(it)
        }

        // 初始化云台值显示
        initRollYawDisplay()
        // Roll/Yaw 输入控件初始化
        setupInputs()
        // 观察云台微调值变化及无效值提示
        observeCalibrationValues()
    }

    override fun initListener() {
        // Cancel does not leave check mode directly. It switches the check off, and either the
        // EXIT result or the 2 s close timeout then sets photoEvent to false.
        mBind.btnCancel.setOnClickListener {
            mainVm.setSfrCheckSwitch(false)
            handler.postDelayed(closeTimeoutTask, CLOSE_TIMEOUT_MS)
        }
        mBind.btnCheck.setOnClickListener {
            mainVm.requestSfrCheck()
            setButtonEnabled(false)
            // The 30 s timeout is removed when a result or a prompt arrives. If neither arrives in
            // time, the button is re-enabled and the labels are cleared so the user can retry.
            handler.postDelayed(checkTimeoutTask, TIMEOUT_MS)
            // The dialog is dismissed by whichever comes first: a prompt, a result or the timeout.
            DialogManager.getInstance().showProgress(requireActivity(), "检测中...", false, 0)
        }
    }

    override fun initObserver() {
        // The page type is set before observing, so the observer gets this value once the
        // lifecycle is active and binds the render view.
        videoVm.videoState.value = PageType.DEBUG_CMA_PARSE_FRAGMENT
        videoVm.videoState.observe(this) { pageType ->
            if (pageType == PageType.DEBUG_CMA_PARSE_FRAGMENT &&
                videoVm.getDecodeConfig().renderType == RenderType.SURFACE
            ) {
                // Binding waits for the hardware surface callback, so the video is never bound to
                // a view without a surface.
                mBind.glSurfaceView.getHwSurface { surface ->
                    FragmentToast.launchDefault(this) {
                        videoVm.bindRenderView(mBind.glSurfaceView)
                    }
                }
            }
        }

        // The mask needs the view's laid-out size, so each new position is applied on the next
        // global layout pass instead of immediately.
        cameraVm.uiHandler.observe(this) { position ->
            LogUtil.info(TAG, "图传视频信息:$position")
            mBind.glSurfaceView.getViewTreeObserver()
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself so it runs once per position. Without this,
                        // every later layout would reapply the mask and the listeners would pile
                        // up.
                        mBind.glSurfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        val width: Int = mBind.glSurfaceView.getWidth()
                        val height: Int = mBind.glSurfaceView.getHeight()
                        // The mask is sized to the camera area fitted by MathUtils, not to the raw
                        // view width and height.
                        val camWidth: Int = MathUtils.fitWidth(width, height)
                        val camHeight: Int = MathUtils.fitHeight(camWidth, height)

                        mBind.maskView.visibility = View.VISIBLE
                        mBind.maskView.updateMask(position, camWidth, camHeight)
                    }
                })

        }
        cameraVm.focusEvent.observe(this) { temperature ->
            mBind.tvCameraTemp.text = "相机温度：$temperature"
        }
        cameraVm.sdFullLive.observe(this) { temperature ->
            mBind.tvSensorTemp.text = "Sensor温度：$temperature"
        }

        // Any prompt ends a pending check: it dismisses the progress dialog, cancels the check
        // timeout and re-enables the button. Three known codes get fixed text. Any other promptId
        // is passed to showLongToastResource, so it is used as a string resource id.
        mainVm.commonToast.observe(this) { commonToast ->
            DialogManager.getInstance().dismiss(requireActivity())
            if (commonToast.promptId == CameraErrorCode.MEMORY_NOT_ENOUGH.code) {
                FragmentToast.showLongToast(this, "内存不足")
            } else if (commonToast.promptId == CameraErrorCode.DEVICE_BUSY.code) {
                FragmentToast.showLongToast(this, "设备忙")
            } else if (commonToast.promptId == CameraErrorCode.INVALID_OPERATE.code) {
                FragmentToast.showLongToast(this, "无效的操作")
            }else {
                FragmentToast.showLongToastResource(this, commonToast.promptId)
            }
            handler.removeCallbacks(checkTimeoutTask)
            setButtonEnabled(true)
        }
        mainVm.sfrCheckModeResult.observe(this) { result ->
            when (result.mode) {
                // Only ENTER enables the check button, so no check can be requested before the
                // device has entered the mode.
                SfrCheckModeResult.Status.ENTER -> {
                    LogUtil.info(TAG, "enter success")
                    FragmentToast.showLongToast(this, "进入成功")
                    setButtonEnabled(true)
                }

                // This has the same effect as onCloseTimeout, so the photoEvent update happens
                // once whichever comes first; removing the task keeps it from running a second
                // time.
                SfrCheckModeResult.Status.EXIT -> {
                    LogUtil.info(TAG, "exit success")
                    FragmentToast.showLongToast(this, "退出成功")
                    handler.removeCallbacks(closeTimeoutTask)
                    kernelVm.photoEvent.value = false
                }

                SfrCheckModeResult.Status.UNKNOWN -> LogUtil.info(TAG, "sfr mode unknown")

                else -> {}
            }
        }
        mainVm.sfrCheckResult.observe(this) { sfrCheckResult ->
            LogUtil.info(TAG, "check success , result:$sfrCheckResult")
            showSfrCheckResult(sfrCheckResult)
        }
    }


    /**
     * removeCallbacksAndMessages(null) drops both timeouts, so neither can touch views or toasts
     * after destruction. The page type is handed back to VIDEO_FRAGMENT.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyCommandSender.getInstance().removeListener(mainVm)
        handler.removeCallbacksAndMessages(null)
        mBind.glSurfaceView.destroy()
        videoVm.videoState.value = PageType.VIDEO_FRAGMENT
    }

    private fun initRollYawDisplay() {
        // A null live value is shown as 0, which also disables the reset link.
        updateRoll((gimbalVm.rollLive.value ?: 0).toShort(), 1)
        updateYaw((gimbalVm.yawLive.value ?: 0).toShort(), 1)
    }

    /**
     * The value is in tenths: for example 25 shows "2.5", and -30 becomes -3.0 and is shown as
     * "-3". At zero the reset link is greyed and made non-interactive, because the value is
     * already the default.
     */
    private fun updateRoll(roll: Short, from: Int) {
        val f = roll / 10.0f
        if (f == 0f) {
            mBind.tvDefaultValueLevel.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.gray_666)
            )
            ViewUtils.setViewInteractive(mBind.tvDefaultValueLevel, false)
        } else {
            mBind.tvDefaultValueLevel.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.setting_text_blue)
            )
            ViewUtils.setViewInteractive(mBind.tvDefaultValueLevel, true)
        }
        var strRoll = f.toString()
        // Only a trailing ".0" is trimmed; 2.5 stays "2.5".
        if (strRoll.endsWith(".0")) {
            strRoll = strRoll.substring(0, strRoll.indexOf("."))
        }

        mBind.etRoll.setText(strRoll)
    }

    /**
     * Mirrors updateRoll for the yaw field and the yaw reset link, with the same tenths scaling
     * and trimming.
     */
    private fun updateYaw(yaw: Short, from: Int) {
        val f = yaw / 10.0f
        if (f == 0f) {
            mBind.tvDefaultValueYaw.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.gray_666)
            )
            ViewUtils.setViewInteractive(mBind.tvDefaultValueYaw, false)
        } else {
            mBind.tvDefaultValueYaw.setTextColor(
                FragmentToast.getFragmentColor(this, R.color.setting_text_blue)
            )
            ViewUtils.setViewInteractive(mBind.tvDefaultValueYaw, true)
        }
        var strYaw = f.toString()
        if (strYaw.endsWith(".0")) {
            strYaw = strYaw.substring(0, strYaw.indexOf("."))
        }

        mBind.etYaw.setText(strYaw)
    }

    /**
     * Both fields default to 0 and accept -10 to 10.
     */
    private fun setupInputs() {
        // Roll
        mBind.etRoll.setDefaultValue(0f)
        mBind.etRoll.setMin(-10f)
        mBind.etRoll.setMax(10f)
        // A null new value means the input was rejected: an invalid-value message is posted and
        // the field is refilled from rollLive. An empty value just refills the field. Any other
        // value is sent through setRoll.
        mBind.etRoll.setFinishListener { old, new ->
            if (new == null) {
                sfrVm.invalidValueMessage.value = R.string.Settings_Calibration_Gimbal_Fine_tuning_Invalid_value
                updateRoll((gimbalVm.rollLive.value ?: 0).toShort(), 2)
            } else if (TextUtils.isEmpty(new)) {
                updateRoll((gimbalVm.rollLive.value ?: 0).toShort(), 3)
            } else {
                // If there is no gimbal setting yet, the typed value is dropped, and the field
                // keeps the text until rollLive changes.
                gimbalVm.gimbalSettingLive.value?.let { settingBean ->
                    sfrVm.setRoll(
                        gimbalVm.gimbalStateLive.value,
                        settingBean,
                        new.toFloat(),
                        false
                    )
                }
            }
            // Refills a yaw field left empty, so finishing one field never leaves the other blank.
            if (TextUtils.isEmpty(mBind.etYaw.getText().toString())) {
                updateYaw((gimbalVm.yawLive.value ?: 0).toShort(), 2)
            }
        }

        // Yaw
        mBind.etYaw.setDefaultValue(0f)
        mBind.etYaw.setMin(-10f)
        mBind.etYaw.setMax(10f)
        // Same rules as the roll listener, applied to yaw.
        mBind.etYaw.setFinishListener { old, new ->

            if (new == null) {
                sfrVm.invalidValueMessage.value = R.string.Settings_Calibration_Gimbal_Fine_tuning_Invalid_value
                updateYaw((gimbalVm.yawLive.value ?: 0).toShort(), 3)
            } else if (TextUtils.isEmpty(new)) {
                updateYaw((gimbalVm.yawLive.value ?: 0).toShort(), 4)
            } else {
                gimbalVm.gimbalSettingLive.value?.let { settingBean ->
                    sfrVm.setYaw(
                        gimbalVm.gimbalStateLive.value,
                        settingBean,
                        new.toFloat(),
                        false
                    )
                }
            }
            // Refills a roll field left empty after yaw editing ends.
            if (TextUtils.isEmpty(mBind.etRoll.getText().toString())) {
                updateRoll((gimbalVm.rollLive.value ?: 0).toShort(), 4)
            }
        }

        mBind.etRoll.attachToRoot(requireActivity(), mBind.root, mBind.root)
        mBind.etRoll.setInputEnable(true)
        mBind.etRoll.initCursor()

        mBind.etYaw.attachToRoot(requireActivity(), mBind.root, mBind.root)
        mBind.etYaw.setInputEnable(true)
        mBind.etYaw.initCursor()

        // Tapping outside the inputs hides the soft keyboard.
        mBind.root.setOnClickListener {
            KeyboardHelper.hideKeyboard(requireActivity())
        }
        // Step and reset buttons pass the current state and setting even when they are null,
        // unlike the finish listeners, which require a setting.
        mBind.btnYawUp.setOnClickListener {
            sfrVm.yawIncrease(gimbalVm.gimbalStateLive.value, gimbalVm.gimbalSettingLive.value)
        }
        mBind.btnRollUp.setOnClickListener {
            sfrVm.rollIncrease(gimbalVm.gimbalStateLive.value, gimbalVm.gimbalSettingLive.value)
        }
        mBind.btnRollDown.setOnClickListener {
            sfrVm.rollDecrease(gimbalVm.gimbalStateLive.value, gimbalVm.gimbalSettingLive.value)
        }
        // updateRoll disables this link while roll is zero.
        mBind.tvDefaultValueLevel.setOnClickListener {
            sfrVm.resetRoll(gimbalVm.gimbalStateLive.value, gimbalVm.gimbalSettingLive.value)
        }
        mBind.btnYawDown.setOnClickListener {
            sfrVm.yawDecrease(gimbalVm.gimbalStateLive.value, gimbalVm.gimbalSettingLive.value)
        }
        mBind.tvDefaultValueYaw.setOnClickListener {
            sfrVm.resetYaw(gimbalVm.gimbalStateLive.value, gimbalVm.gimbalSettingLive.value)
        }
    }

    /**
     * Clears the labels so a failed check does not leave the previous results on screen as if they
     * were current.
     */
    private fun onCheckTimeout() {
        LogUtil.info(TAG, "check timeout, try again")
        setButtonEnabled(true)
        FragmentToast.showLongToast(this, "检测超时，请重试")
        DialogManager.getInstance().dismiss(requireActivity())
        resetLabels()
    }

    /**
     * Runs only if no EXIT mode result arrived within CLOSE_TIMEOUT_MS after cancel.
     */
    private fun onCloseTimeout() {
        LogUtil.info(TAG, "close page timeout")
        kernelVm.photoEvent.value = false
    }

    /**
     * The timeout is cancelled first, so onCheckTimeout cannot clear these results after they are
     * shown.
     */
    private fun showSfrCheckResult(camRevSfrCheckResult: SfrCheckResult) {
        DialogManager.getInstance().dismiss(requireActivity())
        handler.removeCallbacks(checkTimeoutTask)
        setButtonEnabled(true)

        // OK is shown in green and NG in red, both bold at 24 dp (the true flag makes the size
        // density-independent). UNKNOWN is shown as plain text.
        val builder = SpannableStringBuilder()
        when (camRevSfrCheckResult.verdict) {
            SfrCheckResult.Verdict.OK -> {
                val okSpan = SpannableString("OK").apply {
                    setSpan(
                        ForegroundColorSpan(Color.GREEN),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    setSpan(
                        AbsoluteSizeSpan(24, true),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                builder.append("软件裁判结果:\n").append(okSpan)
            }

            SfrCheckResult.Verdict.NG -> {
                val ngSpan = SpannableString("NG").apply {
                    setSpan(
                        ForegroundColorSpan(Color.RED),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    setSpan(
                        AbsoluteSizeSpan(24, true),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                builder.append("软件裁判结果:\n").append(ngSpan)
            }

            SfrCheckResult.Verdict.UNKNOWN -> {
                LogUtil.info(TAG, "check result unknown")
                builder.append("软件裁判结果:\nUNKNOWN")
            }

        }
        mBind.tvSoftwareResult.text = builder
        mBind.tvBlockMaxMin.text =
            "角块区域Max-Min:\n${camRevSfrCheckResult.blockMax}/${camRevSfrCheckResult.blockMin}"
        mBind.tvB10To17Min.text = "B10-17最小值：\n${camRevSfrCheckResult.b10To17Min}"
        // When regions is null, the B labels keep their earlier text. Region i fills tvB(2i) and
        // tvB(2i+1); for example, index 2 fills tvB4 and tvB5. Indices above 4 are ignored, and a
        // shorter list leaves the later labels untouched.
        camRevSfrCheckResult.regions?.let { regions ->
            mBind.maskView.setRegions(regions)
            for (index in regions.indices) {
                when (index) {
                    0 -> {
                        mBind.tvB0.text = "${regions[index].id0}:${regions[index].mtf0}"
                        mBind.tvB1.text = "${regions[index].id1}:${regions[index].mtf1}"
                    }

                    1 -> {
                        mBind.tvB2.text = "${regions[index].id0}:${regions[index].mtf0}"
                        mBind.tvB3.text = "${regions[index].id1}:${regions[index].mtf1}"
                    }

                    2 -> {
                        mBind.tvB4.text = "${regions[index].id0}:${regions[index].mtf0}"
                        mBind.tvB5.text = "${regions[index].id1}:${regions[index].mtf1}"
                    }

                    3 -> {
                        mBind.tvB6.text = "${regions[index].id0}:${regions[index].mtf0}"
                        mBind.tvB7.text = "${regions[index].id1}:${regions[index].mtf1}"
                    }

                    4 -> {
                        mBind.tvB8.text = "${regions[index].id0}:${regions[index].mtf0}"
                        mBind.tvB9.text = "${regions[index].id1}:${regions[index].mtf1}"
                    }
                }
            }
        }

    }

    /**
     * Resets the labels to "B0:" through "B9:" and to the bare headings used before any result.
     */
    private fun resetLabels() {
        listOf(
            mBind.tvB0, mBind.tvB1, mBind.tvB2, mBind.tvB3, mBind.tvB4,
            mBind.tvB5, mBind.tvB6, mBind.tvB7, mBind.tvB8, mBind.tvB9
        ).forEachIndexed { i, tv -> tv.text = "B$i:" }
        mBind.tvBlockMaxMin.text = "角块区域Max-Min:\n"
        mBind.tvSoftwareResult.text = "软件裁判结果:\n"
        mBind.tvB10To17Min.text = "B10-17最小值:\n"
    }

    /**
     * The background shows the state: blue when enabled, grey when disabled.
     */
    private fun setButtonEnabled(isEnable: Boolean) {
        mBind.btnCheck.isEnabled = isEnable
        if (isEnable) {
            mBind.btnCheck.background =
                ContextCompat.getDrawable(requireContext(), R.color.font_blue)
        } else {
            mBind.btnCheck.background =
                ContextCompat.getDrawable(requireContext(), R.color.gray_80)
        }

    }

    /**
     * A new position is posted only when it differs from the current one, so the layout listener
     * in initObserver is not re-added for repeats. postValue lets the render size listener call
     * this from any thread. The ratio animation runs only when a previous position exists and its
     * ratio differs; the very first position never animates.
     */
    private fun onPreviewPosition(position: PreviewPosition) {
        val old = cameraVm.uiHandler.value
        if (old == null || !old.isEqual(position)) cameraVm.uiHandler.postValue(position)
        if (old != null && !position.isRatioEqual(old)) {
            mBind.glSurfaceView.startRatioChangeAnimation(old, position)
        }
    }

    private fun observeCalibrationValues() {
        // Invalid-value messages are forwarded to the activity-scoped kernelVm, which handles
        // displaying the toast.
        sfrVm.invalidValueMessage.observe(this) { messageRes ->
            kernelVm.commonToast.value = CommonToast(messageRes)
        }
        // Every roll or yaw change from the gimbal rewrites the field, including changes made by
        // the step and reset buttons.
        gimbalVm.rollLive.observe(this) {
            updateRoll(it, 5)
        }
        gimbalVm.yawLive.observe(this) {
            updateYaw(it, 5)
        }
    }
}
