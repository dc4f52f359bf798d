/*
 * Each entry bundles a numeric code, a title string resource, a description resource, a WarnType
 * and a button-text resource. The many accessors below return these same few fields under the
 * names different screens read. The numbered ERROR_ entries are WARN_FAULT with their number as
 * code, and every other entry is WARN_NORMAL with code 0. No entry passes a description or button
 * text, so both keep their default of -1 for all entries. Declaration order fixes values() and
 * each ordinal.
 */
package unnamed

import com.torrelin.resource.R

/**
 * The drone's errors and warnings as the notice bar, the warning list and the flight replay show
 * them. A fault (the numbered ERROR_ codes) shows its title, its description where it has one and
 * "Error Code:" with its code; a normal warning shows its title alone and has code 0.
 */
enum class DroneError(
    @get:JvmName("codeValue") val code: Int,
    private val title: Int,
    private val desc: Int = -1,
    private val warnType: WarnType,
    private val buttonText: Int = -1,
) {
    /**
     * Code 0 is shared by all normal warnings, so the code cannot tell them apart; only the fault
     * entries carry distinct codes.
     */
    A4G_LINK_NET_ERROT(0, R.string.A4G_LINK_NET_ERROT, warnType = WarnType.WARN_NORMAL),
    AIR_REACHED_MAXIMUM_FLIGHT_LIMIT_DISTANCE(0, R.string.AIR_REACHED_MAXIMUM_FLIGHT_LIMIT_DISTANCE, warnType = WarnType.WARN_NORMAL),
    AIR_REACHED_MAXIMUM_FLIGHT_LIMIT_HEIGHT(0, R.string.AIR_REACHED_MAXIMUM_FLIGHT_LIMIT_HEIGHT, warnType = WarnType.WARN_NORMAL),
    ALTITUDE_EXCEEDED_HEIGHT_LIMIT(0, R.string.ALTITUDE_EXCEEDED_HEIGHT_LIMIT, warnType = WarnType.WARN_NORMAL),
    /**
     * The title resource's name differs from the entry's here, as with
     * POPUP_INTELLIGENT_LOW_BATTERY_RTH_TITLE, so renaming one does not rename the other.
     */
    AUDIO_SD_FULL(0, R.string.Toast_SD_card_is_full_recording_has_stopped, warnType = WarnType.WARN_NORMAL),
    ATTITUDE_MODE_CONTROL_AIRCRAFT_MANUALLY(0, R.string.ATTITUDE_MODE_CONTROL_AIRCRAFT_MANUALLY, warnType = WarnType.WARN_NORMAL),
    BATTERY_CYCLES_RECOMMENDED_REPLACE_BATTERY(0, R.string.BATTERY_CYCLES_RECOMMENDED_REPLACE_BATTERY, warnType = WarnType.WARN_NORMAL),
    BATTERY_INSTALLATION_ABNORMAL(0, R.string.BATTERY_INSTALLATION_ABNORMAL, warnType = WarnType.WARN_NORMAL),
    BATTERY_LOW_AIRCRAFT_LANDING_ENSURE_SAFETY(0, R.string.BATTERY_LOW_AIRCRAFT_LANDING_ENSURE_SAFETY, warnType = WarnType.WARN_NORMAL),
    BATTERY_OUT_AIRCRAFT_WILL_AUTOMATICALLY_SAFE_LOCATION(0, R.string.BATTERY_OUT_AIRCRAFT_WILL_AUTOMATICALLY_SAFE_LOCATION, warnType = WarnType.WARN_NORMAL),
    BATTERY_TEMPERATURE_TOO_HIGH(0, R.string.BATTERY_TEMPERATURE_TOO_HIGH, warnType = WarnType.WARN_NORMAL),
    BATTERY_TEMPERATURE_TOO_LOW(0, R.string.BATTERY_TEMPERATURE_TOO_LOW, warnType = WarnType.WARN_NORMAL),
    CAMERA_LOW_POWER_MODE(0, R.string.CAMERA_LOW_POWER_MODE, warnType = WarnType.WARN_NORMAL),
    CHECK_BLADE_PROTECT(0, R.string.CHECK_BLADE_PROTECT, warnType = WarnType.WARN_NORMAL),
    CUSTOM_RC_HAND_MODE(0, R.string.CUSTOM_RC_HAND_MODE, warnType = WarnType.WARN_NORMAL),
    /**
     * Worked case: ERROR_53201.code() is 53201, warnType() is WARN_FAULT and isBlocking() is true,
     * while descRes() is -1 because no description is passed.
     */
    ERROR_53201(53201, R.string.ERROR_53201, warnType = WarnType.WARN_FAULT),
    ERROR_64402(64402, R.string.ERROR_64402, warnType = WarnType.WARN_FAULT),
    ERROR_64403(64403, R.string.ERROR_64403, warnType = WarnType.WARN_FAULT),
    ERROR_64404(64404, R.string.ERROR_64404, warnType = WarnType.WARN_FAULT),
    ERROR_91201(91201, R.string.ERROR_91201, warnType = WarnType.WARN_FAULT),
    ERROR_91401(91401, R.string.ERROR_91401, warnType = WarnType.WARN_FAULT),
    ERROR_91501(91501, R.string.ERROR_91501, warnType = WarnType.WARN_FAULT),
    ERROR_92101(92101, R.string.ERROR_92101, warnType = WarnType.WARN_FAULT),
    ERROR_92201(92201, R.string.ERROR_92201, warnType = WarnType.WARN_FAULT),
    ERROR_92202(92202, R.string.ERROR_92202, warnType = WarnType.WARN_FAULT),
    ERROR_92203(92203, R.string.ERROR_92203, warnType = WarnType.WARN_FAULT),
    ERROR_92204(92204, R.string.ERROR_92204, warnType = WarnType.WARN_FAULT),
    ERROR_92301(92301, R.string.ERROR_92301, warnType = WarnType.WARN_FAULT),
    ERROR_92302(92302, R.string.ERROR_92302, warnType = WarnType.WARN_FAULT),
    ERROR_92303(92303, R.string.ERROR_92303, warnType = WarnType.WARN_FAULT),
    ERROR_92304(92304, R.string.ERROR_92304, warnType = WarnType.WARN_FAULT),
    ERROR_93102(93102, R.string.ERROR_93102, warnType = WarnType.WARN_FAULT),
    ERROR_93103(93103, R.string.ERROR_93103, warnType = WarnType.WARN_FAULT),
    ERROR_93104(93104, R.string.ERROR_93104, warnType = WarnType.WARN_FAULT),
    ERROR_93105(93105, R.string.ERROR_93105, warnType = WarnType.WARN_FAULT),
    ERROR_93106(93106, R.string.ERROR_93106, warnType = WarnType.WARN_FAULT),
    ERROR_93108(93108, R.string.ERROR_93108, warnType = WarnType.WARN_FAULT),
    ERROR_93109(93109, R.string.ERROR_93109, warnType = WarnType.WARN_FAULT),
    ERROR_94101(94101, R.string.ERROR_94101, warnType = WarnType.WARN_FAULT),
    ERROR_94201(94201, R.string.ERROR_94201, warnType = WarnType.WARN_FAULT),
    ERROR_97101(97101, R.string.ERROR_97101, warnType = WarnType.WARN_FAULT),
    ERROR_97102(97102, R.string.ERROR_97102, warnType = WarnType.WARN_FAULT),
    ERROR_97103(97103, R.string.ERROR_97103, warnType = WarnType.WARN_FAULT),
    ERROR_97104(97104, R.string.ERROR_97104, warnType = WarnType.WARN_FAULT),
    ERROR_97105(97105, R.string.ERROR_97105, warnType = WarnType.WARN_FAULT),
    /**
     * Despite the ERROR_ prefix, this entry and the ones through
     * ERROR__MOTOR_STUCK_CLEAN_FOREIGN_MATTER are WARN_NORMAL with code 0, so isBlocking() is
     * false for them.
     */
    ERROR_AIR_MOVE(0, R.string.ERROR_AIR_MOVE, warnType = WarnType.WARN_NORMAL),
    ERROR_BATTERY_EXTREMELY_LOW_TIMELY_MANNER(0, R.string.ERROR_BATTERY_EXTREMELY_LOW_TIMELY_MANNER, warnType = WarnType.WARN_NORMAL),
    ERROR_BATTERY_TEMPERATURE_HIGH(0, R.string.ERROR_BATTERY_TEMPERATURE_HIGH, warnType = WarnType.WARN_NORMAL),
    ERROR_BATTERY_TEMPERATURE_LOW(0, R.string.ERROR_BATTERY_TEMPERATURE_LOW, warnType = WarnType.WARN_NORMAL),
    ERROR_GREAT_POSTURE(0, R.string.ERROR_GREAT_POSTURE, warnType = WarnType.WARN_NORMAL),
    ERROR_IMU_PREPARE(0, R.string.ERROR_IMU_PREPARE, warnType = WarnType.WARN_NORMAL),
    ERROR_MOTOR_FULL_POWER(0, R.string.ERROR_MOTOR_FULL_POWER, warnType = WarnType.WARN_NORMAL),
    ERROR_NO_GPS_NO_TAKEOFF(0, R.string.ERROR_NO_GPS_NO_TAKEOFF, warnType = WarnType.WARN_NORMAL),
    ERROR_POOR_LIGHTING_ENVIRONMENT(0, R.string.ERROR_POOR_LIGHTING_ENVIRONMENT, warnType = WarnType.WARN_NORMAL),
    ERROR_POOR_LIGHTING_NO_TAKEOFF(0, R.string.ERROR_POOR_LIGHTING_NO_TAKEOFF, warnType = WarnType.WARN_NORMAL),
    ERROR__MOTOR_STUCK_CLEAN_FOREIGN_MATTER(0, R.string.ERROR__MOTOR_STUCK_CLEAN_FOREIGN_MATTER, warnType = WarnType.WARN_NORMAL),
    ESC_TEMPERATURE_HIGH(0, R.string.ESC_TEMPERATURE_HIGH, warnType = WarnType.WARN_NORMAL),
    EXTERNAL_DEVICE_RECORDING_DISABLED(0, R.string.EXTERNAL_DEVICE_RECORDING_DISABLED, warnType = WarnType.WARN_NORMAL),
    FILE_SYSTEM_NOT_SUPPORT_FORMAT_CARD(0, R.string.FILE_SYSTEM_NOT_SUPPORT_FORMAT_CARD, warnType = WarnType.WARN_NORMAL),
    FLY_GPS_ERROR(0, R.string.FLY_GPS_ERROR, warnType = WarnType.WARN_NORMAL),
    GIMBAL_NEEDCALIBRATE(0, R.string.GIMBAL_NEEDCALIBRATE, warnType = WarnType.WARN_NORMAL),
    GIMBAL_PROTECTIVE_COVER(0, R.string.GIMBAL_PROTECTIVE_COVER, warnType = WarnType.WARN_NORMAL),
    GPS_ERROR_FLIGHT_ALTITUDE_RESTRICTED(0, R.string.GPS_ERROR_FLIGHT_ALTITUDE_RESTRICTED, warnType = WarnType.WARN_NORMAL),
    GPS_LINK_ERROR(0, R.string.GPS_LINK_ERROR, warnType = WarnType.WARN_NORMAL),
    HOME_POINT_CHANGE(0, R.string.HOME_POINT_CHANGE, warnType = WarnType.WARN_NORMAL),
    LOW_SPEED_SD_CARD_REPLACE_CARD(0, R.string.LOW_SPEED_SD_CARD_REPLACE_CARD, warnType = WarnType.WARN_NORMAL),
    MAXIMUM_DISTANCE_LIMIT_NOVICE_MODE_BEEN_REACHED(0, R.string.MAXIMUM_DISTANCE_LIMIT_NOVICE_MODE_BEEN_REACHED, warnType = WarnType.WARN_NORMAL),
    MAXIMUM_HEIGHT_LIMIT_NOVICE_MODE_BEEN_REACHED(0, R.string.MAXIMUM_HEIGHT_LIMIT_NOVICE_MODE_BEEN_REACHED, warnType = WarnType.WARN_NORMAL),
    MOTOR_OVERLOAD_CLEAN_FOREIGN_MATTER(0, R.string.MOTOR_OVERLOAD_CLEAN_FOREIGN_MATTER, warnType = WarnType.WARN_NORMAL),
    MPU_ERROR(0, R.string.MPU_ERROR, warnType = WarnType.WARN_NORMAL),
    NOFLY_FORCED_LANDING_PROGRESS(0, R.string.NOFLY_FORCED_LANDING_PROGRESS, warnType = WarnType.WARN_NORMAL),
    NOFLY_FORCED_RETURN_PROGRESS(0, R.string.NOFLY_FORCED_RETURN_PROGRESS, warnType = WarnType.WARN_NORMAL),
    NO_GPS_LIGHT_FLY_WITH_CAUTION(0, R.string.NO_GPS_LIGHT_FLY_WITH_CAUTION, warnType = WarnType.WARN_NORMAL),
    POPUP_INTELLIGENT_LOW_BATTERY_RTH_TITLE(0, R.string.Popup_Intelligent_Low_Battery_RTH_title, warnType = WarnType.WARN_NORMAL),
    REMOTE_NO_SIGNAL_UNABLE_TAKEOFF(0, R.string.REMOTE_NO_SIGNAL_UNABLE_TAKEOFF, warnType = WarnType.WARN_NORMAL),
    RETURN_HEIGHT(0, R.string.RETURN_HEIGHT, warnType = WarnType.WARN_NORMAL),
    SWIPE_TO_TAKE_OFF(0, R.string.SWIPE_TO_TAKE_OFF, warnType = WarnType.WARN_NORMAL),
    /**
     * UNKNOWN and UNKNOWN_ERROR are separate entries with separate title resources, though both
     * are normal warnings with code 0.
     */
    UNKNOWN(0, R.string.UNKNOWN, warnType = WarnType.WARN_NORMAL),
    UNKNOWN_ERROR(0, R.string.UNKNOWN_ERROR, warnType = WarnType.WARN_NORMAL),
    WARN_DRONE_BEEPING(0, R.string.WARN_DRONE_BEEPING, warnType = WarnType.WARN_NORMAL),
    WARN_HIGH_ALTITUDE(0, R.string.WARN_HIGH_ALTITUDE, warnType = WarnType.WARN_NORMAL);

    /**
     * code() and getCode() both return the constructor's code; Kotlin callers can also read the
     * code property.
     */
    fun code(): Int = code

    /**
     * This explicit getCode() can sit beside the code property only because the property's getter
     * is renamed codeValue. Without that JvmName, both would compile to the same getCode()
     * signature.
     */
    fun getCode(): Int = code

    /**
     * titleRes(), warnMessageRes, defaultMessageRes, messageRes and messageResId all return the
     * same title resource.
     */
    fun titleRes(): Int = title

    /** The description shown after the title of a fault, or -1 when there is none. */
    fun descRes(): Int = desc

    /**
     * Because the warnType field is private, this function, the type property and getLevel() are
     * how callers read it.
     */
    fun warnType(): WarnType = warnType

    /**
     * Returns the WarnType, not the Int level property below. From Java the two are getLevel() and
     * levelValue(), and from Kotlin getLevel() and level, so a caller wanting the numeric level
     * must not use this.
     */
    fun getLevel(): WarnType = warnType

    val warnMessageRes: Int get() = title

    val defaultMessageRes: Int get() = title

    /**
     * extraNameRes, suffixRes and descRes() all return desc, which is -1 for every current entry,
     * so a reader must check for -1 before resolving it as a string.
     */
    val extraNameRes: Int get() = desc

    // The names the warning list reads.
    val type: WarnType get() = warnType

    val messageRes: Int get() = title

    val suffixRes: Int get() = desc

    // The names the flight screen's tips read.
    val messageResId: Int get() = title

    /** A fault blocks: the tips show it again whenever it repeats. */
    fun isBlocking(): Boolean = warnType == WarnType.WARN_FAULT

    // Called by NoticeViewModel. No entry names an alarm sound or a level yet: a notice queues no
    // alarm, and none is a level -1 (pending-only) notice.
    val alarmSound: String? get() = null

    /**
     * Fixed at 0 for every entry; the getter is renamed levelValue because getLevel() already
     * exists and returns the WarnType.
     */
    @get:JvmName("levelValue")
    val level: Int get() = 0

    // Called by QuickMenuAdapter: the text of the notice's button (log in, activate, set up), -1 when
    // it has none; no entry names one yet.
    fun buttonTextRes(): Int = buttonText
}
