/*
 * Writes a NoFlyZoneBean with false and the given model into the view model's no-fly-zone overlay,
 * overwriting whatever was held before.
 */
package com.torrelin.atom.fragments.replay

import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.NoFlyZoneSubModel

internal class HideNoFlyZoneOverlayCoroutine(
    private val fragment: ReplayMapFragment,
    private val model: NoFlyZoneSubModel
) {
    suspend operator fun invoke() {
        ReplayMapFragment.viewModelOf(fragment).getNoFlyZoneOverlay().value = NoFlyZoneBean(false, model)
    }
}
