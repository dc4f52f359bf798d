/*
 * Drives a flight telemetry overlay and the device dialogs around it. Four readouts (the tvHeight
 * and tvDistance rows plus horizontal and vertical speed) are converted to the chosen unit system,
 * colored by connection and lock state, and made to pulse while a connect status is TOUCH or KEEP.
 * Observers registered in initObserver link activation results, remote-controller binding checks,
 * OTA upgrade responses and no-fly-zone version comparisons to dialogs on the host's
 * KernelDialogControl or to separate upgrade and activation activities. State lives in
 * activity-scoped view models shared with other fragments, plus the global
 * FlightSettings.isNoFlyZoneRunning flag. initData must run before any callback that reaches
 * dialogControl, because that field is only assigned there.
 */
package com.torrelin.atom.fragments.kernel

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.ota.AppUpgradeActivity
import com.torrelin.atom.activitys.ota.BigPackageActivity
import com.torrelin.atom.activitys.ota.NoFlyZoneOtaActivity
import com.torrelin.atom.activitys.user.FlightActivateActivity
import com.torrelin.atom.bean.ActivateBus
import com.torrelin.atom.bean.BindRcBus
import com.torrelin.atom.bean.bus.NoFlyZoneOtaSuccessBus
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.ota.FirmwareUpgradeInfo
import com.torrelin.atom.model.ota.NoFlyZoneUpgradeRequestV2
import com.torrelin.atom.model.ota.OtaPkg
import com.torrelin.atom.model.ota.OtaUpgradeRequest
import com.torrelin.atom.model.ota.OtaUpgradeResponseData
import com.torrelin.atom.viewmodels.NoFlyZoneOtaViewModel
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.utils.NoFlyZoneUtil
import com.torrelin.network.model.CommonRequestData
import com.torrelin.network.model.getOrNull
import com.torrelin.resource.R
import kotlin.math.cos
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivateStatus
import unnamed.A4gLinkManager
import unnamed.CameraStatus
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.ConnectStatus
import unnamed.DeviceManager
import unnamed.DeviceModel
import unnamed.FeatureFlags
import unnamed.FirmwareUploadHelper
import unnamed.FlightAction2
import unnamed.FlightInfoBinding
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.GuideMode
import unnamed.KernelDialogControl
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.NoticeViewModel
import unnamed.NumberUtils
import unnamed.OtaAction
import unnamed.OtaViewModel
import unnamed.PreferenceStore
import unnamed.RemoteSnStore
import unnamed.RemoterViewModel
import unnamed.ResponseCode
import unnamed.VideoViewModel
import unnamed.ActivityProvider

/**
 * Views are reached through mBind, which is inflated by onCreateViewBinding. Every text, color and
 * alpha helper below writes through it, so these helpers may only run while the view exists.
 */
class FlightInfoFragment : BaseFragment<FlightInfoBinding>() {
    /**
     * 当前视图共享的 ViewModel 实例
     *
     * 这些 ViewModel 由宿主 Activity 持有，并在各个 Fragment 间复用：
     * - [connectionViewModel]: 连接状态、激活状态与引导流程
     * - [flightViewModel]: 飞行数据与飞行流程控制
     * - [cameraViewModel]: 画面截取
     * - [noFlyZoneViewModel]: 飞行安全数据（禁飞区）版本与升级流程
     * - [rcViewModel]: 遥控器状态管理
     * - [otaViewModel]: OTA 升级、激活与绑定
     * - [faultViewModel]: 故障信息
     */
    private val connectionViewModel by activityViewModels<KernelViewModel>()
    /**
     * Like the other activityViewModels delegates here, this one resolves lazily on first access,
     * and that access must come after the fragment is attached to its activity. The blink listener
     * reads it only while the animator runs.
     */
    private val flightViewModel by activityViewModels<FlightViewModel>()
    private val cameraViewModel by activityViewModels<VideoViewModel>()
    private val noFlyZoneViewModel by activityViewModels<NoFlyZoneOtaViewModel>()
    private val rcViewModel by activityViewModels<RemoterViewModel>()
    private val otaViewModel by activityViewModels<OtaViewModel>()
    private val faultViewModel by activityViewModels<NoticeViewModel>()

    /** 设备状态及业务流程控制的对话框调控器 */
    private lateinit var dialogControl: KernelDialogControl

    /**
     * 用于控制字体闪烁（呼吸灯）动画的属性动画器
     *
     * - 数值变化范围：1.0f → 0.3f → 1.0f，形成呼吸灯效果
     * - 动画时长：800ms
     * - 无限循环重复（repeatCount = INFINITE）
     * - repeatMode: REVERSE → 动画往返播放
     * - 自定义余弦插值器，让透明度变化更自然
     *
     * 当设备出现告警状态时，控制距离、高度等文本透明度来实现闪烁效果。
     */
    private val blinkAnimator = ValueAnimator.ofFloat(1f, 0.3f).apply {
        // Each leg lasts 800 ms. With REVERSE, a full dim-and-brighten cycle (1 → 0.3 → 1)
        // therefore takes 1600 ms.
        duration = 800
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        // This is a local captured by the update listener below. Every callback of this single
        // animator shares it, and it holds the time of the last frame that was actually applied to
        // the views.
        var lastUpdateTime = 0L
        // 自定义插值器：心跳呼吸效果
        interpolator = Interpolator { input ->
            // 余弦曲线：让曲线更加丝滑
            (cos((input + 1) * Math.PI) / 2.0f).toFloat() + 0.5f
        }
        // The interpolator above equals 0.5 − cos(πf)/2, so a fraction f of 0, 0.5 and 1 maps to
        // 0, 0.5 and 1, changing slowly near both ends. At half-time the animated value is 1 − 0.7
        // × 0.5 = 0.65.
        addUpdateListener { animation ->
            //添加50ms的间隔避免频繁跟新view
            val currentTime = System.currentTimeMillis()
            // Any frame that arrives less than 50 ms after the last applied one is dropped. At
            // most about twenty alpha writes per second reach the views.
            if (currentTime - lastUpdateTime < 50) return@addUpdateListener
            lastUpdateTime = currentTime
            // 获取当前动画的数值（1.0f ~ 0.3f）
            val animatedValue = animation.animatedValue as Float

            // The status is read fresh on every tick rather than captured when the animation
            // starts, so a status change takes effect on the next applied frame. A null value
            // skips the tick without touching alpha.
            when (flightViewModel.connectStatus.value) {
                null -> {
                    return@addUpdateListener
                }

                else -> {
                    // A mainStatus alert pulses the tvHeight row. This is the row that
                    // setDistanceColor colors orange or red in the connectStatus observer.
                    if (flightViewModel.connectStatus.value!!.mainStatus == ConnectStatus.KEEP ||
                        flightViewModel.connectStatus.value!!.mainStatus == ConnectStatus.TOUCH
                    ) {
                        mBind.tvHeight.alpha = animatedValue
                        mBind.tvHeightUnit.alpha = animatedValue
                        mBind.tvHeightUnit1.alpha = animatedValue
                    }
                    // A subStatus alert pulses the tvDistance row, which setAltitudeColor colors.
                    // When both statuses alert, both rows get the same value on the same tick and
                    // stay in phase.
                    if (flightViewModel.connectStatus.value!!.subStatus == ConnectStatus.KEEP ||
                        flightViewModel.connectStatus.value!!.subStatus == ConnectStatus.TOUCH
                    ) {
                        val alpha = animatedValue
                        mBind.tvDistance.alpha = alpha
                        mBind.tvDistanceUnit.alpha = alpha
                        mBind.tvDistanceUnit1.alpha = alpha
                    }
                }
            }
        }
    }

