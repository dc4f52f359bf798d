/*
 * Sends command sub19 with the value 0 through the shared KeyCommandSender instance.
 */
package com.torrelin.atom.fragments.settings

import unnamed.CommandCatalog
import unnamed.KeyCommandSender

object SettingReset : () -> Unit {
    override fun invoke() {
        KeyCommandSender.getInstance().sendValue(CommandCatalog.sub19, 0)
    }
}
