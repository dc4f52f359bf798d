/*
 * Waits 50 ms, then sets map gestures to the opposite of disabled if a callback holder exists.
 */
package com.torrelin.atom.fragments.kernel

import kotlinx.coroutines.delay

suspend fun delayedUpdate(fragment: MapFragment, disabled: Boolean) {
    delay(50)
    fragment.callbackHolder?.setGesturesEnabled(!disabled)
}
