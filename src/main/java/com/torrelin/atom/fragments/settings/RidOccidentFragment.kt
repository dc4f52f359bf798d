/*
 * Shows and edits the remote ID registration for the selected region, switching between an intro
 * layout and an edit layout through the integer stateLive in RegisterViewModel. initData picks the
 * starting state from stored remote info, initObserver maps each state to visibility and edit
 * mode, and the write/clear button sends writeRid or clearRid. The result comes back through the
 * activity-scoped ridResultLive, which moves the state on and shows a result dialog. A keyboard
 * listener shifts the root layout up when the keyboard would cover the focused field, and
 * onDestroy tears down the listener and popups.
 */
package com.torrelin.atom.fragments.settings

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.activitys.web.RidWebActivity
import com.torrelin.atom.views.dialog.SetRidResultDialog
import com.torrelin.protocol.data.send.entity.RemoteInfo
import com.torrelin.resource.R as ResR
import unnamed.CameraViewModel
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.HdWindow
import unnamed.KernelViewModel
import unnamed.KeyboardListener
import unnamed.KeyboardVisibilityListener
import unnamed.LinkSpans
import unnamed.NetworkUtil
import unnamed.RegisterViewModel
import unnamed.RegionCode
import unnamed.RidOperation
import unnamed.RidInputFilter
import unnamed.RidOccidentBinding
import unnamed.RidResult
import unnamed.ResourceHelper
import unnamed.ScreenUtils
import unnamed.ViewUtils

/**
 * The two activity-scoped view models are shared with other screens, while registerViewModel
 * belongs to this fragment, so the edit state starts fresh each time it is created.
 */
class RidOccidentFragment : BaseFragment<RidOccidentBinding>() {
    private var dronePopup: HdWindow? = null
    private var registrationIdPopup: HdWindow? = null
    private var operatorIdPopup: HdWindow? = null
    private var selfIdPopup: HdWindow? = null
    /**
     * Updated only from onKeyboardHeightChanged, and only with heights smaller than the root view,
     * so a full-screen report never replaces the last usable value.
     */
    private var keyboardHeight = 0 // 动态获取的键盘高度
    /**
     * Set by onKeyboardShow and onKeyboardHide; the height callback reads it to tell a real hide
     * (false, 0) from a show (true, above 0).
     */
    private var keyboardShowing = false // 标记键盘是否显示
    private val ridViewModel: KernelViewModel by activityViewModels()
    private val deviceViewModel: CameraViewModel by activityViewModels()
    private val registerViewModel: RegisterViewModel by viewModels()
    private val keyboardHelper = KeyboardVisibilityListener()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RidOccidentBinding {
        return RidOccidentBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // LiveData replays its last value to a new observer, so an old result is cleared here to
        // keep a stale success dialog from appearing when initObserver attaches.
        deviceViewModel.ridResultLive.value = null
        // A leading asterisk marks a required field, and these two are required in every region.
        mBind.tvEquipmentType.text = String.format("*%s", getString(ResR.string.Equipment_Type))
        mBind.tvRegistrationIdLabel.text =
            String.format("*%s", getString(ResR.string.Registration_ID))
        // Existing remote info puts the screen straight into the read-only state 2. Only entries
        // whose region_code equals the current region's code are copied into the fields, and if
        // several match, the last one wins.
        if (!deviceViewModel.remoteGetLive.value.isNullOrEmpty()) {
            registerViewModel.stateLive.value = 2
            deviceViewModel.remoteGetLive.value!!.forEach {
                if (it.region_code == deviceViewModel.regionLive.value?.getCode()) fillRemoteInfo(it)
            }
        } else {
            registerViewModel.stateLive.value = 0
        }
    }

