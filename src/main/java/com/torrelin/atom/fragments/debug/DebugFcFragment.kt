/*
 * Debug screen that shows live aircraft and remote-controller telemetry as labelled text, plus one
 * button that sends a fixed command. Both view models are scoped to the host activity, so this
 * fragment displays whatever other screens or the link layer post into them. initObserver binds
 * every LiveData feed to its text views, and each feed updates its own views independently. The
 * saved serial number is read once from a cache instead of being observed.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import unnamed.BatteryPacket
import unnamed.CommandCatalog
import unnamed.DroneState
import unnamed.FlightRevGeoData
import unnamed.FlightRevGps
import unnamed.FlightViewModel
import unnamed.FragmentFcDebugBinding
import unnamed.KeyCommandSender
import unnamed.RemoterDataCache
import unnamed.RemoterKeyData
import unnamed.RemoterRevBattery
import unnamed.RemoterViewModel

/**
 * 调试页面
 */
class DebugFcFragment : BaseFragment<FragmentFcDebugBinding>() {

    /**
     * Activity-scoped, so this instance is shared with the activity and its other fragments.
     */
    val flightViewModel: FlightViewModel by activityViewModels()


    val remoteViewModel: RemoterViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFcDebugBinding {
        // Inflates with no parent, so the parent's layout params are not applied to the root view.
        return FragmentFcDebugBinding.inflate(inflater)
    }

    override fun initData() {

    }

    override fun initListener() {
        // Any tap sends the same command and does not depend on the current attitude mode.
        mBind.tvAttitudeMode.setOnClickListener { view ->
            onActionClick(view)
        }
    }

    override fun initObserver() {
        // 遥控器保存的SN
        val flightSn = RemoterDataCache.getInstance().flightSnData
        // Read only once; if the cache is null, or is filled later, the text stays at its layout
        // default.
        flightSn?.let {
            mBind.rcSaveSN.text = "遥控器保存的SN：${flightSn.flightSn}"
        }

        // 飞机数据
        flightViewModel.aircraftInfoData.observe(this) { data: FlightRevGps? ->
            data ?: return@observe
            mBind.tvPitchAngle.text = "俯仰角:${data.angleOfPitch}"
            mBind.tvRollAngle.text = "翻滚角:${data.angleOfRoll}"
            mBind.tvWindSpeed.text = "风速:${data.windSpeed}m/s"
            mBind.tvWindDirection.text = "风向:${data.windDirection}rad"
        }
        // 地磁数据
        flightViewModel.geoData.observe(this) { data: FlightRevGeoData? ->
            data ?: return@observe
            mBind.tvCompassX.text = "地磁X:${data.compassX}"
            mBind.tvCompassY.text = "地磁Y:${data.compassY}"
            mBind.tvCompassZ.text = "地磁Z:${data.compassZ}"
            mBind.tvCompassIntensity.text = "地磁强度:${data.mode}"
            mBind.tvTofHeight.text = "TOF高度:${data.tofHeight}"
            mBind.tvTofAccuracy.text = "TOF精度:${data.tofDistance}"
            mBind.tvTofTemp.text = "TOF温度:${data.flags.toInt()}"
        }

        //飞机电池数据
        flightViewModel.batteryPacket.observe(this) { data: BatteryPacket? ->
            mBind.tvFlightBatteryVoltage1.text = String.format(
                "%s%.2f%s",
                "飞机电压1：",
                data?.cell1Voltage,
                "V"
            )
            // Unlike the other observers this one has no null guard; a null packet passes null to
            // the %.2f format, and Java's formatter prints "null" for a null argument.
            mBind.tvFlightBatteryVoltage2.text = String.format(
                "%s%.2f%s",
                "飞机电压2：",
                data?.cell2Voltage,
                "V"
            )
        }

        //遥控电池数据
        remoteViewModel.remoterBatteryData.observe(this) { data: RemoterRevBattery? ->
            data ?: return@observe
            mBind.tvRemoterVoltage.text = "遥控电压:${data.remoterBatteryVoltage}V"
            mBind.tvRemoterCurrent.text = "遥控电流:${data.electricity}mA"
            mBind.tvRemoterRemainCapacity.text = "遥控剩余容量:${data.capacity}"
        }

        //遥控按键数据
        remoteViewModel.sensorData.observe(this) { packet ->
            val data = packet as? RemoterKeyData
            // Packets of any other type on this feed are skipped, so the key and stick views keep
            // their last values.
            data ?: return@observe
            mBind.tvKeyState.text = "按键状态:${data.keyState}"
            mBind.tvKeyFun.text = "按键功能:${data.keyFunction}"
            mBind.tvLeftRockerHorizontal.text = "左摇横:${data.leftRockerHorizontal}"//左摇杆水平
            mBind.tvLeftRockerVertical.text = "左摇竖:${data.leftRockerVertical}"//左摇杆垂直
            mBind.tvRightRockerHorizontal.text = "右摇横:${data.rightRockerHorizontal}"//右摇杆水平
            mBind.tvRightRockerVertical.text = "右摇竖:${data.rightRockerVertical}"//右摇杆垂直
            mBind.tvLeftWheel.text = "左波:${data.leftWheel}"
            mBind.tvRightWheel.text = "右波:${data.rightWheel}"
        }

        //飞机的状态数据
        flightViewModel.droneStateData.observe(this) {data: DroneState? ->
            if (data != null) {
                mBind.tvGyroBias.text = "陀螺仪温度偏置: "+ if (data.isGyroTempBiasAbsent()) "不存在" else "存在"
                // Only the first true check is shown, so the order sets priority: with an unbound
                // remote and a damaged aircraft, only the unbound message appears.
                when {
                    data.isRemoterUnbound() -> mBind.tvCare.text = "遥控器未绑定不能起飞"
                    data.isRemoterMismatched() -> mBind.tvCare.text = "遥控器不匹配不能起飞"
                    data.isAircraftDamaged() -> mBind.tvCare.text = "飞机损毁不能起飞"
                    data.isReportedLost() -> mBind.tvCare.text = "飞机认证飞丢不能起飞"
                    data.hasNoOwnership() -> mBind.tvCare.text = "飞机没有所属关系不能起飞"
                    else -> {
                        mBind.tvCare.text = ""
                    }
                }
            } else {
                // A null state clears both views instead of leaving stale warnings.
                mBind.tvGyroBias.text = "陀螺仪温度偏置: "
                mBind.tvCare.text = ""
            }
        }
    }

    private fun onActionClick(view: View) {
        // The clicked view is ignored, and the value 1 is sent on every tap.
        KeyCommandSender.getInstance().sendValue(CommandCatalog.getSub37(), 1)
    }

    override fun isClickThrough(): Boolean {
        // Always answers true to the base class's click-through query.
        return true
    }
}
