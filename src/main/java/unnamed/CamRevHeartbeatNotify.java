/*
 * Decodes camera heartbeats into state that carries over from one heartbeat to the next. parseData
 * does nothing unless the inherited isValid() holds. It first reads a fixed block: mode, three
 * mode params, recording flag, shot param, SD card, exposure, white balance, ISO and the Wi-Fi
 * fast-transfer flag and code. Then it reads optional trailing bytes, each guarded by the payload
 * length, so a short payload leaves the later fields as they were. The 4G connected bit is
 * debounced into previouslyConnected, which isFourGOn reports. getStatusText and toString turn the
 * stored state into text.
 */
package unnamed;

import kotlin.Pair;
import com.torrelin.protocol.data.bean.UsbPortStatus;
import com.torrelin.protocol.data.send.entity.CameraProMode;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * 相机回传心跳
 */
public final class CamRevHeartbeatNotify extends BasePacket2 {
    // 相机模式
    public CameraProMode cameraProMode = new CameraProMode();
    // 相机状态
    public CameraStatus2 cameraStatus;
    // SD卡状态
    public SdCardState sdCardStatus = SdCardState.NO_CARD;
    // 拍摄参数
    public long shotParam;
    // 白平衡
    public int whiteBalance = 2000;
    // 曝光模式
    public int exposureMode;
    // ISO
    public int iso;
    // 拍照分辨率
    public PhotoResolution photoResolution;
    // 录像分辨率
    public VideoResolution videoResolution;
    // 短片模式
    public int shortClipMode;
    // 是否已连接4G
    public boolean fourGConnected;
    // 4G网络信号
    public NetworkQuality signal = NetworkQuality.NOTH;
    // AE设置
    public boolean aeSet = true;
    // AWB设置
    public boolean awbSet = true;
    // 是否在图库
    public boolean inLibrary;
    // 是否低功耗录像中止
    public boolean lowPowerStop;
    // USB端口状态
    public UsbPortStatus usbPortStatus = UsbPortStatus.IDLE;
    // 是否已接入4G
    public boolean fourGAccessed;
    // 4G模块是否可用
    public boolean fourGAvailable;
    // 产品校验状态
    public CalibrationStatus calibrationStatus = CalibrationStatus.UNDER;
    // 相机序列号
    public int serialNumber;
    // 是否为全塑镜头
    public boolean fullFrameLens;
    // 是否支持中焦
    public boolean supportsMidFocus;
    // 是否处于中焦模式
    public boolean midFocusActive;
    // 遥控器曝光锁定
    public boolean exposureLock;
    // 是否插入SIM卡
    public boolean simInserted;
    // sim卡类型
    public SimCardType simType;
    // 是否已激活声网license
    public boolean licenseActive;
    // 4G下是否支持预览图库
    public boolean imagePreview4G;
    // sim在网状态
    public boolean simOnline;

    // WIFI快传码
    public byte[] wifiCode = new byte[16];
    // WIFI快传模式
    public boolean wifiFastTransfer;

    // 4G链路预断开计数
    public int preconnectCount;
    /**
     * The debounced 4G state. A single heartbeat showing connected sets it true at once. A drop
     * needs three disconnected heartbeats in a row: preconnectCount goes 0→1, then 1→2, and on the
     * third it is reset to 0 and this becomes false.
     */
    public boolean previouslyConnected;


    public CamRevHeartbeatNotify() {
        super();
    }


    /** The 4G link as the screens show it: the last confirmed state. */
    public final boolean isFourGOn() {
        return this.previouslyConnected;
    }

    public final SimCardType getSimType() {
        return this.simType;
    }

    public final UsbPortStatus getUsbPortStatus() {
        return this.usbPortStatus;
    }

    public final boolean isFourGAccessed() {
        return this.fourGAccessed;
    }

    public final boolean isFourGAvailable() {
        return this.fourGAvailable;
    }

    public final boolean isPreviouslyConnected() {
        return this.previouslyConnected;
    }

    public final boolean isFourGConnected() {
        return this.fourGConnected;
    }

    public final boolean isLicenseActive() {
        return this.licenseActive;
    }

    public final boolean isAeSet() {
        return this.aeSet;
    }

    public final boolean isFullFrameLens() {
        return this.fullFrameLens;
    }

    public final boolean isAwbSet() {
        return this.awbSet;
    }

