/*
 * Holds loading-dialog visibility, optional text and allowingStateLos, defaulting to false and
 * null.
 */
package com.drasano.gallery.bean

data class LoadDialogBean(
    var isShow: Boolean = false,
    var content: String? = null,
    var allowingStateLos: Boolean = false)
