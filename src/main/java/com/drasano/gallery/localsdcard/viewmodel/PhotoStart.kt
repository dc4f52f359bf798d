/*
 * Forwards the start of a load to the listener's onStart.
 */
package com.drasano.gallery.localsdcard.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun photoStart(listener: OnLocalFileScanListener) = listener.onStart()
