/*
 * Lets the user build a custom stick layout by dragging four function buttons onto the eight
 * direction slots of two on-screen sticks, then sends that layout as the CUSTOM_HANDS rocker mode.
 * initData fills the view model's two maps: one from button key to button, the other from slot
 * view to its text label. The listener setup and refreshStickState then work only on views already
 * in those maps. A long press starts a drag whose clip label carries a button key, and the single
 * root drag listener turns each drag event into previews, bindings and button states. Saving
 * either sends at once or asks through a dialog first, and the later set result shows a success
 * toast only while a send is pending.
 */
package com.torrelin.atom.fragments.settings

import android.content.ClipData
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.views.StickBtnDragView
import com.torrelin.atom.views.StickDragView
import com.torrelin.protocol.data.send.entity.RemoterRocker
import com.torrelin.resource.R
import unnamed.ConnectState
import unnamed.CustomStickModeBinding
import unnamed.DashedOutlineDragShadowBuilder
import unnamed.DialogManager
import unnamed.FlightViewModel
import unnamed.FragmentToast.showToastResource
import unnamed.KernelViewModel
import unnamed.RectLocation
import unnamed.RockerDirection
import unnamed.RockerMode
import unnamed.StickModeStyle
import unnamed.StickViewModel
import unnamed.VibrationHelper
import unnamed.ViewUtils.setInteractiveAndAlpha
import unnamed.ViewUtils.setThrottledClickListener

/**
 * 自定义摇杆键位
 */
class CustomStickModeFragment : BaseFragment<CustomStickModeBinding>() {

    /**
     * Kept so its isShowing state can stop a second dialog from stacking, and so it can be
     * dismissed on disconnect or pause.
     */
    private var modeDialog: CommonTwoButtonDialog? = null
    /**
     * Only ever dismissed here, together with modeDialog, when the connection state leaves
     * FLIGHT_CONNECT.
     */
    private var exitDialog: CommonTwoButtonDialog? = null
    /**
     * The two activity-scoped models are shared with other screens of the same activity, while
     * stickViewModel belongs to this fragment alone.
     */
    private val deviceViewModel: KernelViewModel by activityViewModels()
    private val controlViewModel: FlightViewModel by activityViewModels()
    private val stickViewModel: StickViewModel by viewModels()

