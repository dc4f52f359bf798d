/*
 * Fills an about screen with app, device, firmware and no-fly-zone versions and serial numbers,
 * and lets the user open and close two sections. initData writes the starting texts, initListener
 * wires the two section headers and the title's right button, and initObserver keeps each row
 * current from LiveData in four view models owned by the host activity. Each header view keeps
 * whether its section is open in its own isSelected flag. The click handlers flip that flag, and
 * updateRevVersion reads it back, so battery and remote serial rows show only while the device
 * section is open and the model is ATOM3. Missing values show n/a, or a red failure text while a
 * link is reported.
 */
package com.torrelin.atom.fragments.settings

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.map.utils.NoFlyZoneUtil
import com.torrelin.resource.R
import unnamed.CameraViewModel
import unnamed.ColorUtil
import unnamed.DeviceManager
import unnamed.DeviceModel
import unnamed.FeatureFlags
import unnamed.FlightRevAllParams
import unnamed.FlightViewModel
import unnamed.FragmentSettingAboutBinding
import unnamed.KernelViewModel
import unnamed.PreferenceStore
import unnamed.RemoterViewModel
import unnamed.VersionFormatter

/**
 * The views are driven only through mBind. No fields hold state beyond the view model delegates
 * and the views' own selected and visibility flags.
 */
class SettingAboutFragment : BaseFragment<FragmentSettingAboutBinding>() {

    /**
     * activityViewModels returns instances owned by the host activity, so these share state with
     * any other fragment of that activity instead of starting fresh for this fragment.
     */
    private val firmwareViewModel by activityViewModels<CameraViewModel>()
    private val deviceViewModel by activityViewModels<FlightViewModel>()
    private val connectionViewModel by activityViewModels<KernelViewModel>()
    private val remoteViewModel by activityViewModels<RemoterViewModel>()

    /**
     * attachToRoot is false because the container adds the inflated view itself.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSettingAboutBinding.inflate(inflater, container, false)

    override fun initData() {
        // Builds the app version label. With both flags set it reads SC-V3.4.2 (172); with neither
        // it is plain V3.4.2.
        val prefix = if (FeatureFlags.isScVariant) "SC-" else ""
        val appVersionSuffix = if (FeatureFlags.isExtendedBuild)
            " (172)"
        else ""
        mBind.appVersionText.text = "${prefix}V3.4.2$appVersionSuffix"

        // The device model starts as N/A with its arrow shown; updateRevVersion replaces the N/A
        // once flight revision data arrives.
        mBind.deviceModelTitle.setTitle(getString(R.string.Settings_About_Device_Model_title))
        mBind.deviceModelTitle.setMode("N/A")
        mBind.deviceModelTitle.setImgVisibility(View.VISIBLE)

        mBind.firmwareVersionTitle.setTitle(getString(R.string.Settings_About_Firmware_Version_title))
        mBind.firmwareVersionTitle.setImgVisibility(View.GONE)
        // The stored no-fly-zone version falls back to 01.01.012 when the preference has no value.
        // The same read repeats in the noFlyZoneVersionLive observer, so the label follows later
        // updates.
        setAppVersion(
            PreferenceStore.store().getStringValue(
                NoFlyZoneUtil.getVersionKey(),
                "01.01.012"
            )
        )
        // DeviceManager may hold no no-fly-zone record yet; the ?. then passes null on, which
        // setFirmwareVersion shows as n/a in the extended build.
        val version = DeviceManager.noFlyZoneVersion?.version
        setFirmwareVersion(version)
    }

    /**
     * Writes to the no-fly-zone value row, not the app version row, prefixing V, so a stored
     * 01.01.012 shows as V01.01.012.
     */
    fun setAppVersion(version: String) {
        mBind.noFlyZoneVersionValue.text = "V$version"
    }

