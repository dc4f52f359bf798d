/*
 * Sends the person-tracking command with the switch's new checked state.
 */
package com.torrelin.atom.fragments.debug

import unnamed.CameraCommands2
import unnamed.KeyCommandSender

val SettingToggleListener: (Boolean) -> Unit = { on ->
    KeyCommandSender.get().sendValue(CameraCommands2.trackPersonCommand, on)
}
