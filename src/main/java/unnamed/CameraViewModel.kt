package unnamed

import com.torrelin.atom.bean.LapseBus
import com.drasano.render.bean.PreviewPosition
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.recv.camera.CamRevRemoteInfo
import com.torrelin.protocol.data.send.entity.CameraWB
import com.torrelin.resource.R
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.torrelin.atom.utils.LapseTime
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import com.torrelin.protocol.data.send.entity.AeMeteringMode
import com.torrelin.protocol.data.send.entity.CameraFunction
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.ExecuteAIParam
import com.torrelin.protocol.data.send.entity.RemoteInfo
import com.torrelin.protocol.data.send.entity.SdCardInfo
import com.torrelin.protocol.data.bean.UsbPortStatus
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class CameraViewModel : BaseViewModel(), CameraDataListener {

    /**
     * Handles one camera event, picked by code, from the payload and success flag it was built
     * with. A payload of an unexpected type is ignored without error.
     */
    class CameraEventHandler(
        private val code: Short,
        private val payload: Any?,
        private val success: Boolean,
        private val viewModel: CameraViewModel
    ) : (CoroutineScope, Continuation<Unit>) -> Any? {

        /**
         * Ignores both the scope and the continuation. All work runs synchronously on the calling
         * thread and never suspends.
         */
        override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
            return invokeSuspend()
        }

        private fun invokeSuspend(): Any? {
            // The code is a signed Short widened to Int, so negative codes match the negative
            // branch labels. Unknown codes fall to the empty else branch.
            when (code.toInt()) {
                1 -> {
                    if (payload is CamRevAllParams) {
                        if (success) {
                            // Stores a clone rather than the received payload object. Nothing
                            // happens on failure.
                            viewModel.updateCameraInfo(payload.clone())
                        }
                    }
                }
                2 -> {
                    if (payload is CamRevModeState) {
                        if (success) {
                            // Sets the mode first, then re-applies the current recordLive status,
                            // then rebuilds the media index. Only a failure goes to handleError.
                            viewModel.setCameraMode(payload.cameraProMode)
                            viewModel.setCameraStatus(viewModel.recordLive.value)
                            viewModel.mediaListLive.value = viewModel.syncIndex()
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                4 -> {
                    (payload is AfLightMessage)
                }
                5 -> {
                    if (payload is SdCardInfoMessage) {
                        if (success) {
                            viewModel.updateSdCardInfo(payload.sdCardInfo)
                            // Runs only after the SD info has been stored.
                            viewModel.cancelDataJob()
                        }
                    }
                }
                6 -> {
                    if (payload is VideoSettingMessage) {
                        if (success) {
                            // Runs before setVideoResolution, so it compares the new picker item
                            // with the one shown before this update. Null on both sides counts as
                            // equal and does not reset the key.
                            if (payload.value?.pickerItem != viewModel.settingLive.value?.pickerItem) {
                                AppDispatchers.instance.resetKey(AppConfig.fileFormatCommand)
                            }
                            viewModel.setVideoResolution(payload.value)
                            viewModel.mediaListLive.value = viewModel.syncIndex()
                        }
                    }
                }
                7 -> {
                    if (payload is VideoSettingResponse) {
                        // Unlike code 6, this sets the operation result on both success and
                        // failure.
                        viewModel.operationResultLive.value =
                            if (success) OperationResult.SUCCESS else OperationResult.FAIL
                        if (success) {
                            if (payload.value?.pickerItem != viewModel.settingLive.value?.pickerItem) {
                                AppDispatchers.instance.resetKey(AppConfig.fileFormatCommand)
                            }
                            viewModel.setVideoResolution(payload.value)
                            viewModel.mediaListLive.value = viewModel.syncIndex()
                        }
                    }
                }
                8 -> {
                    if (payload is CamRevPhotoResolution) {
                        if (success) {
                            // Compared before setPhotoResolution replaces the shown value. Code 8
                            // reads currentPhotoSize, while code 9 reads value.
                            if (payload.currentPhotoSize?.code != viewModel.statusLive.value?.code) {
                                AppDispatchers.instance.resetKey(AppConfig.fileFormatCommand)
                            }
                            viewModel.setPhotoResolution(payload.currentPhotoSize)
                            viewModel.mediaListLive.value = viewModel.syncIndex()
                        }
                    }
                }
                9 -> {
                    if (payload is PhotoResolutionResponse) {
                        // The result is published for both outcomes. Only a success changes the
                        // resolution.
                        viewModel.operationResultLive.value =
                            if (success) OperationResult.SUCCESS else OperationResult.FAIL
                        if (success) {
                            if (payload.value?.code != viewModel.statusLive.value?.code) {
                                AppDispatchers.instance.resetKey(AppConfig.fileFormatCommand)
                            }
                            viewModel.setPhotoResolution(payload.value)
                            viewModel.mediaListLive.value = viewModel.syncIndex()
                        }
                    }
                }
                10 -> {
                    if (payload is VideoEv) {
                        if (success) {
                            viewModel.recordModeLive.value = payload.value
                        }
                    }
                }
                -40 -> {
                    if (payload is CommandResult) {
                        // The return value is discarded here.
                        viewModel.ensureConnected()
                    }
                }
                11 -> {
                    if (payload is LapseMessage) {
                        if (success) {
                            viewModel.connectJob.value = payload.value
                        }
                    }
                }
                12 -> {
                    if (payload is CameraModeMessage) {
                        if (success) {
                            if (payload.action == CameraAction.RECORD) {
                                viewModel.recordModeLive.value = payload.value
                            } else {
                                viewModel.connectJob.value = payload.value
                            }
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                13 -> {
                    if (payload is AiMessage && success) viewModel.videoMaxZoom.value = payload.maxZoom
                }
                14 -> {
                    if (payload is SdMessage && success) viewModel.photoMaxZoom.value = payload.maxZoom
                }
                15 -> {
                    if (payload is ZoomRatioMessage) {
                        if (success) {
                            // Codes 15 and 16 differ only in the lapse-mode flag and in 16's error
                            // handling.
                            viewModel.setLapseMode(false)
                            viewModel.zoomRatioLive.value = payload.zoomRatio
                        }
                    }
                }
                16 -> {
                    if (payload is ZoomRatioMessage) {
                        if (success) {
                            viewModel.setLapseMode(true)
                            viewModel.zoomRatioLive.value = payload.zoomRatio
                        } else {
                            // THE_MODE_NOT_ALLOWED always shows the unsupported-mode toast.
                            // REMOTE_CONTROL_ZOOM_NOTICE shows a toast only when the camera is
                            // ready, and otherwise nothing at all. Any other code goes to
                            // handleError.
                            if (payload.errorCode == CameraErrorCode.THE_MODE_NOT_ALLOWED) {
                                viewModel.commonToast.value =
                                    CommonToast(R.string.Toast_The_current_shooting_mode_does_not_support_digital_zoom)
                            } else if (payload.errorCode == CameraErrorCode.REMOTE_CONTROL_ZOOM_NOTICE) {
                                if (viewModel.isCameraReady()) {
                                    viewModel.commonToast.value = if (viewModel.isShootingModeUnsupported()) {
                                        CommonToast(R.string.Toast_The_current_shooting_mode_does_not_support_digital_zoom)
                                    } else {
                                        CommonToast(R.string.Toast_Digital_zoom_is_not_available_while_the_subject_is_locked)
                                    }
                                }
                            } else {
                                viewModel.handleError(payload.errorCode)
                            }
                        }
                    }
                }
                17 -> {
                    (payload is VideoSegmentMessage)
                }
                18 -> {
                    if (payload is VideoSegmentMessage) {
                        if (success) {
                            // A null value is stored as segment 0.
                            viewModel.segmentLive.value = payload.value?.segment ?: 0
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                19 -> {
                    (payload is SettingMessage)
                }
                20 -> {
                    if (payload is SettingMessage) {
                        viewModel.settingResultLive.value =
                            if (success) OperationResult.SUCCESS else OperationResult.FAIL
                        if (success) {
                            viewModel.settingsJob.value = payload.value
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                21 -> {
                    if (payload is CamRevCameraFunction) {
                        if (success) {
                            viewModel.functionLive.value = payload.cameraFunction
                        }
                    }
                }
                22 -> {
                    if (payload is CamRevCameraFunction) {
                        if (success) {
                            viewModel.functionLive.value = payload.cameraFunction
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                23 -> {
                    if (payload is RemainSizeMessage) {
                        if (success) {
                            viewModel.updateSdRemain(payload.value)
                            // Runs after updateSdRemain has stored the new remaining size.
                            viewModel.setSdSpaceValue()
                        }
                    }
                }
                24 -> {
                    if (payload is StatusMessage) {
                        if (success) {
                            viewModel.previewEvent.value = payload.value
                        }
                    }
                }
                25 -> {
                    if (payload is CamRevTakePhoto) {
                        if (success) {
                            viewModel.setCameraMode(payload.cameraProMode)
                            viewModel.setCameraStatus(payload.cameraState)
                            // A record mode puts the timestamp into recordingDurationLive. Any
                            // other mode puts it into unitJob.
                            if (payload.cameraProMode.isRecord()) {
                                viewModel.recordingDurationLive.value = payload.timestamp
                            } else {
                                viewModel.unitJob.value = payload.timestamp
                            }
                        }
                    }
                }
                26 -> {
                    if (payload is FlightTypeInfo) {
                        // Both sync flags are cleared before the success check, so they are also
                        // cleared when the mode change fails.
                        viewModel.setSyncState(false)
                        viewModel.setRecordSyncState(false)
                        if (success) {
                            var activeSport = false
                            // Both checks run before setCameraMode, so isWeightlessMode() still
                            // reflects the mode held before this event.
                            if (!viewModel.isShootingModeUnsupported() && payload.value.isWeightlessness()) {
                                viewModel.weightlessLive.value = true
                            }
                            if (viewModel.isWeightlessMode() && payload.value.isWeightlessness()) {
                                activeSport = true
                            }
                            viewModel.setCameraMode(payload.value)
                            // The status stays untouched only when a weightless mode switches to
                            // weightlessness. In every other case it returns to IDLE and the
                            // weightless-active flag is cleared.
                            if (!activeSport) {
                                viewModel.setCameraStatus(TrackingState.IDLE)
                                viewModel.weightlessActiveLive.value = false
                            }
                            viewModel.mediaListLive.value = viewModel.syncIndex()
                        } else {
                            if (payload.errorCode == CameraErrorCode.THE_MODE_NOT_ALLOWED) {
                                viewModel.commonToast.value =
                                    CommonToast(R.string.Toast_The_current_mode_does_not_support_this_operation)
                            } else {
                                viewModel.handleError(payload.errorCode)
                            }
                        }
                    }
                }
                27 -> {
                    if (payload is WbMessage) {
                        if (success) {
                            viewModel.updateWhiteBalance(payload.value)
                            // Each pending flag is cleared before its send, so the echo of that
                            // send does not trigger another one. If both are pending, two set
                            // commands go out, both built from the same received value.
                            if (viewModel.needsWbSync()) {
                                viewModel.setWbSyncPending(false)
                                val wb = payload.value.copy(wbAuto = true)
                                AppDispatchers.instance.sendValue(AppConfig.whiteBalanceSetCommand, wb)
                            }
                            if (viewModel.needsMwbSync()) {
                                viewModel.setMwbSyncPending(false)
                                val wb = payload.value.copy(exposurePriorityMode = true)
                                AppDispatchers.instance.sendValue(AppConfig.whiteBalanceSetCommand, wb)
                            }
                        }
                    }
                }
                28 -> {
                    if (payload is PhotoMessage) {
                        if (success) {
                            viewModel.updateWhiteBalance(payload.value)
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                29 -> {
                    if (payload is ShotModeMessage) {
                        if (success) {
                            viewModel.sdUnknownLive.value = payload.value
                        }
                    }
                }
                30 -> {
                    if (payload is ShotModeMessage) {
                        if (success) {
                            viewModel.sdUnknownLive.value = payload.value
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                82 -> {
                    if (payload is RecordStateMessage) {
                        LogUtil.infoWithTag("CameraViewModel", "录像中拍照:$payload")
                        // Any pending what=7 message is dropped first. This leaves at most one
                        // 5000 ms timeout, measured from the latest event.
                        viewModel.heightLive.removeMessages(7)
                        if (success) {
                            viewModel.photoTakingLive.value = payload.isRecording
                            if (payload.isRecording) {
                                // Schedules what=7 to fire 5000 ms later, only while the
                                // photo-during-recording flag is true.
                                viewModel.heightLive.sendEmptyMessageDelayed(7, 5000L)
                            }
                        } else {
                            // A failure always clears the flag. NO_SD_CARD gets its own toast, and
                            // every other error goes to handleError.
                            viewModel.photoTakingLive.value = false
                            if (payload.errorCode == CameraErrorCode.NO_SD_CARD) {
                                viewModel.commonToast.value =
                                    CommonToast(R.string.Toast_SD_card_not_detected)
                            } else {
                                viewModel.handleError(payload.errorCode)
                            }
                        }
                    }
                }
                83 -> {
                    (payload is TfCardMessage)
                }
                84 -> {
                    if (payload is SdCardInfoMessage) {
                        if (success) {
                            // formatPendingLive is cleared on both outcomes. Only formatResultLive
                            // tells them apart.
                            viewModel.formatResultLive.value = OperationResult.SUCCESS
                            viewModel.formatPendingLive.value = false
                        } else {
                            viewModel.formatResultLive.value = OperationResult.FAIL
                            viewModel.formatPendingLive.value = false
                        }
                    }
                }
                85 -> {
                    if (payload is CommandResult) {
                        if (success) {
                            LogUtil.infoWithTag("CameraViewModel", "相机时间同步成功")
                        } else {
                            LogUtil.infoWithTag("CameraViewModel", "相机时间同步失败")
                        }
                    }
                }
                102 -> {
                    if (payload is PhotoCountMessage) {
                        if (success) {
                            viewModel.photoCountLive.value = payload.value
                            // A count of 0 never triggers a refresh, even while recording.
                            if (payload.value != 0 && viewModel.isRecording()) {
                                viewModel.refreshState()
                            }
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                103 -> {
                    if (payload is AiTrackMessage) {
                        if (success) {
                            viewModel.stopAiTracking()
                            // While the heartbeat is in WEIGHTLESS_SHUTTLE, its execute type and
                            // params stay as they are. Otherwise the held object is changed in
                            // place to AI_FOCUS with both params 0, and nothing is reassigned to
                            // camHeartbeatLive.
                            if (viewModel.camHeartbeatLive.value?.executeType != AiExecuteType.WEIGHTLESS_SHUTTLE) {
                                viewModel.camHeartbeatLive.value?.let {
                                    it.executeType = AiExecuteType.AI_FOCUS
                                    it.param1 = 0
                                    it.param2 = 0
                                }
                            }
                            // true starts AI and false returns it to IDLE. The state is set after
                            // tracking has stopped.
                            if (payload.value) {
                                viewModel.setAiState(AiState.AI_START)
                            } else {
                                viewModel.setAiState(AiState.IDLE)
                            }
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                104 -> {
                    if (payload is CameraParamEvent) {
                        // The else branch also runs on success when isAiBusy() is true, so
                        // handleError then gets the payload's error code.
                        if (success && !viewModel.isAiBusy()) {
                            if (payload.value.executeType == AiExecuteType.QUIT) {
                                viewModel.setAiState(AiState.IDLE)
                                viewModel.stopAiTracking()
                                viewModel.resetTrackTarget()
                                if (viewModel.camHeartbeatLive.value?.executeType != AiExecuteType.WEIGHTLESS_SHUTTLE) {
                                    viewModel.camHeartbeatLive.value?.let {
                                        it.executeType = AiExecuteType.AI_FOCUS
                                        it.param1 = 0
                                        it.param2 = 0
                                    }
                                }
                            } else {
                                viewModel.setAiState(AiState.AI_PROGRESS)
                                // The track target is reset only when AI is not already running,
                                // so a running track keeps its target.
                                if (!viewModel.isAiRunning()) {
                                    viewModel.resetTrackTarget()
                                }
                            }
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                -52 -> {
                    if (payload is AiStatusMessage) {
                        if (viewModel.isCameraReady()) {
                            // The state is forwarded when neither block applies. If a block
                            // applies, it is still forwarded while AI is running. Nothing is
                            // forwarded unless the camera is ready.
                            if (!viewModel.isLowSpeedBlocked() && !viewModel.isRecordingBlocked()) {
                                viewModel.dispatchAiState(payload.value)
                            } else if (viewModel.isAiRunning()) {
                                viewModel.dispatchAiState(payload.value)
                            }
                        }
                    }
                }
                -53 -> {
                    if (payload is AiResultMessage) {
                        if (viewModel.isCameraReady()) {
                            // The result is stored before the AI state, tracking and target are
                            // reset.
                            viewModel.targetLive.value = payload.value
                            viewModel.setAiState(AiState.IDLE)
                            viewModel.stopAiTracking()
                            viewModel.resetTrackTarget()
                            if (viewModel.camHeartbeatLive.value?.executeType != AiExecuteType.WEIGHTLESS_SHUTTLE) {
                                viewModel.camHeartbeatLive.value?.let {
                                    it.executeType = AiExecuteType.AI_FOCUS
                                    it.param1 = 0
                                    it.param2 = 0
                                }
                            }
                        }
                    }
                }
                -50 -> {
                    if (payload is CamRevSdCardStatusSizeInfo) {
                        viewModel.updateSdCardInfo(payload.sdCardInfo)
                        viewModel.updateSdRemain(payload.remainSize)
                    }
                }
                -62 -> {
                    if (payload is SdCardStatusMessage) {
                        viewModel.sdCardStateLive.value = payload.state
                        viewModel.sdCardAction.value = payload.value
                        viewModel.sdActionLive.value = payload.count
                        // sdCardStateLive was just written from payload.state, so both sides test
                        // the new state. For NO_CARD or CARD_DETECTING, total and remaining become
                        // 0 and the text becomes "N/A".
                        if (payload.state == SdCardState.NO_CARD ||
                            viewModel.sdCardStateLive.value == SdCardState.CARD_DETECTING
                        ) {
                            viewModel.sdTotalLive.value = 0
                            viewModel.sdRemainingLive.value = 0
                            viewModel.sdInfoText.value = "N/A"
                        }
                    }
                }
                -61 -> {
                    (payload is SdStatusUpdate)
                }
                3 -> {
                    (payload is AckMessage)
                }
                81 -> {
                    if (payload is RecordStateMessage) {
                        LogUtil.infoWithTag("CameraViewModel", "拍照:$payload")
                        if (success) {
                            // While an AI flow is active, this event leaves the camera status
                            // unchanged.
                            if (!viewModel.isAiFlowActive()) {
                                val isRecording = payload.isRecording
                                val modeSub = viewModel.maxZoomLive.value?.cameraSubMode
                                // A null local sub-mode passes null as the second argument.
                                val state = TrackingState.fromCameraState(isRecording, modeSub?.first)
                                viewModel.setCameraStatus(state)
                            }
                        } else {
                            // The temperature toast wins over every error code only when
                            // tempHighLive holds exactly true. A null or false value falls through
                            // to the error-code checks.
                            if (viewModel.tempHighLive.value == true) {
                                viewModel.commonToast.value =
                                    CommonToast(R.string.Waring_TIPS_The_camera_temperature_is_too_high)
                            } else {
                                if (payload.errorCode == CameraErrorCode.NO_SD_CARD) {
                                    viewModel.commonToast.value =
                                        CommonToast(R.string.Toast_SD_card_not_detected)
                                } else {
                                    viewModel.handleError(payload.errorCode)
                                }
                            }
                        }
                    }
                }
                -51 -> {
                    if (payload is CamRevLapseNotify) {
                        viewModel.quickShotLive.value = payload
                        // Sets the status only when it changes. quickShotLive still gets every
                        // payload.
                        if (viewModel.recordLive.value != TrackingState.TIMER_TAKING_PHOTO) {
                            viewModel.setCameraStatus(TrackingState.TIMER_TAKING_PHOTO)
                        }
                    }
                }
                -47 -> {
                    if (payload is ShotProgressMessage) {
                        if (viewModel.isAiFlowActive()) {
                            // While an AI flow is active, any status other than TAKE_PROGRESS
                            // returns to IDLE, and lapseEnabled receives every payload.
                            if (payload.status != TakeStatus.TAKE_PROGRESS) {
                                viewModel.setCameraStatus(TrackingState.IDLE)
                            }
                            viewModel.lapseEnabled.value = payload
                        } else {
                            if (payload.status == TakeStatus.TAKE_PROGRESS) {
                                val modeSub = viewModel.maxZoomLive.value?.cameraSubMode
                                // Progress outside an AI flow counts as recording for the current
                                // sub-mode.
                                val state = TrackingState.fromCameraState(true, modeSub?.first)
                                viewModel.setCameraStatus(state)
                            } else {
                                viewModel.setCameraStatus(TrackingState.IDLE)
                            }
                        }
                    }
                }
                -63 -> {
                    if (payload is RecordStateMessage) {
                        if (success) {
                            // All three checks read local state before setCameraStatus below
                            // changes it.
                            if (!viewModel.isTimerMode() && !viewModel.isPhotoPending() &&
                                !viewModel.isRecording()) {
                                viewModel.trackingController().stop()
                            }
                            // If a photo taken during recording was pending, this event only ends
                            // it and cancels its what=7 timeout. The camera status is left
                            // unchanged.
                            if (viewModel.isRecording() && viewModel.photoTakingLive.value == true) {
                                viewModel.photoTakingLive.value = false
                                viewModel.heightLive.removeMessages(7)
                            } else {
                                val isRecording = payload.isRecording
                                val modeSub = viewModel.maxZoomLive.value?.cameraSubMode
                                val state = TrackingState.fromCameraState(isRecording, modeSub?.first)
                                viewModel.setCameraStatus(state)
                                // Timer parameters are cleared only when the camera reports not
                                // recording while in timer mode.
                                if (!payload.isRecording && viewModel.isTimerMode()) {
                                    LogUtil.infoWithTag("CameraViewModel", "未在拍照状态，清空定时拍照参数")
                                    viewModel.quickShotLive.value?.reset()
                                    viewModel.cancelTimerParams()
                                }
                            }
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                80 -> {
                    if (payload is RecordStartMessage) {
                        if (success) {
                            // true means recording started, and the voice always plays. For a
                            // stop, isRecording() is read before the status is set to IDLE, so the
                            // voice plays only if local state was still recording.
                            if (payload.value) {
                                val modeSub = viewModel.maxZoomLive.value?.cameraSubMode
                                val state = TrackingState.fromCameraState(true, modeSub?.first)
                                viewModel.setCameraStatus(state)
                                VoiceController.instance.playVoice(VoiceType.RECORD_VOICE_ID)
                            } else {
                                if (viewModel.isRecording()) {
                                    VoiceController.instance.playVoice(VoiceType.RECORD_VOICE_ID)
                                }
                                viewModel.setCameraStatus(TrackingState.IDLE)
                            }
                        } else {
                            if (viewModel.tempHighLive.value == true) {
                                viewModel.commonToast.value =
                                    CommonToast(R.string.Waring_TIPS_The_camera_temperature_is_too_high)
                            } else {
                                if (payload.errorCode == CameraErrorCode.NO_SD_CARD) {
                                    viewModel.commonToast.value =
                                        CommonToast(R.string.Toast_SD_card_not_detected)
                                } else if (payload.errorCode == CameraErrorCode.LOW_SPEED_SD_CARD) {
                                    // On a low-speed card, 4K gets a toast saying 4K recording is
                                    // not supported. Any other resolution gets a generic low-speed
                                    // warning.
                                    if (viewModel.settingLive.value?.resolution == VideoResolution.CR_4K) {
                                        viewModel.commonToast.value =
                                            CommonToast(R.string.Toast_SD_card_is_slow_and_does_not_support_4K_video_recording)
                                    } else {
                                        viewModel.commonToast.value =
                                            CommonToast(R.string.Toast_The_SD_card_is_a_lowspeed_card_which_may_affect_shooting)
                                    }
                                } else {
                                    viewModel.handleError(payload.errorCode)
                                }
                            }
                        }
                    }
                }
                -64 -> {
                    if (payload is CamRevHeartbeatNotify) {
                        // Every heartbeat field is ignored unless ensureConnected() returns true.
                        if (viewModel.ensureConnected()) {
                            viewModel.camHeartbeat.value = payload
                            viewModel.inLibraryLive.value = payload.isInLibrary
                            viewModel.usbPortStatus.value = payload.usbPortStatus
                            viewModel.midFocusSupportLive.value = payload.isSupportsMidFocus
                            viewModel.midFocusActiveLive.value = payload.isMidFocusActive
                            viewModel.fourGLive.value = payload.isFourGOn
                            // A manual white balance is copied only while auto is exactly false
                            // and the reported value is above 0. A value of 0 or below keeps the
                            // local one.
                            if (viewModel.wbAutoLive.value == false && payload.whiteBalance > 0) {
                                viewModel.wbValueLive.value = payload.whiteBalance
                                viewModel.dataLive.value?.wbValue = payload.whiteBalance
                            }
                            if (viewModel.aeFlagLive.value == true) {
                                viewModel.cameraModeLive.value = payload.exposureMode
                            }
                            if (viewModel.aeFlagLive.value == true &&
                                viewModel.isoAutoLive.value == false) {
                                // toastEvent receives the nearest ISO from CameraWB, while
                                // dataLive keeps the raw reported ISO.
                                viewModel.toastEvent.value = CameraWB.getNearestIso(payload.iso)
                                viewModel.dataLive.value?.isoValue = payload.iso
                            }
                            // Mode and status resync is skipped only while lowPowerFlag is exactly
                            // true. Null counts as not set.
                            if (viewModel.lowPowerFlag.value != true) {
                                // The mode only matches when the sub-mode and the first pro-mode parameter agree
                                var modeMatches = false
                                val currentMode = payload.cameraProMode.cameraSubMode.first
                                val currentSub = viewModel.maxZoomLive.value?.cameraSubMode
                                if (currentMode == currentSub?.first) {
                                    modeMatches = true
                                    val recordMode = payload.cameraProMode.cameraSubMode.first
                                    val localSub = viewModel.maxZoomLive.value?.cameraSubMode
                                    if (recordMode == localSub?.first) {
                                        val sub = viewModel.maxZoomLive.value
                                        val paramModel = sub?.camProModeParam
                                        // A missing local param model counts as a mismatch. So
                                        // does a different param1. Either one sends the whole
                                        // heartbeat as what=9.
                                        if (paramModel == null ||
                                            payload.cameraProMode.camProModeParam.param1 != paramModel.param1) {
                                            modeMatches = false
                                        }
                                    }
                                }
                                if (modeMatches) {
                                    // !== compares identity. When it differs, the camera's status
                                    // is sent as what=4 for resync.
                                    if (payload.cameraStatus !== viewModel.recordLive.value) {
                                        LogUtil.infoWithTag(
                                            "CameraViewModel",
                                            "心跳->相机状态与本地不一致 实际状态=${payload.cameraStatus}  本地显示的状态=${viewModel.recordLive.value}"
                                        )
                                        val message = viewModel.heightLive.obtainMessage()
                                        message.what = 4
                                        message.obj = payload.cameraStatus
                                        viewModel.heightLive.sendMessage(message)
                                    }
                                } else {
                                    LogUtil.infoWithTag(
                                        "CameraViewModel",
                                        "心跳->相机模式与本地不一致 实际模式=${payload.cameraProMode}  本地显示的模式=${viewModel.maxZoomLive.value?.cameraSubMode}"
                                    )
                                    val message = viewModel.heightLive.obtainMessage()
                                    message.what = 9
                                    message.obj = payload
                                    viewModel.heightLive.sendMessage(message)
                                }
                            }
                            // Record modes check the video resolution and send what=3. Other modes
                            // check the photo resolution and send what=6. A null field in the
                            // heartbeat never triggers a resync.
                            if (payload.cameraProMode.isRecord()) {
                                val resolution = payload.videoResolution
                                if (resolution != null && resolution !== viewModel.settingLive.value) {
                                    LogUtil.infoWithTag(
                                        "CameraViewModel",
                                        "心跳->相机录像分辨率与本地不一致 实际=${payload.videoResolution}  本地显示=${viewModel.settingLive.value}"
                                    )
                                    val message = viewModel.heightLive.obtainMessage()
                                    message.what = 3
                                    message.obj = resolution
                                    viewModel.heightLive.sendMessage(message)
                                }
                            } else {
                                val photo = payload.photoResolution
                                if (photo != null && photo !== viewModel.statusLive.value) {
                                    LogUtil.infoWithTag(
                                        "CameraViewModel",
                                        "心跳->相机拍照分辨率与本地不一致 实际=${payload.photoResolution}  本地显示=${viewModel.statusLive.value}"
                                    )
                                    val message = viewModel.heightLive.obtainMessage()
                                    message.what = 6
                                    message.obj = photo
                                    viewModel.heightLive.sendMessage(message)
                                }
                            }
                            // Sends what=8 with no obj when the camera is in an AI short clip and
                            // local state is not.
                            if (LocalSearchType.isAiShortClip(payload.shortClipMode) &&
                                !viewModel.aiShortActive()) {
                                LogUtil.infoWithTag(
                                    "CameraViewModel",
                                    "心跳->AI短片状态与本地不一致 实际状态=${payload.shortClipMode}  本地显示的状态=${viewModel.liveLive.value}"
                                )
                                val message = viewModel.heightLive.obtainMessage()
                                message.what = 8
                                viewModel.heightLive.sendMessage(message)
                            }
                            // Updated on every connected heartbeat, whatever lowPowerFlag holds.
                            viewModel.lowPowerLive.value = payload.isLowPowerStop
                        }
                    }
                }
                -54 -> {
                    if (payload is CameraSettingsMessage) {
                        // Like the heartbeat, these settings apply only when ensureConnected()
                        // returns true.
                        if (viewModel.ensureConnected()) {
                            viewModel.lapseParamLive.value = payload.mode
                            viewModel.focusEvent.value = payload.value
                            viewModel.tempHighLive.value = payload.isSettingOn
                            viewModel.statusFlagLive.value = payload.isPreview
                            viewModel.sdFullLive.value = payload.levelValue
                        }
                    }
                }
                111 -> {
                    if (payload is CameraStatusMessage) {
                        viewModel.ratioPickLive.value = payload
                    }
                }
                -56 -> {
                    if (payload is CameraStatusMessage) {
                        viewModel.ratioSelectLive.value = payload
                    }
                }
                106 -> {
                    if (payload is PowerStatusPacket) {
                        viewModel.lapseIntervalLive.value = payload
                    }
                }
                107 -> {
                    if (payload is CommandResult) {
                        viewModel.wbValueFlow.value = payload
                    }
                }
                -48 -> {
                    if (payload is BatteryMessage && payload.isSuccess()) {
                        viewModel.remoteIdStatusLive.value = payload.value
                    }
                }
                99 -> {
                    if (payload is CommandResult) {
                        viewModel.commandLive.value = payload
                    }
                }
                108 -> {
                    if (payload is AlertMessage) {
                        viewModel.alertLive.value = payload
                    }
                }
                -59 -> {
                    if (payload is ControlMessage) {
                        viewModel.controlLive.value = payload
                    }
                }
                -58 -> {
                    if (payload is ZoomMessage) {
                        viewModel.zoomMessageLive.value = payload
                    }
                }
                -60 -> {
                    if (payload is CamRevBigPackageVersion) {
                        viewModel.paramLive.value = payload
                        val filmModel = viewModel.filmLive.value
                        // The version check stops only when a previously stored model differs from
                        // the new one. The first model received, with nothing stored yet, never
                        // stops it.
                        if (filmModel != null) {
                            if (filmModel != payload.productModel) {
                                viewModel.versionCheck().stop()
                            }
                        }
                        viewModel.filmLive.value = payload.productModel
                    }
                }
                105 -> {
                    if (payload is CommandResult) {
                        if (!payload.isSuccess()) {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                -44 -> {
                    if (payload is CommandResult) {
                        LogUtil.infoWithTag("CameraViewModel", "收到参数刷新通知 发送同步相机指令")
                        AppDispatchers.instance.resetKey(AppConfig.autoFocusCommand)
                    }
                }
                -39 -> {
                    if (payload is CommandResult) {
                        viewModel.aeLockStatusLive.value = payload.isSuccess()
                    }
                }
                110 -> {
                    if (payload is RemoteSetAck) {
                        LogUtil.error("RemoteInfo 设置成功: ${payload.isSuccess()}")
                        viewModel.remoteSetLive.value = payload
                        // fileCountCommand is set to 0 after every set acknowledgement, whatever
                        // its result.
                        AppDispatchers.instance.setValue(AppConfig.fileCountCommand, 0)
                    }
                }
                115 -> {
                    if (payload is CamRevRemoteInfo) {
                        LogUtil.error("RemoteInfo 获取成功: ${payload.isSuccess()}")
                        viewModel.remoteGetLive.value = payload.remoteInfo
                    }
                }
                -21 -> {
                    if (payload is RegionMessage && payload.isSuccess()) {
                        viewModel.regionLive.value = RegionCode.fromValue(payload.value)
                        // Code -21 always stores the region and sets fileCountCommand to 0. Code
                        // -20 below only stores it.
                        AppDispatchers.instance.setValue(AppConfig.fileCountCommand, 0)
                    }
                }
                -20 -> {
                    if (payload is RegionMessage && payload.isSuccess()) {
                        val region = RegionCode.fromValue(payload.value)
                        // !== compares identity, so a region that is the same instance is not
                        // written again.
                        if (viewModel.regionLive.value !== region) {
                            viewModel.regionLive.value = region
                        }
                    }
                }
                117 -> {
                    if (payload is CommandResult) {
                        if (payload.isSuccess()) {
                            // Only a success clears the record sync state.
                            viewModel.commonToast.value = CommonToast(R.string.Toast_Reset_successful)
                            viewModel.setRecordSyncState(false)
                        } else {
                            viewModel.handleError(payload.errorCode)
                        }
                    }
                }
                -36 -> {
                    if (payload is CommandResult) {
                        viewModel.aiSetup().stop()
                    }
                }
                -35 -> {
                    if (payload is NoFlyZoneVersion) {
                        LogUtil.infoWithTag("CameraViewModel", "飞机端飞行安全数据版本:${payload.version}")
                        viewModel.flightSafetyVersionLive.value = payload
                    }
                }
                -32 -> {
                    if (payload is MediaOperaMessage) {
                        val result = payload.result
                        if (result != null) {
                            // Only SD_CARD_FULL acts. A null result and every other reason are
                            // ignored.
                            when (result.reason) {
                                MediaOperaReason.SD_CARD_FULL -> {
                                    viewModel.commonToast.value =
                                        CommonToast(R.string.Toast_SD_card_is_full_recording_has_stopped)
                                    viewModel.galleryLive.value = ErrorCode.AUDIO_SD_FULL
                                }
                                else -> {}
                            }
                        }
                    }
                }
                -27 -> {
                    if (payload is CommandResult) {
                        if (payload.isSuccess()) {
                            // The toast shows only when the command reports success.
                            viewModel.commonToast.value =
                                CommonToast(R.string.Waring_TIPS_The_camera_temperature_is_too_high)
                        }
                    }
                }
                -22 -> {
                    if (payload is ExposureMessage) {
                        viewModel.exposureValueLive.value = payload.exposureValue
                    }
                }
                38 -> {
                    if (payload is ColorMessage) {
                        viewModel.colorLive.value = payload.value
                        viewModel.zoomAdjustLive.value = payload.secondValue
                    }
                }
                39 -> {
                    if (payload is CamRevAutoParam) {
                        // DEFINITION goes to colorLive and any other type goes to zoomAdjustLive.
                        // Code 38 sets both from one message.
                        if (payload.autoParam.type == CameraParamType.DEFINITION) {
                            viewModel.colorLive.value = payload.autoParam.value
                        } else {
                            viewModel.zoomAdjustLive.value = payload.autoParam.value
                        }
                    }
                }
                125 -> {
                    if (payload is CamRevAeMode) {
                        if (payload.isSuccess) {
                            // UNKNOWN is dropped and the previous metering mode is kept. A copy is
                            // stored, not the payload's object.
                            if (payload.meteringMode.aeMode != AeMode.UNKNOWN) {
                                viewModel.aeMeteringMode().value = payload.meteringMode.copy()
                            }
                        }
                    }
                }
                126 -> {
                    if (payload is CommandResult) {
                        LogUtil.infoWithTag("CameraViewModel", "set ae lock result : ${payload.isSuccess()}")
                        viewModel.aiAlertLive.value = payload.isSuccess()
                        viewModel.lockUpdated.value = payload.isSuccess()
                    }
                }
                -123 -> {
                    if (payload is AeLockMessage) {
                        viewModel.aeLockLive.value = payload.isActive
                    }
                }
                127 -> {
                    if (payload is CommandResult) {
                        LogUtil.infoWithTag("CameraViewModel", "set ae mode result:${payload.isSuccess()}")
                        viewModel.sdCardLive.value = payload.isSuccess()
                    }
                }
                -125 -> {
                    if (payload is SdFormatMessage) {
                        if (payload.isSuccess()) {
                            viewModel.cancelInitJob()
                        }
                    }
                }
                -124 -> {
                    if (payload is CommandResult) {
                        viewModel.countdownEvent.value = payload.isSuccess()
                    }
                }
                -19 -> {
                    if (payload is PowerStatusMessage) {
                        if (payload.isSuccess()) {
                            viewModel.manualExpFlag.value = payload.value
                        }
                    }
                }
                -128 -> {
                    if (payload is CommandResult) {
                        LogUtil.infoWithTag("CameraViewModel", "航线头信息下发结果：${payload.isSuccess()}")
                        viewModel.stabilizerLive.value = payload.isSuccess()
                    }
                }
                -126 -> {
                    if (payload is ZoomValueMessage) {
                        if (payload.isSuccess()) {
                            // Success resets the count to 0. Failure stores the reported value.
                            viewModel.lapseCountLive.value = 0
                        } else {
                            viewModel.lapseCountLive.value = payload.value
                        }
                    }
                }
                -124 -> {
                    if (payload is CommandResult) {
                        viewModel.countdownEvent.value = payload.isSuccess()
                    }
                }
                -18 -> {
                    if (payload is ModeAckMessage) {
                        val type = payload.paramValue
                        // paramValue 0 clears the stored message to null. Null or any other value
                        // stores the payload, for example 3 stores it and 0 clears it.
                        if (type == null || type != 0) {
                            viewModel.lapseBusLive.value = payload
                        } else {
                            viewModel.lapseBusLive.value = null
                        }
                    }
                }
                40 -> {
                    if (payload is MedTeleMessage) {
                        viewModel.midFocusActiveLive.value = payload.value
                    }
                }
                41 -> {
                    if (payload is MedTeleMessage) {
                        // A failure with an error code other than the two below shows no toast and
                        // does not reach handleError.
                        if (payload.isSuccess()) {
                            viewModel.midFocusActiveLive.value = payload.value
                        } else {
                            if (payload.errorCode == CameraErrorCode.INVALID_OPERATE) {
                                viewModel.commonToast.value =
                                    CommonToast(R.string.Toast_Med_Tele_Mode_cannot_be_activated_while_filming)
                            } else if (payload.errorCode == CameraErrorCode.THE_MODE_NOT_ALLOWED) {
                                viewModel.commonToast.value =
                                    CommonToast(R.string.Toast_Med_Tele_Mode_is_not_supported_with_the_current_filming_settings)
                            }
                        }
                    }
                }
                42 -> {
                    if (payload is CamRevLowAltitudeFollow) {
                        viewModel.lowAltitudeLive.value = payload.lowAltitudeFollowEnabled
                    }
                }
                43 -> {
                    if (payload is CamRevLowAltitudeFollow) {
                        viewModel.lowAltitudeLive.value = payload.lowAltitudeFollowEnabled
                    }
                }
                -17 -> {
                    if (payload is CamRevHalfButton) {
                        // The half-button result is applied only on success. A failure is ignored.
                        if (payload.isSuccess) {
                            viewModel.fourGLive.value = payload.isRemoteExposure
                        }
                    }
                }
                -16 -> {
                    if (payload is ButtonMessage) {
                        if (payload.isSuccess()) {
                            viewModel.resolutionLive.value = payload
                        }
                    }
                }
                else -> {}
            }
            // The result is always Unit. No branch returns early.
            return Unit
        }
    }

    /** The camera's current mode and sub mode. */
    val maxZoomLive = MutableLiveData(CameraProMode())

    /** What the camera is busy with. */
    val recordLive = MutableLiveData(CameraStatus2.IDLE)

    /** The shown photo size and the shown video size and frame rate. */
    val statusLive = MutableLiveData<PhotoResolution?>()
    val settingLive = MutableLiveData<VideoSetting?>()

    /** Bumped each time the mode or a size changes, so the file-count views re-read. */
    val mediaListLive = MutableLiveData(0)
    private var syncCount = 0

    val operationResultLive = MutableLiveData<OperationResult>()
    val settingResultLive = MutableLiveData<OperationResult>()
    val formatResultLive = MutableLiveData<OperationResult>()
    val formatPendingLive = MutableLiveData(false)
    val recordModeLive = MutableLiveData<Int>()
    val connectJob = MutableLiveData<Int>()
    val settingsJob = MutableLiveData<Int>()
    val zoomRatioLive = MutableLiveData<Int>()
    val lapseModeLive = MutableLiveData(false)
    val segmentLive = MutableLiveData(0)
    val functionLive = MutableLiveData<CameraFunction>()
    val previewEvent = MutableLiveData<Boolean>()
    val recordingDurationLive = MutableLiveData<Long>()
    val unitJob = MutableLiveData<Long>()
    val weightlessLive = MutableLiveData(false)
    val weightlessActiveLive = MutableLiveData(false)
    val sdUnknownLive = MutableLiveData<Boolean>()
    val photoTakingLive = MutableLiveData(false)
    val photoCountLive = MutableLiveData(0)
    val camHeartbeatLive = MutableLiveData(ExecuteAIParam())
    val aiStateLive = MutableLiveData(AiState.IDLE)
    val targetLive = MutableLiveData<Int>()

    // SD card
    val sdCardInfoLive = MutableLiveData<SdCardInfo>()
    val sdCardStateLive = MutableLiveData(SdCardState.NO_CARD)
    val sdCardState get() = sdCardStateLive
    val sdCardAction = MutableLiveData<Int>()
    val sdActionLive = MutableLiveData<Int>()
    val sdTotalLive = MutableLiveData(0)
    val sdRemainingLive = MutableLiveData(0)
    val sdRemainLive = MutableLiveData(0)
    val sdInfoText = MutableLiveData("N/A")

    // Timed shot and shot progress
    val quickShotLive = MutableLiveData<CamRevLapseNotify?>()
    val lapseEnabled = MutableLiveData<ShotProgressMessage>()

    // Heartbeat
    val camHeartbeat = MutableLiveData<CamRevHeartbeatNotify>()
    val inLibraryLive = MutableLiveData(false)
    val usbPortStatus = MutableLiveData<UsbPortStatus>()
    val midFocusSupportLive = MutableLiveData(false)
    val midFocusActiveLive = MutableLiveData(false)
    val fourGLive = MutableLiveData(false)
    val wbAutoLive = MutableLiveData(true)
    val wbValueLive = MutableLiveData<Int>()
    val dataLive = MutableLiveData<CameraWB?>()
    val aeFlagLive = MutableLiveData(false)
    val cameraModeLive = MutableLiveData<Int>()
    val isoAutoLive = MutableLiveData(true)
    val toastEvent = MutableLiveData<Int>()
    val lowPowerFlag = MutableLiveData(false)
    val lowPowerLive = MutableLiveData(false)
    val liveLive = MutableLiveData(false)

    // Camera settings notify
    val lapseParamLive = MutableLiveData<Int>()
    val focusEvent = MutableLiveData<Int>()
    val tempHighLive = MutableLiveData<Boolean>()
    val statusFlagLive = MutableLiveData<Boolean>()
    val sdFullLive = MutableLiveData<Int>()

    // Replies passed on whole to the screens
    val ratioPickLive = MutableLiveData<CameraStatusMessage>()
    val ratioSelectLive = MutableLiveData<CameraStatusMessage>()
    val lapseIntervalLive = MutableLiveData<PowerStatusPacket>()
    val wbValueFlow = MutableLiveData<CommandResult>()
    val commandLive = MutableLiveData<CommandResult>()
    val alertLive = MutableLiveData<AlertMessage>()
    val controlLive = MutableLiveData<ControlMessage>()
    val zoomMessageLive = MutableLiveData<ZoomMessage>()
    val paramLive = MutableLiveData<CamRevBigPackageVersion>()
    val filmLive = MutableLiveData<String?>()
    val remoteSetLive = MutableLiveData<RemoteSetAck>()
    val remoteGetLive = MutableLiveData<List<RemoteInfo>?>()
    val regionLive = MutableLiveData<RegionCode?>()
    val flightSafetyVersionLive = MutableLiveData<NoFlyZoneVersion>()
    val galleryLive = MutableLiveData<ErrorCode?>()
    val exposureValueLive = MutableLiveData<Int>()
    val colorLive = MutableLiveData<Int>()
    val zoomAdjustLive = MutableLiveData<Int>()
    val aiAlertLive = MutableLiveData<Boolean>()
    val aeLockLive = MutableLiveData<Boolean>()
    val aeLockStatusLive = MutableLiveData<Boolean>()
    val sdCardLive = MutableLiveData<Boolean>()
    val countdownEvent = MutableLiveData<Boolean>()
    val manualExpFlag = MutableLiveData<Boolean>()
    val stabilizerLive = MutableLiveData<Boolean>()
    val lapseCountLive = MutableLiveData<Int>()
    val lapseBusLive = MutableLiveData<ModeAckMessage?>()
    val lowAltitudeLive = MutableLiveData<Boolean?>()
    val resolutionLive = MutableLiveData<ButtonMessage>()

    private var connected = false
    private var syncing = false
    private var recordSyncing = false
    private var wbSyncPending = false
    private var mwbSyncPending = false
    private var dataJob: Job? = null
    private var initJob: Job? = null
    private val tracking = StopFlag()
    private val versionChecking = StopFlag()
    private val aiSetting = StopFlag()

    /** A running step that a reply ends. */
    class StopFlag {
        var running = false
            private set

        fun start() { running = true }

        fun stop() { running = false }
    }

    /**
     * Delayed work on the main thread: 7 ends the photo taken while recording, 4 puts the status
     * that a heartbeat reported, 3 and 6 the video and photo sizes, 9 asks for all parameters again
     * after the modes disagreed, 8 clears the AI short clip.
     */
    val heightLive = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            7 -> photoTakingLive.value = false
            4 -> setCameraStatus(msg.obj as? CameraStatus2)
            3 -> setVideoResolution(msg.obj as? VideoSetting)
            6 -> setPhotoResolution(msg.obj as? PhotoResolution)
            9 -> AppDispatchers.instance.resetKey(AppConfig.autoFocusCommand)
            8 -> liveLive.value = false
        }
        true
    }

    fun updateCameraInfo(params: CamRevAllParams) {
        connected = true
        setCameraMode(params.cameraProMode)
        setCameraStatus(params.cameraState)
        setVideoResolution(params.currentVideoResolution)
        setPhotoResolution(params.currentPhotoResolution)
        updateSdCardInfo(params.sdCardInfo.sdCardInfo)
        updateSdRemain(params.sdCardInfo.remainSize)
        functionLive.value = params.cameraFunctions
        dataLive.value = params.whiteBalanceAndExposure
        camParams.value = params
        photoFormat.value = params.photoFormat
        colorMode.value = params.colorMode
        zoomRatioLive.value = params.zoomFactor
        midFocusSupportLive.value = params.midFocusSupported
        midFocusActiveLive.value = params.midFocusState
        lowAltitudeLive.value = params.lowAltitudeFollowEnabled
        photoEvList = params.photoEv.supportedList
        videoEvList = params.videoEv.supportedList
        connectJob.value = params.photoEv.currentValue
        recordModeLive.value = params.videoEv.currentValue
        connectedFlag.value = true
        mediaListLive.value = syncIndex()
        advancedMode.value = params.whiteBalanceAndExposure.isManualMode
        if (videoMaxZoom.value == null) {
            KeyCommandSender.getInstance().send(CameraCommands2.getVideoMaxZoomCommand)
            KeyCommandSender.getInstance().send(CameraCommands2.getPhotoMaxZoomCommand)
        }
    }

    fun setCameraMode(mode: CameraProMode) {
        maxZoomLive.value = mode
    }

    fun setCameraStatus(status: CameraStatus2?) {
        recordLive.value = status ?: CameraStatus2.IDLE
    }

    fun setVideoResolution(setting: VideoSetting?) {
        settingLive.value = setting
    }

    fun setPhotoResolution(resolution: PhotoResolution?) {
        statusLive.value = resolution
    }

    fun syncIndex(): Int = ++syncCount

    fun updateSdCardInfo(info: SdCardInfo) {
        sdCardInfoLive.value = info
        sdCardStateLive.value = info.sdCardState
        sdTotalLive.value = info.sdCardTotalSpace
        sdRemainingLive.value = info.sdCardFreeSpace
        sdInfoText.value = info.getSdCardSpaceRatio()
        storageReady().value = true
    }

    fun updateSdRemain(remain: Int) {
        sdRemainLive.value = remain
    }

    /** Shows the free space text again from the stored card info. */
    fun setSdSpaceValue() {
        sdCardInfoLive.value?.let { sdInfoText.value = it.getSdCardSpaceRatio() }
    }

    fun cancelDataJob() {
        dataJob?.cancel()
        dataJob = null
    }

    fun cancelInitJob() {
        initJob?.cancel()
        initJob = null
    }

    /** True once the camera has answered; the first call asks it for all its parameters. */
    fun ensureConnected(): Boolean {
        if (!connected) {
            connected = true
            AppDispatchers.instance.resetKey(AppConfig.autoFocusCommand)
        }
        return connected
    }

    fun isCameraReady(): Boolean = connected

    fun setLapseMode(lapse: Boolean) {
        lapseModeLive.value = lapse
    }

    fun handleError(code: CameraErrorCode?) {
        LogUtil.infoWithTag("CameraViewModel", "camera error: $code")
        when (code) {
            CameraErrorCode.NO_SD_CARD -> commonToast.value = CommonToast(R.string.Toast_SD_card_not_detected)
            CameraErrorCode.THE_MODE_NOT_ALLOWED ->
                commonToast.value = CommonToast(R.string.Toast_The_current_mode_does_not_support_this_operation)
            else -> {}
        }
    }

    /** Panorama, 8K and AI night shots take no digital zoom and no weightless shot. */
    fun isShootingModeUnsupported(): Boolean = maxZoomLive.value?.let {
        it.isPanoramic() || it.isTake8K() || it.isAINight()
    } ?: false

    fun isWeightlessMode(): Boolean = maxZoomLive.value?.isWeightlessness() == true

    fun isTimerMode(): Boolean = maxZoomLive.value?.isTimerMode() == true

    fun isRecording(): Boolean = CameraStatus2.isRecording(recordLive.value)

    fun isPhotoPending(): Boolean = photoTakingLive.value == true

    fun setSyncState(syncing: Boolean) {
        this.syncing = syncing
    }

    fun setRecordSyncState(syncing: Boolean) {
        recordSyncing = syncing
    }

    fun updateWhiteBalance(wb: WbMessage.WhiteBalance) {
        wbAutoLive.value = wb.wbAuto
        aeFlagLive.value = wb.exposurePriorityMode
        wbValueLive.value = wb.wbValue
        whiteBalance.value = wb
    }

    fun needsWbSync(): Boolean = wbSyncPending

    fun setWbSyncPending(pending: Boolean) {
        wbSyncPending = pending
    }

    fun needsMwbSync(): Boolean = mwbSyncPending

    fun setMwbSyncPending(pending: Boolean) {
        mwbSyncPending = pending
    }

    /** Asks the camera for its state again, e.g. after photos were taken while recording. */
    fun refreshState() {
        AppDispatchers.instance.resetKey(AppConfig.autoFocusCommand)
    }

    fun setAiState(state: AiState) {
        aiStateLive.value = state
    }

    fun dispatchAiState(state: AiState) {
        setAiState(state)
        if (state == AiState.IDLE) stopAiTracking()
    }

    fun isAiRunning(): Boolean = aiStateLive.value == AiState.AI_PROGRESS

    fun isAiBusy(): Boolean = aiStateLive.value == AiState.AI_COUNTDOWN || aiStateLive.value == AiState.AI_BACK

    fun isAiFlowActive(): Boolean = aiStateLive.value != AiState.IDLE

    fun aiShortActive(): Boolean = liveLive.value == true

    fun isLowSpeedBlocked(): Boolean = sdCardStateLive.value == SdCardState.LOW_SPEED_CARD

    fun isRecordingBlocked(): Boolean = isRecording()

    fun stopAiTracking() {
        tracking.stop()
    }

    fun resetTrackTarget() {
        targetLive.value = 0
    }

    fun trackingController(): StopFlag = tracking

    fun versionCheck(): StopFlag = versionChecking

    fun aiSetup(): StopFlag = aiSetting

    fun cancelTimerParams() {
        quickShotLive.value = null
    }

    // Spot metering and exposure compensation
    private val meteringFlow = MutableStateFlow<AeMeteringMode?>(null)
    private val lockUpdated = MutableLiveData<Boolean>()
    @get:JvmName("connectedFlagLive")
    val connectedFlag = MutableLiveData(false)
    private val hideLive = MutableLiveData<Unit>()
    private val clearLive = MutableLiveData<Unit>()
    private val averageMetering = MutableLiveData<Boolean>()
    private var photoEvList: List<Int> = emptyList()
    private var videoEvList: List<Int> = emptyList()

    fun isPhotoMode(): Boolean = maxZoomLive.value?.isTakePhoto() == true

    /** The metering mode and lock that the camera last reported (message 125). */
    fun aeMeteringMode(): MutableStateFlow<AeMeteringMode?> = meteringFlow

    /** True after the camera answered a lock request (message 126). */
    fun lockStatusUpdated(): LiveData<Boolean> = lockUpdated

    fun getConnectedFlag(): LiveData<Boolean> = connectedFlag

    /** The photo and the video EV values as the camera reports them. */
    fun connectJob(): LiveData<Int> = connectJob

    fun videoEm(): LiveData<Int> = recordModeLive

    /** The EV values that the camera offers in the current mode. */
    fun emList(): List<Int> = if (isPhotoMode()) photoEvList else videoEvList

    fun hideEvent(): LiveData<Unit> = hideLive

    fun clearEvent(): LiveData<Unit> = clearLive

    fun averageMeteringEvent(): LiveData<Boolean> = averageMetering

    /** Leaves a running AI shot, as touching the exposure controls does. */
    fun exitAi() {
        if (isAiFlowActive()) {
            setAiState(AiState.IDLE)
            stopAiTracking()
        }
    }

    /** Asks the camera to meter in [mode] at the view point ([x], [y]). */
    fun setMeteringPoint(mode: AeMode, x: Float, y: Float) {
        val metering = (meteringFlow.value ?: AeMeteringMode()).copy(aeMode = mode, x = x.toInt(), y = y.toInt())
        AppDispatchers.instance.sendValue(CameraCommands2.commandNeg43, metering)
    }

    /** Asks the camera to lock or unlock the exposure at the metering spot. */
    fun lockStatusSet(status: AeLockStatus) {
        AppDispatchers.instance.sendValue(CameraCommands2.command127, status)
    }

    // Called by MapToolsFragment (record indicator on the map tools)
    val recordSeconds: LiveData<Long> get() = recordingDurationLive
    val trackingState: LiveData<CameraStatus2> get() = recordLive
    val storageState: LiveData<SdCardState> get() = sdCardStateLive
    val isPhoneRecording = MutableLiveData(false)
    val isSdCardRecording = MutableLiveData(false).also { live -> recordLive.observeForever { live.value = it == CameraStatus2.RECORDING } }
    fun isCameraConnected(): Boolean = isCameraReady()
    fun isSdCardAvailable(): Boolean = sdCardStateLive.value.let { it != null && it != SdCardState.NO_CARD && it != SdCardState.CARD_NOT_RECOGNITION }
    fun isSdCardFull(): Boolean = sdCardStateLive.value == SdCardState.CARD_SPACE_NOT_ENOUGH
    fun isRecordingIdle(): Boolean = recordLive.value == null || recordLive.value == CameraStatus2.IDLE
    fun isPanoramaRecording(): Boolean = CameraStatus2.StatusCheck.isPanoramaShooting(recordLive.value)
    fun shouldHideRecordIndicator(): Boolean = isPhoneRecording.value != true && !isSdCardAvailable()
    // Called by FindDroneActivity: the camera's state blinks a warning while it runs hot
    val workState: LiveData<CameraWorkState> = tempHighLive.map { if (it == true) CameraWorkState.HIGH_TEMPERATURE else CameraWorkState.NORMAL }

    // Called by MapFragment: the map's country (the default one with its region, and the other one)
    private val countryCode = MutableLiveData<String?>()
    private var countryCodeValue: String? = null
    fun getCountryCode() = countryCode
    fun getRegionCode() = regionLive
    fun getCountryCodeValue() = countryCodeValue
    fun setCountryCodeValue(code: String?) { countryCodeValue = code }

    /** Each camera message registered screens receive through KeyCommandSender is handled on the main thread. */
    override fun onReceiveDataFromCamera(subMsgId: Short, isSuccess: Boolean, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            CameraEventHandler(subMsgId, data, isSuccess, this@CameraViewModel).invoke(this, Continuation(coroutineContext) {})
        }
    }
    // Called by WaypointSettingsFragment (helper waypoint).
    val currentMarkerModel = MutableLiveData<Any?>()
    // Called by WaypointGlobalSettingsFragment (helper waypoint).
    fun regionCode() = regionLive
    // Called by DebugWaypointFragment (helper waypoint).
    fun isConnected() = connectedFlag.value == true
    fun hasSdCard() = sdCardStateLive.value != SdCardState.NO_CARD

    // Called by WaypointFragment: the camera's answer to a route's head (-128), kept in stabilizerLive.
    fun taskSendResult(): LiveData<Boolean> = stabilizerLive
    // Called by CameraRightControlFragment and its handlers (CounterIncrementHandler*, RecordClickListener …).
    fun cameraProMode(): MutableLiveData<CameraProMode> = maxZoomLive
    fun setCameraProMode(mode: CameraProMode) = setCameraMode(mode)
    fun cameraStatus(): MutableLiveData<CameraStatus2> = recordLive
    fun cameraConnected(): LiveData<Boolean> = getConnectedFlag()
    /** The digital zoom in hundredths, as the camera reports it. */
    fun zoomValue(): MutableLiveData<Int> = zoomRatioLive
    fun sdCardState(): MutableLiveData<SdCardState> = sdCardStateLive
    fun lowPowerMode(): MutableLiveData<Boolean> = lowPowerLive
    /** Seconds recorded so far; the recording tick adds one a second. */
    fun recordTime(): MutableLiveData<Long> = recordingDurationLive
    fun refreshMaxZoom(): MutableLiveData<Long> = recordingDurationLive
    fun takePhotoMode(): LiveData<Boolean> = photoTakingLive
    fun getUsbPortStatus(): LiveData<UsbPortStatus> = usbPortStatus
    @JvmName("commonToastLive")
    fun getCommonToast(): MutableLiveData<CommonToast> = commonToast
    fun middleZoomEnabled(): LiveData<Boolean> = midFocusActiveLive
    fun zoomSupported(): LiveData<Boolean> = midFocusSupportLive
    fun isMiddleZoom(): Boolean = midFocusActiveLive.value == true
    fun executeAiParam(): MutableLiveData<ExecuteAIParam> = camHeartbeatLive
    fun setExecuteAiParam(param: ExecuteAIParam) {
        camHeartbeatLive.value = param
    }
    fun executeType(): AiExecuteType? = camHeartbeatLive.value?.executeType

    /** The last params chosen for each AI type, so a panel rebuilt later shows them again. */
    private val aiParams = HashMap<AiExecuteType, ExecuteAIParam>()
    fun aiParamCache(): Map<AiExecuteType, ExecuteAIParam> = aiParams

    /** Sets the given params of the AI about to run, keeping the others; [selectIndex] is the row picked in AiParamPicker. */
    fun applyAiParams(param1: Int? = null, param2: Int? = null, selectIndex: Int? = null) {
        val param = (camHeartbeatLive.value ?: return).copy()
        param1?.let { param.param1 = it }
        param2?.let { param.param2 = it }
        selectIndex?.let { AiParamPicker.valueAt(param.executeType, it) }?.let { param.param2 = it }
        aiParams[param.executeType] = param
        camHeartbeatLive.value = param
    }

    /** The AI state with the one before it. */
    private val aiStatePair = MediatorLiveData<kotlin.Pair<AiState, AiState?>>().apply {
        addSource(aiStateLive) { value = kotlin.Pair(it, value?.first) }
    }
    fun aiState(): LiveData<kotlin.Pair<AiState, AiState?>> = aiStatePair
    fun isAiIdle(): Boolean = aiStateLive.value == AiState.IDLE
    fun isAiStarted(): Boolean = aiStateLive.value == AiState.AI_START
    fun isAiCountingDown(): Boolean = aiStateLive.value == AiState.AI_COUNTDOWN
    fun isAiInProgress(): Boolean = isAiFlowActive()
    fun recordingState(): LiveData<Boolean> = recordLive.map { CameraStatus2.isRecording(it) }
    fun isRecordingVideo(): Boolean = recordLive.value == CameraStatus2.RECORDING
    fun isTimedShooting(): Boolean = recordLive.value == CameraStatus2.TIMER_TAKING_PHOTO
    fun isShooting(): Boolean = recordLive.value.let { it != null && it != CameraStatus2.IDLE }
    fun isCameraBusy(): Boolean = isShooting()
    fun isCapturing(): Boolean = isRecording()
    fun isNightShotMode(): Boolean = maxZoomLive.value?.isAINight() == true
    fun isSlowMotionMode(): Boolean = maxZoomLive.value?.isSlowMotion() == true
    fun isStorageFull(): Boolean = sdCardStateLive.value == SdCardState.CARD_SPACE_NOT_ENOUGH
    /** The weightless shot's packed config (direction, mode, distance) in the pro mode's param1. */
    fun weightlessParam(): Long = maxZoomLive.value?.camProModeParam?.param1 ?: 0L

    /** The zoom is past 1x. */
    fun isZoomActive(): Boolean = (zoomRatioLive.value ?: 100) > 100
    fun localAiState(): AiState? = aiStateLive.value
    /** The camera that keeps zoom in every mode (ATOM3's). */
    fun hasAdvancedCamera(): Boolean = DeviceHelper.isAtom3()

    /** The largest digital zoom (a whole factor) that the camera answered for video (13) and photo (14). */
    val videoMaxZoom = MutableLiveData<Int>()
    val photoMaxZoom = MutableLiveData<Int>()
    private val maxZoomValue = MediatorLiveData<Int>().apply {
        addSource(maxZoomLive) { value = maxZoom() }
        addSource(videoMaxZoom) { value = maxZoom() }
        addSource(photoMaxZoom) { value = maxZoom() }
    }
    fun maxZoomValueLive(): LiveData<Int> = maxZoomValue
    /** The pro mode under the getter name CameraModeSettingFragment calls. */
    fun maxZoomLive(): LiveData<CameraProMode> = maxZoomLive
    fun maxZoom(): Int = (if (isPhotoMode()) photoMaxZoom.value else videoMaxZoom.value) ?: 1

    private var lapseTimer: LapseTime? = null
    fun lapseTime(): LapseTime? = lapseTimer
    fun setLapseTime(lapseTime: LapseTime?) {
        lapseTimer = lapseTime
    }

    private val modeSelectorShowingLive = MutableLiveData(false)
    fun modeSelectorShowing(): MutableLiveData<Boolean> = modeSelectorShowingLive
    private val zoomBarShowingLive = MutableLiveData(false)
    fun zoomBarShowing(): MutableLiveData<Boolean> = zoomBarShowingLive
    private val cameraSettingsShowingLive = MutableLiveData(false)
    fun cameraSettingsShowing(): LiveData<Boolean> = cameraSettingsShowingLive
    fun toggleCameraSettings() {
        cameraSettingsShowingLive.value = cameraSettingsShowingLive.value != true
    }
    private val aiCountdownLive = MutableLiveData(false)
    fun aiCountdown(): MutableLiveData<Boolean> = aiCountdownLive
    private val formatRequestLive = MutableLiveData<Boolean>()
    fun formatRequest(): MutableLiveData<Boolean> = formatRequestLive
    private val aiReadyLive = MutableLiveData<Boolean>()
    fun aiReadyEvent(): MutableLiveData<Boolean> = aiReadyLive
    private val aiFinishedLive = MutableLiveData<Boolean>()
    fun aiFinishedEvent(): MutableLiveData<Boolean> = aiFinishedLive
    private val aiParamOptionLive = MutableLiveData<Boolean>()
    fun aiParamOptionChanged(): MutableLiveData<Boolean> = aiParamOptionLive
    private val captureBlockedLive = MutableLiveData(false)
    fun captureBlocked(): MutableLiveData<Boolean> = captureBlockedLive
    private val storageReadyLive = MutableLiveData<Boolean>()
    fun storageReady(): MutableLiveData<Boolean> = storageReadyLive
    private val lensLive = MutableLiveData<Int>()
    fun lensState(): MutableLiveData<Int> = lensLive
    fun cameraInfo(): LiveData<CameraFunction> = functionLive
    private val lowAltitudeFollowOffLive = MutableLiveData<Boolean?>()
    fun lowAltitudeFollowOff(): MutableLiveData<Boolean?> = lowAltitudeFollowOffLive
    private val propellerGuardLive = MutableLiveData<Boolean?>()
    fun propellerGuardFitted(): MutableLiveData<Boolean?> = propellerGuardLive
    private val cameraActionLive = MutableLiveData<CameraAction>()
    fun cameraAction(): MutableLiveData<CameraAction> = cameraActionLive
    /** A pro mode chosen while the camera could not take it yet; sent when it arrives here. */
    private val pendingProModeLive = MutableLiveData<CameraProMode>()
    fun pendingProMode(): MutableLiveData<CameraProMode> = pendingProModeLive
    private val cameraErrorLive = MutableLiveData<DroneError>()
    fun cameraError(): MutableLiveData<DroneError> = cameraErrorLive

    /** Drops what the camera screen handed in: the lapse countdown holds its callbacks. */
    fun release() {
        lapseTimer = null
    }

    // Called by VideoControllerView.
    val cameraProMode: LiveData<CameraProMode> get() = maxZoomLive
    /** The preview guides the user switched on: centre point, centre cross, nine-square grid. */
    val exposureLockLive = MutableLiveData<Boolean>()
    val appVersion = MutableLiveData<Boolean>()
    val mediaEnableFlow = MutableLiveData<Boolean>()
    /** Where the render view shows the video (posted on each render size change). */
    val uiHandler = MutableLiveData<PreviewPosition>()
    fun isVideoMode(): Boolean = maxZoomLive.value?.isRecord() == true
    fun isDelayShotMode(): Boolean = maxZoomLive.value?.isDelayShot() == true
    /** Touches on the preview are locked. */
    val touchLocked = MutableLiveData<Boolean>()

    // Called by CameraRightControlFragment and RecordClickListener (continued).
    /** SKYWARD packs both toggles into one param byte on the camera that does so for HITCHCOCK (ATOM3). */
    fun isExtendedAiParams(): Boolean = hasAdvancedCamera()
    fun isInFlight(): Boolean = ParamHolder.getDroneState()?.isInFlight() == true
    /** Low-altitude follow is on. */
    fun isLowAltitude(): Boolean = lowAltitudeLive.value == true
    /** The timed (lapse) shot's notices: countdown and frames taken. */
    fun lapseNotify(): LiveData<CamRevLapseNotify?> = quickShotLive
    /** Starts a recording: the record switch ON (KernelDialogControl stops it with OFF). */
    fun startRecording() {
        KeyCommandSender.getInstance().sendValue(CameraCommands2.getAiTargetCommand, SwitchState.ON.code)
    }
    /** Sends the chosen mode and its params; the camera answers with the mode it took (code 26). */
    fun sendCameraProMode(mode: CameraProMode) {
        KeyCommandSender.getInstance().sendValue(CameraCommands2.setProModeParamsCommand, mode)
    }
    /** Posted per frame taken: the preview flashes and the shutter sounds (VideoControllerView). */
    val captureEvent = MutableLiveData<Unit>()
    /** The preview's capture flash, fired per frame of a lapse or panorama shot. */
    inner class CaptureFlash {
        fun blink() = captureEvent.postValue(Unit)
    }
    private val captureFlash = CaptureFlash()
    fun statusLight(): CaptureFlash = captureFlash
    /** A panorama sub mode is set (the capture button then takes or cancels a panorama). */
    fun isPanoModeActive(): Boolean = maxZoomLive.value?.isPanoramic() == true
    /** Sets whether the capture button is held off (ShootModeResetHandler clears it before the button refresh). */
    fun updateShootMode(blocked: Boolean) {
        captureBlockedLive.value = blocked
    }

    // Called by VideoControllerView (continued).
    fun quitAi() = exitAi()
    /** The AI state with the one before it (AiControlPresenter reads it too). */
    val aiStatus: LiveData<kotlin.Pair<AiState, AiState?>> get() = aiStatePair
    val cameraFunction: LiveData<CameraFunction> get() = functionLive
    fun currentAiExecuteType(): AiExecuteType? = executeType()
    /** The camera settings panel is open. */
    val settingsVisible: LiveData<Boolean> get() = cameraSettingsShowingLive
    /** Meters in [mode] at the view point ([x], [y]). */
    fun startMetering(mode: MeteringMode, x: Float, y: Float) = setMeteringPoint(mode, x, y)
    /** Takes the metering spot off the preview. */
    fun stopMetering() {
        clearLive.value = Unit
    }
    /** True asks for metering at the last touch on the preview, false takes the spot away. */
    val spotMetering = MutableLiveData<Boolean>()
    /** True takes the metering spot away. */
    val meteringCancel = MutableLiveData<Boolean>()
    // Called by CameraSettingRightFragment
    /** True while the white balance is manual (the camera reports auto in wbAutoLive). */
    val manualFlagLive: LiveData<Boolean> = wbAutoLive.map { !it }
    /** The white balance temperature (K) shown and picked by the manual white balance bar. */
    val isoDisplayLive get() = wbValueLive
    /** True while the exposure is manual, so the whole ISO list may be picked. */
    val manualModeLive get() = manualExpFlag
    val usbPortFlow: LiveData<UsbPortStatus> get() = usbPortStatus
    /** The current shutter speed as an entry of CameraWB's lists (null when none matches). */
    val ssValueLive: LiveData<String?> = dataLive.map { wb ->
        wb?.let { CameraWB.takePhotoSsList.firstOrNull { ss -> CameraWB.getSSArray(ss).contentEquals(intArrayOf(wb.ssUp, wb.ssDown)) } }
    }

    /** Switches the white balance between auto and manual. */
    fun setManualExposure(enabled: Boolean) {
        dataLive.value?.let { KeyCommandSender.getInstance().sendValue(CameraCommands2.setWhiteBalanceExposureCommand, it.copy(mwbMode = enabled)) }
    }

    // Called by CameraParamFragment
    private val camParams = MutableLiveData<CamRevAllParams>()
    private val photoFormat = MutableLiveData<PhotoFormat>()
    private val colorMode = MutableLiveData<ColorMode>()
    private val showSdCapacity = MutableLiveData(false)
    private val topBarHidden = MutableLiveData(false)
    private val advancedMode = MutableLiveData(false)

    fun camParamsLive(): LiveData<CamRevAllParams> = camParams
    fun proModeLive(): LiveData<CameraProMode> = maxZoomLive
    fun videoSettingLive(): LiveData<VideoSetting?> = settingLive
    fun photoResolutionLive(): LiveData<PhotoResolution?> = statusLive
    fun photoFormatLive(): LiveData<PhotoFormat> = photoFormat
    fun colorModeLive(): LiveData<ColorMode> = colorMode
    fun trackingStateLive(): LiveData<TrackingState> = recordLive
    fun appInfoLive(): LiveData<CameraFunction> = functionLive
    fun lowPowerLive(): LiveData<Boolean> = lowPowerLive
    /** The photo and the video EV that the camera reports, and the zoom, which the EV text follows. */
    fun focusModeLive(): LiveData<Int> = connectJob
    fun sceneModeLive(): LiveData<Int> = recordModeLive
    fun zoomLevelLive(): LiveData<Int> = zoomRatioLive
    /** Whether the flight page hides its top bar, and whether the advanced camera bar is on. */
    fun topBarHiddenLive(): MutableLiveData<Boolean> = topBarHidden
    fun advancedModeLive(): MutableLiveData<Boolean> = advancedMode
    fun sdCardStateLive(): LiveData<SdCardState> = sdCardStateLive
    /** The camera reports one remaining figure: photos in photo mode, recording seconds otherwise. */
    fun sdPhotoCountLive(): LiveData<Int> = sdRemainLive
    fun sdVideoSecondsLive(): LiveData<Int> = sdRemainLive
    fun sdSpaceTextLive(): LiveData<String> = sdInfoText
    /** Whether the SD tab shows the capacity text rather than what remains. */
    fun showSdCapacityLive(): MutableLiveData<Boolean> = showSdCapacity
    fun whiteBalanceLive(): LiveData<Int> = wbValueLive
    fun isoLive(): LiveData<Int> = toastEvent
    fun shutterLive(): LiveData<String?> = ssValueLive
    fun ratioSelectLive(): LiveData<CameraStatusMessage> = ratioSelectLive
    fun ratioPickLive(): LiveData<CameraStatusMessage> = ratioPickLive

    fun isSettingsReady(): Boolean = isCameraReady()
    fun isLapseMode(): Boolean = maxZoomLive.value?.isLapse() == true
    fun isPanoramicMode(): Boolean = maxZoomLive.value?.isPanoramic() == true
    /** Outside photo mode what remains on the card is shown as recording time. */
    fun isTimeDisplay(): Boolean = !isPhotoMode()
    fun isSdCardVisible(): Boolean = sdCardStateLive.value == SdCardState.CARD_OK
    /** Settings can be changed while the camera is answering and not recording. */
    fun isCameraEnabled(): Boolean = isCameraReady() && !isRecording()
    fun isRatioAvailable(): Boolean = ratioList().isNotEmpty()
    fun isRatioLocked(): Boolean = ratioList().size < 2
    /** A panorama frames its own picture, so its ratio is not picked. */
    fun isRatioRestricted(): Boolean = isPanoramicMode()

    fun emValues(): List<Int> = emList()
    fun currentEmValue(): Int = (if (isPhotoMode()) connectJob.value else recordModeLive.value) ?: 0
    fun emText(): String = currentEmValue().toString()
    fun photoFormats(): List<PhotoFormat> = PhotoFormat.entries
    /** The colour profiles' names, in ColorMode code order; null before the camera reported its parameters. */
    fun colorModes(): List<Int>? = camParams.value?.let { listOf(R.string.Normal, R.string.Camera_Color_HDR, R.string.Camera_Color_PLOG) }

    private fun supportedVideo(): List<VideoResolution> = camParams.value?.supportedVideoResolutions ?: emptyList()

    /** The ratios of the sizes the camera offers in the current mode. */
    fun ratioList(): List<AspectRatio> =
        if (isPhotoMode()) camParams.value?.supportedPhotoResolutions?.map { it.ratio() }?.distinct() ?: emptyList()
        else supportedVideo().map { it.ratio() }.distinct()

    /** The video sizes the camera offers at [ratio], one entry per size. */
    fun availableResolutions(ratio: AspectRatio): List<VideoResolution> =
        supportedVideo().filter { it.ratio() == ratio }.distinctBy { it.sizeName }

    fun resolutionsOf(ratio: AspectRatio): List<VideoResolution> = availableResolutions(ratio)

    /** The frame rates the camera offers for [res]'s size at [ratio]. */
    fun fpsFor(ratio: AspectRatio, res: VideoResolution): List<PickerItem> =
        supportedVideo().filter { it.ratio() == ratio && it.sizeName == res.sizeName }.mapNotNull { it.fps() }

    // Called by CameraSettingLeftFragment
    private val sdSpeed: LiveData<SdCardSpeed?> = sdCardInfoLive.map { it.sdCardSpeed }

    fun getProMode(): LiveData<CameraProMode> = maxZoomLive
    fun getVideoSetting(): LiveData<VideoSetting?> = settingLive
    fun getPhotoResolution(): LiveData<PhotoResolution?> = statusLive
    fun getPhotoFormat(): LiveData<PhotoFormat> = photoFormat
    fun getColorMode(): LiveData<ColorMode> = colorMode
    fun getCamParamsLive(): LiveData<CamRevAllParams> = camParams
    @JvmName("sdCardStateLiveData")
    fun getSdCardState(): LiveData<SdCardState> = sdCardStateLive
    fun getSdSpeed(): LiveData<SdCardSpeed?> = sdSpeed
    fun getPhotoRemaining(): LiveData<Int> = sdRemainLive
    fun getVideoRemaining(): LiveData<Int> = sdRemainLive
    /** The card's used/total text that the capacity choice shows. */
    fun getTitleLive(): LiveData<String> = sdInfoText
    fun getShowSdCapacity(): MutableLiveData<Boolean> = showSdCapacity
    /** The camera answers a picker's set command; the frozen pickers scroll again. */
    fun getShowNotify(): LiveData<CameraStatusMessage> = ratioSelectLive
    /** False once the camera is gone: the format dialog closes. */
    fun getDialogVisible(): LiveData<Boolean> = connectedFlag
    fun getStateLive(): LiveData<TrackingState> = recordLive
    fun getAppInfoLive(): LiveData<CameraFunction> = functionLive
    fun getRatioList(): List<AspectRatio> = ratioList()
    fun getResolutionsForRatio(ratio: AspectRatio): List<VideoResolution> = availableResolutions(ratio)
    fun getFpsList(ratio: AspectRatio, res: VideoResolution): List<PickerItem> = fpsFor(ratio, res)
    fun getColorModeList(): List<Int>? = colorModes()
    fun isControlEnabled(): Boolean = isCameraEnabled()
    /** A panorama takes its own size, frame rate and colour. */
    fun isAdjustable(): Boolean = !isPanoramicMode()
    fun isColorLocked(): Boolean = isPanoramicMode()

    // Called by FeatureAvailability
    private val gestureEnabled = MutableLiveData(false)
    private val zoomDisabled = MutableLiveData(false)
    private val modeSwitching = MutableLiveData(false)
    private val videoConfig: LiveData<VideoConfig> = settingLive.map { VideoConfig(resolution = it) }
    /** Set on the ground test bench only: the availability checks then skip the aircraft's flight state. */
    var flightCheckBypassed = false

    fun isFlightCheckBypassed(): Boolean = flightCheckBypassed
    @JvmName("cameraProModeLive")
    fun getCameraProMode(): LiveData<CameraProMode> = maxZoomLive
    fun getCaptureInProgress(): LiveData<Boolean> = photoTakingLive
    /** Whether gesture shooting is switched on. */
    fun getGestureEnabled(): LiveData<Boolean> = gestureEnabled
    fun getZoomDisabled(): LiveData<Boolean> = zoomDisabled
    fun getZoomRatio(): LiveData<Int> = zoomRatioLive
    /** The largest digital zoom factor the camera reported; 1 means no zoom. */
    fun getMaxDigitalZoom(): Int = maxZoom()
    fun getShootMode(): LiveData<AiState> = aiStateLive
    fun getVideoConfig(): LiveData<VideoConfig> = videoConfig
    /** True while a mode change that was sent waits for the camera's answer. */
    fun isModeSwitching(): Boolean = modeSwitching.value == true
    fun isTimerShooting(): Boolean = isTimerMode()
    fun isSubjectLocked(): Boolean = isAiRunning()
    fun isSpotlightMode(): Boolean = camHeartbeatLive.value?.executeType == AiExecuteType.AI_FOCUS
    fun isAutoExposureLocked(): Boolean = aeLockLive.value == true
    fun isHdrEnabled(): Boolean = colorMode.value == ColorMode.HDR
    fun isHdrVideoMode(): Boolean = isVideoMode() && isHdrEnabled()
    fun isAiNightMode(): Boolean = maxZoomLive.value?.isAINight() == true
    fun isNightMode(): Boolean = isAiNightMode()
    fun isNightVideoMode(): Boolean = isVideoMode() && isAiNightMode()
    /** Above 30 frames per second. */
    fun isHighFrameRate(): Boolean = (settingLive.value?.label?.substringAfter(' ', "")?.removeSuffix("fps")?.toIntOrNull() ?: 0) > 30
    /** The camera can take photos while it records. */
    fun isRecordSettingSupported(): Boolean = camParams.value?.photoDuringRecordSupported == true
    fun isBktMode(): Boolean = maxZoomLive.value?.isBkt() == true
    fun isContinuousShootMode(): Boolean = maxZoomLive.value?.isContinuousShoot() == true
    fun isTake8KMode(): Boolean = maxZoomLive.value?.isTake8K() == true
    fun isPanoMode(): Boolean = isPanoramicMode()
    fun isHyperlapseMode(): Boolean = isLapseMode()
    fun isWeightlessnessMode(): Boolean = maxZoomLive.value?.isWeightlessness() == true
    fun isSphericalMode(): Boolean = maxZoomLive.value?.isSpherical() == true
    fun isHorizontal180Mode(): Boolean = maxZoomLive.value?.isHorizontal180() == true
    fun isVertical180Mode(): Boolean = maxZoomLive.value?.isVertical180() == true
    fun isSuperWideAngleMode(): Boolean = maxZoomLive.value?.isSuperWideAngle() == true
    // Called by SmartLowPowerFragment, StatusBarFragment, PitchWarnDialog (flightui)
    private val popupLive = MutableLiveData<DroneError>()
    /** The popup the flight screen shows now. */
    fun getPopupLive(): MutableLiveData<DroneError> = popupLive
    /** The camera's low-power stop. */
    val camLowPower: LiveData<Boolean> get() = lowPowerLive
    fun isLowAltitudeFollow(): Boolean = lowAltitudeLive.value == true
    // Added for DebugRunningScoreFragment and SettingGimbalFineTuningFragment (settings helper),
    // which read it as a function; camera1 adds the same uiHandler for VideoControllerView.
    /** Where the render view shows the video (posted on each render size change). */
    fun uiHandler() = uiHandler
    // Called by DebugRidFragment (helper debug): the region the camera reports, and the AE lock state
    // that its switch sets (126) and the camera reports (-123).
    fun getRidSwitchState(): LiveData<Boolean> = aeLockLive
    // DebugCameraDefineFragment: the factory dead-pixel check runs in plain record mode, steps through
    // the resolutions the camera lists, and reads each check's answer.
    val proModeLive get() = maxZoomLive
    fun isDeviceChanged(): Boolean = maxZoomLive.value?.cameraSubMode?.first != CameraSubMode.RECORD
    val videoSizeLive = MutableLiveData<ArrayList<VideoResolution>>()
    val powerStatusLive = MutableLiveData<DefineCheckResult?>()
    val fpnStatusLive = MutableLiveData<DefineCheckResult?>()
    /** The time-lapse state the gimbal screens follow with their countdown (SettingGimbalCalibrationFragment, SettingGimbalFineTuningFragment). */
    val modeChanging = MutableLiveData<LapseBus>()
    fun modeChanging() = modeChanging
    // SettingControlFragment and SettingGimbalFineTuningFragment read these as functions.
    fun liveLive() = liveLive
    fun recordLive() = recordLive

    // Called by AiControlPresenter (camera3): the AI flow under the presenter's names.
    /** The AI about to run or running, with its params. */
    val currentAiParam: MutableLiveData<ExecuteAIParam> get() = camHeartbeatLive
    val savedAiParams: Map<AiExecuteType, ExecuteAIParam> get() = aiParams
    /** The AI start countdown runs. */
    val countdownActive: MutableLiveData<Boolean> get() = aiCountdownLive
    /** The camera's tracking boxes and which one is picked. */
    val trackTarget = MutableLiveData<com.zenlenix.bean.TrackTarget?>()
    val lowAltitudeFollowEnabled: LiveData<Boolean?> get() = lowAltitudeLive
    fun currentExecuteType(): AiExecuteType = executeType() ?: AiExecuteType.AI_FOCUS
    fun isFollowMode(): Boolean = camHeartbeatLive.value?.isFollowMode() == true
    fun isShortVideoMode(): Boolean = camHeartbeatLive.value?.isShortFilm() == true
    /** CineRoll is the weightlessness mode. */
    fun isCineRollMode(): Boolean = isWeightlessnessMode()
    /** Short films and CineRoll start after a countdown; the other AI shots start at once. */
    fun isInstantStart(): Boolean = !isShortVideoMode() && !isCineRollMode()
    fun isCameraIdle(): Boolean = isRecordingIdle()
    /** An AI shot type is picked: AI_FOCUS is the type that quitting and release() leave behind. */
    fun isAiMode(): Boolean = executeType().let { it != null && it != AiExecuteType.QUIT && it != AiExecuteType.AI_FOCUS }
    fun isAiModeOn(): Boolean = isAiMode()
    fun isAiStartState(): Boolean = isAiStarted()
    fun isAiBackState(): Boolean = aiStateLive.value == AiState.AI_BACK
    fun isAiProgressState(): Boolean = isAiRunning()
    fun isAiExecuting(): Boolean = isAiFlowActive()
    fun isCountingDown(): Boolean = isAiCountingDown()
    fun isLowAltitudeFollowSupported(): Boolean = hasAdvancedCamera()
    /** A film synced from the drone: the panel shows it as started (aiReadyEvent). */
    fun onAiProgressSynced() {
        aiReadyLive.value = true
    }
    /** Sends the AI to run with its params (code 104). */
    fun sendAiParam(param: ExecuteAIParam) {
        camHeartbeatLive.value = param
        KeyCommandSender.getInstance().sendValue(CameraCommands2.command104, param)
    }
    fun setAiParam(param: ExecuteAIParam) = sendAiParam(param)
    /** The shutter switch (code 80): ON shoots in photo mode and starts a recording in video mode. */
    fun startRecordAction() = startRecording()
    fun takePhotoAction() = startRecording()
    fun stopRecordAction() {
        KeyCommandSender.getInstance().sendValue(CameraCommands2.getAiTargetCommand, SwitchState.OFF.code)
    }
    fun showSwitchToast(error: AiError) {
        commonToast.value = when (error) {
            AiError.ERROR_HEIGHT_TOO_LOW -> CommonToast(R.string.Warning_TIPS_Please_enable_Propeller_Guard_Mode_or_raise_the_drone_to_4_m, param1 = UnitFormatter.formatWholeMeters(4))
            AiError.ERROR_GIMBAL_TOO_SMOOTH, AiError.ERROR_GIMBAL_ANGLE_TOO_BIG ->
                CommonToast(R.string.Popup_The_gimbal_tilt_angle_needs_to_be_between_75_30_to_activate_Low_Altitude_Tracking)
        }
    }

    // Called by CameraRightControlFragment and VideoControllerView (camera3).
    /** The panorama shot's stage and progress. */
    private val panoramaLive = MutableLiveData<PanoramaNotify>()
    fun panoramaNotify(): LiveData<PanoramaNotify> = panoramaLive
    /** ATOM3's AI shot selector is open. */
    val aiModeSelectorShowing = MutableLiveData(false)
    fun showAiModeSelector() {
        aiModeSelectorShowing.value = true
    }
    /** Switches the mid-telephoto zoom (code 41); the reply sets midFocusActiveLive. */
    fun toggleMiddleZoom() {
        KeyCommandSender.getInstance().sendValue(CameraCommands2.command41, (if (isMiddleZoom()) SwitchState.OFF else SwitchState.ON).code)
    }
    /** A tracking target is picked. */
    fun isTargetLocked(): Boolean = trackTarget.value?.isSelected == true
    fun isTrackLocked(): Boolean = isTargetLocked()
    /** An AI shot is chosen: it starts without the card the other shots need. */
    fun canStartAi(): Boolean = isAiMode()
    /** The ratio the preview frames: the photo size's in photo mode, else the video setting's. */
    val settingsFlow: AspectRatio
        get() = if (isPhotoMode()) statusLive.value?.ratio() ?: AspectRatio.CR_4_3 else settingLive.value?.ratio() ?: AspectRatio.CR_16_9
    val videoResolution: LiveData<VideoSetting?> get() = settingLive
    val photoRatio: LiveData<PhotoResolution?> get() = statusLive
    /** The camera parameters arrived: the preview takes touches from then on. */
    val cameraConfig: LiveData<CamRevAllParams> get() = camParams
    /** The camera settings panel is open (the preview's drag zone shrinks). */
    val panelExpanded: LiveData<Boolean> get() = cameraSettingsShowingLive
    /** An AI shot type is chosen (the tracking overlay shows). */
    val aiEnabled: LiveData<Boolean> = camHeartbeatLive.map { it != null && it.executeType != AiExecuteType.QUIT }
    val aiModeChange: LiveData<AiState> get() = aiStateLive
    fun isPreviewVisible(): Boolean = isCameraReady()
    fun isBusy(): Boolean = isCameraBusy()
    /** A panorama turns the drone between frames, so its flash waits for a still preview. */
    fun shouldWaitStableFrames(): Boolean = isPanoramicMode()
    fun isFollowing(): Boolean = isAiRunning() && isFollowMode()
    fun isAiTracking(): Boolean = isAiRunning() && camHeartbeatLive.value?.isTrackMode() == true

    // Called by CameraModeSettingFragment (camera3).
    /** A mode the user picked; the right control sends it (pendingProMode). */
    fun proModeRequest(): MutableLiveData<CameraProMode> = pendingProModeLive
    fun sendProMode(mode: CameraProMode) = sendCameraProMode(mode)
    fun isModeSwitchingLive(): LiveData<Boolean> = modeSwitching
    /** The current mode is one of the delay-shot (hyperlapse) sub-modes. */
    fun hasDelayShotSubMode(): Boolean = isDelayShotMode()
    /** The current mode is one of the panorama sub-modes. */
    fun hasPanoramicSubMode(): Boolean = isPanoramicMode()
    /** Photo is already the mode, so picking it again changes nothing. */
    fun isPhotoSwitchRestricted(): Boolean = isPhotoMode()
    /** Video is already the mode, so picking it again changes nothing. */
    fun isRecordSwitchRestricted(): Boolean = isVideoMode()
    /** A shot is running: the mode param picker stays locked until the camera is idle again. */
    fun getNumber(): LiveData<Boolean> = recordLive.map { it != null && it != CameraStatus2.IDLE }
    /** The weightless shuttle's teaching video is offered in that mode. */
    fun isTeachVideoSupported(): Boolean = isWeightlessnessMode()

    // Called by FlightControlLeftFragment (flightui2)
    /** An AI shot type is chosen (t7 lost camera3's copy; its own isAiModeOn and canStartAi call it too). */
    val aiExecuteType: AiExecuteType? get() = executeType()
    val cameraMode: LiveData<CameraProMode> get() = cameraProMode
    /** The camera shows its own files (set by the playback screen). */
    var isPlayback = false
    val isSyncing: Boolean get() = syncing
    val isAiFollowing: Boolean get() = executeType() == AiExecuteType.AI_FOLLOW
    // Called by PitchWarnDialog (flightui2), on camera3's trackTarget.
    /** The selected AI target is a person. */
    fun isTrackPerson(): Boolean = trackTarget.value?.let { t ->
        t.selected_id == SelectedType.SELECT.code && t.bboxes.any { it.targetType == com.zenlenix.bean.AITargetType.PERSON }
    } == true
    // Called by SettingSecurityFragment (helper settings3): the region the camera reports, a copy
    // of it that the Remote ID tips re-emit without refetching, the low-altitude follow switch,
    // the camera's feature flags, and the Remote ID status and tips (nothing in the tree reports these yet).
    val regionCodeLive get() = regionLive
    val regionCodeLiveFlow = androidx.lifecycle.MediatorLiveData<RegionCode?>().apply { addSource(regionLive) { value = it } }
    val remoteIdEnabledLive get() = lowAltitudeLive
    @get:JvmName("appInfoLiveData") val appInfoLive: LiveData<CameraFunction> get() = functionLive
    val remoteIdStatusLive = MutableLiveData<Int?>()
    val remoteIdTipsLive = MutableLiveData<String?>()
    // Called by SettingCameraFragment (helper settings3): the three preview guides (centre point,
    // centre cross, grid) and the camera's feature switches, read as functions; online and record mode.
    fun exposureLockLive() = exposureLockLive
    fun appVersion() = appVersion
    fun previewLineLive() = mediaEnableFlow
    fun cameraFunctionLive() = functionLive
    fun isCameraOnline() = isConnected()
    fun isRecordMode() = isVideoMode()
    fun sdUnknownLive(): LiveData<ColorMode> = colorMode
    fun cameraParamsLive(): LiveData<CamRevAllParams> = camParams
    fun cameraStatusLive() = recordLive
    private val wbManual: LiveData<Boolean> by lazy { wbAutoLive.map { !it } }
    fun wbManualLive() = wbManual
    fun wbKelvinFlow() = wbValueLive
    // SettingSecurityFragment: low-altitude follow on (1) or off (0), command 42; the camera answers
    // with CamRevLowAltitudeFollow, which lowAltitudeLive takes.
    fun setLowAltitudeFollow(enabled: Int) = KeyCommandSender.getInstance().sendValue(CameraCommands2.command42, enabled)
    // SettingGimbalFineTuningFragment: a photo is being taken, a video recorded, the record state synced.
    fun isPhotoBusy() = photoTakingLive.value == true
    fun isVideoBusy() = isRecording()
    fun isSyncBusy() = recordSyncing
    // SettingAboutFragment: the camera's firmware version, its upgrade package's version and the
    // aircraft's flight-safety (no-fly zone) data version.
    val cameraVersionLive: LiveData<String?> by lazy { camParams.map { it?.cameraVersion } }
    val camVersionPackageLive get() = paramLive
    val noFlyZoneVersionLive get() = flightSafetyVersionLive

    // Called by KernelActivity and ActivityResultHandler (as aiViewModel): the names they use for
    // the members above. The plain LiveData fields below have no writer in the tree yet.
    private val formatResultEvent = MutableLiveData<FormatResult>()
    fun formatResult(): MutableLiveData<FormatResult> = formatResultEvent
    fun showCameraModeSetting(): MutableLiveData<Boolean> = cameraSettingsShowingLive
    fun getCameraModeSettingVisible(): MutableLiveData<Boolean> = cameraSettingsShowingLive
    fun updateCameraParams(params: CamRevAllParams) = updateCameraInfo(params)
    fun getCountry() = getCountryCode()
    @Suppress("UNCHECKED_CAST")
    fun countryCode(): LiveData<String> = getCountryCode() as LiveData<String>
    fun getRegion() = regionLive
    fun getCameraRegion() = regionLive
    fun region() = regionLive
    fun remoteIdStatus() = remoteIdStatusLive
    private val errorTipLive = MutableLiveData<DroneError>()
    fun getErrorTip(): MutableLiveData<DroneError> = errorTipLive
    private val aiPanelVisibleLive = MutableLiveData<Boolean?>()
    fun aiPanelVisible(): LiveData<Boolean?> = aiPanelVisibleLive
    // The drone's answer to a route's waypoints (-126), kept in lapseCountLive: 0 all taken, else where to send from.
    fun waypointProgress(): LiveData<Int> = lapseCountLive
    private var followEnabled = false
    fun setFollowEnabled(enabled: Boolean) { followEnabled = enabled }
    private val captureStateLive = MutableLiveData<CaptureState>()
    fun captureState(): LiveData<CaptureState> = captureStateLive
    private val aiFollowParamLive = MutableLiveData<Any?>()
    fun aiFollowParam(): LiveData<Any?> = aiFollowParamLive
    fun aiFollowMode() = aiStateLive
    fun isAiDisabled(): Boolean = isAiIdle()
    fun isAiActive(): Boolean = isAiFlowActive()
    /** The drone took the target (AI_START): the AI panel offers its types and params until the shot runs. */
    fun isParamAdjustable(): Boolean = isAiStarted()
    fun hasTarget(): Boolean = isAiTracking()
    fun refresh() = refreshState()
    fun resetState() = setAiState(AiState.IDLE)
    val storageFullLive: LiveData<Boolean> by lazy { sdCardStateLive.map { it == SdCardState.CARD_SPACE_NOT_ENOUGH } }
    // Called by StatusBarFragment: the propeller guard and tracking checks under its names; the
    // camera's high-temperature state and the code-rate display switch have no writer in the tree yet.
    fun isPropGuardDetected(): Boolean = propellerGuardFitted().value == true
    fun isTracking(): Boolean = isAiTracking()
    val camHighTempState = MutableLiveData<HighTempState>()
    val showCodeRate = MutableLiveData<Boolean>()
    val propGuardState: LiveData<Boolean?> get() = propellerGuardFitted()
    /** Nothing in the tree fills this yet. */
    val bladeProtectState = MutableLiveData<Boolean>()
    // Called by MapFragment (helper map4): the drone type changed (no-fly zones reload) and whether video fills the screen; nothing fills them yet.
    val flightTypeChanged = MutableLiveData<Boolean>()
    val videoVisible = MutableLiveData<Boolean>()
    fun isVideoVisible(): Boolean = videoVisible.value == true
    // Called by VideoFragment: where the render view shows the video, the preview flag the camera
    // settings report, the live-view parameters (command -40) and H.265 preview switch (function
    // switch, field 5 as CamRevCameraFunction reads it), decoding on/off, the camera status,
    // zoom ratio in percent, mid focus and the mode/size change counter.
    fun getPreviewSize() = uiHandler
    fun isPreviewing(): Boolean = statusFlagLive.value == true
    /** Set when the live view must not be decoded; nothing reports it yet. */
    private val liveViewForbidden = MutableLiveData<Boolean>()
    fun getLiveViewForbidden() = liveViewForbidden
    private val decodeEnabled = MutableLiveData<Boolean>()
    fun getDecodeEnabled() = decodeEnabled
    /** Set when the camera mode hides the AR shadow; nothing reports it yet. */
    val arShadowBlocked = MutableLiveData(false)
    fun isArShadowBlocked(): Boolean = arShadowBlocked.value == true
    fun getCameraParams() = camParams
    fun setLiveViewParams(params: com.torrelin.protocol.data.send.entity.LiveViewParams) =
        KeyCommandSender.getInstance().sendValue(CameraCommands2.commandNeg40, params)
    fun getCameraFunction() = functionLive
    fun setH265PreviewOpen(open: Boolean) {
        functionLive.value?.copy(isH265PreviewOpen = open, functionMask = 1 shl 5, functionMask2 = 0)?.let {
            KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand, it)
        }
    }
    fun getCameraState() = recordLive
    fun getVideoScale() = zoomRatioLive
    fun getMidZoom() = midFocusActiveLive
    fun getModeChange() = mediaListLive
    // Called by SettingCameraFragment (helper settings4): the white balance as the camera last reported
    // it, its record-split value, card figures and speed, the colour choices, the definition and
    // saturation levels. shootParamStateLive, imageParamDefault and defogForcedOff: nothing in the tree
    // reports these yet.
    private val whiteBalance = MutableLiveData<WbMessage.WhiteBalance>()
    val shootParamState = MutableLiveData<Boolean>()
    var imageParamDefault = false
    var defogForcedOff = false
    fun wbLive(): LiveData<WbMessage.WhiteBalance> = whiteBalance
    fun pendingSync(): LiveData<CamRevAllParams> = camParams
    fun segRecLive(): LiveData<Int> = segmentLive
    fun remainCapacityLive(): LiveData<String> = sdInfoText
    fun remainingPhotoCount(): LiveData<Int> = sdRemainLive
    fun remainingRecordTime(): LiveData<Int> = sdRemainLive
    fun sdCardSpeedLive(): LiveData<SdCardSpeed?> = sdSpeed
    fun colorCapabilityLive(): LiveData<ColorMode> = colorMode
    fun cameraCapabilityLive(): LiveData<CamRevAllParams> = camParams
    fun shootParamStateLive(): LiveData<Boolean> = shootParamState
    fun definitionLive(): LiveData<Int> = colorLive
    fun saturationLive(): LiveData<Int> = zoomAdjustLive
    fun isImageParamDefault() = imageParamDefault
    fun isDefogForcedOff() = defogForcedOff
    /** The colour profiles offered (see colorModes). */
    fun meteringFlow(): List<Int>? = colorModes()
    // Called by SettingSecurityFragment (helper settings4): low-altitude follow is on; whether the
    // camera supports it, the guide and whether follow is blocked (nothing in the tree reports these
    // yet); the Remote ID status is re-emitted so its observer refreshes the tips; the image transfer
    // scan starts as FlightViewModel.startImageTransfer does.
    var lowAltitudeSupported = false
    var guideSupported = false
    var followBlocked = false
    fun isFollowEnabled() = isLowAltitudeFollow()
    fun isLowAltitudeSupported() = lowAltitudeSupported
    fun isGuideSupported() = guideSupported
    fun isFollowBlocked() = followBlocked
    fun fetchRemoteIdStatus() {
        remoteIdStatusLive.value = remoteIdStatusLive.value
    }
    fun startImageTransfer() = KeyCommandSender.get().clearKey(CameraCommands.startScan)
    // Called by RidJapanFragment (helper settings4): the Remote ID set answer, the entries read back
    // and the selected region.
    fun getRemoteSetResultLive() = remoteSetLive
    fun getRemoteInfoListLive() = remoteGetLive
    @JvmName("regionCodeLiveValue")
    fun getRegionCodeLive() = regionLive
    // Called by RidOccidentFragment (helper settings4): the Remote ID write or clear answer as that
    // screen shows it (null once handled).
    val ridResultLive = MediatorLiveData<RidResult?>().apply {
        addSource(remoteSetLive) { value = it?.let { ack -> RidResult(ack.isSuccess(), ack.operation) } }
    }
    // Called by SettingGimbalFineTuningFragment (helper settings4): the preview ratio, read as a function.
    fun settingsFlow() = settingsFlow
    // Called by SettingControlFragment (helper settings4): the gimbal rows are usable while the camera
    // answers and is not shooting.
    fun isGimbalAvailable() = isCameraReady()
    fun isGimbalBusy() = isCameraBusy()
    // Called by SettingCalibrationFragment (helper settings4): the camera stands by; nothing in the
    // tree reports it yet.
    var standby = false
    fun isStandby() = standby
    // Called by SettingImageFragment (helper settings4): the camera's function switches (H.265 preview
    // among them), its firmware version, H.265 preview on or off (bit 5 of the function byte, as
    // CamRevAllParams reads it), and the format switch locked while recording.
    val wbLive: LiveData<CameraFunction> get() = functionLive
    val firmwareVersionLive get() = cameraVersionLive
    fun setLiveViewCodec(h265: Boolean) {
        functionLive.value?.copy(isH265PreviewOpen = h265, functionMask = 32, functionMask2 = 0)?.let {
            KeyCommandSender.getInstance().sendValue(CameraCommands2.setCameraFunctionSwitchCommand, it)
        }
    }
    fun isFormatLocked() = isRecording()
    // Called by AiModeClickListener (notice4).
    /** The shutter's branch: with the camera linked, a shot, a recording or a picked AI film starts or stops. */
    fun isAiModeSelected(): Boolean = isCameraReady()
    /** A drone is connected (its flight state has come), so the flight checks apply. */
    fun isFlightActive(): Boolean = ParamHolder.getDroneState()?.isDroneConnected() == true
    fun isDroneAirborne(): Boolean = isInFlight()
    /** AI night shots need the drone airborne. */
    fun isAiAllowed(): Boolean = isAiNightMode()
    /** Film shots count down first; the instant ones start at once (as the AI presenter does). */
    fun isAiCountdownRequired(): Boolean = !isInstantStart()
    /** The shutter switch: ON starts the shot or panorama step, OFF stops the running mode. */
    fun triggerCapture() = takePhotoAction()
    fun startAi() = startRecordAction()
    fun stopCurrentMode() = stopRecordAction()
    fun stopAiMode() = quitAi()
    // Called by AIFollowParamFragment (notice4): the AI about to run, its params per type, and the
    // AI panel's tab (0 follow, else short film; the panel sets it).
    fun executeParamLive(): MutableLiveData<ExecuteAIParam> = currentAiParam
    fun executeParamMap(): MutableMap<AiExecuteType, ExecuteAIParam> = aiParams
    fun aiModeValue(): AiExecuteType? = executeType()
    private val aiTabLive = MutableLiveData<Int>()
    fun modeLive(): MutableLiveData<Int> = aiTabLive
    /** The camera's tracking state (its target type tells which follow modes apply). */
    fun targetLive(): LiveData<com.zenlenix.bean.TrackTarget?> = trackTarget
    fun isAiAvailable(): Boolean = isAiMode()
    // Called by KernelActivity: the camera's last settings reply, applied when the flight screen opens.
    private val cameraSetting = MutableLiveData<CameraSettingsMessage?>()
    fun getCameraSetting(): MutableLiveData<CameraSettingsMessage?> = cameraSetting
    // Called by VideoControllerView: the landing pad that the camera recognises (no packet id for it is
    // in the camera registry yet, so nothing posts it), the switch that shows it on the preview, and
    // the AI state pair: back at IDLE, tracking stops (as dispatchAiState does).
    val apronInfo = MutableLiveData<CamRevApronIdentify?>()
    val apronIdentifyOn = MutableLiveData<Boolean>()
    fun isApronIdentifyOn(): Boolean = apronIdentifyOn.value == true
    fun updateAiStatus(status: kotlin.Pair<AiState, AiState?>) {
        if (status.first == AiState.IDLE) stopAiTracking()
    }
    // Called by DebugGlobalParamFragment: its AI, track and main debug switches. Nothing else in
    // the tree reads them yet.
    private var aiDebugEnabled = false
    private var trackDebugEnabled = false
    fun isAiEnabled(): Boolean = aiDebugEnabled
    fun setPendingSync(on: Boolean) { aiDebugEnabled = on }
    fun isTrackEnabled(): Boolean = trackDebugEnabled
    fun setRecordOpen(on: Boolean) { trackDebugEnabled = on }
    val mainSwitchLive = MutableLiveData<Boolean>()

    // Called by the camera panel's picker handlers (ShootModeSelectionHandler, PhotoTimerSelectionHandler,
    // PhotoCountSelectionHandler, ResolutionSelectionHandler): the picks are kept here; the tree holds no
    // command that sends them yet.
    val shootModeSelection = MutableLiveData<Int>()
    fun selectShootMode(mode: Int) { shootModeSelection.value = mode }
    /** Whether a timed (true) or counted (false) shot is picked, with its seconds or count. */
    val photoSelection = MutableLiveData<kotlin.Pair<Boolean, Int>>()
    fun setPhotoSelection(timed: Boolean, value: Int) { photoSelection.value = timed to value }
    /** Fires when a picked resolution is confirmed. */
    val resolutionSubmitted = MutableLiveData<Unit>()
    inner class ResolutionSetter {
        fun submit() = resolutionSubmitted.setValue(Unit)
    }
    private val resolutionSetter = ResolutionSetter()
    fun resolutionSetter(): ResolutionSetter = resolutionSetter
}
