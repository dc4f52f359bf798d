package com.drasano.sc.enums

/** Stages of moving user data to the SD card. */
enum class MigrateDataStatus { START, ING, COMPLETE, ERROR }
