/*
 * Turns an option index into a lost-action setting on the security fragment. Index 1 applies LAND
 * and index 2 applies HOVER. Any index other than 0, 1 or 2 matches no branch and changes nothing.
 */
package com.torrelin.atom.fragments.settings

import unnamed.LostAction2

class ReturnModeSelector(private val mode: Int, private val fragment: SettingSecurityFragment) : () -> Unit {
    override fun invoke() {
        // Index 0 keeps either return variant already selected; otherwise it switches to RETURN_TO_120M.
        when (mode) {
            0 -> {
                // The !== operator compares references, so only the RETURN and RETURN_TO_120M
                // instances count as already selected. A null value passes both checks, so the
                // action becomes RETURN_TO_120M.
                if (SettingSecurityFragment.getViewModel(fragment).getLostAction().value !== LostAction2.RETURN &&
                    SettingSecurityFragment.getViewModel(fragment).getLostAction().value !== LostAction2.RETURN_TO_120M) {
                    SettingSecurityFragment.applyLostAction(fragment, LostAction2.RETURN_TO_120M)
                }
            }
            1 -> SettingSecurityFragment.applyLostAction(fragment, LostAction2.LAND)
            2 -> SettingSecurityFragment.applyLostAction(fragment, LostAction2.HOVER)
        }
    }
}
