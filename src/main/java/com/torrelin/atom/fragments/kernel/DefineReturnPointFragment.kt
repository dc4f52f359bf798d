/*
 * Runs the screen where the user picks a custom home point by panning the map. Buttons move the
 * camera to the takeoff point, the remote controller or the aircraft, toggle a full-size layout,
 * cancel, or confirm. Confirming sends the home-point command with the map center, or with the
 * takeoff point when the center is near it, and first goes through a two-button dialog when the
 * flight view model asks for confirmation. Observers enable or disable confirming by area code and
 * feed pitch, roll and connection state to the attitude ball.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.bean.CommonLatLng
import com.torrelin.resource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.DefineReturnPointBinding
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.MapDelegate
import unnamed.MapMode
import unnamed.ResourceHelper
import unnamed.ViewUtils

/**
 * 自定义返航点界面
 */
class DefineReturnPointFragment : BaseFragment<DefineReturnPointBinding>() {

    /**
     * Activity-scoped, so the events it fires and the mode it holds are shared with other
     * fragments of the same activity.
     */
    private val sharedViewModel: KernelViewModel by activityViewModels()
    private val mapViewModel: FlightViewModel by activityViewModels()
    private var homeDialog: CommonTwoButtonDialog? = null

    /**
     * The camera moves only for a valid takeoff point, and panEvent fires 330 ms later from
     * lifecycleScope, so the event is dropped if the fragment's lifecycle ends during the wait.
     */
    private fun onConfirmClicked(v:View) {
        if (mapViewModel.isTakeoffPointValid()) {
            MapDelegate.getInstance().moveCamera(mapViewModel.getTakeoffInfo().value!!.getTakeoffLatLng())
            lifecycleScope.launch {
                delay(330)
                sharedViewModel.panEvent.call()
            }
        }
    }

    /**
     * Two nullable booleans pick the result: heading not true (null included) gives the enable-GPS
     * toast; heading true and battery true gives the weak-signal toast; only heading true with
     * battery not true moves the camera, and only when the remote location reports valid.
     */
    private fun onLocateClicked(v:View) {
        if (sharedViewModel.getHeadingValue().value == true) {
            if (sharedViewModel.getBatteryValue().value == true) {
                FragmentToast.showToastResource(this, R.string.Toast_The_remote_controller_has_a_weak_GPS_signal)
            } else {
                if (FeatureFlags.getRemoteLocation().isValid()) {
                    MapDelegate.getInstance().moveCamera(FeatureFlags.getRemoteLocation().toCommonLatLng())
                    lifecycleScope.launch {
                        delay(330)
                        sharedViewModel.tiltEvent.call()
                    }
                }
            }
        } else {
            FragmentToast.showToastResource(this, R.string.Toast_Please_enable_GPS_on_your_mobile_device)
        }
    }

    /**
     * Both the dialog path and the direct path use the same point: the exact takeoff point when
     * isNearTakeoff accepts the center, otherwise the center itself, so a center close to takeoff
     * snaps to it.
     */
    private fun onSetHomeClicked(v:View) {
        val currentCenter = MapDelegate.getInstance().getCenter()!!
        val takeoffPoint = mapViewModel.getTakeoffInfo().value!!.getTakeoffLatLng()
        if (mapViewModel.getNeedsHomeConfirm().value == true) {
            // The dialog sends the command later from its confirm button, so this path returns
            // without firing zoomEvent or sending anything.
            return showChangeHomeDialog(if(mapViewModel.getTakeoffInfo().value!!.isNearTakeoff(currentCenter)) takeoffPoint else currentCenter)
        }

        // Without a required confirmation, fires the same zoomEvent as cancel and sends the point
        // at once.
        sharedViewModel.zoomEvent.call()
        KeyCommandSender.getInstance().sendValue(CommandCatalog.revSetHomePoint, if(mapViewModel.getTakeoffInfo().value!!.isNearTakeoff(currentCenter)) takeoffPoint else currentCenter)
    }

    /**
     * The camera moves only when both the aircraft info and its location are non-null, but
     * rotateEvent still fires after 330 ms in every case.
     */
    private fun onCenterClicked(v:View) {
        mapViewModel.aircraftInfo.value?.apply {
            getLocation()?.also {
                MapDelegate.getInstance().moveCamera(it)
            }
        }
        lifecycleScope.launch {
            delay(330)
            sharedViewModel.rotateEvent.call()
        }
    }

