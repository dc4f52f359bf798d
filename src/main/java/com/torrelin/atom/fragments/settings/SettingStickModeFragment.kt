/*
 * Settings screen for choosing a control stick mode: two fixed layouts (Japan and American hands)
 * or a custom mapping read from the device. It previews the layout on stick arrow views and
 * labels, and sends the choice to FlightViewModel as a settings copy. initData registers each
 * arrow view with its label in StickViewModel, then renders the mode stored in FlightViewModel; an
 * observer re-renders each time that stored mode changes. When connected, picking a different mode
 * asks for confirmation first; when disconnected, a pick is only previewed and nothing is sent.
 * currentMode records the last mode rendered, and applyMode uses it to skip repeated custom
 * renders.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.views.StickBtnDragView
import com.torrelin.protocol.data.send.entity.RemoterRocker
import com.torrelin.resource.R
import unnamed.ConnectState
import unnamed.DialogManager
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.RockerDirection
import unnamed.RockerMode
import unnamed.SettingStickModeBinding
import unnamed.StickViewModel
import unnamed.ViewUtils

class SettingStickModeFragment : BaseFragment<SettingStickModeBinding>() {

    private var dialog: CommonTwoButtonDialog? = null
    /**
     * Last mode passed to applyMode, which compares against it. onCustomModeClick uses it to put
     * the buttons back when disconnected.
     */
    private var currentMode: RockerMode? = null
    /**
     * The two activity-scoped view models are shared with other screens of the same activity;
     * stickViewModel is scoped to this fragment.
     */
    private val deviceViewModel: KernelViewModel by activityViewModels()
    private val rockerViewModel: FlightViewModel by activityViewModels()
    private val stickViewModel: StickViewModel by viewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingStickModeBinding = SettingStickModeBinding.inflate(inflater, container, false)

    override fun initData() {
        // 清空旧数据
        stickViewModel.stickTextMap().clear()
        // Each key is a stick arrow view and each value is its label. The blanking loops in
        // checkConnectionForMode and applyMode reset both sides through this map. The left stick's
        // top label is tvUp, but the right stick's top label is tvForward.
        stickViewModel.stickTextMap()[mBind.tvLeftStickLeft] = mBind.tvLeft
        stickViewModel.stickTextMap()[mBind.tvLeftStickRight] = mBind.tvRight
        stickViewModel.stickTextMap()[mBind.tvLeftStickTop] = mBind.tvUp
        stickViewModel.stickTextMap()[mBind.tvLeftStickBottom] = mBind.tvDown
        stickViewModel.stickTextMap()[mBind.tvRightStickLeft] = mBind.tvLeftSide
        stickViewModel.stickTextMap()[mBind.tvRightStickRight] = mBind.tvRightSide
        stickViewModel.stickTextMap()[mBind.tvRightStickTop] = mBind.tvForward
        stickViewModel.stickTextMap()[mBind.tvRightStickBottom] = mBind.tvBackward
        // A null stored mode renders as American: currentMode is also null, so there is no early
        // return; updateModeButtons(null) selects rbMode2, and the when falls to the else branch
        // with American labels.
        applyMode(rockerViewModel.stickModeType.value)
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            // The title bar clicks only write false into shared flags on the activity-scoped
            // KernelViewModel.
            deviceViewModel.modeEvent.value = false
        }
        mBind.titleBar.setOnRightClick {
            deviceViewModel.guideDismissed.value = false
        }
        // with(ViewUtils) brings throttledClick into scope so rapid repeat taps on these views are
        // throttled.
        with(ViewUtils) {
            mBind.rbMode1.throttledClick { onJapanModeClick(it) }
            mBind.rbMode2.throttledClick { onAmericanModeClick(it) }
            mBind.rbCustomMode.throttledClick { onCustomModeClick(it) }
            mBind.tvEditStick.throttledClick { onEditStickClick(it) }
        }
    }

    override fun initObserver() {
        // Any state other than FLIGHT_CONNECT closes an open switch dialog, so a switch cannot be
        // confirmed after the link drops. The disconnected tip is hidden here on connect but only
        // shown by the click handlers.
        deviceViewModel.connectState.observe(this) { state ->
            if (state.first != ConnectState.FLIGHT_CONNECT) {
                dismissDialogIfShowing()
                return@observe
            }
            if (mBind.disconnectedTip.visibility != View.GONE) {
                mBind.disconnectedTip.visibility = View.GONE
            }
        }
        // Re-renders whenever the stored mode changes, including the initial value delivered on
        // observe.
        rockerViewModel.stickModeType.observe(this) { mode ->
            applyMode(mode)
        }
    }

    // ===== 模式切换 =====

    private fun onJapanModeClick(view: View) {
        // Connected and already stored: only re-render, which undoes an earlier preview. Connected
        // and different: confirm first. Disconnected: preview only, with nothing sent.
        if (deviceViewModel.isConnect()) {
            // 已连接：已是日本手则直接刷新界面，否则弹窗确认
            if (rockerViewModel.stickModeType.value == RockerMode.JAPAN_HANDS) {
                applyMode(RockerMode.JAPAN_HANDS)
            } else {
                showSwitchModeDialog(RockerMode.JAPAN_HANDS)
            }
        } else {
            // 未连接：直接预览
            applyMode(RockerMode.JAPAN_HANDS)
            mBind.disconnectedTip.visibility = View.VISIBLE
        }
    }

    /**
     * Same three cases as the Japan click, for American hands.
     */
    private fun onAmericanModeClick(view: View) {
        if (deviceViewModel.isConnect()) {
            if (rockerViewModel.stickModeType.value == RockerMode.AMERICAN_HANDS) {
                applyMode(RockerMode.AMERICAN_HANDS)
            } else {
                showSwitchModeDialog(RockerMode.AMERICAN_HANDS)
            }
        } else {
            applyMode(RockerMode.AMERICAN_HANDS)
            mBind.disconnectedTip.visibility = View.VISIBLE
        }
    }

    private fun onCustomModeClick(view: View) {
        // Connected custom is offered through the dialog only when a mapping exists whose left
        // vertical axis is known. Otherwise applyMode(CUSTOM_HANDS) raises recordEvent and falls
        // back to the stored mode.
        if (deviceViewModel.isConnect()) {
            // 已连接：检查是否能自定义
            if (rockerViewModel.stickModeType.value == RockerMode.CUSTOM_HANDS) {
                applyMode(RockerMode.CUSTOM_HANDS)
            } else if (rockerViewModel.rockerData.value != null &&
                rockerViewModel.rockerData.value?.leftRockerVertical != RockerDirection.UNKNOWN
            ) {
                showSwitchModeDialog(RockerMode.CUSTOM_HANDS)
            } else {
                // 无法自定义，引导编辑
                applyMode(RockerMode.CUSTOM_HANDS)
            }
        } else {
            // 未连接：回退到当前选择模式，提示需要设备连接
            updateModeButtons(currentMode)
            // Disconnected: no custom preview; the buttons go back to currentMode and a toast
            // explains why.
            FragmentToast.showResourceToast(
                this,
                R.string.TIPS_Custom_joystick_modes_can_only_beviewed_when_device_is_connected
            )
        }
    }

    /**
     * Same recordEvent flag that applyMode raises when custom mode has no usable mapping.
     */
    private fun onEditStickClick(view: View) {
        // 触发摇杆编辑
        deviceViewModel.recordEvent.value = true
    }

    /**
     * 连接状态检查：未连接时显示提示并按模式刷新预览
     * @param mode 要切换的模式
     * @return true=已连接(可继续)，false=未连接
     */
    fun checkConnectionForMode(mode: RockerMode): Boolean {
        // Called from the dialog's confirm, because the link may drop while the dialog is open.
        // When disconnected, it previews instead of sending: a fixed mode renders normally; custom
        // shows the stored mapping if usable, or else blanks every arrow and label.
        if (!deviceViewModel.isConnect()) {
            mBind.disconnectedTip.visibility = View.VISIBLE
            if (mode != RockerMode.CUSTOM_HANDS) {
                applyMode(mode)
            } else if (rockerViewModel.rockerData.value != null &&
                rockerViewModel.rockerData.value?.leftRockerVertical != RockerDirection.UNKNOWN
            ) {
                refreshStickDirections()
            } else {
                // 未连接且无摇杆数据，清空
                stickViewModel.stickTextMap().forEach { it.key.reset(); it.value.text = "" }
            }
            return false
        }
        return true
    }

    /** 根据 UI 当前选中的按钮获取模式 */
    fun getSelectedMode(): RockerMode {
        // The first selected button wins. With none selected the result is AMERICAN_HANDS, which
        // matches updateModeButtons' handling of null.
        return when {
            mBind.rbMode1.isSelected -> RockerMode.JAPAN_HANDS
            mBind.rbMode2.isSelected -> RockerMode.AMERICAN_HANDS
            mBind.rbCustomMode.isSelected -> RockerMode.CUSTOM_HANDS
            else -> RockerMode.AMERICAN_HANDS
        }
    }

    /**
     * Each axis of the stored mapping is bound to its pair of arrow views: vertical axes to
     * top/bottom, horizontal axes to left/right. Does nothing if no mapping is stored.
     */
    private fun refreshStickDirections() {
        rockerViewModel.rockerData.value?.let { data ->
            stickViewModel.bindRocker(requireActivity(), data.leftRockerVertical, mBind.tvLeftStickTop, mBind.tvLeftStickBottom, true)
            stickViewModel.bindRocker(requireActivity(), data.leftRockerHorizontal, mBind.tvLeftStickLeft, mBind.tvLeftStickRight, true)
            stickViewModel.bindRocker(requireActivity(), data.rightRockerVertical, mBind.tvRightStickTop, mBind.tvRightStickBottom, true)
            stickViewModel.bindRocker(requireActivity(), data.rightRockerHorizontal, mBind.tvRightStickLeft, mBind.tvRightStickRight, true)
        }
    }

    // ===== 摇杆模式 UI =====

    fun applyMode(mode: RockerMode?) {
        // A repeated CUSTOM_HANDS render is skipped, e.g. when the observer delivers CUSTOM_HANDS
        // after a click already rendered it. Repeated fixed modes still redraw.
        if (currentMode != mode) {
            currentMode = mode
        } else if (mode == RockerMode.CUSTOM_HANDS) {
            return
        }
        updateModeButtons(mode)
        when (mode) {
            RockerMode.JAPAN_HANDS -> {
                mBind.tvEditStick.visibility = View.GONE
                updateStickLabels(isAmericanHands = false)
            }
            RockerMode.CUSTOM_HANDS -> {
                if (deviceViewModel.isConnect()) {
                    if (rockerViewModel.rockerData.value != null &&
                        rockerViewModel.rockerData.value?.leftRockerVertical != RockerDirection.UNKNOWN
                    ) {
                        mBind.tvEditStick.visibility = View.VISIBLE
                        refreshStickDirections()
                    } else {
                        // Connected but no usable mapping: ask for stick recording and fall back.
                        // E.g. stored JAPAN_HANDS: currentMode is already CUSTOM_HANDS, finalMode
                        // is JAPAN_HANDS, so the recursion reselects Japan. With nothing stored,
                        // getSelectedMode returns the just-selected CUSTOM_HANDS, which equals
                        // currentMode, so the recursion stops.
                        deviceViewModel.recordEvent.value = true
                        val finalMode = rockerViewModel.stickModeType.value ?: getSelectedMode()
                        if (finalMode != currentMode) {
                            applyMode(finalMode)
                        }
                    }
                } else {
                    // Disconnected custom: the edit entry is hidden, every drag button is set idle
                    // and every arrow and label is blanked.
                    mBind.tvEditStick.visibility = View.GONE
                    stickViewModel.stickButtonMap().forEach { (_, btn) -> btn.setDragState(StickBtnDragView.DragState.IDLE) }
                    stickViewModel.stickTextMap().forEach { it.key.reset(); it.value.text = "" }
                }
            }
            else -> {
                mBind.tvEditStick.visibility = View.GONE
                updateStickLabels(isAmericanHands = true)
            }
        }
    }

    /**
     * Exactly one of the three buttons ends up selected; null and any other value select the
     * American button.
     */
    fun updateModeButtons(mode: RockerMode?) {
        when (mode) {
            RockerMode.JAPAN_HANDS -> {
                mBind.rbMode1.isSelected = true
                mBind.rbMode2.isSelected = false
                mBind.rbCustomMode.isSelected = false
            }
            RockerMode.CUSTOM_HANDS -> {
                mBind.rbMode1.isSelected = false
                mBind.rbMode2.isSelected = false
                mBind.rbCustomMode.isSelected = true
            }
            RockerMode.AMERICAN_HANDS, null -> {
                mBind.rbMode1.isSelected = false
                mBind.rbMode2.isSelected = true
                mBind.rbCustomMode.isSelected = false
            }
            else -> {
                mBind.rbMode1.isSelected = false
                mBind.rbMode2.isSelected = true
                mBind.rbCustomMode.isSelected = false
            }
        }
    }

    fun updateStickLabels(isAmericanHands: Boolean) {
        // The two fixed layouts differ only in the vertical axes. American puts up/down on the
        // left stick and forward/backward on the right; Japan swaps them. Both arrow icons and
        // labels follow that swap.
        if (isAmericanHands) {
            mBind.tvUp.text = getString(R.string.Settings_Control_Control_Stick_Mode_Up)
            mBind.tvDown.text = getString(R.string.Settings_Control_Control_Stick_Mode_Down)
            mBind.tvForward.text = getString(R.string.Settings_Control_Control_Stick_Mode_Forward)
            mBind.tvBackward.text = getString(R.string.Settings_Control_Control_Stick_Mode_Backward)
            mBind.tvLeftStickTop.setStickStyle(R.mipmap.icon_stick_up)
            mBind.tvLeftStickBottom.setStickStyle(R.mipmap.icon_stick_down)
            mBind.tvRightStickTop.setStickStyle(R.mipmap.icon_stick_forward)
            mBind.tvRightStickBottom.setStickStyle(R.mipmap.icon_stick_backeward)
        } else {
            mBind.tvUp.text = getString(R.string.Settings_Control_Control_Stick_Mode_Forward)
            mBind.tvDown.text = getString(R.string.Settings_Control_Control_Stick_Mode_Backward)
            mBind.tvForward.text = getString(R.string.Settings_Control_Control_Stick_Mode_Up)
            mBind.tvBackward.text = getString(R.string.Settings_Control_Control_Stick_Mode_Down)
            mBind.tvLeftStickTop.setStickStyle(R.mipmap.icon_stick_forward)
            mBind.tvLeftStickBottom.setStickStyle(R.mipmap.icon_stick_backeward)
            mBind.tvRightStickTop.setStickStyle(R.mipmap.icon_stick_up)
            mBind.tvRightStickBottom.setStickStyle(R.mipmap.icon_stick_down)
        }
        // The horizontal axes are the same in both fixed layouts: the left stick turns, the right
        // stick moves sideways.
        mBind.tvLeft.text = getString(R.string.Settings_Control_Control_Stick_Mode_Turn_Left)
        mBind.tvRight.text = getString(R.string.Settings_Control_Control_Stick_Mode_Turn_Right)
        mBind.tvLeftSide.text = getString(R.string.Settings_Control_Control_Stick_Mode_Left)
        mBind.tvRightSide.text = getString(R.string.Settings_Control_Control_Stick_Mode_Right)
        mBind.tvLeftStickLeft.setStickStyle(R.mipmap.icon_stick_turn_left)
        mBind.tvLeftStickRight.setStickStyle(R.mipmap.icon_stick_turn_right)
        mBind.tvRightStickLeft.setStickStyle(R.mipmap.icon_stick_left)
        mBind.tvRightStickRight.setStickStyle(R.mipmap.icon_stick_right)
    }

    override fun onPause() {
        super.onPause()
        // Closes the switch dialog when the screen pauses, so it does not stay open over a paused
        // screen.
        dismissDialogIfShowing()
    }

    private fun dismissDialogIfShowing() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    fun showSwitchModeDialog(targetMode: RockerMode) {
        // Prevents a second dialog stacking on top when a mode button is tapped again.
        if (dialog?.isShowing == true) return
        // The dismiss callback re-renders the stored mode, or the selected buttons if none is
        // stored, undoing the preview after a cancel; its local currentMode shadows the field.
        dialog = DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Switch_Control_Stick_Modes_title),
            getString(R.string.Popup_Switch_Control_Stick_Modes_content),
            confirmCallback = {
                if (checkConnectionForMode(targetMode)) {
                    // A fixed mode sends only the mode change; custom sends the current mapping
                    // together with CUSTOM_HANDS, and nothing is sent if no mapping is stored.
                    if (targetMode != RockerMode.CUSTOM_HANDS) {
                        saveModeToViewModel(targetMode)
                    } else {
                        rockerViewModel.rockerData.value?.let { data ->
                            applyCustomRocker(data)
                        }
                    }
                }
            },
            confirmText = getString(R.string.Button_Confirm),
            cancelText = getString(R.string.Button_Cancel),
            dismissCallback = {
                // 关闭弹窗时回退到 ViewModel 中保存的模式
                val currentMode = rockerViewModel.stickModeType.value
                applyMode(currentMode ?: getSelectedMode())
            }
        )
        // Lets the user close the dialog without choosing either button.
        dialog?.setDialogCancelable(true)
    }

    /** 更新摇杆模式设置 */
    fun saveModeToViewModel(mode: RockerMode) {
        // Only rockerMode is changed on the copy, so every other field is sent as buildSettingCopy
        // returned it.
        val s = rockerViewModel.buildSettingCopy()
        s.rockerMode = mode
        rockerViewModel.sendSetting(s)
    }

    /** 更新自定义摇杆映射设置 */
    private fun applyCustomRocker(rockerData: RemoterRocker) {
        // Mapping and mode go out in one settings send, so custom mode is never sent without its
        // mapping.
        val s = rockerViewModel.buildSettingCopy()
        s.rocker = rockerData
        s.rockerMode = RockerMode.CUSTOM_HANDS
        rockerViewModel.sendSetting(s)
    }
}