    /**
     * Set by sendRocker and cleared by every emission of the set result, so only the first result
     * after a send can produce the success toast.
     */
    private var awaitingSetResult = false
    /**
     * Key of the button being dragged, taken from the clip label at ACTION_DRAG_STARTED; every
     * later drag event looks the button up by this key, and null means nothing is tracked.
     */
    private var draggingStickKey: String? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): CustomStickModeBinding = CustomStickModeBinding.inflate(inflater, parent, false)

    override fun initData() {
        // Stops any accessibility speech in progress when the screen opens; the null check covers
        // a missing service.
        val am = requireActivity().getSystemService(
            Context.ACCESSIBILITY_SERVICE
        ) as AccessibilityManager?
        if (am != null && am.isEnabled) am.interrupt()

        // Cleared first because the fragment-scoped view model outlives the fragment's view, so
        // old entries would still point at views from an earlier layout. Keys come from each
        // button's current mode, and if two buttons shared a key the later one would replace the
        // earlier.
        stickViewModel.btnViews().also {
            it.clear()
            it[mBind.sbcvLeftRight.currentStickMode.key()] = mBind.sbcvLeftRight
            it[mBind.sbcvTopBottom.currentStickMode.key()] = mBind.sbcvTopBottom
            it[mBind.sbcvTurnLeftRight.currentStickMode.key()] = mBind.sbcvTurnLeftRight
            it[mBind.sbcvTurnDownUp.currentStickMode.key()] = mBind.sbcvTurnDownUp
        }

        // Pairs each of the eight slot views with the label that shows what is bound to it: four
        // slots of the left stick and four of the right.
        stickViewModel.dragViews().also {
            it.clear()
            it[mBind.tvLeftStickLeft] = mBind.tvLeft
            it[mBind.tvLeftStickRight] = mBind.tvRight
            it[mBind.tvLeftStickTop] = mBind.tvUp
            it[mBind.tvLeftStickBottom] = mBind.tvDown
            it[mBind.tvRightStickLeft] = mBind.tvLeftSide
            it[mBind.tvRightStickRight] = mBind.tvRightSide
            it[mBind.tvRightStickTop] = mBind.tvForward
            it[mBind.tvRightStickBottom] = mBind.tvBackward
        }
        // Runs only after both maps are filled, because it resets or restores views through them.
        refreshStickState()
    }

    override fun initListener() {
        // Back only clears recordEvent and leaves the bindings untouched.
        mBind.titleBar.setOnLeftClick { deviceViewModel.recordEvent.value = false }
        // Clears every binding: buttons go back to IDLE, slots are reset and labels emptied. Save
        // and this option are disabled because nothing is bound any more.
        mBind.titleBar.setOnRightOptClick {
            setInteractiveAndAlpha(mBind.tvSaveStick, false)
            mBind.titleBar.setRightOptEnabled(false)
            stickViewModel.btnViews().forEach { (_, view) ->
                view.dragState = StickBtnDragView.DragState.IDLE
            }
            stickViewModel.dragViews().forEach { (view, label) ->
                view.reset()
                label.text = ""
            }
        }
        // Only views present in the maps at this point get long-press handlers.
        stickViewModel.btnViews().forEach { (_, view) ->
            view.setOnLongClickListener { startBtnDrag(view, it) }
        }
        stickViewModel.dragViews().forEach { (view, _) ->
            view.setOnLongClickListener { startStickDrag(view, it) }
        }
        mBind.tvSaveStick.setThrottledClickListener { onSaveClick(it) }
        // One listener on the root handles every drag event, whichever view started the drag.
        mBind.dragRoot.setOnDragListener(dragListener)
    }

    override fun initObserver() {
        // Any state other than FLIGHT_CONNECT closes both dialogs, so the mode dialog's confirm
        // action cannot be pressed while disconnected.
        deviceViewModel.connectState.observe(this) {
            if (it.first != ConnectState.FLIGHT_CONNECT) {
                dismissModeDialog()
                dismissExitDialog()
            }
        }

        controlViewModel.setResultLive().observe(this) {
            // A true result with no pending send is ignored. A false result after a send shows
            // nothing, but it still clears the flag below.
            if (it == true && awaitingSetResult) {
                showToastResource(R.string.TIPS_Custom_joystick_mode_is_set_successfully)
                // Does the same as the back button once the setting is confirmed.
                deviceViewModel.recordEvent.value = false
            }
            awaitingSetResult = false
        }
        // The button whose key the event carries goes back to IDLE; keys with no button are
        // ignored.
        stickViewModel.stickModeEvent().observe(this) {
            val btn = stickViewModel.btnViews()[it.key()] ?: return@observe
            btn.dragState = StickBtnDragView.DragState.IDLE
        }
    }

    /**
     * A button that is not IDLE cannot be dragged again from itself. Returning true consumes the
     * long press either way. The clip label carries the key that onStickDragEvent reads, and the
     * view is passed as local state.
     */
    private fun startBtnDrag(btn: StickBtnDragView, view: View): Boolean {
        if (btn.dragState != StickBtnDragView.DragState.IDLE) return true
        VibrationHelper.vibrate(requireContext(), 50)
        val clipData = ClipData.newPlainText(btn.currentStickMode.key(), "")
        val shadow = DashedOutlineDragShadowBuilder(view)
        view.startDragAndDrop(clipData, shadow, view, 0)
        return true
    }

    /**
     * Dragging a bound slot moves its binding. The clip uses the bound button's key, and both the
     * shadow and the local state come from that button, so the drop handling treats it exactly
     * like a drag started on the button. Empty slots, and keys with no button, start nothing.
     */
    private fun startStickDrag(stick: StickDragView, view: View): Boolean {
        if (stick.currentStickModePosition == StickModeStyle.UNKNOWN) return true
        val btn = stickViewModel.btnViews()[stick.currentStickModePosition.key()] ?: return true
        VibrationHelper.vibrate(requireContext(), 50)
        view.startDragAndDrop(
            ClipData.newPlainText(stick.currentStickModePosition.key(), ""),
            DashedOutlineDragShadowBuilder(btn), btn, 0
        )
        return true
    }

    /**
     * When CUSTOM_HANDS is already the mode, the layout is sent directly; any other mode first
     * needs confirmation through the dialog.
     */
    private fun onSaveClick(view: View) {
        if (controlViewModel.rockerModeLive().value == RockerMode.CUSTOM_HANDS) {
            sendRocker(buildRemoterRocker())
            return
        }
        showModeSwitchDialog()
    }

    /**
     * Always returns true, because a listener that returns false for ACTION_DRAG_STARTED receives
     * no further events for that drag.
     */
    private fun onStickDragEvent(view: View, event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // A drag without a label is not tracked, and draggingStickKey keeps whatever value
                // it had.
                if (event.clipDescription == null || TextUtils.isEmpty(event.clipDescription.label)) return true
                draggingStickKey = event.clipDescription.label.toString()
                // Only inactive buttons switch to DRAGGING. Labels of slots that are not selected
                // are cleared so that no old preview text is left.
                stickViewModel.btnViews()[draggingStickKey]?.let {
                    if (!it.isActive()) it.dragState = StickBtnDragView.DragState.DRAGGING
                }
                stickViewModel.dragViews().forEach { (view, label) ->
                    if (!view.isStickSelected()) label.text = ""
                }
            }

            // Repeats the start handling, so a drag that returns to the root after leaving it
            // shows the DRAGGING state again.
            DragEvent.ACTION_DRAG_ENTERED -> {
                stickViewModel.btnViews()[draggingStickKey]?.let {
                    if (!it.isActive()) it.dragState = StickBtnDragView.DragState.DRAGGING
                }
                stickViewModel.dragViews().forEach { (view, label) ->
                    if (!view.isStickSelected()) label.text = ""
                }
            }

            // Inactive buttons are marked DRAG_OUT_AREA. Labels are cleared here only when the key
            // maps to a button.
            DragEvent.ACTION_DRAG_EXITED -> {
                stickViewModel.btnViews()[draggingStickKey]?.let {
                    if (!it.isActive()) it.dragState = StickBtnDragView.DragState.DRAG_OUT_AREA
                    stickViewModel.dragViews().forEach { (view, label) ->
                        if (!view.isStickSelected()) label.text = ""
                    }
                }
            }

            DragEvent.ACTION_DRAG_LOCATION -> {
                // The rect has the button's size and is centred on the touch point. For example, a
                // 100×60 button at (300,200) gives Rect(250,170,350,230). Half sizes use integer
                // division, so a width of 101 counts as 50 on each side.
                if (draggingStickKey != null) {
                    stickViewModel.btnViews()[draggingStickKey]?.let { draggingView ->
                        if (!draggingView.isActive()) {
                            draggingView.dragState = StickBtnDragView.DragState.DRAGGING
                        }
                        val dropRect = Rect(
                            (event.x - draggingView.width / 2).toInt(),
                            (event.y - draggingView.height / 2).toInt(),
                            (event.x + draggingView.width / 2).toInt(),
                            (event.y + draggingView.height / 2).toInt()
                        )
                        val loc = resolveDropLocation(dropRect)
                        // Only a preview: slots show where the mode would go, but nothing is bound
                        // until ACTION_DROP.
                        updateStickLabels(loc, draggingView.currentStickMode)
                    }
                }
            }

            DragEvent.ACTION_DROP -> {
                stickViewModel.btnViews()[draggingStickKey]?.let { draggingView ->
                    val dropRect = Rect(
                        (event.x - draggingView.width / 2).toInt(),
                        (event.y - draggingView.height / 2).toInt(),
                        (event.x + draggingView.width / 2).toInt(),
                        (event.y + draggingView.height / 2).toInt()
                    )
                    val loc = resolveDropLocation(dropRect)
                    // True when some slot now holds this mode; after a drop outside both sticks,
                    // true only when a slot already held it.
                    val bound = applyStickMode(draggingView.currentStickMode, loc)
                    if (!draggingView.isActive()) {
                        // Active buttons keep their state. Others become STICK when bound or fall
                        // back to IDLE.
                        draggingView.dragState = if (bound)
                            StickBtnDragView.DragState.STICK
                        else
                            StickBtnDragView.DragState.IDLE
                    }
                    // Clearing is possible once any button is active, but saving needs all four.
                    mBind.titleBar.setRightOptEnabled(isAnyStickBtnActive())
                    setInteractiveAndAlpha(mBind.tvSaveStick, areAllStickBtnsActive())
                    // Cleared so the DRAG_ENDED that follows finds no key and keeps the state set
                    // above.
                    draggingStickKey = null
                }
            }

            // After a drop handled above the key is already null, so this branch only affects
            // drags that ended without one: an inactive button returns to IDLE and labels of
            // unbound slots are cleared.
            DragEvent.ACTION_DRAG_ENDED -> {
                stickViewModel.btnViews()[draggingStickKey]?.let { draggingView ->
                    if (!draggingView.isActive()) draggingView.dragState =
                        StickBtnDragView.DragState.IDLE
                    stickViewModel.dragViews().forEach { (view, label) ->
                        if (!view.isBound()) label.text = ""
                    }
                    draggingStickKey = null
                }
            }
        }
        return true
    }

    /**
     * For each stick, the horizontal offset passed is stickArea.left plus that stick area's left,
     * and the vertical offset is stickArea.top, together with the stick's four slot views.
     */
    private fun resolveDropLocation(dropRect: Rect): RectLocation {
        val leftLoc = stickViewModel.locateLeftStick(
            dropRect,
            mBind.stickArea.left + mBind.leftStickArea.left,
            mBind.stickArea.top,
            mBind.tvLeftStickLeft,
            mBind.tvLeftStickTop,
            mBind.tvLeftStickRight,
            mBind.tvLeftStickBottom
        )
        val rightLoc = stickViewModel.locateRightStick(
            dropRect,
            mBind.stickArea.left + mBind.rightStickArea.left,
            mBind.stickArea.top,
            mBind.tvRightStickLeft,
            mBind.tvRightStickTop,
            mBind.tvRightStickRight,
            mBind.tvRightStickBottom
        )
        // When both sticks match, the left one wins; UNKNOWN means the drop is outside both.
        return when {
            leftLoc != RectLocation.UNKNOWN -> leftLoc
            rightLoc != RectLocation.UNKNOWN -> rightLoc
            else -> RectLocation.UNKNOWN
        }
    }

    private val dragListener = View.OnDragListener { view, event ->
        onStickDragEvent(view, event)
    }

    /**
     * Reads the four buttons directly from the binding rather than through the map.
     */
    private fun isAnyStickBtnActive(): Boolean {
        return mBind.sbcvLeftRight.isActive() || mBind.sbcvTopBottom.isActive() ||
                mBind.sbcvTurnLeftRight.isActive() || mBind.sbcvTurnDownUp.isActive()
    }

    private fun areAllStickBtnsActive(): Boolean {
        return mBind.sbcvLeftRight.isActive() && mBind.sbcvTopBottom.isActive() &&
                mBind.sbcvTurnLeftRight.isActive() && mBind.sbcvTurnDownUp.isActive()
    }

    private fun dismissExitDialog() {
        if (exitDialog?.isShowing == true) exitDialog?.dismiss()
    }

    private fun dismissModeDialog() {
        if (modeDialog?.isShowing == true) modeDialog?.dismiss()
    }

    /**
     * Reads only the top and left slot of each stick, so the bottom and right slots do not
     * contribute to what is sent.
     */
    private fun buildRemoterRocker(): RemoterRocker {
        return RemoterRocker(
            stickViewModel.directionOf(mBind.tvLeftStickTop),
            stickViewModel.directionOf(mBind.tvLeftStickLeft),
            stickViewModel.directionOf(mBind.tvRightStickTop),
            stickViewModel.directionOf(mBind.tvRightStickLeft)
        )
    }

    /**
     * Applies each saved rocker field to a pair of opposite slots. When there is no rocker data,
     * the slots are left as they are.
     */
    private fun restoreRockers() {
        val rocker = controlViewModel.rockerData.value ?: return
        stickViewModel.bindRocker(
            requireActivity(), rocker.leftRockerVertical, mBind.tvLeftStickTop, mBind.tvLeftStickBottom, false
        )
        stickViewModel.bindRocker(
            requireActivity(), rocker.leftRockerHorizontal, mBind.tvLeftStickLeft, mBind.tvLeftStickRight, false
        )
        stickViewModel.bindRocker(
            requireActivity(), rocker.rightRockerVertical, mBind.tvRightStickTop, mBind.tvRightStickBottom, false
        )
        stickViewModel.bindRocker(
            requireActivity(), rocker.rightRockerHorizontal, mBind.tvRightStickLeft, mBind.tvRightStickRight, false
        )
    }

    /**
     * Null rocker data, or an UNKNOWN left vertical direction, counts as no saved layout. In that
     * case everything is reset and both save and clear are disabled. Only the left vertical field
     * is checked.
     */
    private fun refreshStickState() {
        if (controlViewModel.rockerData.value == null
            || controlViewModel.rockerData.value?.leftRockerVertical == RockerDirection.UNKNOWN
        ) {
            stickViewModel.btnViews().forEach { (_, view) ->
                view.dragState = StickBtnDragView.DragState.IDLE
            }
            stickViewModel.dragViews().forEach { (view, label) ->
                view.reset()
                label.text = ""
            }
            setInteractiveAndAlpha(mBind.tvSaveStick, false)
            mBind.titleBar.setRightOptEnabled(false)
            return
        }
        restoreRockers()
        // With a restored layout, save is enabled at once, while clear depends on whether any
        // button is active.
        setInteractiveAndAlpha(mBind.tvSaveStick, true)
        mBind.titleBar.setRightOptEnabled(isAnyStickBtnActive())
        // Each slot gets the dashed outline that matches whether it reports a warning.
        stickViewModel.dragViews().forEach { (view, _) ->
            if (view.isWarning()) {
                view.showBgDashedLine = StickDragView.DashedStyle.WARN_STICK
            } else {
                view.showBgDashedLine = StickDragView.DashedStyle.STICK
            }

        }
    }

    /**
     * Sends a copy of the current settings in which only rocker and rockerMode are replaced. The
     * flag is set afterwards so the next set result counts as this send's answer.
     */
    private fun sendRocker(rocker: RemoterRocker) {
        val cloned = controlViewModel.buildSettingCopy()
        cloned.rocker = rocker
        cloned.rockerMode = RockerMode.CUSTOM_HANDS
        controlViewModel.sendSetting(cloned)
        awaitingSetResult = true
    }

    /**
     * For a drop on a slot, every slot whose axis() equals the drop location's axis receives the
     * mode. A slot on the same side as the drop gets primarySlot and labelRes, and the other side
     * gets secondarySlot and altLabelRes. TURN_LEFT_RIGHT instead chooses by whether the slot is
     * upper. A replaced mode is released through the view model. Slots on other axes that held
     * this mode are reset, so it stays on one axis. The method returns whether anything was bound.
     */
    private fun applyStickMode(
        stickModePosition: StickModeStyle,
        rectLocation: RectLocation
    ): Boolean {
        if (rectLocation != RectLocation.UNKNOWN) {
            var bound = false
            stickViewModel.dragViews().forEach { (view, label) ->
                if (rectLocation.axis() == view.rectLocation.axis()) {
                    if (stickModePosition == StickModeStyle.TURN_LEFT_RIGHT) {
                        if (view.rectLocation.isUpper()) {
                            view.bindStickMode(stickModePosition.secondarySlot(), false)
                            label.text = getString(stickModePosition.altLabelRes())
                        } else {
                            view.bindStickMode(stickModePosition.primarySlot(), false)
                            label.text = getString(stickModePosition.labelRes())
                        }
                    } else {
                        if (rectLocation.side() == view.rectLocation.side()) {
                            view.bindStickMode(
                                stickModePosition.primarySlot(), rectLocation.isUpper()
                            )
                            label.text = getString(stickModePosition.labelRes())
                        } else {
                            view.bindStickMode(
                                stickModePosition.secondarySlot(), rectLocation.isUpper()
                            )
                            label.text = getString(stickModePosition.altLabelRes())
                        }
                    }
                    if (view.currentStickModePosition != StickModeStyle.UNKNOWN) {
                        stickViewModel.releaseStickMode(view.currentStickModePosition)
                    }
                    view.currentStickModePosition = stickModePosition
                    bound = true
                } else if (view.currentStickModePosition == stickModePosition) {
                    view.reset()
                    label.text = ""
                } else if (!view.isBound()) {
                    label.text = ""
                }
            }
            return bound
        } else {
            var bound = false
            stickViewModel.dragViews().forEach { (view, label) ->
                if (!view.isBound()) {
                    label.text = ""
                } else if (view.currentStickModePosition == stickModePosition) {
                    val btn = stickViewModel.btnViews()[view.currentStickModePosition.key()]
                    btn?.dragState = StickBtnDragView.DragState.STICK
                    bound = true
                }
            }
            return bound
        }
    }

    /**
     * Works like applyStickMode but sets draggingSelect instead of binding. Slots on other axes
     * show their bound mode's label, using the alternate label for upper slots, or stay blank when
     * free.
     */
    private fun updateStickLabels(
        rectLocation: RectLocation,
        stickModePosition: StickModeStyle
    ) {
        if (rectLocation == RectLocation.UNKNOWN) {
            stickViewModel.dragViews().forEach { (view, label) ->
                if (!view.isStickSelected()) label.text = ""
            }
            return
        }
        stickViewModel.dragViews().forEach { (view, label) ->
            if (rectLocation.axis() == view.rectLocation.axis()) {
                if (stickModePosition == StickModeStyle.TURN_LEFT_RIGHT) {
                    if (view.rectLocation.isUpper()) {
                        view.draggingSelect = stickModePosition.secondarySlot()
                        label.text = getString(stickModePosition.altLabelRes())
                    } else {
                        view.draggingSelect = stickModePosition.primarySlot()
                        label.text = getString(stickModePosition.labelRes())
                    }
                } else {
                    if (rectLocation.side() == view.rectLocation.side()) {
                        view.draggingSelect = stickModePosition.primarySlot()
                        label.text = getString(stickModePosition.labelRes())
                    } else {
                        view.draggingSelect = stickModePosition.secondarySlot()
                        label.text = getString(stickModePosition.altLabelRes())
                    }
                }
            } else if (view.isFree()) {
                label.text = ""
            } else {
                label.text = if (view.rectLocation.isUpper())
                    getString(view.currentStickModePosition.altLabelRes())
                else
                    getString(view.currentStickModePosition.labelRes())
            }
        }
    }

    private fun showModeSwitchDialog() {
        // When there is no connection, only a toast appears, and no dialog or send happens.
        if (!deviceViewModel.isConnect()) {
            showToastResource(R.string.TIPS_Not_connected_setup_was_unsuccessful)
            return
        }
        // An already visible dialog is kept rather than opening a second one.
        if (modeDialog?.isShowing == true) return
        modeDialog = DialogManager.instance.showTwoButton(
            requireActivity(),
            getString(R.string.Popup_Switch_Control_Stick_Modes_title),
            getString(R.string.Popup_Switch_Control_Stick_Modes_content),
            { sendRocker(buildRemoterRocker()) },
            getString(R.string.Button_Confirm),
            getString(R.string.Button_Cancel),
            cancelBlock = {}
        )
        modeDialog?.setCancelOnOutside(true)
    }

    override fun onPause() {
        super.onPause()
        // Only the mode dialog is closed on pause; the exit dialog is left as it is.
        dismissModeDialog()
    }
}
