package com.drasano.gallery.base

/**
 * Invoking it only turns select mode off on the main view model.
 */
internal class InitObserverSelectModeAction(private val fragment: BaseRemoteFragment<*>) : () -> Unit {
    override fun invoke() {
        fragment.mainViewModel.updateSelectMode(false)
    }
}