    /**
     * 启动文字闪烁动画（呼吸灯效果）
     * - 先判断是否开启动画
     * - 如果已经在运行则不重复启动
     */
    private fun startBlinkAnimation() {
        // 判断是否开启动画
        if (FeatureFlags.isAnimationDisabled()) return
        // 如果动画已经在运行，则不重复启动
        if (blinkAnimator.isStarted) return
        // 启动动画
        blinkAnimator.start()
    }

    /**
     * 两路状态都不再告警（或状态为空）时停止文字闪烁动画
     */
    private fun stopBlinkAnimation() {
        // The animator is cancelled only when both statuses are NOTH or NORMAL, or when the whole
        // value is null. While one side still alerts, it keeps running, and the listener then
        // writes alpha only to the alerting row. Cancelling does not restore alpha, so callers set
        // it back to 1 themselves.
        if ((flightViewModel.connectStatus.value != null
                    && (flightViewModel.connectStatus.value!!.mainStatus == ConnectStatus.NOTH
                    || flightViewModel.connectStatus.value!!.mainStatus == ConnectStatus.NORMAL)
                    && (flightViewModel.connectStatus.value!!.subStatus == ConnectStatus.NOTH
                    || flightViewModel.connectStatus.value!!.subStatus == ConnectStatus.NORMAL))
            || flightViewModel.connectStatus.value == null
        ) {
            // 取消动画
            blinkAnimator.cancel()
        }
    }

    /**
     * Colors the vertical speed row: tvVSpeed and its three unit views.
     */
    private fun setTimeColor(colorId: Int) {
        mBind.tvVSpeed.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvVSpeedUnit1.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvVSpeedUnit2.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvVSpeedUnit.setTextColor(FragmentToast.getFragmentColor(this, colorId))
    }

    /**
     * Colors the tvDistance row. updateAltitudeText fills this row from altitudeLive, and it
     * pulses on subStatus.
     */
    private fun setAltitudeColor(colorId: Int) {
        mBind.tvDistance.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvDistanceUnit.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvDistanceUnit1.setTextColor(FragmentToast.getFragmentColor(this, colorId))
    }

    /**
     * Colors the tvHSpeed row. lockLive also drives this row, highlighting it while locked.
     */
    private fun setSpeedColor(colorId: Int) {
        mBind.tvHSpeed.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvHSpeedUnit1.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvHSpeedUnit2.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvHSpeedUnit.setTextColor(FragmentToast.getFragmentColor(this, colorId))
    }

    /**
     * Colors the tvHeight row. updateDistanceText fills this row from distanceLive, and it pulses
     * on mainStatus.
     */
    private fun setDistanceColor(colorId: Int) {
        mBind.tvHeight.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvHeightUnit.setTextColor(FragmentToast.getFragmentColor(this, colorId))
        mBind.tvHeightUnit1.setTextColor(FragmentToast.getFragmentColor(this, colorId))
    }

    /**
     * Applies one color to all four rows. onDisconnected and onRcConnected call it to grey the
     * whole overlay.
     */
    private fun setAllColors(colorId: Int) {
        setAltitudeColor(colorId)
        setDistanceColor(colorId)
        setSpeedColor(colorId)
        setTimeColor(colorId)
    }

    /**
     * Puts placeholders in all four rows and sets their size to 18sp. The update methods never
     * change text size, and when their value is null they change only the unit label. The
     * placeholders therefore stay until a non-null value arrives, and the 18sp size stays until
     * onDefaultState sets 20sp.
     */
    private fun resetTexts() {
        mBind.tvDistance.text = "N/A"
        mBind.tvHeight.text = "N/A"
        mBind.tvHSpeed.text = "N/A "
        mBind.tvVSpeed.text = "N/A"
        mBind.tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        mBind.tvHeight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        mBind.tvHSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        mBind.tvVSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
    }

    /**
     * 打开大型升级包界面
     *
     * 通过 Intent 携带 FirmwareUpgradeInfo 与两个升级包，
     * 并通过 registerActivityForSimpleResult 监听结果：
     * - 若 BigPackageActivity 返回值为 EXIT_DOWNLOAD，则再次请求 OTA 信息
     *
     * 使用 ActivityProvider.isActivityOpen 防止重复打开界面。
     *
     * @param info 固件及升级信息
     * @param firmwarePkg 第一个升级包
     * @param appPkg 第二个升级包
     */
    private fun openBigPackageActivity(
        info: FirmwareUpgradeInfo?,
        firmwarePkg: OtaPkg?,
        appPkg: OtaPkg?
    ) {
        // While the screen is already open, a second call returns before registering another
        // result callback.
        if (ActivityProvider.isActivityOpen(BigPackageActivity::class.java)) return
        val intent = Intent(requireActivity(), BigPackageActivity::class.java)
        BigPackageActivity.putExtras(intent, info, firmwarePkg, appPkg)
        // Only an EXIT_DOWNLOAD result code triggers a fresh OTA request. Every other result is
        // ignored.
        registerActivityForSimpleResult(intent) { rev ->
            if (rev.resultCode == OtaAction.EXIT_DOWNLOAD.code) {
                requestOtaUpgrade()
            }
        }
    }

    /**
     * 打开飞行器激活界面（Flight Activate）
     *
     * 将故障信息及关怀服务相关状态通过 intent extra 传入激活页，
     * 并通过 registerActivityForSimpleResult 打开。
     * 同时判断是否已经存在激活界面，避免重复打开。
     */
    private fun openFlightActivateActivity() {
        // Returns early while the activation screen is already showing, so repeated
        // openActivateEvent emissions open at most one instance.
        if (ActivityProvider.isActivityOpen(FlightActivateActivity::class.java)) return

        val intent = Intent(requireActivity(), FlightActivateActivity::class.java).apply {
            // The extras use literal keys, so the activation screen must read exactly these key
            // strings.
            putExtra("flight_fault", faultViewModel.getErrorCodeDuration())
            putExtra("can_buy_care", otaViewModel.canBuyCare)
            putExtra("is_used", otaViewModel.isUsed)
            putExtra("is_replaced", otaViewModel.isReplaced)
        }
        // The result is ignored here. This fragment updates its activation state from ActivateBus
        // events and the activation observers instead.
        registerActivityForSimpleResult(intent) { }
    }

