package com.drasano.sc.system.enums

/** Why moving user data to the SD card failed. */
enum class MigrateErrorEnum { SD_CARD_REMOVED, SD_CARD_EXCEPTION, SD_CARD_SPACE_NOT_ENOUGH }
