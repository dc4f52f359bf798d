package com.drasano.sc.enums

import unnamed.SoundEffect

/** The repeating alert sounds of the controller, each with its sound and repeat interval. */
enum class SoundType(val soundEnum: SoundEffect, val timeInterval: Long) {
    RETURN(SoundEffect.SC_RETURN, 3000L),
    LAND(SoundEffect.SC_LAND, 3000L),
    LOW_POWER(SoundEffect.SC_LOW_POWER, 3000L),
}
