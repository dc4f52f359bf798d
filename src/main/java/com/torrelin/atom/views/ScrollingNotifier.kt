/*
 * Reports SCROLLING through the view's onScrollState callback, if one is set.
 */
package com.torrelin.atom.views

class ScrollingNotifier(private val view:AtomNestedScrollView) {

  fun dispatch() {
    view.onScrollState?.invoke(AtomNestedScrollView.ScrollState.SCROLLING)
  }
}
