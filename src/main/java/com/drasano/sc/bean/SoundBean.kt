/*
 * Holds two sound flags, and update returns a new copy instead of changing this one.
 */
package com.drasano.sc.bean

data class SoundBean(
    var isPlaySound: Boolean = false,
    var notAllowPlay: Boolean = false,
) {

    /**
     * Sound plays only when requested and not blocked; for example, true and true gives false.
     */
    fun isPlay(): Boolean {
        return isPlaySound && !notAllowPlay
    }

    fun update(
        isPlaySound: Boolean = this.isPlaySound,
        notAllowPlay: Boolean = this.notAllowPlay,
    ):SoundBean{
        return SoundBean(isPlaySound, notAllowPlay)
    }

}