    public final boolean isInLibrary() {
        return this.inLibrary;
    }

    public final boolean isSimOnline() {
        return this.simOnline;
    }

    public final boolean isSimInserted() {
        return this.simInserted;
    }

    public final boolean isMidFocusActive() {
        return this.midFocusActive;
    }

    public final boolean isRemoteExposureLock() {
        return this.exposureLock;
    }

    public final boolean isLowPowerStop() {
        return this.lowPowerStop;
    }

    public final boolean isSupportsMidFocus() {
        return this.supportsMidFocus;
    }

    public final boolean isWifiFastTransfer() {
        return this.wifiFastTransfer;
    }


    /**
     * The timestamp is taken when this is called, not when the heartbeat arrived. Calibration is
     * shown as success or failure, and every other state, including the default UNDER, is shown as
     * in progress.
     */
    public final String getStatusText() {
        return "相机心跳:(" + DateUtils.INSTANCE.formatTime(System.currentTimeMillis()) + ")\n4G可用:" + (this.fourGAvailable ? "可用" : "不可用") + " 4G连接:" + (this.fourGConnected ? "已连接" : "未连接") + "\n4G接入:" + (this.fourGAccessed ? "已接入" : "未接入") + " 4G信号:" + this.signal.level() + "格\nSIM卡是否插入:" + (this.simInserted ? "SIM卡已插入" : "SIM卡未插入") + "\nLicence状态:" + (this.licenseActive ? "已激活" : "未激活") + "\nSIM卡注网状态:" + (this.simOnline ? "SIM卡在网" : "SIM卡不在网") + "\n4G是否支持图库预览:" + (this.imagePreview4G ? "支持" : "不支持") + "\n4G模块校验状态:" + (this.calibrationStatus == CalibrationStatus.SUCCESS ? "校验成功" : this.calibrationStatus == CalibrationStatus.FAILED ? "校验失败" : "校验中") + "\nUSB端口状态:" + this.usbPortStatus.name() + "\n相机序列号:" + this.serialNumber;
    }


