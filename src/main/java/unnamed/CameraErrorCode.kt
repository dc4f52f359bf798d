package unnamed

import com.torrelin.resource.R

/** Result code of a camera command; SUCCESS (0) is no error. [code] is the byte of the reply. */
enum class CameraErrorCode(val code: Int) {
    SUCCESS(0),
    THE_MODE_NOT_ALLOWED(1),
    APP_NEED_UPDATE_ALL_INFO(2),
    SD_CARD_NOT_FORMAT(3),
    MEMORY_NOT_ENOUGH(4),
    NO_SD_CARD(5),
    LOW_SPEED_SD_CARD(6),
    SD_CARD_NOT_RECOGNITION(7),
    OPERATE_NOT_ALLOW_GPS_WEAK(8),
    OPERATE_NOT_ALLOW_LOW_ELECTRICITY(9),
    OPERATE_NOT_ALLOW_NOTTAKENOFF(10),
    DRONE_NOT_STATIONARY(11),
    NO_ENOUGH_SPACE(12),
    CARD_FULL_OPERATION_CANNOT_START(13),
    CARD_FULL_OPERATION_ABORTED(14),
    ONLY_READ_SD_CARD(15),
    DEVICE_BUSY(16),
    INVALID_OPERATE(17),
    RECORD_ALREADY_START(18),
    OPERATE_TIMEOUT(19),
    OPERATE_NOT_ALLOW_GALLERY_NOT_INIT(20),
    OPERATE_NOT_ALLOW_GALLERY_NOT_EXIT(21),
    TEMPERATURE_TOO_HIGH(22),
    OFFSET_ERROR_NEED_RELOAD(23),
    FILE_MD5_ERROR(24),
    FILE_SYSTEM_ERROR(25),
    CHECK_CODE_ERROR(26),
    FIREWARE_NOT_MATCH(27),
    CMD_NOT_SUPPORT(28),
    FPN_DEFINE_FAIL(29),
    COMPRESS_FAIL(30),
    CONVERT_NO_FLY_ZONE_DATA_FAIL(31),
    REMOTE_CONTROL_ZOOM_NOTICE(32),
    UNKNOWN(-1);

    /** The toast text of a code that the camera screens show with the code's own message. */
    val messageResId: Int
        get() = when (this) {
            MEMORY_NOT_ENOUGH -> R.string.PTD1_Toast_SD_card_space_is_insufficient_to_store_more_data
            DEVICE_BUSY -> R.string.Academy_TIPS_The_system_is_busy
            else -> R.string.Toast_The_current_mode_does_not_support_this_operation
        }

    companion object {
        @JvmStatic
        fun fromCode(code: Int): CameraErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
