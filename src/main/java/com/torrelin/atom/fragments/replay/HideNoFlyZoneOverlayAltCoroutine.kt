/*
 * Sets the view model's no-fly-zone overlay value to a NoFlyZoneBean carrying false and the given
 * model, replacing any previous value.
 */
package com.torrelin.atom.fragments.replay

import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.NoFlyZoneSubModel

internal class HideNoFlyZoneOverlayAltCoroutine(
    private val fragment: ReplayMapFragment,
    private val model: NoFlyZoneSubModel
) {
    suspend operator fun invoke() {
        ReplayMapFragment.viewModelOf(fragment).getNoFlyZoneOverlay().value = NoFlyZoneBean(false, model)
    }
}
