/*
 * Forwards a collect start to the listener's onStart callback.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.listener.OnLocalFileScanListener

fun notifyCollectStart(listener: OnLocalFileScanListener) = listener.onStart()
