package unnamed

/** The soft-keyboard helper under the name some screens use. */
typealias KeyboardHelper = KeyboardUtil
