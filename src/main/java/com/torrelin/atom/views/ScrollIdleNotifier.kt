/*
 * Reports IDLE through the view's onScrollState callback, if one is set.
 */
package com.torrelin.atom.views

class ScrollIdleNotifier(private val view: AtomNestedScrollView) {

  fun dispatch() {
    view.onScrollState?.invoke(AtomNestedScrollView.ScrollState.IDLE)
  }
}
