/*
 * Builds the device description as a JSON string with the keys PRODUCT, DEVICE, MANUFACTURER,
 * BRAND and MODEL. Manufacturer and model go through DeviceBuildInfo's config checks. Brand is
 * checked inline with the same rule. Product and device are always reported.
 */
package com.qiyukf.nimlib.push;

import android.os.Build;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.device.DeviceBuildInfo;
import com.qiyukf.nimlib.log.core.logger.Logger2;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息JSON串创建工具类
 */
public final class DeviceInfoJson {

    /**
     * 创建设备信息JSON串
     *
     * @return 包含设备信息的JSON串
     */
    public static String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PRODUCT", Build.PRODUCT);
            jsonObject.put("DEVICE", Build.DEVICE);
            jsonObject.put("MANUFACTURER", DeviceBuildInfo.getManufacturer());
            CaptureDeviceInfoConfig captureDeviceInfoConfig = NimCore.getOptions().captureDeviceInfoConfig;
            // DeviceBuildInfo has no brand method, so its rule is repeated here: a null config
            // allows the brand, and an explicit denial stores "" under BRAND.
            if (captureDeviceInfoConfig == null || captureDeviceInfoConfig.isCaptureBrand()) {
                jsonObject.put("BRAND", Build.BRAND);
            } else {
                Logger2.d("Device", "cancel getting brand, denied by config");
                jsonObject.put("BRAND", "");
            }
            jsonObject.put("MODEL", DeviceBuildInfo.getModel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the keys added before the failure are still returned, because toString
        // runs after the catch.
        return jsonObject.toString();
    }
}
