/*
 * Holds one flight's summary record, stored through LitePal with the date, serial, drone type,
 * sortie number and user id columns indexed. It is filled by update, its stats are refreshed by
 * updateFlightInfo, and log names are added by updateLogFile. flightLogFile is a comma-joined list
 * of log names, and flightFullPaths turns that list into files that exist on disk. fileDir and
 * windLevel derive values from the stored fields.
 */
package com.torrelin.atom.flyreplay.bean

import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.utils.LoginUtil
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport
import unnamed.DroneModel
import unnamed.FirmLogRecorder
import unnamed.FlightReplayRecorder
import unnamed.FlightRevRecord
import unnamed.RemoteControllerManager
import java.io.File

data class FlightItemHeader(@Column(index = true) var date: Long = 0,
                            @Column(index = true) var flightSn: String = "",
                            @Column(index = true) var droneType: Int = 0,
                            @Column(index = true) var flightNo: Int = 0,
                            var duration: Int = 0,
                            var miles: Int = 0,
                            var maxHeight: Int = 0,
                            var maxDistance: Int = 0,
                            var maxWind: Float = 0f,
                            var takeOffImg: String = "",
                            var lostImg: String = "",
                            var firDir: String = "",
                            @Column(index = true) var userId:Long = 0,
                            var uploadTag: Int = 0,
                            var flightLogFile: String = "",
                            var batterySN: String = "",
                            var rcSn: String = ""
) : LitePalSupport() {

    companion object {
        /**
         * Built fresh on each read from FirmLogRecorder's non-empty paths and camera serial, then
         * LogUtil.logTag, each followed by a comma. The result always ends in a comma; for
         * example, flightLogPath "a", empty others and tag "t" give "a,t,".
         */
        val flightLogName: String
            get() = StringBuilder().run {
                FirmLogRecorder.run {
                    flightLogPath.takeIf { it.isNotEmpty() }?.let {
                        append(it)
                        append(",")
                    }
                    cameraLogPath.takeIf { it.isNotEmpty() }?.let {
                        append(it)
                        append(",")
                    }
                    cameraSn.takeIf { it.isNotEmpty() }?.let {
                        append(it)
                        append(",")
                    }
                    fpvCachePath.takeIf { it.isNotEmpty() }?.let {
                        append(it)
                        append(",")
                    }
                    fpvLogPath.takeIf { it.isNotEmpty() }?.let {
                        append(it)
                        append(",")
                    }
                }
                append(LogUtil.logTag).append(",")
                toString()
            }
    }


    /**
     * Overwrites every summary field, so flightLogFile is replaced rather than appended here. rcSn
     * becomes empty when no controller info is available.
     */
    fun update(takeoffDate: Long, flightSn: String, type: DroneModel, bean: FlightRevRecord,batterySN:String) {
        date = takeoffDate
        this.flightSn = flightSn
        droneType = type.value
        flightNo = bean.sorties
        duration = bean.singleFlightDuration
        miles = bean.singleMileageFlown
        maxHeight = bean.maxFlightHeight
        maxDistance = bean.maxFlightDistance
        maxWind = bean.windSpeed
        firDir = FlightReplayRecorder.getInstance().getRecordFileName()
        userId = LoginUtil.getUserId()
        flightLogFile = flightLogName
        this.batterySN = batterySN
        rcSn = RemoteControllerManager.info?.sn?:""
    }

    /**
     * A firDir containing "FlightReplay" is used as a full path; any other value is a bare name
     * resolved under the replay directory with ".txt" added.
     */
    val fileDir: String
        get() = if (firDir.contains("FlightReplay")) firDir
        else
            LocalFileManager.instance.getFlightReplayDir() + File.separator + firDir + ".txt"

    fun updateFlightInfo(bean: FlightRevRecord) {
        duration = bean.singleFlightDuration
        miles = bean.singleMileageFlown
        maxHeight = bean.maxFlightHeight
        maxDistance = bean.maxFlightDistance
        maxWind = bean.windSpeed



        // Stats changed after a full upload, so an uploaded record drops to partial; other flags
        // are kept.
        if (uploadTag == UploadFlag.UPLOADED.flag) uploadTag = UploadFlag.PARTIAL_UPLOADED.flag
    }

    fun updateLogFile() {
        val logName = flightLogName
        // This is a substring check on the whole joined list, so calling again with the same logs
        // adds nothing; because of the trailing comma, appended names stay splittable.
        if(!flightLogFile.contains(logName)) {
            LogUtil.info("update log file : $flightLogFile \n $logName")
            flightLogFile += flightLogName
        }
    }

    /**
     * Recomputed on each read; the trailing comma yields an empty piece that is skipped.
     */
    val flightFullPaths: List<String> get() = mutableListOf<String>().apply {
        if(flightLogFile.isNotEmpty()) {
            flightLogFile.split(",").forEach {
                // Names shorter than 8 characters cannot give a sub directory and are ignored.
                if(it.isNotEmpty() && it.length >= 8) {
                    // the first 8 characters of the file name select the sub directory
                    val subDir = it.take(8)
                    val dir1 = LocalFileManager.instance.flightLogDir + File.separator + subDir + File.separator + it
                    val dir2 = LocalFileManager.instance.logsDir + File.separator + it
                    // The dated sub directory wins over logsDir; a name found in neither is left
                    // out of the list.
                    if(File(dir1).exists()) add(dir1)
                    else if(File(dir2).exists()) add(dir2)
                }
            }
        }
    }

    /**
     * Maps maxWind to a level from 0 to 18 by the first threshold it does not exceed; for example,
     * 4.0 passes 3.3 but not 5.4, giving 3.
     */
    val windLevel: Int get() = when {
        maxWind <= 0.2 -> 0
        maxWind <= 1.5 -> 1
        maxWind <= 3.3 -> 2
        maxWind <= 5.4 -> 3
        maxWind <= 7.9 -> 4
        maxWind <= 10.7 -> 5
        maxWind <= 13.8 -> 6
        maxWind <= 17.1 -> 7
        maxWind <= 20.7 -> 8
        maxWind <= 24.4 -> 9
        maxWind <= 28.4 -> 10
        maxWind <= 32.6 -> 11
        maxWind <= 36.9 -> 12
        maxWind <= 41.4 -> 13
        maxWind <= 46.1 -> 14
        maxWind <= 50.9 -> 15
        maxWind <= 56 -> 16
        maxWind <= 61.2 -> 17
        else -> 18
    }
}