    override fun initObserver() {
        // State 0 shows the intro layout, state 1 shows editable fields with a Write button, and
        // state 2 shows locked fields with a Clear button. Any other value leaves the views
        // unchanged.
        registerViewModel.stateLive.observe(this) { state ->
            when (state) {
                0 -> {
                    mBind.layoutNormal.visibility = View.VISIBLE
                    mBind.layoutEdit.visibility = View.GONE
                }

                1 -> {
                    mBind.layoutNormal.visibility = View.GONE
                    mBind.layoutEdit.visibility = View.VISIBLE
                    // In state 1 the button is enabled only once the fields required for the
                    // region are filled.
                    updateWriteButton()
                    setEditable(true)
                    mBind.tvRidWriteIn.text = getString(ResR.string.Button_Write)
                }

                2 -> {
                    mBind.layoutNormal.visibility = View.GONE
                    mBind.layoutEdit.visibility = View.VISIBLE
                    setEditable(false)
                    mBind.tvRidWriteIn.text = getString(ResR.string.Button_Clear)
                }
            }
        }

        deviceViewModel.regionLive.observe(this) {
            // Only Europe marks the Operator ID as required, which matches updateWriteButton also
            // requiring that field only for Europe. Any other region leaves both labels as they
            // were.
            if (it == RegionCode.AMERICA) {
                mBind.tvOperatorIdLabel.text = getString(ResR.string.Operator_ID)
                mBind.tvRegionName.text = getString(ResR.string.Button_USA)
            } else if (it == RegionCode.EUROPE) {
                mBind.tvOperatorIdLabel.text =
                    String.format("*%s", getString(ResR.string.Operator_ID))
                mBind.tvRegionName.text = getString(ResR.string.Button_Europe)
            }
        }

        deviceViewModel.ridResultLive.observe(this) { result ->
            result?.let {
                // A successful write locks the fields (state 2). Any other successful operation
                // returns to state 1 and resets the fields from a default RemoteInfo. A failure
                // keeps the current state, but the dialog below is shown either way.
                if (it.isSuccess) {
                    if (it.type == RidOperation.WRITE) {
                        registerViewModel.stateLive.value = 2
                    } else {
                        registerViewModel.stateLive.value = 1
                        fillRemoteInfo(RemoteInfo())
                    }
                }
                SetRidResultDialog(it.isSuccess, it.type).show(requireActivity())
            }
        }
    }

