/*
 * Shows a live video preview with a centred crosshair, plus two numeric editors for fine tuning
 * the gimbal's level (roll) and yaw. Values arrive as LiveData from the activity-scoped gimbal
 * model and are shown divided by ten. Edits, step buttons and reset taps pass the current gimbal
 * state and setting to the fragment-scoped tuning model. A keyboard listener computes how far the
 * content must move so the focused editor stays visible, and the tuning model's translation
 * LiveData applies that move. The native surface is created in initData, bound to the decoder when
 * videoState matches this fragment, and destroyed in onDestroy, which hands videoState back to
 * VIDEO_FRAGMENT.
 */
package com.torrelin.atom.fragments.settings

import android.content.res.Configuration
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CameraViewModel
import unnamed.FragmentToast
import unnamed.GimbalFineTuningBinding
import unnamed.GimbalViewModel
import unnamed.KernelViewModel
import unnamed.KeyboardHeightListener
import unnamed.KeyboardVisibilityListener
import unnamed.MathUtils
import unnamed.FragmentType
import unnamed.ResourceHelper
import unnamed.ScreenUtils
import unnamed.TuningViewModel
import unnamed.VideoViewModel
import unnamed.ViewUtils
import unnamed.WindowHelper

class SettingGimbalFineTuningFragment : BaseFragment<GimbalFineTuningBinding>() {

