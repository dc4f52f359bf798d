/*
 * Callback contract through which SDCardReceive reports each SD card state change.
 */
package com.drasano.gallery.utils.sdcard

interface ISDCardChange {
    fun onChanged(type: SDCardType)
}
