/*
 * Each callback receives the keyboard height; the four aliases below are other names for this same
 * interface.
 */
package unnamed

/** Soft keyboard reports of KeyboardVisibilityListener. */
interface KeyboardHeightListener {
    fun onKeyboardShow(height: Int)
    fun onKeyboardHide(height: Int)
    fun onKeyboardHeightChanged(height: Int)
}

typealias KeyboardCallback = KeyboardHeightListener
typealias KeyboardHeightCallback = KeyboardHeightListener
typealias KeyboardVisibilityCallback = KeyboardHeightListener
typealias KeyboardListener = KeyboardHeightListener
