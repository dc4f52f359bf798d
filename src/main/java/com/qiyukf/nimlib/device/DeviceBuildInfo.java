/*
 * Returns the device model and manufacturer from Build, unless the capture config in the SDK
 * options turns that field off. When a field is turned off, the method logs a debug line and
 * returns an empty string. A null config counts as permission, so both methods report real values
 * by default.
 */
package com.qiyukf.nimlib.device;

import android.os.Build;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.log.core.logger.Logger2;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

/**
 * 获取设备信息的工具类，可根据 {@link com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig} 来决定是否能返回真实值
 */
public final class DeviceBuildInfo {

    /**
     * 获得设备型号
     *
     * @return 如果 {@link com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig#isCaptureModel()} 为
     * false，则返回空字符串；否则返回 {@link Build#MODEL}
     */
    public static String getModel() {
        CaptureDeviceInfoConfig captureDeviceInfoConfig = NimCore.getOptions().captureDeviceInfoConfig;
        // Only an explicit false blocks the real value. For example, if the config exists and
        // isCaptureModel() is false, the result is ""; if the config is null, the result is
        // Build.MODEL.
        if (captureDeviceInfoConfig != null && !captureDeviceInfoConfig.isCaptureModel()) {
            Logger2.d("Device", "cancel getting model, denied by config");
            return "";
        }
        return Build.MODEL;
    }

    /**
     * 获得设备厂商
     *
     * @return 如果 {@link com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig#isCaptureManufacturer()} 为
     * false，则返回空字符串；否则返回 {@link Build#MANUFACTURER}
     */
    public static String getManufacturer() {
        CaptureDeviceInfoConfig captureDeviceInfoConfig = NimCore.getOptions().captureDeviceInfoConfig;
        // Follows the same rule as getModel(), but is gated by the manufacturer flag instead of
        // the model flag.
        if (captureDeviceInfoConfig != null && !captureDeviceInfoConfig.isCaptureManufacturer()) {
            Logger2.d("Device", "cancel getting manufacturer, denied by config");
            return "";
        }
        return Build.MANUFACTURER;
    }
}