    @Override
    public void parseData(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Fields change only when the status is success; otherwise every field keeps its
        // previous value.
        if (isValid()) {
            // The Pair holds the new sub-mode first and the previous first element second, so
            // getSecond() always gives the mode from the prior heartbeat. The new sub-mode comes
            // from the mode byte at offset+1 and the sub byte at offset+2.
            this.cameraProMode.setCameraSubMode(new Pair(CameraSubMode.Companion.fromValue(CameraMode.Companion.fromValue(data[offset + 1]), data[offset + 2]), this.cameraProMode.getCameraSubMode().getFirst()));
            this.cameraProMode.getCamProModeParam().setParam1(ByteUtils.readUnsignedShort(data, offset + 3));
            this.cameraProMode.getCamProModeParam().setParam2(ByteUtils.readUnsignedShort(data, offset + 5));
            this.cameraProMode.getCamProModeParam().setParam3(ByteUtils.readUnsignedShort(data, offset + 7));

            // Only a byte of exactly 1 counts as recording. The status is derived from the
            // sub-mode stored on the line above, so that line must run first.
            boolean isRecording = (data[offset + 9] == (byte) 1);
            cameraStatus = CameraStatus2.Companion.fromRecording(isRecording, (CameraSubMode) this.cameraProMode.getCameraSubMode().getFirst());

            this.shotParam = ByteUtils.readUnsignedShort(data, offset + 10);
            sdCardStatus = SdCardState.Companion.fromValue(data[offset + 12]);
            exposureMode = data[offset + 13];
            // Integer division rounds down to a multiple of 100, so a raw 5678 gives 5600.
            whiteBalance = ((ByteUtils.readUnsignedShort(data, offset + 14)) / 100) * 100;
            iso = ByteUtils.readUnsignedShort(data, offset + 16);
            wifiFastTransfer = (data[offset + 18] == (byte) 1);

            // Bytes offset+19 to offset+34 replace the wifiCode reference outright. The null check
            // throws if copyBytes returns null.
            byte[] byArray = ByteUtils.copyBytes(data, offset + 19, 16);
            Intrinsics.checkNotNullExpressionValue(byArray, "interceptBytes(...)");
            wifiCode = byArray;

            // Since offset cancels out, each guard means "length exceeds the highest index this
            // block reads". Here that is byte 35. With length 40, bytes 35 to 39 are parsed, and
            // the serial number and later fields keep their earlier values.
            if (offset + 35 < length + offset) {
                // Bits 1 to 4 of byte 35 are separate flags. The USB status comes from the same
                // byte through getStatusBits.
                aeSet = (ByteUtils.getBit(data[offset + 35], 1) != 0);
                awbSet = (ByteUtils.getBit(data[offset + 35], 2) != 0);
                inLibrary = (ByteUtils.getBit(data[offset + 35], 3) != 0);
                lowPowerStop = (ByteUtils.getBit(data[offset + 35], 4) != 0);
                usbPortStatus = UsbPortStatus.Companion.findStatus(ByteUtils.getStatusBits(data[offset + 35]));
            }

            if (offset + 36 < length + offset) {
                fourGAvailable = (ByteUtils.getBit(data[offset + 36], 0) == 1);
                fourGConnected = (ByteUtils.getBit(data[offset + 36], 1) == 1);
                // This is the debounce for previouslyConnected. While it is true and a disconnect
                // arrives, up to two heartbeats only bump the counter. Any other case, including a
                // reconnect, clears the counter and copies the live bit.
                if (previouslyConnected && !fourGConnected && preconnectCount < 2) {
                    preconnectCount++;
                } else {
                    preconnectCount = 0;
                    previouslyConnected = fourGConnected;
                }
                fourGAccessed = (ByteUtils.getBit(data[offset + 36], 2) == 1);
                simOnline = (ByteUtils.getBit(data[offset + 36], 3) == 1);
                licenseActive = (ByteUtils.getBit(data[offset + 36], 4) == 1);
                simInserted = (ByteUtils.getBit(data[offset + 36], 5) == 1);
                // Bit 6 picks the SIM type, so only two codes can reach fromValue.
                simType = SimCardType.Companion.fromValue(ByteUtils.getBit(data[offset + 36], 6));
                imagePreview4G = (ByteUtils.getBit(data[offset + 36], 7) == 1);
            }

            if (offset + 37 < length + offset) {
                // The same byte means a video or a photo resolution depending on the mode set
                // earlier in this call. The other resolution keeps its previous value.
                if (cameraProMode.isRecord()) {
                    videoResolution = VideoResolution.Companion.fromValue(data[offset + 37]);
                } else {
                    photoResolution = PhotoResolution.Companion.fromCode(PhotoResolutionCode.Companion.fromValue(data[offset + 37]));
                }
            }
            if (offset + 38 < length + offset) {
                signal = NetworkQuality.Companion.fromValue(data[offset + 38]);
            }

            if (offset + 39 < length + offset) {
                shortClipMode = data[offset + 39];
            }

            // The guard checks byte 43 because readInt consumes bytes 40 to 43.
            if (offset + 43 < length + offset) {
                serialNumber = (ByteUtils.readInt(data, offset + 40));
            }

            // Bytes 44 to 47 form one int. extractBits(s, 0, 2) gives the calibration code and
            // extractBits(s, 3, 1) the lens flag. Exposure lock is read separately as bit 2 of
            // byte 44 itself.
            if (offset + 47 < length + offset) {
                int s = ByteUtils.readInt(data, offset + 44);
                //产品业务校验状态
                int v = ByteUtils.extractBits(s, 0, 2);
                calibrationStatus = CalibrationStatus.Companion.fromValue(v);
                // 全塑镜头
                fullFrameLens = (ByteUtils.extractBits(s, 3, 1) == 1);
                allPlasticLens = fullFrameLens;
                // 遥控器曝光锁定
                exposureLock = (ByteUtils.getBit(data[offset + 44], 2) == 1);
            }

            if (offset + 48 < length + offset) {
                // Only a byte of exactly 1 sets the flag; any other value clears it.
                supportsMidFocus = (data[offset + 48] == (byte) 1);
            }

            if (offset + 49 < length + offset) {
                midFocusActive = (data[offset + 49] == (byte) 1);
            }

        }

    }

    public final NetworkQuality getSignal() {
        return signal;
    }

    public final CameraProMode getCameraProMode() {
        return cameraProMode;
    }

    public final CameraStatus2 getCameraStatus() {
        return cameraStatus;
    }

    public final int getWhiteBalance() {
        return whiteBalance;
    }

    public final int getExposureMode() {
        return exposureMode;
    }

    public final int getIso() {
        return iso;
    }