    /**
     * Toggles the remote SN divider together with the battery SN label and text as one group.
     * Callers pass true only for an ATOM3 with the device section open.
     */
    fun setSnVisibility(isVisible: Boolean) {
        mBind.remoteSnLine.visibility = if (isVisible) View.VISIBLE else View.GONE
        mBind.batterySnLabel.visibility = if (isVisible) View.VISIBLE else View.GONE
        mBind.batterySnText.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    /**
     * Outside the extended build the divider, label and value are hidden and the text is left as
     * it was. In the extended build all three are shown, a null or empty version reads n/a, and
     * 1.2 becomes V1.2.
     */
    fun setFirmwareVersion(version: String?) {
        if (!FeatureFlags.isExtendedBuild) {
            mBind.noFlyZoneVersionLine.visibility = View.GONE
            mBind.camNoFlyZoneVersionText.visibility = View.GONE
            mBind.camNoFlyZoneVersionValue.visibility = View.GONE
            return
        }
        mBind.noFlyZoneVersionLine.visibility = View.VISIBLE
        mBind.camNoFlyZoneVersionText.visibility = View.VISIBLE
        mBind.camNoFlyZoneVersionValue.visibility = View.VISIBLE
        if (TextUtils.isEmpty(version)) {
            mBind.camNoFlyZoneVersionValue.text =
                getString(R.string.n_a)
            return
        }
        mBind.camNoFlyZoneVersionValue.text = "V$version"
    }


    /**
     * Setting guideDismissed to false in the shared view model lets whatever observes that flag
     * show the guide again.
     */
    override fun initListener() {
        mBind.titleView.setOnRightClick {
            connectionViewModel.guideDismissed.value = false
        }

        // Each tap flips the header's selected flag and passes the new value on, so the view
        // itself records whether the section is open. updateRevVersion later reads this same flag.
        mBind.deviceModelTitle.setOnClickListener {
            it.isSelected = !it.isSelected

            showFirmwareDetails(it.isSelected)
        }
        mBind.firmwareVersionTitle.setOnClickListener {
            it.isSelected = !it.isSelected

            showRevisionDetails(it.isSelected)
        }
    }


    /**
     * Opening rotates the arrow by 90 degrees and shows the flight and remote SN rows. The battery
     * SN group follows only when the latest flightRevParams value is ATOM3, and a null value
     * counts as not ATOM3. Closing sets rotation back to 0 and hides every row, battery included.
     */
    fun showFirmwareDetails(isShow: Boolean) {
        if (isShow) {
            mBind.deviceModelTitle.setImgRotation(90f)
            mBind.flightSnLabel.visibility = View.VISIBLE
            mBind.flightSnText.visibility = View.VISIBLE

            mBind.flightSnLine.visibility = View.VISIBLE
            mBind.remoteSnLabel.visibility = View.VISIBLE
            mBind.remoteSnText.visibility = View.VISIBLE

            val rev = deviceViewModel.flightRevParams.value
            setSnVisibility(rev?.rawFlightType == DeviceModel.ATOM3)
        } else {
            mBind.deviceModelTitle.setImgRotation(0f)
            mBind.flightSnLabel.visibility = View.GONE
            mBind.flightSnText.visibility = View.GONE

            mBind.flightSnLine.visibility = View.GONE
            mBind.remoteSnLabel.visibility = View.GONE
            mBind.remoteSnText.visibility = View.GONE

            setSnVisibility(false)
        }
    }

    /**
     * Opening always shows the two OTA rows. The per-component rows for flight, gimbal, camera,
     * FPV, battery, ESC and RC appear only in the extended build and are set GONE in every other
     * case, so opening the section never leaves them shown from an earlier state.
     */
    fun showRevisionDetails(isShow: Boolean) {
        if (isShow) {
            mBind.firmwareVersionTitle.setImgRotation(90f)
            mBind.flightOtaVersionLabel.visibility = View.VISIBLE
            mBind.flightOtaVersionText.visibility = View.VISIBLE
            mBind.remoteOtaVersionLabel.visibility = View.VISIBLE
            mBind.remoteOtaVersionText.visibility = View.VISIBLE

            if (FeatureFlags.isExtendedBuild) {
                mBind.flightVersionLabel.visibility = View.VISIBLE
                mBind.flightVersionText.visibility = View.VISIBLE
                mBind.gimbalVersionLabel.visibility = View.VISIBLE
                mBind.gimbalVersionText.visibility = View.VISIBLE
                mBind.cameraVersionLabel.visibility = View.VISIBLE
                mBind.cameraVersionText.visibility = View.VISIBLE
                mBind.fpvVersionLabel.visibility = View.VISIBLE
                mBind.fpvVersionText.visibility = View.VISIBLE
                mBind.batteryVersionLabel.visibility = View.VISIBLE
                mBind.batteryVersionText.visibility = View.VISIBLE
                mBind.batteryVersionLine.visibility = View.VISIBLE
                mBind.escVersionLabel.visibility = View.VISIBLE
                mBind.escVersionText.visibility = View.VISIBLE
                mBind.rcVersionLabel.visibility = View.VISIBLE
                mBind.rcVersionValue.visibility = View.VISIBLE
            } else {
                mBind.flightVersionLabel.visibility = View.GONE
                mBind.flightVersionText.visibility = View.GONE
                mBind.gimbalVersionLabel.visibility = View.GONE
                mBind.gimbalVersionText.visibility = View.GONE
                mBind.cameraVersionLabel.visibility = View.GONE
                mBind.cameraVersionText.visibility = View.GONE
                mBind.fpvVersionLabel.visibility = View.GONE
                mBind.fpvVersionText.visibility = View.GONE
                mBind.batteryVersionLabel.visibility = View.GONE
                mBind.batteryVersionText.visibility = View.GONE
                mBind.batteryVersionLine.visibility = View.GONE
                mBind.escVersionLabel.visibility = View.GONE
                mBind.escVersionText.visibility = View.GONE
                mBind.rcVersionLabel.visibility = View.GONE
                mBind.rcVersionValue.visibility = View.GONE
            }
        } else {
            mBind.firmwareVersionTitle.setImgRotation(0f)
            mBind.flightOtaVersionLabel.visibility = View.GONE
            mBind.flightOtaVersionText.visibility = View.GONE
            mBind.remoteOtaVersionLabel.visibility = View.GONE
            mBind.remoteOtaVersionText.visibility = View.GONE
            // Always hide extended rows when collapsed, regardless of build
            mBind.flightVersionLabel.visibility = View.GONE
            mBind.flightVersionText.visibility = View.GONE
            mBind.gimbalVersionLabel.visibility = View.GONE
            mBind.gimbalVersionText.visibility = View.GONE
            mBind.cameraVersionLabel.visibility = View.GONE
            mBind.cameraVersionText.visibility = View.GONE
            mBind.fpvVersionLabel.visibility = View.GONE
            mBind.fpvVersionText.visibility = View.GONE
            mBind.batteryVersionLabel.visibility = View.GONE
            mBind.batteryVersionText.visibility = View.GONE
            mBind.batteryVersionLine.visibility = View.GONE
            mBind.escVersionLabel.visibility = View.GONE
            mBind.escVersionText.visibility = View.GONE
            mBind.rcVersionLabel.visibility = View.GONE
            mBind.rcVersionValue.visibility = View.GONE
        }
    }

    /**
     * Runs for every flightRevParams emission. Texts are refreshed even while the section is
     * closed, so opening it later shows current data without waiting for another value.
     */
    fun updateRevVersion(revVersion: FlightRevAllParams) {
        // An UNKNOWN type shows the localized n/a in place of a display name.
        if (revVersion.rawFlightType == DeviceModel.UNKNOWN) {
            mBind.deviceModelTitle.setMode(getString(R.string.n_a))
        } else {
            mBind.deviceModelTitle.setMode(DeviceModel.getDisplayName(revVersion.rawFlightType))
        }

        // An empty or null SN is a red Fail_to_identify while isConnect is true and a gray n/a
        // otherwise. The ?: "" only satisfies the nullable type, because the isEmpty check has
        // already ruled out null.
        if (!TextUtils.isEmpty(revVersion.flightSn)) {
            mBind.flightSnText.text = VersionFormatter.format(revVersion.flightSn ?: "")
            mBind.flightSnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
        } else {
            if (connectionViewModel.isConnect()) {
                mBind.flightSnText.text = getString(R.string.Fail_to_identify)
                mBind.flightSnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.color_attitude_view_red_full))
            } else {
                mBind.flightSnText.text = getString(R.string.n_a)
                mBind.flightSnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
            }
        }