    private fun onToggleSizeClicked(v:View) {
        // Any mode other than DEFINE takes the else branch and switches back to DEFINE, so the
        // button alternates between DEFINE and DEFINE_FULL.
        if (sharedViewModel.currentMode == MapMode.DEFINE) {
            // resize layout
            val params = mBind.attitudeBall.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = ResourceHelper.dpToPx(requireContext(), 16)
            params.rightMargin = ResourceHelper.dpToPx(requireContext(), 36)
            mBind.attitudeBall.layoutParams = params

            val params2 = mBind.topLayout.layoutParams as RelativeLayout.LayoutParams
            // The old rule is removed before the new one is added, so the top layout never holds
            // both LEFT_OF and CENTER_HORIZONTAL.
            params2.removeRule(RelativeLayout.LEFT_OF)
            params2.rightMargin = 0
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // Reassigning layoutParams makes the view lay itself out again with the edited values;
            // editing the object alone would not be applied.
            mBind.topLayout.layoutParams = params2
            sharedViewModel.updateMode(MapMode.DEFINE_FULL)
            mBind.fullscreenButton.setImageResource(R.mipmap.icon_minimize)
        } else {
            val params = mBind.attitudeBall.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = 0
            params.rightMargin = 0
            mBind.attitudeBall.layoutParams = params

            val params2 = mBind.topLayout.layoutParams as RelativeLayout.LayoutParams
            params2.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            params2.rightMargin = ResourceHelper.dpToPx(requireContext(), 8)
            // Restores the normal layout: the top layout sits left of the attitude ball with an 8
            // dp gap, and the ball's margins go back to zero.
            params2.addRule(RelativeLayout.LEFT_OF, mBind.attitudeBall.id)
            mBind.topLayout.layoutParams = params2
            sharedViewModel.updateMode(MapMode.DEFINE)
            mBind.fullscreenButton.setImageResource(R.mipmap.icon_full)
        }
    }

    private fun onCancelClicked(v:View) {
        sharedViewModel.zoomEvent.call()
    }

    /**
     * Reads pitch and roll at call time, so whichever observer fires draws the latest pair; a
     * value not yet set is passed as null.
     */
    private fun updateAttitudeBall() {
        mBind.attitudeBall.updateAttitudeBall(mapViewModel.getPitchValue().value?.toInt(),
            mapViewModel.getRollValue().value?.toInt())
    }

    override fun initData() {
    }

    override fun initListener() {
        //起飞点定位
        mBind.takeoffPointText.setOnClickListener { v ->
            onConfirmClicked(v)
        }

        //遥控器定位
        mBind.remoterText.setOnClickListener { v ->
            onLocateClicked(v)
        }

        //飞机定位
        mBind.droneText.setOnClickListener { v ->
            onCenterClicked(v)
        }

        //全屏
        mBind.fullscreenButton.setOnClickListener { v ->
            onToggleSizeClicked(v)
        }

        //取消
        mBind.exitText.setOnClickListener { v ->
            onCancelClicked(v)
        }

        //确认
        mBind.confirmText.setOnClickListener { v ->
            onSetHomeClicked(v)
        }
    }

    override fun initObserver() {
        // Area 1 enables confirming with a white hint; 2 and 0 disable it with different orange
        // hints; any other code leaves the previous state shown.
        sharedViewModel.getSignalValue().observe(this) { area ->
            when (area) {
                // 可设置
                1 -> {
                    ViewUtils.setInteractiveAndAlpha(mBind.confirmText, true)
                    mBind.tipsText.setText(R.string.Toast_Zoom_and_drag_the_map_to_precisely_set_the_HOME_point)
                    mBind.tipsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                // 禁飞区
                2 -> {
                    ViewUtils.setInteractiveAndAlpha(mBind.confirmText, false)
                    mBind.tipsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange))
                    mBind.tipsText.text = getString(R.string.Toast_Unable_to_set_the_HOME_point_in_the_no_fly_zone)
                }
                // 蓝色区域外
                0 -> {
                    ViewUtils.setInteractiveAndAlpha(mBind.confirmText, false)
                    mBind.tipsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange))
                    mBind.tipsText.setText(R.string.Toast_Set_the_HOME_point_in_the_blue_area)
                }
                else -> {}
            }
        }

        sharedViewModel.connectState.observe(this){
            // Only the first element of the pair decides whether the attitude ball is drawn as
            // connected.
            mBind.attitudeBall.setConnect(it.first == ConnectState.FLIGHT_CONNECT)
        }

        mapViewModel.getPitchValue().observe(this) {
            updateAttitudeBall()
        }

        mapViewModel.getRollValue().observe(this) {
            updateAttitudeBall()
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DefineReturnPointBinding.inflate(inflater, container, false)

    private fun showChangeHomeDialog(point: CommonLatLng) {
        // Prevents stacking a second dialog while one is showing; a dismissed dialog is replaced
        // by a new one.
        if (homeDialog != null && homeDialog!!.isShowing) {
            return
        }
        // The point is captured when the dialog opens, so panning the map afterwards does not
        // change what is sent; confirming clears studio mode before sending, then fires zoomEvent.
        homeDialog = DialogManager.getInstance().showTwoButton(
            requireActivity(),
            getString(R.string.Flight_interface_Change_HOME_point_title),
            getString(R.string.Popup_Change_the_HOME_point_tips),
            {
                mapViewModel.setStudioMode(false);
                KeyCommandSender.getInstance().sendValue(CommandCatalog.revSetHomePoint, point)
                sharedViewModel.zoomEvent.call()
            })
    }

    override fun isClickThrough(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown: hides any open home dialog and releases the attitude ball.
        homeDialog?.hideDialog()
        mBind.attitudeBall.release()
    }
}
