/*
 * When invoked, shows the start-FLAC fail dialog while a flight is active; otherwise sets
 * startFastTransmitDirect to false.
 */
package com.drasano.gallery.base

internal class InitObserverFlacCheckAction(private val fragment: BaseRemoteFragment<*>) : () -> Unit {
    override fun invoke() {
        if (fragment.galleryViewModel.isFlightActive()) {
            fragment.dialogControl.showStartFlacFailDialog()
        } else {
            fragment.mainViewModel.startFastTransmitDirect.value = false
        }
    }
}
