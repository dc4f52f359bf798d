/*
 * Sends a boolean as command sub22 through KeyCommandSender, with true encoded as 1 and false as
 * 0.
 */
package com.torrelin.atom.fragments.settings

import unnamed.CommandCatalog
import unnamed.KeyCommandSender

object SettingToggle : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        KeyCommandSender.getInstance().sendValue(
            CommandCatalog.sub22, if (enabled) 1 else 0
        )
    }
}
