/*
 * Sends SFR test commands to the drone camera and turns the camera's replies into LiveData and
 * toast updates. setSfrCheckSwitch and requestSfrCheck only send command118 and command119 through
 * DaVinci's default command sender. Their answers arrive later through onReceiveDataFromCamera
 * with keys 118 and 119. A successful reply is posted to sfrCheckModeResult or sfrCheckResult. A
 * failed 119 reply hands its error code to handleCameraError on the main dispatcher, which sets
 * commonToast, resends a get-all-parameters action, or only logs.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.SfrCheckSwitch
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DebugMainViewModel : BaseViewModel(), CameraDataListener {
    companion object {
        private const val TAG = "DebugMainViewModel"
    }

    val cameraRepository = DistinctLiveData(ModuleType.DEBUG_MAIN)

    /**
     * Holds the SfrCheckModeResult from a successful 0x76 reply.
     */
    val sfrCheckModeResult = MutableLiveData<SfrCheckModeResult>()
    /**
     * Holds the SfrCheckResult from a successful 0x77 reply.
     */
    val sfrCheckResult = MutableLiveData<SfrCheckResult>()

    /**
     * 设置sfr测试模式
     */
    fun setSfrCheckSwitch(sfrCheckOn: Boolean) {
        // The on/off flag becomes the payload of command118, and the reply comes back as key 118.
        val scs = SfrCheckSwitch(sfrCheckOn)
        DaVinci.getDefaultDroneKeyCommandSender()
            .sendValue(CameraCommands2.command118, scs)
    }


    /**
     * 请求sfr测试
     */
    fun requestSfrCheck() {
        // command119 is sent as an action with no payload, and its result or error code comes back
        // as key 119.
        DaVinci.getDefaultDroneKeyCommandSender()
            .performAction(CameraCommands2.command119)
    }

    /**
     * Keys other than 118 and 119 are ignored without logging. For those two keys the raw data is
     * always logged before its type is checked.
     */
    override fun onReceiveDataFromCamera(
        key: Short,
        success: Boolean,
        data: Any
    ) {
        // 0x76：设置sfr测试模式的应答
        if (key == 118.toShort()) {
            LogUtil.infoWithTag("DebugMainViewModel", "set sfr data : $data")
            // The type check smart-casts data; a reply of any other type is logged above and then
            // dropped.
            if (data is SfrCheckModeResult) {
                if (success) {
                    LogUtil.infoWithTag("DebugMainViewModel", "set sfr check mode success")
                    // postValue can be called from any thread and delivers on the main thread; if
                    // several posts arrive before delivery, only the last value is seen.
                    sfrCheckModeResult.postValue(data)
                } else {
                    // A failed mode switch is only logged; its data is not passed to
                    // handleCameraError the way a failed 119 reply is.
                    LogUtil.infoWithTag("DebugMainViewModel", "set sfr check mode fail")
                }
            }
        // 0x77：sfr测试的应答
        } else if (key == 119.toShort()) {
            LogUtil.infoWithTag("DebugMainViewModel", "check sfr data : $data")
            if (data is SfrCheckResult) {
                if (success) {
                    LogUtil.infoWithTag("DebugMainViewModel", "sfr check success")
                    sfrCheckResult.postValue(data)
                } else {
                    LogUtil.infoWithTag("DebugMainViewModel", "sfr check fail")
                    // handleCameraError assigns commonToast.value directly, so it is moved onto
                    // Dispatchers.Main inside viewModelScope. The launch is dropped if the
                    // ViewModel has been cleared.
                    viewModelScope.launch(Dispatchers.Main) {
                        handleCameraError(data.errorCode)
                    }
                }
            }
        }
    }

    /**
     * Each known code maps to one of three outcomes: a toast with a fixed string, a toast with the
     * code's own messageResId, or a log line only. APP_NEED_UPDATE_ALL_INFO instead triggers a
     * full parameter request. A null code or any unlisted code falls to the empty else and does
     * nothing. Callers on background threads should switch to the main dispatcher first, as
     * onReceiveDataFromCamera does.
     */
    fun handleCameraError(errorCode: CameraErrorCode?) {
        when (errorCode) {
            //当前模式不允许此操作
            CameraErrorCode.THE_MODE_NOT_ALLOWED -> {
                commonToast.value =
                    CommonToast(R.string.Toast_The_current_mode_does_not_support_this_operation)
            }
            //需要更新全部信息
            CameraErrorCode.APP_NEED_UPDATE_ALL_INFO -> {
                // This code asks for all parameters again instead of showing a toast.
                DaVinci.getDefaultDroneKeyCommandSender()
                    .performAction(CameraCommands2.getAllParametersCommand)
            }
            //存储卡未格式化，请格式化SD卡
            CameraErrorCode.SD_CARD_NOT_FORMAT -> {
                commonToast.value = CommonToast(R.string.TIPS_Please_format_the_SD_Card)
            }
            //存储空间不足，请删除无用文件
            CameraErrorCode.MEMORY_NOT_ENOUGH -> {
                // Inside this branch errorCode has matched an enum constant, so it is non-null and
                // messageResId is read from the code itself rather than from a fixed resource.
                commonToast.value = CommonToast(errorCode.messageResId)
            }
            //未检测到SD卡，请插入SD卡
            CameraErrorCode.NO_SD_CARD -> {
                commonToast.value = CommonToast(R.string.Toast_SD_card_not_detected)
            }
            //低速SD卡，可能影响拍摄
            CameraErrorCode.LOW_SPEED_SD_CARD -> {
                commonToast.value =
                    CommonToast(R.string.Toast_The_SD_card_is_a_lowspeed_card_which_may_affect_shooting)
            }
            //未识别的SD卡，请更换SD卡
            CameraErrorCode.SD_CARD_NOT_RECOGNITION -> {
                commonToast.value = CommonToast(R.string.TIPS_Unknown_SD_card)
            }
            //gps信号差，不允许此操作
            CameraErrorCode.OPERATE_NOT_ALLOW_GPS_WEAK -> {
                commonToast.value =
                    CommonToast(R.string.Toast_Poor_GNSS_signal_this_operation_is_not_supported)
            }
            //电池电量低于10 ，不允许此操作
            CameraErrorCode.OPERATE_NOT_ALLOW_LOW_ELECTRICITY -> {
                commonToast.value = CommonToast(R.string.Toast_Battery_level_is_lower_than_10)
            }
            //飞机不在空中，不允许此操作
            CameraErrorCode.OPERATE_NOT_ALLOW_NOTTAKENOFF -> {
                commonToast.value =
                    CommonToast(R.string.Toast_Drone_not_airborne_This_operation_is_not_supported_Drone_not_airborne)
            }
            //飞机必须保持悬停才可以拍摄全景照片
            CameraErrorCode.DRONE_NOT_STATIONARY -> {
                commonToast.value =
                    CommonToast(R.string.Toast_The_drone_must_remain_hovering_to_enter_Pano_mode)
            }
            //SD卡已满
            CameraErrorCode.NO_ENOUGH_SPACE -> {
                commonToast.value = CommonToast(R.string.TIPS_The_SD_card_is_full)
            }
            //SD卡空间不足，无法开始此操作
            CameraErrorCode.CARD_FULL_OPERATION_CANNOT_START -> {
                commonToast.value =
                    CommonToast(R.string.Toast_SD_card_does_not_have_enough_space_available)
            }
            //SD卡已满，操作已停止
            CameraErrorCode.CARD_FULL_OPERATION_ABORTED -> {
                commonToast.value = CommonToast(R.string.Toast_SD_card_is_full_recording_has_stopped)
            }

            //存储卡不支持存储
            CameraErrorCode.ONLY_READ_SD_CARD -> {
                commonToast.value = CommonToast(R.string.TIPS_SD_card_does_not_support_storage)
            }
            //相机返回设备忙
            CameraErrorCode.DEVICE_BUSY -> {
                LogUtil.infoWithTag(TAG, "相机返回设备忙")
                // After logging, this shows the code's own message, the same way MEMORY_NOT_ENOUGH
                // and INVALID_OPERATE do.
                commonToast.value = CommonToast(errorCode.messageResId)
            }
            //相机返回无效的操作
            CameraErrorCode.INVALID_OPERATE -> {
                LogUtil.infoWithTag(TAG, "相机返回无效的操作")
                commonToast.value = CommonToast(errorCode.messageResId)
            }
            //相机返回录像已经启动
            CameraErrorCode.RECORD_ALREADY_START -> {
                // From this branch down to the end of the when, every code is only logged, so the
                // user sees no toast and no command is sent.
                LogUtil.infoWithTag(TAG, "相机返回录像已经启动")
            }
            //相机返回操作超时
            CameraErrorCode.OPERATE_TIMEOUT -> {
                LogUtil.infoWithTag(TAG, "相机返回操作超时初始化")
            }
            //相机返回操作不允许: 图库未初始化
            CameraErrorCode.OPERATE_NOT_ALLOW_GALLERY_NOT_INIT -> {
                LogUtil.infoWithTag(TAG, "相机返回操作不允许: 图库未初始化")
            }
            //相机返回操作不允许: 未退出图库
            CameraErrorCode.OPERATE_NOT_ALLOW_GALLERY_NOT_EXIT -> {
                LogUtil.infoWithTag(TAG, "相机返回操作不允许: 未退出图库")
            }
            //相机返回温度过高
            CameraErrorCode.TEMPERATURE_TOO_HIGH -> {
                LogUtil.infoWithTag(TAG, "相机返回温度过高")
            }
            //相机返回偏移量错误: 文件数据需要重传
            CameraErrorCode.OFFSET_ERROR_NEED_RELOAD -> {
                LogUtil.infoWithTag(TAG, "相机返回偏移量错误: 文件数据需要重传")
            }
            //相机返回文件MD5校验和错误
            CameraErrorCode.FILE_MD5_ERROR -> {
                LogUtil.infoWithTag(TAG, "相机返回文件MD5校验和错误")
            }
            //相机返回系统错误
            CameraErrorCode.FILE_SYSTEM_ERROR -> {
                LogUtil.infoWithTag(TAG, "相机返回系统错误")
            }
            //相机返回校验和错误
            CameraErrorCode.CHECK_CODE_ERROR -> {
                LogUtil.infoWithTag(TAG, "相机返回校验和错误")
            }
            //相机返回固件不匹配
            CameraErrorCode.FIREWARE_NOT_MATCH -> {
                LogUtil.infoWithTag(TAG, "相机返回固件不匹配")
            }
            //相机返回命令ID不支持
            CameraErrorCode.CMD_NOT_SUPPORT -> {
                LogUtil.infoWithTag(TAG, "相机返回命令ID不支持")
            }
            else -> {}
        }
    }
}
