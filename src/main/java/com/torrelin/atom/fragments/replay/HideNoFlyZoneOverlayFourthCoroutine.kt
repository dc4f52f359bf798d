/*
 * Replaces the view model's no-fly-zone overlay value with a NoFlyZoneBean built from false and
 * the given model; the body matches the other overlay variants.
 */
package com.torrelin.atom.fragments.replay

import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.NoFlyZoneSubModel

internal class HideNoFlyZoneOverlayFourthCoroutine(
    private val fragment: ReplayMapFragment,
    private val model: NoFlyZoneSubModel
) {
    suspend operator fun invoke() {
        ReplayMapFragment.viewModelOf(fragment).getNoFlyZoneOverlay().value = NoFlyZoneBean(false, model)
    }
}
