/*
 * A permission result listener whose all-granted callback does nothing.
 */
package com.torrelin.atom.fragments.settings

import unnamed.PermissionResultListener

class PermissionCallbacks : PermissionResultListener {
    override fun onAllGranted() = Unit
}