    /**
     * 打开飞行安全升级（禁飞区版本升级）界面
     *
     * 流程：
     * 1. 延迟 500ms 后打开 NoFlyZoneOtaActivity
     * 2. 通过 Gson 将 NoFlyZone 数据序列化给 Activity
     */
    private fun openNoFlyZoneOtaActivity() {
        // The three guards return early if the screen is already open, if the drone reports busy,
        // or if the global flag is set. The flag is set before the 500 ms delay, so a second call
        // during the delay stops at the flag check. This class only ever sets the flag to true.
        if (ActivityProvider.isActivityOpen(NoFlyZoneOtaActivity::class.java)) return
        if (flightViewModel.isBusy()) return

        // isNoFlyZoneRunning 作为一个全局标记
        if (FlightSettings.isNoFlyZoneRunning) return
        FlightSettings.isNoFlyZoneRunning = true
        lifecycleScope.launch {
            // The delay runs in the fragment's lifecycleScope. If the fragment is destroyed within
            // 500 ms, the coroutine is cancelled and the screen does not open.
            delay(500)
            LogUtil.infoWithTag("FlightInfoFragment", "飞行界面跳转飞行安全数据更新")
            val intent = Intent(
                requireActivity(),
                NoFlyZoneOtaActivity::class.java
            )
            // The current noFlyZoneDataLive value is serialized as JSON. Gson writes the text null
            // when that value is null.
            intent.putExtra(
                "no_fly_zone_ota_info",
                Gson().toJson(noFlyZoneViewModel.noFlyZoneDataLive.value)
            )
            // Opened without a result callback. Completion is reported through
            // NoFlyZoneOtaSuccessBus, which initListener handles.
            registerActivityForSimpleResult(intent)
        }
    }

    /**
     * 检查飞行安全数据版本状态
     *
     * 执行逻辑：
     * 1. 若需要强制更新初始版本 → 打开飞行安全升级界面
     * 2. 若本地版本高于相机版本 → 记录日志
     */
    private fun checkFlightSafetyVersion() {
        // 强制更新版本
        if (noFlyZoneViewModel.isForceUpdate()) {
            // A forced update takes priority and skips the camera-versus-local comparison below.
            LogUtil.infoWithTag("FlightInfoFragment", "强制更新初始版本")
            openNoFlyZoneOtaActivity()
            return
        }
        // When isOldVersion(cameraVersion, localVersion) holds, this branch only writes a log
        // line. No screen opens from it.
        if (FirmwareUploadHelper.isOldVersion(
                noFlyZoneViewModel.cameraVersionLive.value?.version,
                noFlyZoneViewModel.localVersionLive.value
            )
        ) {
            LogUtil.infoWithTag("FlightInfoFragment", "本地飞行安全数据版本高于相机飞行安全数据版本，去更新")
        }
    }

    /**
     * 处理已激活飞行器的关怀信息
     *
     * 场景：
     * - 无绑定用户 → 显示绑定提示
     * - 已写入但遥控器 SN 为空 → 显示绑定遥控器弹窗
     * - 已写入且遥控器 SN 存在 → 与当前遥控器比对并更新绑定状态
     */
    private fun handleFlightInfo(flight: Flight) {
        // Nothing happens without care info or without a connection, not even the bind prompt.
        val care = flight.careInfo
        if (care == null || !connectionViewModel.isConnect()) return

        // A flight with no bound user shows the bind prompt, and the care checks below are
        // skipped.
        if (!flight.hasBindUser()) {
            otaViewModel.bindPrompt.show()
            return
        }

        // Only care.written == 1 continues. Any other value, including 0, stops here without
        // changing photoState.
        if (care.written != 1) {
            return
        }

        // An empty or null rcSN means no controller is bound yet. The bind-controller dialog
        // opens, and photoState is cleared so the unbind dialog does not also appear.
        if (TextUtils.isEmpty(care.rcSN)) {
            dialogControl.showBindRcFragment()
            connectionViewModel.photoState.value = false
            return
        }

        // photoState becomes true when the stored rcSN differs from rcViewModel.statusName(). The
        // photoState observer then shows the unbind dialog. Matching values set it to false, which
        // shows nothing.
        connectionViewModel.photoState.value = care.rcSN != rcViewModel.statusName()
    }

