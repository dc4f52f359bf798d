/*
 * Sets the view model's no-fly-zone state to a NoFlyZoneBean carrying true and the given model,
 * replacing any earlier value.
 */
package com.torrelin.atom.fragments.replay

import com.torrelin.atom.bean.NoFlyZoneBean
import com.torrelin.map.bean.NoFlyZoneSubModel

internal class ShowNoFlyZoneStateAltCoroutine(
    private val fragment: ReplayMapFragment,
    private val model: NoFlyZoneSubModel
) {
    suspend operator fun invoke() {
        ReplayMapFragment.viewModelOf(fragment).getNoFlyZoneState().value = NoFlyZoneBean(true, model)
    }
}
