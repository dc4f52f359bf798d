/*
 * Lets the user view and change what the C1 and C2 buttons do on a connected device: a press
 * action, a long-press action, and a left and a right wheel action for each button. initData shows
 * a loading dialog until deviceModel.buttonData emits. Every emission refills the eight value
 * labels and enables the title's reset option only when the layout is not the default. Tapping a
 * label opens a picker seeded with the current value, and on confirm the edited configuration is
 * sent through KeyCommandSender under RemoteKeys.buttonConfigKey(). Labels are never changed
 * locally after a send; they change only when buttonData emits again.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.views.dialog.ButtonSettingDialog
import com.torrelin.atom.views.dialog.ButtonSettingDialog2
import com.torrelin.resource.R
import unnamed.KeyType
import unnamed.ByteIndicator
import unnamed.ByteIndicatorAlt
import unnamed.ConnectState
import unnamed.DeviceHelper
import unnamed.WheelType
import unnamed.DialogManager
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.ActionType
import unnamed.RemoteKeys
import unnamed.RemoteRevAllButton
import unnamed.RemoterViewModel
import unnamed.SettingDefineButtonBinding

class SettingDefineButtonFragment : BaseFragment<SettingDefineButtonBinding>() {
    /**
     * Both view models are scoped to the activity, so their state is shared with other screens
     * under it.
     */
    private val buttonModel: KernelViewModel by activityViewModels()
    private val deviceModel: RemoterViewModel by activityViewModels()
    /**
     * Dialog references are kept so a repeat reset tap can be ignored and so onDestroy can hide
     * whatever is still open.
     */
    private var resetDialog: CommonTwoButtonDialog? = null
    private var functionDialog: ButtonSettingDialog? = null
    private var dialDialog: ButtonSettingDialog2? = null
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): SettingDefineButtonBinding {
        return SettingDefineButtonBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The loading dialog stays up until the buttonData observer runs for the first time, even
        // if that first value is null.
        showLoadingDialog()
        deviceModel.startCountdown()
    }

    override fun initListener() {
        mBind.viewTitle.setOnLeftClick {
            // Leaving the screen and losing the connection both push false into calibrationEvent,
            // the same signal.
            buttonModel.calibrationEvent.value = false
        }
        mBind.viewTitle.setOnRightOptClick {
            showResetDialog()
        }
        mBind.tvSingleClickValue.setOnClickListener {
            // Each handler reads its field from the latest buttonData and does nothing if no data
            // has arrived or that field is null.
            val curItem = deviceModel.buttonData.value?.c1ShortPress ?: return@setOnClickListener
            showFunctionDialog(KeyType.TYPE_C1, ActionType.SHORT_PRESS, curItem)
        }
        mBind.tvDoubleClickValue.setOnClickListener {
            // The view named DoubleClick is bound to the long-press field and to LONG_PRESS.
            val curItem = deviceModel.buttonData.value?.c1LongPress ?: return@setOnClickListener
            showFunctionDialog(KeyType.TYPE_C1, ActionType.LONG_PRESS, curItem)
        }
        mBind.tvPressAndLeftWheelValue.setOnClickListener {
            val curItem = deviceModel.buttonData.value?.c1LeftRocker ?: return@setOnClickListener
            showDialDialog(KeyType.TYPE_C1, WheelType.LEFT, curItem)
        }
        mBind.tvPressAndRightWheelValue.setOnClickListener {
            val curItem = deviceModel.buttonData.value?.c1RightRocker ?: return@setOnClickListener
            showDialDialog(KeyType.TYPE_C1, WheelType.RIGHT, curItem)
        }
        mBind.tvSingleClickC2Value.setOnClickListener {
            val curItem = deviceModel.buttonData.value?.c2ShortPress ?: return@setOnClickListener
            showFunctionDialog(KeyType.TYPE_C2, ActionType.SHORT_PRESS, curItem)
        }
        mBind.tvDoubleClickC2Value.setOnClickListener {
            val curItem = deviceModel.buttonData.value?.c2LongPress ?: return@setOnClickListener
            showFunctionDialog(KeyType.TYPE_C2, ActionType.LONG_PRESS, curItem)
        }
        mBind.tvPressAndLeftWheelC2Value.setOnClickListener {
            val curItem = deviceModel.buttonData.value?.c2LeftRocker ?: return@setOnClickListener
            showDialDialog(KeyType.TYPE_C2, WheelType.LEFT, curItem)
        }
        mBind.tvPressAndRightWheelC2Value.setOnClickListener {
            val curItem = deviceModel.buttonData.value?.c2RightRocker ?: return@setOnClickListener
            showDialDialog(KeyType.TYPE_C2, WheelType.RIGHT, curItem)
        }
    }

    override fun initObserver() {
        buttonModel.connectState.observe(this) { state ->
            if (state.first == ConnectState.DISCONNECT) {
                buttonModel.calibrationEvent.value = false
            }
        }
        deviceModel.buttonData.observe(this) { data ->
            dismissLoadingDialog()
            // The loading dialog is dismissed before this null check, so a null value still ends
            // the wait.
            if (data == null) return@observe
            mBind.viewTitle.setRightOptEnabled(!data.isDefaultLayout())
            // Press actions pass through normalizeType for display only, while the click handlers
            // pass the raw value to the dialog. So when middle zoom is unsupported, a MIDDLE_ZOOM
            // field shows TBD's text but opens the picker on MIDDLE_ZOOM.
            normalizeType(data.c1ShortPress)?.apply {
                mBind.tvSingleClickValue.setText(this.stringRes())
            }
            normalizeType(data.c1LongPress)?.apply {
                mBind.tvDoubleClickValue.setText(this.stringRes())
            }
            // Wheel actions are ByteIndicatorAlt values and are shown unchanged. A null field
            // leaves the label's previous text in place.
            data.c1LeftRocker?.apply {
                mBind.tvPressAndLeftWheelValue.setText(this.stringRes())
            }
            data.c1RightRocker?.apply {
                mBind.tvPressAndRightWheelValue.setText(this.stringRes())
            }
            normalizeType(data.c2ShortPress)?.apply {
                mBind.tvSingleClickC2Value.setText(this.stringRes())
            }
            normalizeType(data.c2LongPress)?.apply {
                mBind.tvDoubleClickC2Value.setText(this.stringRes())
            }
            data.c2LeftRocker?.apply {
                mBind.tvPressAndLeftWheelC2Value.setText(this.stringRes())
            }
            data.c2RightRocker?.apply {
                mBind.tvPressAndRightWheelC2Value.setText(this.stringRes())
            }
        }
    }

    // Middle zoom is shown as TBD on devices that don't support it
   fun normalizeType(type: ByteIndicator?): ByteIndicator? {
        // Example: on a device without middle-zoom support, MIDDLE_ZOOM becomes TBD, while null
        // and all other values are returned unchanged. With support, every value is returned
        // unchanged.
        val supportMiddleZoom = DeviceHelper.Instance.isMiddleZoomSupported()
        return if (!supportMiddleZoom && ByteIndicator.MIDDLE_ZOOM == type) {
            ByteIndicator.TBD
        } else {
            type
        }
    }

    private fun showResetDialog() {
        // A second tap while the dialog is open is ignored rather than stacking another dialog.
        if (resetDialog?.isShowing() == true) return
        resetDialog = DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Reset_to_default_title),
            getString(R.string.Popup_Reset_to_default_tips),
            {
                // Runs only when the user confirms with the Reset button.
                resetToDefaults()
            },
            getString(R.string.Button_Reset)
        )
    }

    private fun resetToDefaults() {
        // Nothing is sent until button data has arrived, even though the current values are not
        // used.
        deviceModel.buttonData.value ?: return
        // The defaults are built on a new RemoteRevAllButton, so nothing from the current
        // configuration is carried into what is sent.
        val data = RemoteRevAllButton()
        data.resetToDefaults()
        KeyCommandSender.getInstance().setOrClear(RemoteKeys.buttonConfigKey(), data)
    }

    fun showFunctionDialog(button: KeyType, type: ActionType, item: ByteIndicator) {
        // The title comes from the two-by-two choice of button and action. Any KeyType other than
        // TYPE_C1 gets the C2 text, and any action other than SHORT_PRESS gets the double-press
        // text.
        val title = if (button == KeyType.TYPE_C1) {
            if (type == ActionType.SHORT_PRESS) {
                getString(R.string.Popup_Press_C1_Button)
            } else {
                getString(R.string.Popup_Double_Press_C1_Button)
            }
        } else {
            if (type == ActionType.SHORT_PRESS) {
                getString(R.string.Popup_Press_C2_Button)
            } else {
                getString(R.string.Popup_Double_Press_C2_Button)
            }
        }

        // A new dialog is built on each call and replaces the stored reference.
        functionDialog = ButtonSettingDialog(item, title)
        functionDialog?.setOnConfirmListener {
            // The confirm handler rereads buttonData at confirm time, so it edits the latest
            // configuration rather than the one the dialog opened with. It sends nothing if that
            // value has become null.
            val value = deviceModel.buttonData.value ?: return@setOnConfirmListener
            // The edit is made on what clone() returns, and that object is the one sent.
            value.clone().apply {
                this.assignButtonFunction(button, type, it)
                KeyCommandSender.getInstance().setOrClear(RemoteKeys.buttonConfigKey(), this)
            }
        }
        functionDialog?.show(requireActivity())
    }

    fun showDialDialog(button: KeyType, aroundType: WheelType, item: ByteIndicatorAlt) {
        // Uses the same title scheme as showFunctionDialog, with LEFT versus any other wheel type
        // taking the place of the action.
        val title = if (button == KeyType.TYPE_C1) {
            if (aroundType == WheelType.LEFT) {
                getString(R.string.Popup_C1_Button_Left_Dial)
            } else {
                getString(R.string.Popup_C1_Button_Right_Dial)
            }
        } else {
            if (aroundType == WheelType.LEFT) {
                getString(R.string.Popup_C2_Button_Left_Dial)
            } else {
                getString(R.string.Popup_C2_Button_Right_Dial)
            }
        }
        dialDialog = ButtonSettingDialog2(item, title)
        dialDialog?.setOnConfirmListener {
            // As in showFunctionDialog, the newest data is read at confirm time, and the chosen
            // wheel action is set on the clone before it is sent.
            val value = deviceModel.buttonData.value ?: return@setOnConfirmListener
            value.clone().apply {
                this.assignWheelFunction(button, aroundType, it)
                KeyCommandSender.getInstance().setOrClear(RemoteKeys.buttonConfigKey(), this)
            }
        }
        dialDialog?.show(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Open dialogs are hidden here so they do not outlive the fragment. The loading dialog is
        // dismissed too, in case data never arrived.
        resetDialog?.hideDialog()
        functionDialog?.hideDialog()
        dialDialog?.hideDialog()
        dismissLoadingDialog()
    }
}
