/*
 * Writes a NoFlyZoneBean with true and the given model into the view model's no-fly-zone state,
 * overwriting whatever value it held before.
 */
package com.torrelin.atom.fragments.replay

import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.NoFlyZoneSubModel

internal class ShowNoFlyZoneStateCoroutine(
    private val fragment: ReplayMapFragment,
    private val model: NoFlyZoneSubModel
) {
    suspend operator fun invoke() {
        ReplayMapFragment.viewModelOf(fragment).getNoFlyZoneState().value = NoFlyZoneBean(true, model)
    }
}
