/*
 * Pairs a LocalStorageType with a mutable flag for whether to jump.
 */
package com.drasano.gallery.bean

import com.drasano.gallery.enums.LocalStorageType

data class JumpLocalFragment(
    var type: LocalStorageType,
    var isJump: Boolean)