    public final PhotoResolution getPhotoResolution() {
        return photoResolution;
    }

    public final VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public final byte[] getWifiCode() {
        return wifiCode;
    }

    public final CalibrationStatus getCalibrationStatus() {
        return calibrationStatus;
    }

    public final SdCardState getSdCardStatus() {
        return sdCardStatus;
    }

    public final int getSerialNumber() {
        return serialNumber;
    }

    public final int getShortClipMode() {
        return shortClipMode;
    }


    @Override
    public String toString() {

        // Mode, params and exposure/white balance/ISO are always printed. Every later line is
        // added only when its value differs from the idle default or is true, so a quiet heartbeat
        // prints three lines.
        StringBuilder sb = new StringBuilder();

        sb.append(" CamRevHeartbeatNotify:cur模式:" + cameraProMode.getCameraSubMode().getFirst() + ", last模式:" + cameraProMode.getCameraSubMode().getSecond() + ", 序列号:" + this.serialNumber);
        sb.append("\n相机参数:" + this.cameraProMode.getCamProModeParam() + ", 当前视频分辨率:" + (videoResolution != null ? videoResolution.name() : null) + ", 当前拍照分辨率:" + (this.photoResolution != null ? this.photoResolution.name() : null));
        sb.append("\nEM:" + exposureMode + ", 白平衡:" + whiteBalance + ", ISO:" + iso);

        StringBuilder sb2 = sb;
        if (cameraStatus != CameraStatus2.IDLE) {
            sb2.append("\n相机状态:" + cameraStatus);
        }

        if (shotParam != 0) {
            sb2.append("\n拍摄参数:" + shotParam);
        }

        if (sdCardStatus != SdCardState.CARD_OK) {
            sb2.append("\nSD卡状态:" + sdCardStatus);
        }
        if (wifiFastTransfer) {
            sb2.append("\nWIFI快传模式 code:" + Arrays.toString(wifiCode));
        }
        if (aeSet) {
            sb2.append("\nAE状态已设置");
        }
        if (awbSet) {
            sb2.append("\nAWB状态已设置");
        }
        if (lowPowerStop) {
            sb2.append("\n提示低功耗录像中止");
        }
        if (inLibrary) {
            sb2.append("\n在图库");
        }
        if (fourGAccessed) {
            sb2.append("\n已接入4G, 信号:" + signal + ", sim卡类型:" + simType + ", 产品校验状态:" + calibrationStatus);
        }
        if (simOnline) {
            sb2.append("\nsim卡或esim卡在网");
        }
        if (simInserted) {
            sb2.append("\n已插入SIM卡");
        }
        if (licenseActive) {
            sb2.append("\n已激活声网Licence");
        }
        if (fourGAvailable) {
            sb2.append("\n4G可用");
        }
        if (fourGConnected) {
            sb2.append("\n4G已连接");
        }
        // Right after a parse this holds only on the first pending disconnect, when the count is
        // 1. On the second the count is 2 and the line is dropped.
        if (previouslyConnected && !fourGConnected && preconnectCount < 2) {
            sb2.append("\n飞行器4G链路预断开连接 Count:" + preconnectCount);
        }

        if (imagePreview4G) {
            sb2.append("\n支持4G下预览图库");
        }

        if (shortClipMode != 0) {
            sb2.append("\n短片模式:" + shortClipMode);
        }

        if (fullFrameLens) {
            sb2.append("\n全塑镜头");
        }

        if (supportsMidFocus) {
            sb2.append("\n支持中焦模式");
        }

        if (midFocusActive) {
            sb2.append("\n处于中焦模式");
        }

        if (usbPortStatus != UsbPortStatus.IDLE) {
            sb2.append("\nusb端口状态:" + usbPortStatus);
        }

        // Reads the lock through its getter, which returns the same field.
        if (isRemoteExposureLock() == true) {
            sb2.append("\n遥控器曝光锁定中");
        }

        String sb3 = sb2.toString();
        Intrinsics.checkNotNullExpressionValue(sb3, "toString(...)");

        return sb3;

    }

    // Called by VideoFragment (AR camera params); the heartbeat parse sets it with fullFrameLens.
    public boolean allPlasticLens;

    /**
     * After any parse that reaches byte 47, this equals isFullFrameLens().
     */
    public final boolean isAllPlasticLens() {
        return allPlasticLens;
    }
}
