/*
 * Sends command sub18 with the value 0 through the shared KeyCommandSender instance.
 */
package com.torrelin.atom.fragments.settings

import unnamed.CommandCatalog
import unnamed.KeyCommandSender

object ModeReset : () -> Unit {
    override fun invoke() {
        KeyCommandSender.getInstance().sendValue(CommandCatalog.sub18, 0)
    }
}
