/*
 * Drives a camera settings panel with a white balance seek bar and mode switch, a shutter-speed
 * scroll picker and an ISO scroll picker, all fed by LiveData on the activity-scoped
 * CameraViewModel. User edits copy `dataLive` with one field changed and send it through
 * KeyCommandSender with `setWhiteBalanceExposureCommand`. Observers mirror the view model back
 * onto the widgets. Pickers are created lazily in `ensurePickers` once their current values exist,
 * and both update methods call it before refreshing the list and the selected index.
 */
package com.torrelin.atom.fragments.camera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.views.commonview.CustomSeekbar
import com.torrelin.protocol.data.send.entity.CameraWB
import unnamed.CameraCommands2
import unnamed.CameraSettingRightBinding
import unnamed.CameraViewModel
import unnamed.KeyCommandSender
import unnamed.ScrollPickerController
import unnamed.ScrollPicker
import unnamed.ShutterSpeedViewModel
import unnamed.ViewUtils

class CameraSettingRightFragment :
    BaseFragment<CameraSettingRightBinding>() {
    /**
     * Scoped to the host activity, so its LiveData outlives this fragment's view and is read and
     * written by every listener here.
     */
    private val cameraViewModel: CameraViewModel by activityViewModels()
    val proModeViewModel by viewModels<ShutterSpeedViewModel>()
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CameraSettingRightBinding {
        return CameraSettingRightBinding.inflate(inflater, container, false)
    }


    /**
     * Both pickers stay null until ensurePickers sees a current value, and every later use goes
     * through safe calls, so events arriving earlier are ignored.
     */
    private var ssPicker: ScrollPicker? = null
    private var isoPicker: ScrollPickerController? = null
    /**
     * The options depend on settingLive's speedKey and on maxZoomLive; either may be null and is
     * passed through unchanged to getShutterSpeedOptions.
     */
    private fun buildSsList(): List<String> {
        val counterVal = cameraViewModel.settingLive.value
        val recordDur = cameraViewModel.maxZoomLive.value
        return proModeViewModel.getShutterSpeedOptions(
            recordDur,
            counterVal?.speedKey
        )
    }

    /**
     * Each picker is built once and only when a current value exists; the update methods build a
     * missing one first.
     */
    private fun ensurePickers() {
        if (ssPicker == null) {
            val currentValue = cameraViewModel.ssValueLive.value
            if (currentValue != null) {
                val list = buildSsList()
                // indexOf gives -1 when the current value is not in the list, and that -1 is
                // handed to the picker as is.
                val index = list.indexOf(currentValue)
                ssPicker =
                    ScrollPicker(requireContext(), list, index, mBind.pickSs)
            }
        }
        if (isoPicker == null) {
            val currentValue = cameraViewModel.toastEvent.value
            if (currentValue != null) {
                // In manual mode the full CameraWB ISO list is offered; otherwise the picker holds
                // only the current value as its single entry, so nothing else can be chosen.
                if (cameraViewModel.manualModeLive.value == true) {
                    val isoList = CameraWB.isoList
                    val index = isoList.indexOf(currentValue.toString())
                    isoPicker =
                        ScrollPickerController(requireContext(), isoList, index, mBind.pickIso)
                } else {
                    cameraViewModel.toastEvent.value?.let {
                        isoPicker =
                            ScrollPickerController(
                                requireContext(),
                                listOf(it.toString()),
                                0,
                                mBind.pickIso
                            )
                    }
                }
            }
        }
    }

    /**
     * Does nothing beyond ensurePickers when toastEvent is null, leaving the picker's last list in
     * place.
     */
    private fun updateIsoPicker() {
        ensurePickers()
        val v = cameraViewModel.toastEvent.value
        if (v != null) {
            if (cameraViewModel.manualModeLive.value == true) {
                val isoList = CameraWB.isoList
                val index = isoList.indexOf(v.toString())
                // The index is -1 when the value is not one of the CameraWB strings.
                isoPicker?.updateDatas(isoList, index)
            } else {
                isoPicker?.updateDatas(listOf(v.toString()), 0)
            }
        }
    }

    private fun updateSsPicker() {
        ensurePickers()
        val currentValue = cameraViewModel.ssValueLive.value
        if (currentValue != null) {
            val list = buildSsList()
            val index = list.indexOf(currentValue)
            ssPicker?.setData(list, index)
        }
    }

    override fun initData() {
        ensurePickers()
        mBind.sbWb.setValueAndLimits(80, 0, 0)
    }

    override fun initListener() {
        // Index 0 turns manual exposure off; any other index turns it on.
        mBind.csvWb.setListener { index, _ ->
            val enabled = index != 0
            cameraViewModel.setManualExposure(enabled)
        }

        mBind.sbWb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags write back, so the isoDisplayLive observer setting the bar never
                // loops into the view model.
                if (fromUser) {
                    // Each seek bar step is 100, starting from 2000
                    val progress = (seekBar as CustomSeekbar).value
                    // For example, a bar value of 30 gives 2000 + 30 * 100 = 5000.
                    cameraViewModel.isoDisplayLive.value = 2000 + progress * 100

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Sending only when the touch ends makes one drag one command; isoDisplayLive must be
            // set by then or the !! throws, and a null dataLive sends nothing.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val iso = cameraViewModel.isoDisplayLive.value!!
                val value = cameraViewModel.dataLive.value?.copy(
                    wbValue = iso
                )
                value?.let {
                    KeyCommandSender.getInstance().sendValue(
                        CameraCommands2.setWhiteBalanceExposureCommand,
                        it
                    )
                }
            }
        })

        // getSSArray splits the chosen label into the ssUp and ssDown fields and must return at
        // least two elements; the command is sent only once scrolling stops.
        mBind.pickSs.setOnScrollStoppedListener { _ ->
            ssPicker?.getSelectedItem()?.let { selectedItem ->
                var ssd = CameraWB.getSSArray(selectedItem)
                val value = cameraViewModel.dataLive.value?.copy(
                    ssUp = ssd[0],
                    ssDown = ssd[1]
                )
                value?.let {
                    KeyCommandSender.getInstance().sendValue(
                        CameraCommands2.setWhiteBalanceExposureCommand,
                        it
                    )
                }
            }
        }

        // The selected text must parse as an integer, because toInt throws on anything else.
        mBind.pickIso.setOnScrollStoppedListener { _ ->
            isoPicker?.getSelectedText()?.let { selectedItem ->
                val value = cameraViewModel.dataLive.value?.copy(
                    isoValue = selectedItem.toInt()
                )
                value?.let {
                    KeyCommandSender.getInstance().sendValue(
                        CameraCommands2.setWhiteBalanceExposureCommand,
                        it
                    )
                }
            }
        }

        ViewUtils.setSafeClickListener(mBind.tvIsoManual) {
            onManualExpClick(
                it
            )
        }
    }

    /**
     * Toggles manual exposure on the device; switching it on also seeds isoValue with nearestIso,
     * and nothing is sent while dataLive is null.
     */
    private fun onManualExpClick(view: View) {
        cameraViewModel.dataLive.value?.let { data ->
            if (data.isManualExp) {
                val com =
                    data.copy(isManualExp = false)
                KeyCommandSender.getInstance().sendValue(
                    CameraCommands2.setWhiteBalanceExposureCommand,
                    com
                )
            } else {
                val com = data.copy(isoValue = data.nearestIso, isManualExp = true)
                KeyCommandSender.getInstance().sendValue(
                    CameraCommands2.setWhiteBalanceExposureCommand,
                    com
                )
            }
        }
    }

    override fun initObserver() {
        // Keeps the switch index and the seek bar's enabled state in step, so the bar can be used
        // only while manualFlagLive is true.
        cameraViewModel.manualFlagLive.observe(this) { isManual ->
            if (isManual) {
                mBind.csvWb.selectedIndex = 1
                ViewUtils.setInteractiveAndAlpha(mBind.sbWb, true)
            } else {
                mBind.csvWb.selectedIndex = 0
                ViewUtils.setInteractiveAndAlpha(mBind.sbWb, false)

            }
        }

        cameraViewModel.isoDisplayLive.observe(this) { iso ->
            mBind.tvWbValue.text = iso.toString()
            // This reverses the listener formula, so 5000 maps to (5000 - 2000) / 100 = 30;
            // integer division drops remainders, so 5050 also maps to 30.
            mBind.sbWb.value = (iso - 2000) / 100
        }

        // Rounds to the nearest step of 10, centred on position 10
        cameraViewModel.cameraModeLive.observe(this) { zoom ->
            if (zoom < 0) {
                // Integer division truncates toward zero, so zoom -17 gives -22 / 10 = -2 and
                // position 8, while zoom 17 gives 22 / 10 = 2 and position 12.
                var scale = (zoom - 5) / 10
                mBind.scaleView.setPosition(10 + scale)
            } else {
                var scale = (zoom + 5) / 10
                mBind.scaleView.setPosition(10 + scale)
            }
        }
        // Changes to maxZoomLive, settingLive or ssValueLive all rebuild the shutter list, because
        // each one feeds into the list or the selected index.
        cameraViewModel.maxZoomLive.observe(this) { dur ->
            updateSsPicker()
        }
        // A usbPortFlow change re-reads the ISO value and rebuilds that picker.
        cameraViewModel.usbPortFlow.observe(this) { conn ->
            updateIsoPicker()
        }
        cameraViewModel.settingLive.observe(this) { set ->
            updateSsPicker()
        }
        cameraViewModel.ssValueLive.observe(this) { v ->
            updateSsPicker()
        }
        cameraViewModel.toastEvent.observe(this) { v ->
            updateIsoPicker()
        }
        cameraViewModel.manualModeLive.observe(this) { v ->
            mBind.tvIsoManual.isSelected = !v
            updateIsoPicker()
        }
    }



}
