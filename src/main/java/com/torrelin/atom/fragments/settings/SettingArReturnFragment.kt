/*
 * Keeps three AR display switches (home, path, shadow) in step with states held in a view model
 * shared across the activity, and saves each accepted change under its own preference key.
 * initData observes each state and shows a switch as on only when the state is true and the device
 * reports ready. In initListener every toggle first passes checkFirmwareUpgraded; on failure the
 * switch is forced back off, and neither the state nor the stored preference changes. The two
 * title bar clicks only write false into two values of another shared view model.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.FlightViewModel
import unnamed.FragmentSettingArReturnBinding
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.PreferenceStore
import unnamed.VideoViewModel

class SettingArReturnFragment : BaseFragment<FragmentSettingArReturnBinding>() {

    /**
     * All three view models are scoped to the activity, so other fragments in it read and write
     * the same instances.
     */
    private val arSettingViewModel: KernelViewModel by activityViewModels()

    private val arPreferenceViewModel: VideoViewModel by activityViewModels()

    private val firmwareViewModel: FlightViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingArReturnBinding {
        return FragmentSettingArReturnBinding.inflate(inflater, container, false)
    }

    override fun initObserver() {
    }

    override fun initData() {
        // Readiness is read only when a state emits, so a change in device readiness alone does
        // not refresh the switches.
        arPreferenceViewModel.getShowArHomeState().observe(this) { isOn ->
            mBind.switchArHome.setChecked(isOn && firmwareViewModel.isDeviceReady())
        }
        arPreferenceViewModel.getShowArPathState().observe(this) { isOn ->
            mBind.switchArPath.setChecked(isOn && firmwareViewModel.isDeviceReady())
        }
        arPreferenceViewModel.getShowArShadowState().observe(this) { isOn ->
            mBind.switchArShadow.setChecked(isOn && firmwareViewModel.isDeviceReady())
        }
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            arSettingViewModel.rebootEvent.value = false
        }

        mBind.titleBar.setOnRightClick {
            arSettingViewModel.guideDismissed.value = false
        }
        mBind.switchArHome.setOnCheckChangeListener { isChecked ->
            if (checkFirmwareUpgraded()) {
                // Setting the state fires the observer in initData; for example, isChecked true
                // with a ready device re-checks the switch as true.
                arPreferenceViewModel.getShowArHomeState().value = isChecked
                PreferenceStore.getInstance().putBoolean("key_show_ar_home", isChecked)
            } else {
                // Reverts the switch so it doesn't show a value that was never stored; the earlier
                // state and preference stay as they were.
                mBind.switchArHome.setChecked(false)
            }
        }

        mBind.switchArPath.setOnCheckChangeListener { isChecked ->
            if (checkFirmwareUpgraded()) {
                arPreferenceViewModel.getShowArPathState().value = isChecked
                PreferenceStore.getInstance().putBoolean("key_show_ar_path", isChecked)
            } else {
                mBind.switchArPath.setChecked(false)
            }
        }
        mBind.switchArShadow.setOnCheckChangeListener { isChecked ->
            if (checkFirmwareUpgraded()) {
                arPreferenceViewModel.getShowArShadowState().value = isChecked
                PreferenceStore.getInstance().putBoolean("key_show_ar_shadow", isChecked)
            } else {
                mBind.switchArShadow.setChecked(false)
            }
        }
    }

    // Shows a toast and returns false when the drone firmware does not support AR features.
    fun checkFirmwareUpgraded(): Boolean {
        // Returns true only when the device reports ready; each blocked toggle shows the toast
        // again.
        return if (!firmwareViewModel.isDeviceReady()) {
            FragmentToast.showToast(
                this, getString(R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
            )
            false
        } else true
    }
}
