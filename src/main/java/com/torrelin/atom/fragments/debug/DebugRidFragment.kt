/*
 * Debug screen that lets a tester force the country code and region, toggle a camera command and
 * toggle an upload flag on UomHandler2. Picking an index in csvRid writes the code to MapUtil and
 * FlyInfoManager, then sets the region LiveData in the activity-scoped CameraViewModel.
 * initObserver maps that region back to an index, so both when blocks must use matching numbers.
 * The country label is filled in initData and refreshed after each pick by reading FlyInfoManager
 * back rather than using the chosen string.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CountryCodeBean
import com.torrelin.map.utils.MapUtil
import com.drasano.uom2.UomHandler2
import unnamed.CameraCommands2
import unnamed.CameraViewModel
import unnamed.FeatureFlags
import unnamed.FlyInfoManager
import unnamed.FragmentRidDebugBinding
import unnamed.KeyCommandSender
import unnamed.RegionCode

class DebugRidFragment : BaseFragment<FragmentRidDebugBinding>() {
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for CameraViewModel
     * sees the region and switch state set here.
     */
    private val viewModel by activityViewModels<CameraViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRidDebugBinding = FragmentRidDebugBinding.inflate(inflater)

    override fun initData() {
        mBind.tvCountryCode.text = "国家码：${FlyInfoManager.getCountryCode()}"
        // The switch starts from the handler's current upload flag, so it reflects state kept
        // outside this screen.
        mBind.csvUomSwitch.setChecked(UomHandler2.getInstance().isUploadOnDebug())

    }

    override fun initListener() {
        // Each index stores a test country code and publishes the matching region
        mBind.csvRid.setListener { item, view ->
            when (item) {
                0 -> {
                    // The bean pairs the code with the current location from FeatureFlags, and
                    // MapUtil stores its serialized form; indices 1, 2, 3 and 5 follow the same
                    // pattern with other codes.
                    MapUtil.setCountryCode(
                        CountryCodeBean(
                            "DE", FeatureFlags.getLocation().lat,
                            FeatureFlags.getLocation().lng
                        ).serialize()
                    )
                    FlyInfoManager.setCountryCode("DE")
                    viewModel.getRegionCode().value = RegionCode.EUROPE
                }

                1 -> {
                    MapUtil.setCountryCode(
                        CountryCodeBean(
                            "US", FeatureFlags.getLocation().lat,
                            FeatureFlags.getLocation().lng
                        ).serialize()
                    )
                    FlyInfoManager.setCountryCode("US")
                    viewModel.getRegionCode().value = RegionCode.AMERICA
                }

                2 -> {
                    MapUtil.setCountryCode(
                        CountryCodeBean(
                            "JP", FeatureFlags.getLocation().lat,
                            FeatureFlags.getLocation().lng
                        ).serialize()
                    )
                    FlyInfoManager.setCountryCode("JP")
                    viewModel.getRegionCode().value = RegionCode.JAPAN
                }

                3 -> {
                    MapUtil.setCountryCode(
                        CountryCodeBean(
                            "KR", FeatureFlags.getLocation().lat,
                            FeatureFlags.getLocation().lng
                        ).serialize()
                    )
                    FlyInfoManager.setCountryCode("KR")
                    // KR publishes RegionCode.OTHER, and the observer maps OTHER back to index 3,
                    // so any other country given OTHER here would show as index 3 in the list.
                    viewModel.getRegionCode().value = RegionCode.OTHER
                }

                4 -> {
                    // Index 4 clears both stores instead of building a bean and publishes UNKNOWN,
                    // which the observer maps back to 4.
                    MapUtil.setCountryCode("")
                    FlyInfoManager.setCountryCode(null)
                    viewModel.getRegionCode().value = RegionCode.UNKNOWN
                }
                5 -> {
                    MapUtil.setCountryCode(
                        CountryCodeBean(
                            "CN", FeatureFlags.getLocation().lat,
                            FeatureFlags.getLocation().lng
                        ).serialize()
                    )
                    FlyInfoManager.setCountryCode("CN")
                    viewModel.getRegionCode().value = RegionCode.CHINA
                }
            }
            // Read back from FlyInfoManager after the write, so the label shows whatever that
            // manager now returns, including after the clear in index 4.
            mBind.tvCountryCode.text = "国家码：${FlyInfoManager.getCountryCode()}"
        }
        mBind.csvRidSwitch.setOnCheckChangeListener {
            // Sends the AE lock command from CameraCommands2 with 1 when checked and 0 when
            // unchecked.
            KeyCommandSender.getInstance().sendValue(CameraCommands2.getAeLockCommand(), if (it) 1 else 0)
        }
        mBind.csvUomSwitch.setOnCheckChangeListener {
            UomHandler2.getInstance().setIsUploadOnDebug(it)
        }
    }

    override fun initObserver() {
        // Keep the selected item in sync with the current region
        viewModel.getRegionCode().observe(this) {
            // A region value with no branch here leaves the current selection unchanged.
            when (it) {
                RegionCode.EUROPE -> mBind.csvRid.selectItem(0)
                RegionCode.AMERICA -> mBind.csvRid.selectItem(1)
                RegionCode.JAPAN -> mBind.csvRid.selectItem(2)
                RegionCode.OTHER -> mBind.csvRid.selectItem(3)
                RegionCode.UNKNOWN -> mBind.csvRid.selectItem(4)
                RegionCode.CHINA -> mBind.csvRid.selectItem(5)
                else -> {}
            }
        }
        viewModel.getRidSwitchState().observe(this) {
            // Keeps the switch in step with state held in the shared view model, which other
            // screens of the activity can change.
            mBind.csvRidSwitch.setChecked(it)
        }
    }
}
