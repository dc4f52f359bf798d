/*
 * Enumerates five download states as plain constants, with no codes or data attached.
 */
package com.drasano.gallery.enums

enum class DownloadState {
    DOWNLOADING,
    SUCCESS,
    BALL_SUCCESS,
    CANCEL,
    FAILED
}