    /**
     * 更新速度显示，根据公英制（英里/小时、公里/小时 等）进行转换
     */
    private fun updateSpeedText() {
        // Reads the current LiveData value rather than taking an argument. This lets both the
        // speedLive observer and displayRefreshLive call this method.
        val speed = flightViewModel.speedLive.value

        if (speed != null) {
            // The factors treat the source value as metres per second. For example, 10 becomes
            // 22.37 mph, 32.81 ft/s or 36.0 km/h, and it stays 10 for m/s. isImperial is checked
            // first; isKmh is consulted only when imperial is off.
            var realSpeed = speed.toDouble()
            if (FlightSettings.isImperial()) {
                if (FlightSettings.isMph()) {
                    mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_mph_speed) + ")"
                    realSpeed *= 2.2369356955359283

                } else {
                    mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_feet_speed) + ")"
                    realSpeed *= 3.28083989501

                }
            } else if (FlightSettings.isKmh()) {
                mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_km_speed) + ")"
                realSpeed *= 3.6
            } else {
                mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_meter_speed) + ")"
            }

            // The converted double is formatted by passing its string form and 1 to
            // NumberUtils.formatString before display.
            val v = NumberUtils.formatString(realSpeed.toString(), 1)
            mBind.tvHSpeed.text = v.toString()
        } else {
            // With no speed value, only the unit label follows the settings. The number keeps
            // whatever it last showed, such as the N/A from resetTexts.
            if (FlightSettings.isImperial()) {
                if (FlightSettings.isMph()) {
                    mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_mph_speed) + ")"
                } else {
                    mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_feet_speed) + ")"
                }
            } else if (FlightSettings.isKmh()) {
                mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_km_speed) + ")"
            } else {
                mBind.tvHSpeedUnit.text = "(" + getString(R.string.unit_meter_speed) + ")"
            }
        }
    }

    /**
     * 更新 j / k 文本（英里、千米、英尺或米）
     */
    private fun updateAltitudeText() {
        // Fills the tvDistance row from altitudeLive. All thresholds below are compared in metres,
        // before any conversion.
        val altitude = flightViewModel.altitudeLive.value

        if (altitude != null) {
            if (FlightSettings.isImperial()) {
                mBind.tvDistanceUnit.text = "(" + getString(R.string.unit_ft) + ")"

                // 1609.344 m is one statute mile. At or above it the row switches to miles, so
                // 2414.016 m becomes 1.5 mi, formatted with 2 passed to formatDecimal.
                if (altitude >= 1609.344f) {
                    mBind.tvDistanceUnit.text = "(" + getString(R.string.unit_mi) + ")"

                    val miles =
                        (NumberUtils.formatDecimal(altitude / 1609.344f, 2)).toString()
                    mBind.tvDistance.text = miles
                } else if (altitude > 20) {
                    // Between 20 m and one mile, whole feet are shown, so 30 m becomes about 98
                    // ft. At 20 m (65.6 ft) or below, the feet value is formatted with 1 passed to
                    // formatDecimal.
                    mBind.tvDistance.text = (NumberUtils.formatInt(
                        (altitude * 3.28083989501).toFloat()
                    )).toString()
                } else {
                    val v = NumberUtils.formatDecimal((altitude * 3.28083989501).toFloat(), 1)
                    mBind.tvDistance.text = v.toString()
                }
            } else {
                mBind.tvDistanceUnit.text = "(" + getString(R.string.unit_meter) + ")"

                // At 1000 m or more the row switches to km, so 1250 becomes 1.25. Values above 20
                // m and below 1000 m show as whole metres. Values of 20 m or below go through
                // formatDecimal with 1.
                if (altitude >= 1000) {
                    mBind.tvDistanceUnit.text = "(" + getString(R.string.km_lower_case) + ")"

                    val km = (NumberUtils.formatDecimal(
                        altitude / 1000f, 2
                    )).toString()
                    mBind.tvDistance.text = km
                } else if (altitude > 20) {
                    mBind.tvDistance.text = (NumberUtils.formatInt(altitude)).toString()
                } else {
                    mBind.tvDistance.text = NumberUtils.formatDecimal((altitude).toFloat(), 1).toString()
                }
            }
        } else {
            // With no value, only the unit label follows the setting, and the number text is left
            // unchanged.
            if (FlightSettings.isImperial()) {
                mBind.tvDistanceUnit.text = "(" + getString(R.string.unit_ft) + ")"
            } else {
                mBind.tvDistanceUnit.text = "(" + getString(R.string.unit_meter) + ")"
            }
        }
    }

    /**
     * 更新 q / r 文本，数值超过 1.2 时按需截取画面并切换引导模式
     */
    private fun updateDistanceText() {
        // Fills the tvHeight row from distanceLive. The 10 threshold is in metres (about 32.8 ft)
        // for both unit systems.
        val distance = flightViewModel.distanceLive.value

        if (distance != null) {
            if (FlightSettings.isImperial()) {
                mBind.tvHeightUnit.text = "(" + getString(R.string.unit_ft) + ")"
                if (distance > 10) {
                    // Above 10 m the imperial value is rounded with formatRounded. At 10 m or
                    // below it is formatted through formatString with 1.
                    val rf = (NumberUtils.formatRounded((distance * 3.28083989501).toFloat())).toString()
                    mBind.tvHeight.text = rf
                } else {
                    val ft = NumberUtils.formatString((distance * 3.28083989501).toString(), 1)
                    mBind.tvHeight.text = ft.toString()
                }
            } else {
                mBind.tvHeightUnit.text = "(" + getString(R.string.unit_meter) + ")"
                if (distance > 10.0F) {
                    val lg = NumberUtils.formatInt(distance).toString()
                    mBind.tvHeight.text = lg
                } else {
                    val mg = NumberUtils.formatString(distance.toString(), 1)
                    mBind.tvHeight.text = mg.toString()
                }
            }

            // This block runs on every distance update above 1.2, not only on the first crossing.
            if (distance > 1.2F) {
                if (flightViewModel.cameraStatusLive.value != null
                    && flightViewModel.cameraStatusLive.value == CameraStatus.NO
                ) {
                    // captureFrame hands a bitmap to its callback, which passes it to
                    // saveTakeoffImage. The capture is requested again on each update above 1.2
                    // while cameraStatusLive is still NO.
                    cameraViewModel.captureFrame { bitmap: Bitmap ->
                        flightViewModel.saveTakeoffImage(bitmap)
                    }
                }

                // All three conditions must hold: stick mode is on in FlightSettings,
                // stickModeLive has a value, and GuideMode.isStickMode accepts the second element
                // of guideState. Only then is updateGuide called with STICK_MODE.
                if (FlightSettings.isStickMode() && flightViewModel.stickModeLive.value != null) {
                    val guidePair = connectionViewModel.guideState.value
                    if (GuideMode.isStickMode(guidePair?.second)) {
                        connectionViewModel.updateGuide(GuideMode.STICK_MODE)
                    }
                }
            }

        } else {
            if (FlightSettings.isImperial()) {
                mBind.tvHeightUnit.text = "(" + getString(R.string.unit_ft) + ")"
            } else {
                mBind.tvHeightUnit.text = "(" + getString(R.string.unit_meter) + ")"
            }
        }
    }

    /**
     * 更新垂直速度显示，根据飞行器回传数据计算垂直速度并显示
     * 根据用户设置自动转换单位
     */
    private fun updateVerticalSpeedText() {
        // Mirrors updateSpeedText with the same unit order and factors, but writes the tvVSpeed
        // row.
        val verticalSpeed = flightViewModel.verticalSpeedLive.value

        if (verticalSpeed != null) {
            // The multiplication keeps the sign of the reading. For example, −2 becomes −7.2 in
            // km/h mode.
            var v = verticalSpeed.toDouble()
            if (FlightSettings.isImperial()) {
                if (FlightSettings.isMph()) {
                    mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_mph_speed) + ")"
                    v *= 2.2369356955359283
                } else {
                    mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_feet_speed) + ")"
                    v *= 3.28083989501
                }
            } else if (FlightSettings.isKmh()) {
                mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_km_speed) + ")"
                v *= 3.6
            } else {
                mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_meter_speed) + ")"

            }

            val gv = NumberUtils.formatString(v.toString(), 1)
            mBind.tvVSpeed.text = gv.toString()
        } else {
            // With no value, only the unit label is refreshed, and the number text is left
            // unchanged.
            if (FlightSettings.isImperial()) {
                if (FlightSettings.isMph()) {
                    mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_mph_speed) + ")"
                } else {
                    mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_feet_speed) + ")"
                }
            } else if (FlightSettings.isKmh()) {
                mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_km_speed) + ")"
            } else {
                mBind.tvVSpeedUnit.text = "(" + getString(R.string.unit_meter_speed) + ")"
            }
        }
    }

    /**
     * 处理APP升级的分支逻辑
     *
     * - 若依赖 App 升级：触发 appUpgradeLive
     * - 否则打开大包界面
     */
    private fun handleAppUpgrade(otaResponse: OtaUpgradeResponseData, appPkg: OtaPkg?) {
        // When the response depends on an app update, the flow goes through appUpgradeLive. Its
        // observer opens AppUpgradeActivity with the app package taken from otaResponseLive.
        if (otaResponse.dependsApp) {
            otaViewModel.appUpgradeLive.value = true
        } else {
            // Otherwise the big-package screen opens with no FirmwareUpgradeInfo,
            // otaViewModel.firstPkg as the first package and the given package as the second.
            openBigPackageActivity(null, otaViewModel.firstPkg, appPkg)
        }
    }

    /**
     * 统一处理 OTA 升级响应
     *
     * - 记录当前升级包（飞行器与遥控器都有包时记录遥控器包）
     * - 存在强制升级时弹出固件升级对话框
     */
    private fun handleOtaResponse(otaResponse: OtaUpgradeResponseData) {
        // Branch order matters. The both-present case must come first, or a single-package branch
        // would catch it. A response with neither package does nothing.
        when {
            otaResponse.flightPkg != null && otaResponse.rcPkg != null -> {
                // When both packages exist, the controller package is recorded as current. The
                // dialog appears if either package is forced, and its confirm action passes
                // flightPkg as the second package.
                otaViewModel.setCurrentPkg(otaResponse.rcPkg)

                if (otaResponse.flightPkg.isForce || otaResponse.rcPkg.isForce) {
                    dialogControl.showFirmwareUpgradeDialog {
                        handleAppUpgrade(otaResponse, otaResponse.flightPkg)
                    }
                }
            }

            otaResponse.flightPkg != null -> {
                // A non-forced package is only recorded as current. No dialog is shown for it.
                otaViewModel.setCurrentPkg(otaResponse.flightPkg)

                if (otaResponse.flightPkg.isForce) {
                    dialogControl.showFirmwareUpgradeDialog { handleAppUpgrade(otaResponse, null) }
                }
            }

            otaResponse.rcPkg != null -> {
                // The controller-only case also passes null as the second package to
                // handleAppUpgrade.
                otaViewModel.setCurrentPkg(otaResponse.rcPkg)
                if (otaResponse.rcPkg.isForce) {
                    dialogControl.showFirmwareUpgradeDialog {
                        handleAppUpgrade(
                            otaResponse,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * 请求远端 OTA 信息（携带设备 SN 与固件版本）
     *
     * 满足条件：
     * - 两个 SN 都存在且已登录
     */
    private fun requestOtaUpgrade() {
        // Both serial numbers and a login are required. If any is missing, the request is skipped
        // without a retry. Later calls from appUpgradeEvent, firmwareInfoLive or a big-package
        // exit try again.
        val rcSn = noFlyZoneViewModel.deviceSn
        val flightSn = flightViewModel.droneSn

        if (rcSn != null && flightSn != null && LoginUtil.isLoggedIn()) {
            val otaRequest = OtaUpgradeRequest()
            // The request is filled with the current flight and controller versions held by
            // otaViewModel, in the order flight version, controller version, flight SN, controller
            // SN.
            otaRequest.update(
                otaViewModel.flightVersion,
                otaViewModel.rcVersion,
                flightSn,
                rcSn
            )
            otaViewModel.sendUpgradeRequest(otaRequest)
        }
    }

    /**
     * 根据飞行器型号请求对应的 NoFlyZone 数据（A4G 启用时不请求）
     */
    private fun requestFlightSafetyData() {
        // Nothing is requested while the A4G link is enabled or when there is no device SN.
        if (A4gLinkManager.getInstance().isEnabled) return
        val rcSn = noFlyZoneViewModel.deviceSn ?: return

        // The model code comes from the camera version when available. Otherwise the model name
        // stored under key_nfz_last_flight_type is used, defaulting to ATOM2 when nothing is
        // stored.
        var type = DeviceManager.instance.getCamVersion()?.model?.code
        if (type == null) {
            type = DeviceModel.fromName(
                PreferenceStore.getInstance().getString(
                    "key_nfz_last_flight_type",
                    DeviceModel.ATOM2.name
                )
            ).code
        }

        // The third field of the request is a fixed string, not a value read from the device.
        noFlyZoneViewModel.requestNoFlyZoneData(
            NoFlyZoneUpgradeRequestV2(
                type,
                rcSn,
                "3.4.2",
            )
        )
    }

    /**
     * 统一处理 ViewModel 中一系列 LiveData 的观察逻辑
     *
     * 功能包括：
     * - 激活请求响应处理
     * - 飞机回传激活信息、遥控器绑定状态检查
     * - OTA 升级的强制 / 非强制处理
     * - 禁飞区数据的版本对比与下载、更新调度
     * - 飞行安全数据的远程请求结果处理
     * - 激活界面、App 升级界面的打开
     *
     * 该方法仅负责 **注册 Observers**，
     * 不涉及 UI 具体展示逻辑，由 handleXXX / update XXX 等方法负责。
     */
    private fun observeViewModels() {
        /** 激活请求响应处理 */
        otaViewModel.activateResponseLive.observe(this) { activateResponse ->
            otaViewModel.setLoading(true)
            // setLoading(true) runs on every response, successful or not. The status handling
            // below runs only for a SUCCESS code.
            if (activateResponse.code == ResponseCode.SUCCESS.code.toInt()) {
                val data = activateResponse.getOrNull()
                connectionViewModel.videoState.value =
                    ActivateStatus.fromNullableCode(data?.status)
                // ACTIVATE continues into the care and binding checks. LOST shows the locked
                // dialog. Any other status only updates videoState.
                if (data?.status == ActivateStatus.ACTIVATE.code) {
                    handleFlightInfo(data)
                } else if (data?.status == ActivateStatus.LOST.code) {
                    dialogControl.showDroneLockedFragment()
                }
            }
            // The key reset for sub14 is sent after every response, whatever its code, as long as
            // the device is connected.
            if (connectionViewModel.isConnect()) KeyCommandSender.getInstance()
                .resetKey(CommandCatalog.sub14)
        }
        /** 飞机回传的激活信息处理（锁机、绑定） */
        flightViewModel.sessionFailedLive.observe(this) { revFlightCare ->
            revFlightCare?.let {
                // Both canActivate and canBind must be true. Otherwise the event is dropped
                // entirely, including the videoState update below.
                if (!otaViewModel.canActivate || !otaViewModel.canBind) return@observe
                LogUtil.errorWithTag("FlightInfoFragment", "飞机 flightRevActivateCare:$it")
                connectionViewModel.videoState.value = ActivateStatus.fromCode(it.status)
                if (it.locked) {
                    dialogControl.showDroneLockedFragment()
                    return@observe
                }

                // A flight that is not bound only updates videoState. The binding checks apply
                // only to bound flights.
                if (it.boundFlight) {
                    if (it.hasUser.not()) {
                        otaViewModel.bindPrompt.show()
                        return@observe
                    }
                    if (TextUtils.isEmpty(it.rcSn)) {
                        dialogControl.showBindRcFragment()
                        connectionViewModel.photoState.value = false
                        return@observe
                    }
                    // If the current flight SN differs from the one stored with the remote, the
                    // unbind dialog is triggered without comparing rcSn.
                    val flightSn = flightViewModel.flightParamsLive.value?.flightSn
                    if (flightSn != RemoteSnStore.instance.getRemoteFlightSn()?.flightSn) {
                        connectionViewModel.photoState.value = true
                        return@observe
                    }
                    // Same comparison as in handleFlightInfo: a mismatch between the reported rcSn
                    // and rcViewModel.statusName() sets photoState to true.
                    connectionViewModel.photoState.value =
                        it.rcSn != rcViewModel.statusName()
                }
            }
        }

        /** 遥控器绑定不一致时弹出提示 */
        connectionViewModel.photoState.observe(this) { showUnbind ->
            if (showUnbind) {
                // Only true shows the dialog. A false value does not hide a dialog that is already
                // open.
                dialogControl.showUnbindRcDialog(otaViewModel.boundRcSn)
            }
        }

        /** 远端 OTA 升级请求返回结果处理 */
        otaViewModel.otaResponseLive.observe(this) {
            // Non-success responses are ignored here.
            if (it.code == ResponseCode.SUCCESS.code.toInt()) {
                val otaResponse = it.data

                LogUtil.errorWithTag(
                    "FlightInfoFragment", "otaUpgradeResponse isSuccess"
                )
                // Nothing happens while isFlight is true, so upgrade prompts never interrupt a
                // flight.
                if (flightViewModel.isFlight.value != true) {
                    if (otaResponse?.appPkg != null) {
                        // A forced app package takes priority over firmware handling. The app
                        // upgrade dialog opens, and handleOtaResponse is skipped for this
                        // response.
                        if (otaResponse.appPkg.isForce) {
                            dialogControl.showOtaAppUpgradeDialog(otaResponse)
                            return@observe
                        }
                    }
                    otaResponse?.let { handleOtaResponse(it) }
                }
            }
        }

        /** 解析活跃飞行器 SN，触发 OTA 请求 */
        flightViewModel.flightParamsLive.observe(this) {
            // Each new params value with a valid SN sends a request, even when the SN has not
            // changed.
            it.validFlightSn?.let { sn ->
                otaViewModel.requestOtaInfo(CommonRequestData(sn))
            }
        }

        /** 本地飞行安全数据版本更新监听 */
        noFlyZoneViewModel.localVersionLive.observe(this, {
            // With internet transport, the remote data is requested. Offline, the decision uses
            // only the local and camera versions.
            LogUtil.infoWithTag("FlightInfoFragment", "本地版本:${it}")
            if (NetworkUtil.hasInternetTransport(requireContext())) {
                LogUtil.infoWithTag("FlightInfoFragment", "请求飞行安全数据")
                requestFlightSafetyData()
            } else {
                LogUtil.infoWithTag(
                    "FlightInfoFragment",
                    "飞机端的飞行安全数据版本:${noFlyZoneViewModel.cameraVersionLive.value?.version}"
                )

                // Offline, a forced update opens the upgrade screen. Otherwise, a camera version
                // older than local is only logged.
                if (noFlyZoneViewModel.isForceUpdate()) {
                    LogUtil.infoWithTag("FlightInfoFragment", "强制升级")
                    openNoFlyZoneOtaActivity()
                    return@observe
                }
                if (FirmwareUploadHelper.isOldVersion(
                        noFlyZoneViewModel.cameraVersionLive.value?.version,
                        it
                    )
                ) {
                    LogUtil.infoWithTag("FlightInfoFragment", "提示升级")
                }
            }
        })

        /** 远端禁飞区响应结果监听 */
        noFlyZoneViewModel.noFlyZoneResponseLive.observe(this, { safeResponse ->
            if (safeResponse.code == ResponseCode.SUCCESS.code.toInt()) {
                // A successful response with data is stored in noFlyZoneDataLive. Its observer
                // below then runs the version checks.
                val safeData = safeResponse.data
                LogUtil.infoWithTag(
                    "FlightInfoFragment", "远端飞行安全数据请求结果:$safeData"
                )
                if (safeData != null) {
                    noFlyZoneViewModel.noFlyZoneDataLive.value = safeData
                } else {
                    // A successful response with no data falls back to the local check.
                    checkFlightSafetyVersion()
                }
            }
            // Any non-success code runs the same fallback check after logging the code and
            // message.
            if (safeResponse.code != ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.infoWithTag(
                    "FlightInfoFragment",
                    "远端飞行安全数据请求失败:${safeResponse.code} ${safeResponse.message}"
                )
                checkFlightSafetyVersion()

            }

            // NETWORK_EXCEPTION is handled in its own block, with a separate log message and the
            // same fallback check.
            if (safeResponse.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                LogUtil.infoWithTag(
                    "FlightInfoFragment",
                    "远端飞行安全数据请求异常:${safeResponse.code} ${safeResponse.message}"
                )
                checkFlightSafetyVersion()
            }
        })

        /** 远端禁飞区数据监听 */
        noFlyZoneViewModel.noFlyZoneDataLive.observe(this, { safeData ->
            LogUtil.infoWithTag("FlightInfoFragment", "远端飞行安全数据:${safeData}")
            // A forced update wins over both comparisons below.
            if (noFlyZoneViewModel.isForceUpdate()) {
                LogUtil.infoWithTag("FlightInfoFragment", "强制更新初始版本")
                openNoFlyZoneOtaActivity()
                return@observe
            }
            // When isOldVersion(local, remote) holds, only a log line is written, and the camera
            // comparison is skipped.
            if (FirmwareUploadHelper.isOldVersion(
                    noFlyZoneViewModel.localVersionLive.value,
                    safeData.version
                )
            ) {
                LogUtil.infoWithTag("FlightInfoFragment", "远端飞行安全数据版本高于本地版本，去下载")
                return@observe
            }
            // Otherwise a camera version older than the local one is logged. No screen opens from
            // this branch.
            if (FirmwareUploadHelper.isOldVersion(
                    noFlyZoneViewModel.cameraVersionLive.value?.version,
                    noFlyZoneViewModel.localVersionLive.value
                )
            ) {
                LogUtil.infoWithTag("FlightInfoFragment", "本地飞行安全数据版本高于相机飞行安全数据版本，去更新")
            }
        })

        /** 相机端飞行安全数据版本监听 */
        noFlyZoneViewModel.cameraVersionLive.observe(this, { version ->
            LogUtil.infoWithTag(
                "FlightInfoFragment",
                "飞机端飞行安全数据版本：${version?.version}"
            )
            // Runs the same sequence as the remote-data observer, but starts from a new camera
            // version.
            if (noFlyZoneViewModel.isForceUpdate()) {
                LogUtil.infoWithTag("FlightInfoFragment", "强制更新初始版本")
                openNoFlyZoneOtaActivity()
                return@observe
            }

            // The remote version may be null here if no remote data has arrived yet. It is passed
            // to isOldVersion as null.
            val localVersion = noFlyZoneViewModel.localVersionLive.value
            val remoteVersion = noFlyZoneViewModel.noFlyZoneDataLive.value
            if (FirmwareUploadHelper.isOldVersion(localVersion, remoteVersion?.version)) {
                LogUtil.infoWithTag("FlightInfoFragment", "远端飞行安全数据版本高于本地版本，去下载")
                return@observe
            }

            if (FirmwareUploadHelper.isOldVersion(
                    version?.version,
                    noFlyZoneViewModel.localVersionLive.value
                )
            ) {
                LogUtil.infoWithTag("FlightInfoFragment", "本地飞行安全数据版本高于相机飞行安全数据版本，去更新")
            }
        })

        /** 打开激活界面事件 */
        otaViewModel.openActivateEvent.observe(this) {
            // openFlightActivateActivity itself guards against opening a duplicate screen.
            openFlightActivateActivity()
        }

        /** 使用当前飞行器 SN 重新请求 OTA 信息 */
        otaViewModel.otaInfoRequestEvent.observe(this) {
            // The OTA request is skipped when there is no current flight SN.
            flightViewModel.currentFlightSn?.let { sn ->
                otaViewModel.requestOtaInfo(CommonRequestData(sn))
            }
        }

        /** 提示对话框显示监听 */
        flightViewModel.promptDialogLive.observe(this) { show ->
            if (show) {
                // Only true shows the prompt. False does not dismiss it.
                dialogControl.showPromptDialog()
            }
        }

        /** 打开 App 升级界面 */
        otaViewModel.appUpgradeLive.observe(this) { needUpgrade ->
            if (needUpgrade) {
                // The app package comes from the latest OTA response. If there is no response or
                // no package, the extra is null.
                val intent = Intent(requireActivity(), AppUpgradeActivity::class.java)
                val appPkg = otaViewModel.otaResponseLive.value?.data?.appPkg
                intent.putExtra("pkg", appPkg)
                startActivity(intent)
            }
        }

        /** 设备版本信息更新后重新请求 OTA 信息 */
        noFlyZoneViewModel.appUpgradeEvent.observe(this) {
            // Both of these events call requestOtaUpgrade, which applies its own SN and login
            // checks.
            requestOtaUpgrade()
        }

        /** 飞行器固件信息更新后重新请求 OTA 信息 */
        flightViewModel.firmwareInfoLive.observe(this) {
            requestOtaUpgrade()
        }
    }

    /** 初始化依赖宿主提供的 dialog 控制器与本地缓存版本信息 */
    override fun initData() {
        // The host must be a KernelActivity, or this cast throws ClassCastException. Every dialog
        // call in this class depends on this assignment.
        dialogControl = (requireActivity() as KernelActivity).dialogControl
        // The default version string applies when nothing is stored. LiveData hands its latest
        // value to an observer when it becomes active, so the localVersionLive observer receives
        // this value even though it registers later.
        noFlyZoneViewModel.localVersionLive.value = PreferenceStore.getInstance().getString(
            NoFlyZoneUtil.getVersionKey(),
            "01.01.012"
        )

    }

    /** 监听并登记各种事件（激活、飞行安全数据更新、遥控器绑定） */
    override fun initListener() {
        // A successful activation marks videoState as ACTIVATE and dispatches ENTER_ACTIVATE to
        // the current session value, if there is one.
        registerSimpleRxBus(ActivateBus::class.java) { evt ->
            if (evt.isSuccess) {
                connectionViewModel.videoState.value = ActivateStatus.ACTIVATE
                flightViewModel.sessionFailedLive.value?.dispatch(FlightAction2.ENTER_ACTIVATE)
            }
        }

        registerSimpleRxBus(NoFlyZoneOtaSuccessBus::class.java) {
            // Only an EXIT_DOWNLOAD result asks for flight safety data again.
            if (it.value == OtaAction.EXIT_DOWNLOAD.code) {
                requestFlightSafetyData()
            }
        }

        // A completed controller binding closes the bind-controller dialog.
        registerSimpleRxBus(BindRcBus::class.java) { evt ->
            if (evt.isBindRc) {
                dialogControl.hideBindRcFragment()
            }
        }
    }

    override fun initObserver() {
        // Only the second element of the state pair is read. Any state other than DISCONNECT or
        // RC_CONNECT restores the default display.
        connectionViewModel.connectState.observe(this) { state ->
            when (state.second) {
                ConnectState.DISCONNECT -> onDisconnected()
                ConnectState.RC_CONNECT -> onRcConnected()
                else -> onDefaultState()
            }
        }

        /** 数据刷新通知 */
        flightViewModel.displayRefreshLive.observe(this) {
            // Recomputes all four rows from the current values, so a refresh signal redraws them
            // even when no value has changed.
            updateAltitudeText()
            updateDistanceText()
            updateSpeedText()
            updateVerticalSpeedText()
        }
        // Each value also refreshes its own row when it changes.
        flightViewModel.altitudeLive.observe(this) { updateAltitudeText() }
        flightViewModel.distanceLive.observe(this) { updateDistanceText() }
        flightViewModel.speedLive.observe(this) { updateSpeedText() }
        flightViewModel.verticalSpeedLive.observe(this) { updateVerticalSpeedText() }

        /** 锁机状态监听：锁机设置对应颜色 */
        flightViewModel.lockLive.observe(this) {
            // Locked highlights the horizontal speed row and shows the lock icon. Unlocked hides
            // the icon and whitens the row. A null value only hides the icon and leaves the color
            // as it was.
            when (it) {
                true -> {
                    setSpeedColor(R.color.highlight2)
                    mBind.ivCruise.visibility = View.VISIBLE
                    mBind.ivCruise.setImageResource(R.mipmap.icon_lock_hl)
                }

                false -> {
                    mBind.ivCruise.visibility = View.GONE
                    setSpeedColor(R.color.white)
                }

                else -> {
                    mBind.ivCruise.visibility = View.GONE
                }
            }
        }

        // Swaps the lock image without touching its visibility, which lockLive controls.
        flightViewModel.lockIconLive.observe(this) { status ->
            when (status) {
                true -> mBind.ivCruise.setImageResource(R.mipmap.icon_lock1_hl)
                false -> mBind.ivCruise.setImageResource(R.mipmap.icon_lock_hl)
                else -> {}
            }
        }


        /** 连接状态监听：连接状态闪烁动画 */
        flightViewModel.connectStatus.observe(this) { statusPair ->
            statusPair?.apply {
                // mainStatus colors the tvHeight row: orange for TOUCH and red for KEEP, with the
                // pulse started in both cases. Other statuses use white when connected and grey
                // otherwise.
                when (mainStatus) {
                    ConnectStatus.TOUCH -> {
                        setDistanceColor(R.color.orange)
                        startBlinkAnimation()
                    }

                    ConnectStatus.KEEP -> {
                        setDistanceColor(R.color.color_FF0312)
                        startBlinkAnimation()
                    }

                    else -> {
                        if (connectionViewModel.isConnect()) {
                            setDistanceColor(R.color.white)
                        } else {
                            setDistanceColor(R.color.color_A4A4A4)
                        }

                        // The alpha reset matters because stopBlinkAnimation may leave the
                        // animator running for the other row. Since the listener only touches rows
                        // that are alerting, this row then stays fully opaque.
                        stopBlinkAnimation()
                        mBind.tvHeight.alpha = 1f
                        mBind.tvHeightUnit.alpha = 1f
                        mBind.tvHeightUnit1.alpha = 1f
                    }
                }
                // subStatus handles the tvDistance row with the same colors and rules as
                // mainStatus above.
                when (subStatus) {
                    ConnectStatus.TOUCH -> {
                        setAltitudeColor(R.color.orange)
                        startBlinkAnimation()
                    }

                    ConnectStatus.KEEP -> {
                        setAltitudeColor(R.color.color_FF0312)
                        startBlinkAnimation()
                    }

                    else -> {
                        if (connectionViewModel.isConnect()) {
                            setAltitudeColor(R.color.white)
                        } else {
                            setAltitudeColor(R.color.color_A4A4A4)
                        }
                        // Cancelling does not restore alpha, so full opacity is set explicitly on
                        // the three views of this row.
                        stopBlinkAnimation()

                        mBind.tvDistance.alpha = 1.0F
                        mBind.tvDistanceUnit.alpha = 1.0F
                        mBind.tvDistanceUnit1.alpha = 1.0F
                    }
                }
            } ?: run {
                //在值为null的时候：已连接为白色，否则为灰色
                if (connectionViewModel.isConnect()) {
                    setDistanceColor(R.color.white)
                    setAltitudeColor(R.color.white)
                } else {
                    setDistanceColor(R.color.color_A4A4A4)
                    setAltitudeColor(R.color.color_A4A4A4)
                }

                stopBlinkAnimation()
                mBind.tvHeight.alpha = 1f
                mBind.tvHeightUnit.alpha = 1f
                mBind.tvHeightUnit1.alpha = 1f

                mBind.tvDistance.alpha = 1.0F
                mBind.tvDistanceUnit.alpha = 1.0F
                mBind.tvDistanceUnit1.alpha = 1.0F
            }
        }


        // The remaining data, OTA, activation and no-fly-zone observers are registered last, after
        // the display observers.
        observeViewModels()
    }


    /**
     * The animator is cancelled before super.onDestroyView so its listener stops writing to mBind
     * while the views are torn down.
     */
    override fun onDestroyView() {
        // 视图销毁时停止闪烁动画
        blinkAnimator.cancel()
        super.onDestroyView()
    }

    override fun isClickThrough(): Boolean {
        return true
    }

    /**
     * The view is inflated without attaching it to the container, leaving the fragment host to add
     * it.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FlightInfoBinding {
        return FlightInfoBinding.inflate(inflater, container, false)
    }

    companion object

    /**
     * 设备断开连接时的统一处理逻辑
     * - 默认使用灰色（A4A4A4）显示所有文字
     * - 重置距离、高度、速度等文本
     * - 隐藏所有对话框
     */
    fun onDisconnected() {
        // Greys every row, puts placeholders in them and closes all of the host's dialogs.
        setAllColors(R.color.color_A4A4A4)
        resetTexts()
        dialogControl.hideAllDialogs()
    }

    /**
     * 恢复默认状态的 UI 显示
     */
    fun onDefaultState() {
        // Restores the 20sp size that resetTexts lowered to 18sp. The method ends by reassigning
        // localVersionLive from preferences. That reassignment re-runs its observer even when the
        // stored string is unchanged, so each return to this state re-requests or re-checks the
        // flight safety data.
        mBind.tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        mBind.tvHeight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        mBind.tvHSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        mBind.tvVSpeed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

        // 根据连接状态刷新文字颜色
        flightViewModel.connectStatus.value?.let { statusPair ->
            when (statusPair.mainStatus) {
                ConnectStatus.TOUCH -> setDistanceColor(R.color.orange)
                ConnectStatus.KEEP -> setDistanceColor(R.color.color_FF0312)
                else -> setDistanceColor(R.color.white)
            }
            when (statusPair.subStatus) {
                ConnectStatus.TOUCH -> setAltitudeColor(R.color.orange)
                ConnectStatus.KEEP -> setAltitudeColor(R.color.color_FF0312)
                else -> setAltitudeColor(R.color.white)
            }
        } ?: run {
            setAltitudeColor(R.color.white)
            setDistanceColor(R.color.white)
        }

        // 其余文字颜色恢复为默认
        setTimeColor(R.color.white)
        // Whitening the speed row here overrides the lock highlight until lockLive emits again.
        setSpeedColor(R.color.white)

        // 重新读取本地飞行安全数据版本
        noFlyZoneViewModel.localVersionLive.value = PreferenceStore.getInstance().getString(
            NoFlyZoneUtil.getVersionKey(),
            "01.01.012"
        )
    }

    /**
     * 遥控器连接状态（RC_CONNECT）下的处理逻辑
     * - 文字显示为灰色
     * - 重置距离与高度等数值文本
     * - 隐藏所有对话框
     */
    fun onRcConnected() {
        // Same display reset as a disconnect: grey rows, placeholder text and all dialogs closed.
        setAllColors(R.color.color_A4A4A4)
        resetTexts()
        dialogControl.hideAllDialogs()
    }
}
