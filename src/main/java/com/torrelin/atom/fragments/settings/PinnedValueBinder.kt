/*
 * Copies the view model's stop-midflight flag onto the security screen's switch.
 */
package com.torrelin.atom.fragments.settings

import unnamed.FragmentSettingSecurityBinding

class PinnedValueBinder(private val fragment: SettingSecurityFragment) : () -> Unit {
    override fun invoke() {
        // A null value returns early, so the switch keeps its current state. The cast below throws
        // if getMBind is not a FragmentSettingSecurityBinding.
        val value = SettingSecurityFragment.getViewModel(fragment).getStopMidflightEnabled().value ?: return
        (fragment.getMBind() as FragmentSettingSecurityBinding).stopMidflightSwitch.setOn(value)
    }
}