    /**
     * 设置页面
     */
    private val settingViewModel: TuningViewModel by viewModels()
    /**
     * Activity-scoped, so these models and their LiveData are shared with the host activity and
     * its other fragments.
     */
    private val gimbalViewModel: GimbalViewModel by activityViewModels()
    private val kernelViewModel: KernelViewModel by activityViewModels()
    private val cameraViewModel: CameraViewModel by activityViewModels()
    private val videoViewModel: VideoViewModel by activityViewModels()
    /**
     * Started in listenKeyboard and stopped in onDestroy.
     */
    private val keyboardVisibilityListener = KeyboardVisibilityListener()
    /**
     * Last accepted keyboard height; it is kept when a reported height is as tall as the root
     * view.
     */
    private var keyboardHeight = 0
    /**
     * Set only by the show and hide callbacks, and read by the height callback to choose its
     * branch.
     */
    private var keyboardVisible = false

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): GimbalFineTuningBinding {
        return GimbalFineTuningBinding.inflate(inflater, container, false)
    }

    /**
     * The value is in tenths, so 15 shows as 1.5 and -3 as -0.3.
     */
    private fun updateYawView(
        yawValue: Short,
        flag: Int,
    ) {
        val yawFloat = yawValue/10f
        // Zero is the default, so the reset label is greyed out and made non-interactive because
        // there is nothing to restore.
        if (yawFloat == 0f) {
            mBind.tvDefaultValueYaw.setTextColor(FragmentToast.getFragmentColor(this, R.color.gray_666))
            ViewUtils.setViewInteractive(mBind.tvDefaultValueYaw, false)
        } else {
            mBind.tvDefaultValueYaw.setTextColor(FragmentToast.getFragmentColor(this, R.color.setting_text_blue))
            ViewUtils.setViewInteractive(mBind.tvDefaultValueYaw, true)
        }
        // Float.toString gives "3.0" for a raw 30, so the ".0" is cut to show "3". Values such as
        // "1.5" are left as they are.
        var yawText = yawFloat.toString()
        if (yawText.endsWith(".0")) {
            yawText = yawText.substring(0, yawText.indexOf("."))
        }
        mBind.etYawValue.setText(yawText)
    }

    /**
     * Writes the same false that the close button writes, but only while takeoffEvent is true and
     * the camera reports a photo, video or sync job as busy.
     */
    private fun resetTakeoffIfBusy() {
        val takeoffing = kernelViewModel.takeoffEvent.value == true
        if (takeoffing && (cameraViewModel.isPhotoBusy() || cameraViewModel.isVideoBusy() || cameraViewModel.isSyncBusy())) {
            kernelViewModel.takeoffEvent.value = false // 重置起飞状态为 false
        }
    }

    /**
     * The focused level editor is used if there is one. In every other case the yaw editor is
     * measured, even if it has no focus.
     */
    private fun listenKeyboard() {
        val activity = requireActivity()
        keyboardVisibilityListener.startListening(activity, object : KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int) {
                LogUtil.errorWithCaller("SettingGimbalFineTuningFragment onKeyboardHeightChanged : $height")
                val editText = if (mBind.etLevelValue.isFocused){
                    mBind.etLevelValue
                }else{
                    mBind.etYawValue
                }

                // Keyboard closed: drop focus, clear the offset and hide the system UI again,
                // which onDestroy shows again. A visible keyboard with height 0, or a hidden one
                // with a positive height, matches neither branch and changes nothing.
                if (!keyboardVisible && height == 0){
                    editText.clearFocus()
                    settingViewModel.contentOffsetY = 0
                    hideSystemUI()
                }else{
                    // 键盘可见时，必要时上移内容以免遮挡输入框
                    if (keyboardVisible && height > 0) {
                        // 仅在高度小于根视图高度时更新键盘高度
                        if (height < requireActivity().window.decorView.rootView.height) {
                            keyboardHeight = height
                        }
                        val location = IntArray(2)
                        editText.getLocationInWindow(location)
                        // The overlap uses the stored keyboardHeight, not the incoming value.
                        // Example: screen 1080, keyboard 400, editor top 700 and height 60. The
                        // bottom is 760, which is past 680, so contentOffsetY becomes -80. If
                        // there is no overlap, the previous offset is left as it is.
                        if (location[1] + editText.height > (ScreenUtils.getActivityScreenHeight(requireActivity()) - keyboardHeight)) {
                            val visibleScreenBottom = (location[1] + editText.height) - (ScreenUtils.getActivityScreenHeight(requireActivity()) - keyboardHeight)
                            settingViewModel.contentOffsetY = -visibleScreenBottom
                        }
                    }
                }
            }

            override fun onKeyboardShow(height: Int) {
                LogUtil.errorWithCaller("SettingGimbalFineTuningFragment onKeyboardShow : $height")
                keyboardVisible = true
            }

            override fun onKeyboardHide(height: Int) {
                LogUtil.errorWithCaller("SettingGimbalFineTuningFragment onKeyboardHide : $height")
                keyboardVisible = false
            }
        })
    }

    private fun updateLevelView(
        levelValue: Short,
        flag: Int,
    ) {
        val levelValueFloat = levelValue/10f
        if (levelValueFloat == 0f) {
            mBind.tvDefaultValueLevel.setTextColor(FragmentToast.getFragmentColor(this, R.color.gray_666))
            ViewUtils.setViewInteractive(mBind.tvDefaultValueLevel, false)
        } else {
            mBind.tvDefaultValueLevel.setTextColor(FragmentToast.getFragmentColor(this, R.color.setting_text_blue))
            ViewUtils.setViewInteractive(mBind.tvDefaultValueLevel, true)
        }
        var levelText = levelValueFloat.toString()
        if (levelText.endsWith(".0")) {
            levelText = levelText.substring(0, levelText.indexOf("."))
        }
        mBind.etLevelValue.setText(levelText)
    }

    /**
     * Both lines are centred in the parent, so they cross at its centre. The vertical line is 2dp
     * wide and the given height; the horizontal line is the given width and 2dp tall. Assigning
     * layoutParams requests a new layout.
     */
    fun updateCrosshair(width: Int, height: Int) {
        // 更新竖线
        mBind.vVerticalLine.apply {
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                this.width = ResourceHelper.getDimenPixels(requireActivity(), R.dimen.dp_2)
                this.height = height
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        // 更新横线
        mBind.vHorizontalLine.apply {
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                this.width = width
                this.height = ResourceHelper.getDimenPixels(requireActivity(), R.dimen.dp_2)
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }

    /**
     * The surface is created with the decoder's render type before initObserver may bind it. The
     * editors start from the current roll and yaw, or 0 when no value is posted yet.
     */
    override fun initData() {
        mBind.nativeSurface.create(videoViewModel.decodeConfig.renderType) // 选择渲染目标

        updateLevelView( gimbalViewModel.rollLive().value ?: 0,1)
        updateYawView(gimbalViewModel.yawLive().value ?: 0,1)
    }

    /**
     * Both editors share the same rules: default 0, range -10 to 10. A null result shows the
     * invalid-value toast and puts the current value back. An empty string only puts the current
     * value back. Any other text is parsed and sent to the tuning model, but only when a gimbal
     * setting has been posted.
     */
    override fun initListener() {
        mBind.etLevelValue.setDefaultValue(0f)
        mBind.etLevelValue.setMin(-10f)
        mBind.etLevelValue.setMax(10f)
        mBind.etLevelValue.setFinishListener { _, editString ->
            if (editString == null) {
                settingViewModel.toastCodeLive().value = R.string.Settings_Calibration_Gimbal_Fine_tuning_Invalid_value
                updateLevelView(gimbalViewModel.rollLive().value ?: 0,2)
            } else {
                if (editString == "") {
                    updateLevelView(gimbalViewModel.rollLive().value ?: 0,3)
                } else {
                    gimbalViewModel.gimbalSettingLive().value?.let {
                        settingViewModel.setLevelValue(
                            gimbalViewModel.gimbalStateLive().value,
                            it,
                            editString.toFloat(),
                            false
                        )
                    }
                }
            }
            // 另一个输入框为空时恢复为当前值
            if (TextUtils.isEmpty(mBind.etYawValue.text.toString())) {
                updateYawView( (gimbalViewModel.yawLive().value ?: 0) ,2)
            }
        }

        mBind.etYawValue.setDefaultValue(0f)
        mBind.etYawValue.setMin(-10f)
        mBind.etYawValue.setMax(10f)
        mBind.etYawValue.setFinishListener { _, editString ->
            if (editString == null) {
                settingViewModel.toastCodeLive().value = R.string.Settings_Calibration_Gimbal_Fine_tuning_Invalid_value
                updateYawView(gimbalViewModel.yawLive().value ?: 0,3)
            } else {
                if (editString == "") {
                    updateYawView( (gimbalViewModel.yawLive().value ?: 0),4)
                } else {
                    gimbalViewModel.gimbalSettingLive().value?.let {
                        settingViewModel.setYawValue(
                            gimbalViewModel.gimbalStateLive().value,
                            it,
                            editString.toFloat(),
                            false
                        )
                    }
                }
            }
            // 另一个输入框为空时恢复为当前值
            if (TextUtils.isEmpty(mBind.etLevelValue.text.toString())) {
                updateLevelView(gimbalViewModel.rollLive().value ?: 0 ,4)
            }
        }

        // Registered after the finish listeners, so focus changes made by the keyboard callbacks
        // reach editors that already have their handlers.
        listenKeyboard()

        mBind.etLevelValue.setInputEnable(true)
        mBind.etLevelValue.refreshInput()
        mBind.etYawValue.setInputEnable(true)
        mBind.etYawValue.refreshInput()

        //  关闭页面
        mBind.btnClose.setOnClickListener {
            kernelViewModel.takeoffEvent.value = false
        }

        //  ↑
        mBind.btnReduceLevel.setOnClickListener {
            settingViewModel.reduceLevel(
                gimbalViewModel.gimbalStateLive().value,
                gimbalViewModel.gimbalSettingLive().value
            )
        }

        //  ↓
        mBind.btnPlusLevel.setOnClickListener {
            settingViewModel.increaseLevel(
                gimbalViewModel.gimbalStateLive().value,
                gimbalViewModel.gimbalSettingLive().value
            )
        }

        //  还原
        mBind.tvDefaultValueLevel.setOnClickListener {
            settingViewModel.resetLevel(
                gimbalViewModel.gimbalStateLive().value,
                gimbalViewModel.gimbalSettingLive().value
            )
        }

        //  ↑
        mBind.btnReduceYaw.setOnClickListener {
            settingViewModel.reduceYaw(
                gimbalViewModel.gimbalStateLive().value,
                gimbalViewModel.gimbalSettingLive().value,
            )
        }

        //  ↓
        mBind.btnPlusYaw.setOnClickListener {
            settingViewModel.increaseYaw(
                gimbalViewModel.gimbalStateLive().value,
                gimbalViewModel.gimbalSettingLive().value,
            )
        }

        //  还原
        mBind.tvDefaultValueYaw.setOnClickListener {
            settingViewModel.resetYaw(
                gimbalViewModel.gimbalStateLive().value,
                gimbalViewModel.gimbalSettingLive().value,
            )
        }
    }

    /**
     * videoState is set to this fragment's type before observing, so the first emitted value
     * matches and binds the preview at once. YUV output binds directly. Any other render type
     * waits for the hardware surface and then binds on the Default dispatcher.
     */
    override fun initObserver() {
        videoViewModel.videoState.value = FragmentType.GIMBAL_TUNING_FRAGMENT
        videoViewModel.videoState.observe(this) {
            if (it == FragmentType.GIMBAL_TUNING_FRAGMENT) {

                if (videoViewModel.decodeConfig.renderType == RenderType.YUV) {
                    videoViewModel.bindRenderView(mBind.nativeSurface)
                }else{
                    mBind.nativeSurface.getHwSurface { surface ->
                        lifecycleScope.launch(Dispatchers.Default) {
                            videoViewModel.bindRenderView(mBind.nativeSurface)
                        }
                    }
                }


            }
        }

        // Moves the whole tuning panel vertically by the model's offset.
        settingViewModel.translationYLive().observe(this) {
            this@SettingGimbalFineTuningFragment.mBind.clGimbalFineTuning.translationY = it.toFloat()
        }

        // Each preview position change redraws the crosshair.
        cameraViewModel.uiHandler().observe(this) {
            this.updatePreviewLayout(it)
        }


        // Toast codes, including the invalid-value code set by the finish listeners, are forwarded
        // to the shared toast LiveData.
        settingViewModel.toastCodeLive().observe(this) {
            kernelViewModel.commonToast.value = CommonToast(it)
        }



        /**
         *  观察 编辑框数据
         */
        gimbalViewModel.rollLive().observe(this) {
            // Each new roll or yaw value rewrites its editor's text and the reset label's state.
            updateLevelView(it,5)
        }
        gimbalViewModel.yawLive().observe(this) {
            updateYawView(it,5)
        }

        // The countdown runs only while time-lapse mode is open, and it is stopped otherwise.
        cameraViewModel.modeChanging().observe(this) {
            // 进入延时摄影倒计时状态
            if (it.isOpenLapse) {
                mBind.viewCountdown.start(it.countDown)
            } else {
                mBind.viewCountdown.stop()
            }
        }

        // A record or live-stream change can make the camera busy, so the takeoff flag is checked
        // again.
        cameraViewModel.recordLive().observe(this) {
            resetTakeoffIfBusy()
        }

        cameraViewModel.liveLive().observe(this) {
            resetTakeoffIfBusy()
        }
    }

    override fun isClickThrough(): Boolean {
        return false
    }

    /**
     * The root size changes on rotation, so the crosshair is recomputed from the last known
     * preview position.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        cameraViewModel.uiHandler().value?.let {
            updatePreviewLayout(it)
        }
    }

    /**
     * Runs before super so that mBind and the activity are still reachable. Handing videoState
     * back lets the video screen take the decoder again.
     */
    override fun onDestroy() {
        WindowHelper.showSystemUI(requireActivity())
        mBind.nativeSurface.destroy()
        videoViewModel.videoState.value = FragmentType.VIDEO_FRAGMENT
        keyboardVisibilityListener.stopListening()
        super.onDestroy()
    }

    /**
     * Waits for the next global layout so the root has its final size. Each call adds its own
     * one-shot listener.
     */
    fun updatePreviewLayout(b: PreviewPosition) {
        LogUtil.errorWithCaller("SettingGimbalFineTuningFragment 图传视频信息:${b} ImageRatio:${cameraViewModel.settingsFlow()}")
        // 使用ViewTreeObserver确保在布局完成后执行
        mBind.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so it runs once. Without this, the layout caused by
                // updateCrosshair would fire it again on every pass.
                mBind.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // 计算屏幕和视频显示尺寸
                val screenWidth = MathUtils.calcScreenWidth(mBind.root.width, mBind.root.height)
                val screenHeight = MathUtils.calcScreenHeight(screenWidth, mBind.root.height)
                // A video height of 540 on a 1080 px screen height gives a scale of 2, and a
                // width of 960 then draws as 1920 px.
                val scale = screenHeight.toFloat() / b.videoHeight
                // Only the height sets the scale, so the horizontal line's width follows the
                // video's aspect ratio, not the screen width.
                val showVideoWidth = (scale * b.videoWidth).toInt()
                LogUtil.errorWithCaller("SettingGimbalFineTuningFragment scale:${scale} showWidth:${showVideoWidth} screenWidth:${screenWidth} screenHeight:${screenHeight}")
                updateCrosshair(showVideoWidth, screenHeight)
            }
        })
    }

}
