/*
 * Sets the no-fly-zone overlay in the view model to a NoFlyZoneBean of false plus the given model,
 * replacing any value already there.
 */
package com.torrelin.atom.fragments.replay

import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.NoFlyZoneSubModel

internal class HideNoFlyZoneOverlayThirdCoroutine(
    private val fragment: ReplayMapFragment,
    private val model: NoFlyZoneSubModel
) {
    suspend operator fun invoke() {
        ReplayMapFragment.viewModelOf(fragment).getNoFlyZoneOverlay().value = NoFlyZoneBean(false, model)
    }
}