        // Both branches use the same gray, so only the text differs: a value of 2.1 reads V2.1,
        // and an empty one reads n/a.
        if (!TextUtils.isEmpty(revVersion.flightCtrlVersion)) {
            mBind.flightVersionText.text = "V${revVersion.flightCtrlVersion}"
            mBind.flightVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.verify_code_gray))
        } else {
            mBind.flightVersionText.text = getString(R.string.n_a)
            mBind.flightVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.verify_code_gray))
        }

        // The gimbal, battery and ESC rows set text only and keep whatever color the layout gives
        // them.
        if (!TextUtils.isEmpty(revVersion.gimbalVersion)) {
            mBind.gimbalVersionText.text = "V${revVersion.gimbalVersion}"
        } else {
            mBind.gimbalVersionText.text = getString(R.string.n_a)
        }

        if (!TextUtils.isEmpty(revVersion.batteryVersion)) {
            mBind.batteryVersionText.text = "V${revVersion.batteryVersion}"
        } else {
            mBind.batteryVersionText.text = getString(R.string.n_a)
        }

        if (!TextUtils.isEmpty(revVersion.escVersion)) {
            mBind.escVersionText.text = "V${revVersion.escVersion}"
        } else {
            mBind.escVersionText.text = getString(R.string.n_a)
        }

        // A non-empty batterySn can still show n/a when validBatterySn is null. With no SN and no
        // connection this branch shows a gray n/a.
        if (!TextUtils.isEmpty(revVersion.batterySn)) {
            mBind.batterySnText.text =
                revVersion.validBatterySn?.let { it1 -> VersionFormatter.format(it1) }
                    ?: getString(R.string.n_a)
            mBind.batterySnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
        } else {
            if (connectionViewModel.isConnect()) {
                mBind.batterySnText.text = getString(R.string.Fail_to_identify)
                mBind.batterySnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.color_attitude_view_red_full))
            } else {
                mBind.batterySnText.text = getString(R.string.n_a)
                mBind.batterySnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
            }
        }

        // Both conditions are required: the model must be ATOM3 and the device header must be
        // selected at this moment, so data arriving while the section is closed does not open the
        // battery and remote rows.
        setSnVisibility(revVersion.rawFlightType == DeviceModel.ATOM3 && mBind.deviceModelTitle.isSelected)
    }


    /**
     * Each observer is tied to the fragment's lifecycle. Updates arrive only while the fragment is
     * at least started, and the observer is removed when the fragment is destroyed.
     */
    override fun initObserver() {
        deviceViewModel.flightRevParams.observe(this) {
            updateRevVersion(it)
        }

        // A null remote info resets the FPV and remote OTA rows to n/a and returns early. The
        // failure branch below checks hasConnection, while the flight rows use isConnect.
        deviceViewModel.remoteVersionInfoLive.observe(this) {
            if (it == null) {
                mBind.fpvVersionText.text = getString(R.string.n_a)
                mBind.remoteOtaVersionText.text = getString(R.string.n_a)
                mBind.remoteOtaVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
                return@observe
            }

            if (!TextUtils.isEmpty(it.version)) {
                mBind.fpvVersionText.text = "V${it.version}"
            } else {
                mBind.fpvVersionText.text = getString(R.string.n_a)
            }

            // The remote OTA row is keyed on sn. When sn is non-empty, extended builds show V plus
            // sn and other builds show displayVersion as it is.
            if (!TextUtils.isEmpty(it.sn)) {
                mBind.remoteOtaVersionText.text =
                    if (FeatureFlags.isExtendedBuild) {
                        "V${it.sn}"
                    } else {
                        it.displayVersion
                    }
                mBind.remoteOtaVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
            } else {
                if (connectionViewModel.hasConnection()) {
                    mBind.remoteOtaVersionText.text = getString(R.string.Fail_to_identify)
                    mBind.remoteOtaVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.color_attitude_view_red_full))
                } else {
                    mBind.remoteOtaVersionText.text = getString(R.string.n_a)
                    mBind.remoteOtaVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
                }
            }
        }
        // A null or empty camera version reads n/a; 2.0 becomes V2.0.
        firmwareViewModel.cameraVersionLive.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                mBind.cameraVersionText.text = "V${it}"
            } else {
                mBind.cameraVersionText.text = getString(R.string.n_a)
            }
        }
        // The remote SN follows the same red or gray rule through hasConnection. A non-empty SN is
        // passed through VersionFormatter, while the RC version below only gets a V prefix.
        remoteViewModel.statusData.observe(this) {
            if (TextUtils.isEmpty(it.sn)) {
                if (connectionViewModel.hasConnection()) {
                    mBind.remoteSnText.text = getString(R.string.Fail_to_identify)
                    mBind.remoteSnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.color_attitude_view_red_full))
                } else {
                    mBind.remoteSnText.text = getString(R.string.n_a)
                    mBind.remoteSnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
                }
            } else {
                mBind.remoteSnText.text = it.sn?.let { it1 -> VersionFormatter.format(it1) }
                mBind.remoteSnText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
            }

            if (!TextUtils.isEmpty(it.version)) {
                mBind.rcVersionValue.text = "V${it.version}"
            } else {
                mBind.rcVersionValue.text = getString(R.string.n_a)
            }
        }

        // The flight OTA row is fed by the camera view model's package data. A non-empty version
        // shows V plus the version in extended builds and displayVersion otherwise, and the
        // failure text here depends on isConnect.
        firmwareViewModel.camVersionPackageLive.observe(this) {
            if (!TextUtils.isEmpty(it.version)) {
                mBind.flightOtaVersionText.text =
                    if (FeatureFlags.isExtendedBuild) {
                        "V${it.version}"
                    } else {
                        it.displayVersion
                    }
                mBind.flightOtaVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
            } else {
                if (connectionViewModel.isConnect()) {
                    mBind.flightOtaVersionText.text =
                        getString(R.string.Fail_to_identify)
                    mBind.flightOtaVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.color_attitude_view_red_full))
                } else {
                    mBind.flightOtaVersionText.text =
                        getString(R.string.n_a)
                    mBind.flightOtaVersionText.setTextColor(ColorUtil.getFragmentColor(this, R.color.text_gray))
                }
            }
        }

        // A new no-fly-zone value refreshes both no-fly-zone rows. The camera row takes the
        // emitted value, which may be null, and the other row reads the preference again with the
        // same 01.01.012 fallback as initData.
        firmwareViewModel.noFlyZoneVersionLive.observe(this) {
            val version = it?.version
            setFirmwareVersion(version)
            setAppVersion(
                PreferenceStore.store().getStringValue(
                    NoFlyZoneUtil.getVersionKey(),
                    "01.01.012"
                )
            )
        }

    }
}
