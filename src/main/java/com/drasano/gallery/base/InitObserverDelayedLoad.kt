/*
 * Suspends 500 ms, then calls the fragment's loadRemoteInfo with 8.
 */
package com.drasano.gallery.base

import kotlinx.coroutines.delay

internal suspend fun initObserverDelayedLoad(fragment: BaseRemoteFragment<*>) {
    delay(500)
    fragment.loadRemoteInfo(8)
}