    override fun initListener() {
        mBind.btnCancelEdit.setOnClickListener {
            // Cancelling only sets the activity-scoped emergencyEvent to false; this fragment's
            // own state is left as is.
            ridViewModel.emergencyEvent.value = false
        }
        mBind.tvOpenWeb.setOnClickListener {
            openWebsite()
        }
        mBind.btnStartWrite.setOnClickListener {
            registerViewModel.stateLive.value = 1
        }
        mBind.tvRidWriteIn.setOnClickListener {
            // 先检测网络，再根据状态写入，或确认后擦除
            if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                FragmentToast.showToastResource(
                    this,
                    ResR.string.Toast_Networka_abnormality
                )
                return@setOnClickListener
            }
            // The region code falls back to "0" when no region is set. The write and clear calls
            // take the same arguments, and a clear goes through only after the confirm dialog is
            // accepted. In state 0 the button does nothing.
            if (registerViewModel.stateLive.value == 1) {
                registerViewModel.writeRid(
                    deviceViewModel.regionLive.value?.getCode() ?: "0",
                    2,
                    mBind.etRegistrationId.text.toString(),
                    mBind.etOperatorId.text.toString(),
                    mBind.etSelfId.text.toString()
                )
            } else if (registerViewModel.stateLive.value == 2) {
                DialogManager.getInstance().showConfirm(
                    requireActivity(),
                    getString(ResR.string.Popup_Confirm_to_Clear_title),
                    getString(ResR.string.Popup_Confirm_to_Clear_tips)
                ) {
                    registerViewModel.clearRid(
                        deviceViewModel.regionLive.value?.getCode() ?: "0",
                        2,
                        mBind.etRegistrationId.text.toString(),
                        mBind.etOperatorId.text.toString(),
                        mBind.etSelfId.text.toString()
                    )
                }
            }
        }
        mBind.ivDroneModelArrow.setOnClickListener {
            // Each tap builds a new popup and overwrites the field, so onDestroy can only dismiss
            // the most recent one of each kind.
            dronePopup = HdWindow.create()
                .builder(
                    requireContext(),
                    R.layout.pop_window_use_dronemodel,
                    ResourceHelper.dimenPx(requireContext(), 280),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setFocusable(true)
                .build()
            dronePopup?.showAt(
                mBind.ivDroneModelArrow,
                2,
                4,
                ResourceHelper.dimenPx(requireContext(), 13),
                0
            )
        }
        mBind.ivRegistrationArrow.setOnClickListener {
            registrationIdPopup = HdWindow.create()
                .builder(
                    requireContext(),
                    R.layout.pop_window_register_id,
                    ResourceHelper.dimenPx(requireContext(), 460),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setFocusable(true)
                .setOnInflate { view, winBuilder ->
                    val tvTips = view.findViewById<TextView>(R.id.tvRidTip)!!
                    // The link text names Europe unless the region is America, which matches the
                    // page openWebsite picks. Tapping the link closes this popup before opening
                    // the page.
                    var region = getString(ResR.string.Button_Europe)
                    if (deviceViewModel.regionLive.value == RegionCode.AMERICA) {
                        region = getString(ResR.string.Button_USA)
                    }
                    tvTips.append(LinkSpans.create(requireContext(), region) {
                        registrationIdPopup?.dismiss()
                        openWebsite()
                    })
                    // LinkMovementMethod is what lets taps on the appended clickable span reach
                    // its handler.
                    tvTips.movementMethod = LinkMovementMethod.getInstance()
                }
                .build()
            registrationIdPopup?.showAt(
                mBind.ivRegistrationArrow,
                2,
                4,
                ResourceHelper.dimenPx(requireContext(), 13),
                0
            )
        }
        mBind.ivOperatorArrow.setOnClickListener {
            operatorIdPopup = HdWindow.create()
                .builder(
                    requireContext(),
                    R.layout.pop_window_operate_id,
                    ResourceHelper.dimenPx(requireContext(), 460),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setFocusable(true)
                .build()
            operatorIdPopup?.showAt(
                mBind.ivOperatorArrow,
                2,
                4,
                ResourceHelper.dimenPx(requireContext(), 13),
                0
            )
        }
        mBind.ivSelfArrow.setOnClickListener {
            selfIdPopup = HdWindow.create()
                .builder(
                    requireContext(),
                    R.layout.pop_window_self_id,
                    ResourceHelper.dimenPx(requireContext(), 460),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setFocusable(true)
                .build()
            selfIdPopup?.showAt(
                mBind.ivSelfArrow,
                1,
                4,
                ResourceHelper.dimenPx(requireContext(), 13),
                0
            )
        }
        // Only these two fields refresh the button as the user types, because the self ID never
        // counts toward enabling it.
        mBind.etRegistrationId.addTextChangedListener(inputWatcher)
        mBind.etOperatorId.addTextChangedListener(inputWatcher)
        registerKeyboardListener()
        // All three ID fields share the same filters, so a 25-character paste that passes
        // RidInputFilter keeps only its first 19 characters.
        applyInputFilters(mBind.etRegistrationId)
        applyInputFilters(mBind.etOperatorId)
        applyInputFilters(mBind.etSelfId)
    }

    private fun applyInputFilters(editText: EditText) {
        // Filters run in array order: RidInputFilter first screens the characters, then
        // LengthFilter caps the result at 19.
        editText.filters = arrayOf<InputFilter>(
            RidInputFilter(RidInputFilter.create()),
            InputFilter.LengthFilter(19)
        )
    }

    // 监听输入变化以更新按钮
    private var inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateWriteButton()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun updateWriteButton() {
        // Example: in Europe, with a drone model and registration ID but an empty operator ID, the
        // result is false and the button is dimmed and disabled. In any other region the same
        // input enables it.
        val selectedButton = if (deviceViewModel.regionLive.value == RegionCode.EUROPE) {
            !TextUtils.isEmpty(mBind.etDroneModel.text) &&
                    !TextUtils.isEmpty(mBind.etRegistrationId.text) &&
                    !TextUtils.isEmpty(mBind.etOperatorId.text)
        } else {
            !TextUtils.isEmpty(mBind.etDroneModel.text) && !TextUtils.isEmpty(mBind.etRegistrationId.text)
        }
        ViewUtils.setInteractiveAndAlpha(mBind.tvRidWriteIn, selectedButton)
    }

    private fun openWebsite() {
        // The page is chosen by region: America opens its own page, and every other region opens
        // the Europe page. The settings rid.web.us and rid.web.eu replace their addresses.
        val intent = Intent(requireActivity(), RidWebActivity::class.java).apply {
            if (deviceViewModel.regionLive.value == RegionCode.AMERICA) {
                putExtra("WEB_TITLE", getString(ResR.string.Button_USA))
                putExtra("WEB_URL", System.getProperty("rid.web.us", "https://faadronezone.faa.gov/"))
            } else {
                putExtra("WEB_TITLE", getString(ResR.string.Button_Europe))
                putExtra(
                    "WEB_URL",
                    System.getProperty("rid.web.eu", "https://www.easa.europa.eu/en/domains/civil-drones/naa")
                )
            }
        }
        startActivity(intent)
    }

    /**
     * States 1 and 2 call this to switch all three ID fields together; the drone model field is
     * never changed here.
     */
    private fun setEditable(isEditable: Boolean) {
        applyEditMode(isEditable, mBind.etRegistrationId)
        applyEditMode(isEditable, mBind.etOperatorId)
        applyEditMode(isEditable, mBind.etSelfId)
    }

    private fun applyEditMode(edit: Boolean, editText: EditText) {
        // All three focus and cursor flags must change together, or a locked field could still
        // take focus and open the keyboard. The white_40 color shows the locked look.
        if (edit) {
            editText.isFocusable = true
            editText.isCursorVisible = true
            editText.isFocusableInTouchMode = true
            editText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ResR.color.white
                )
            )
        } else {
            editText.isFocusable = false
            editText.isCursorVisible = false
            editText.isFocusableInTouchMode = false
            editText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ResR.color.white_40
                )
            )
        }
    }

    override fun onDestroy() {
        // Stops keyboard callbacks before the view goes away, dismisses any open hint popup, and
        // clears the shared result so it is not replayed to the next screen that observes it.
        keyboardHelper.stopListening()
        dronePopup?.dismiss()
        registrationIdPopup?.dismiss()
        operatorIdPopup?.dismiss()
        selfIdPopup?.dismiss()
        deviceViewModel.ridResultLive.value = null
        super.onDestroy()
    }

    /**
     * 注册键盘监听器，实时监听键盘显示状态和高度变化
     */
    private fun registerKeyboardListener() {
        keyboardHelper.startListening(
            requireActivity(),
            object : KeyboardListener {
                override fun onKeyboardHeightChanged(height: Int) {
                    // activity is null once the fragment is detached, and in that case the
                    // callback does nothing.
                    activity?.let { activity ->
                        LogUtil.errorWithCaller("RidOccidentFragment onKeyboardHeightChanged : $height")
                        // With none of the three fields focused, the self ID field is taken as the
                        // current one.
                        val currentFocusEdit =
                            if (mBind.etRegistrationId.isFocused) mBind.etRegistrationId
                            else if (mBind.etOperatorId.isFocused) mBind.etOperatorId
                            else mBind.etSelfId
                        // 处理键盘隐藏时的逻辑
                        if (!keyboardShowing && height == 0) {
                            // When the keyboard closes, focus is dropped, the layout returns to
                            // its unshifted position, and system UI is hidden again.
                            currentFocusEdit.clearFocus()
                            mBind.rootLayout.translationY = 0f // 恢复布局位置
                            hideSystemUI()
                            return
                        }
                        // 只有键盘显示时，才处理输入框遮挡情况
                        if (keyboardShowing && height > 0) {
                            // 更新当前键盘的高度
                            if (height < activity.window.decorView.rootView.height) {
                                keyboardHeight = height
                            }
                            val location = IntArray(2)
                            currentFocusEdit.getLocationInWindow(location)
                            // Measured without the shift already applied, which the offset below replaces.
                            location[1] -= mBind.rootLayout.translationY.toInt()
                            // Example: a field at window y 500 after a −70 shift reads 430, and
                            // subtracting −70 gives back 500.
                            val absoluteY = location[1]
                            // 计算输入框底部和键盘顶部之间的间距
                            val inputBottom = absoluteY + currentFocusEdit.height
                            val screenHeight =
                                ScreenUtils.getActivityScreenHeight(activity)
                            // Example: a screen height of 1080 and a keyboard of 400 put the
                            // keyboard top at 680, so a field bottom at 750 overlaps by 70 and the
                            // layout moves up 70 pixels.
                            val keyboardTop = screenHeight - keyboardHeight
                            // 如果输入框底部低于键盘顶部，说明输入框被遮挡，需要移动布局
                            if (inputBottom > keyboardTop) {
                                val overlap = inputBottom - keyboardTop
                                // 平移布局
                                mBind.rootLayout.translationY = -overlap.toFloat()
                            }
                        }
                    }
                }

                override fun onKeyboardShow(height: Int) {
                    LogUtil.errorWithCaller("RidOccidentFragment onKeyboardShow : $height")
                    keyboardShowing = true
                }

                override fun onKeyboardHide(height: Int) {
                    LogUtil.errorWithCaller("RidOccidentFragment onKeyboardHide : $height")
                    keyboardShowing = false
                }
            })
    }

    /**
     * Used both to show stored info for the region and, given a default RemoteInfo, to reset the
     * fields after a clear. Each setText fires inputWatcher for the registration and operator
     * fields, which refreshes the button.
     */
    private fun fillRemoteInfo(remoteInfo: RemoteInfo) {
        mBind.etRegistrationId.setText(remoteInfo.registry_id)
        mBind.etOperatorId.setText(remoteInfo.operator_id)
        mBind.etSelfId.setText(remoteInfo.self_id)
    }
}
