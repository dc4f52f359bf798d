/*
 * Starts fast transmit by setting startFastTransmitDirect, unless isFlightActive reports true, in
 * which case a failure dialog is shown instead.
 */
package com.drasano.gallery.fragment

class FastTransmitStarter(
    private val fragment: RemotePreviewFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.galleryViewModel.isFlightActive()) {
            fragment.dialogControl.showStartFlacFailDialog()
        } else {
            fragment.mainViewModel.startFastTransmitDirect.value = true
        }
    }
}
