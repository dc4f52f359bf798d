/*
 * Reads one no-fly-zone JSON file for the current device model and country, and builds per-model
 * preference keys for zone info and version. When no device is available the model falls back to
 * the name stored under key_nfz_last_flight_type, defaulting to ATOM2.
 */
package com.torrelin.map.utils

import android.text.TextUtils
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelin.map.bean.NoFlyZoneModel
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import unnamed.DeviceManager
import unnamed.DeviceModel
import unnamed.FeatureFlags
import unnamed.PreferenceStore

object NoFlyZoneUtil {

    /**
     * Unlike NoFlyZoneService.parseNoFlyFile this reads a single file: among JSON files whose name
     * contains the country code, the last one listed wins. Any failure is logged, breakProcess is
     * called and an empty list returned.
     */
    fun parseNoFlyZoneJson(
        countryCode: String?,
        breakProcess: (() -> Unit)? = null,
    ): ArrayList<NoFlyZoneModel> {
        try {
            var stringBuilder = StringBuilder()
            // Either value is turned into text when it is joined into the folder path below.
            val flightType = DeviceManager.instance()?.getDeviceModel()
                ?: PreferenceStore.instance.getString(
                    "key_nfz_last_flight_type",
                    DeviceModel.ATOM2.name
                )
            LogUtil.errorWithTag(
                "NoFlyZoneUtil",
                "parseNoFlyZoneJson code " + countryCode + " flightType " + flightType
            )
            val deviceModelRoot = File(
                LocalFileManager.getInstance().noFlyZoneDir
                        + File.separator + flightType
            )
            val files = LocalFileManager.getInstance()
                .findFilesByExtension(deviceModelRoot, LocalFileManager.jsonExtension)

            var countryCode = countryCode;
            // A missing code becomes "CN" only when FeatureFlags.isGlobal() holds; otherwise it
            // stays null or empty and no file is chosen.
            if (TextUtils.isEmpty(countryCode) && FeatureFlags.isGlobal()) {
                countryCode = "CN"
            }
            var file: File? = null

            files?.let {
                for (jsonFile in it) {
                    val name = jsonFile.name
                    countryCode?.let {
                        if (name.contains(it, true)) {
                            file = jsonFile
                        }
                    }

                }
            }

            // If no file matched, file is still null and FileInputStream throws, which ends in the
            // catch block.
            val list = FileInputStream(file).use { jsonFileStream ->
                val bufferedReader =
                    BufferedReader(InputStreamReader(jsonFileStream));

                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }

                bufferedReader.close()

                // 将 JSON 字符串转换为 ArrayList<NoFlyZoneModel> 对象
                Gson().fromJson<ArrayList<NoFlyZoneModel>>(
                    stringBuilder.toString(),
                    object : TypeToken<ArrayList<NoFlyZoneModel>>() {}.type
                )
            }

            // Gson yields null for empty content; the !! turns that into an exception handled
            // below.
            return list!!
        } catch (e: Exception) {
            LogUtil.errorWithTag(
                "NoFlyZoneUtil",
                "parseNoFlyZoneJson exception is " + e.message
            )
            breakProcess?.invoke()
            return ArrayList()
        }
    }

    /**
     * The key is the base name plus the model code, taken from the connected device or from the
     * stored model name via codeOf.
     */
    fun getInfoKey(): String {
        val flightModel = DeviceManager.instance()?.getDeviceModel()
        if (flightModel == null) {
            return "key_no_fly_zone_info" + DeviceModel.codeOf(
                PreferenceStore.instance.getString(
                    "key_nfz_last_flight_type",
                    DeviceModel.ATOM2.name
                )
            )
        }
        return "key_no_fly_zone_info" + flightModel.code
    }

    /**
     * The JVM name gives Java callers a getter called versionKeyValue, avoiding a clash with
     * getVersionKey.
     */
    @get:JvmName("versionKeyValue") val versionKey: String get() = getVersionKey()

    fun getVersionKey(): String {
        val flightModel = DeviceManager.instance()?.getDeviceModel()
        val flightCode = flightModel?.code
            ?: DeviceModel.codeOf(
                PreferenceStore.instance.getString(
                    "key_nfz_last_flight_type",
                    DeviceModel.ATOM2.name
                )
            )
        // ATOM2 keeps the bare key; every other model appends its code.
        return if (flightCode == DeviceModel.ATOM2.code) {
            "key_no_fly_zone_version"
        } else {
            "key_no_fly_zone_version" + flightCode
        }
    }


}
