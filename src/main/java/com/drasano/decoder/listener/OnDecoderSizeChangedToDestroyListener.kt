/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.drasano.decoder.listener

interface OnDecoderSizeChangedToDestroyListener {
    fun onDecoderSizeChangedToDestroy()
}
