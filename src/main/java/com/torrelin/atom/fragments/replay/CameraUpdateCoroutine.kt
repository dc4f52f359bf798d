/*
 * After a 100 ms suspension, applies the map data's current point scale to the view model's point
 * marker, then moves the camera to the current camera target, passing 17f.
 */
package com.torrelin.atom.fragments.replay

import kotlinx.coroutines.delay
import unnamed.MapDelegate as MapManager

internal class CameraUpdateCoroutine(
    private val fragment: ReplayMapFragment
) {
    suspend operator fun invoke() {
        delay(100)
        // Skipped when there is no point marker; a null scale falls back to 0f.
        ReplayMapFragment.viewModelOf(fragment).getPointMarker()?.let {
            MapManager.getInstance().setPointScale(
                it,
                ReplayMapFragment.mapDataOf(fragment).getPointScale().value ?: 0f
            )
        }
        // Runs even when the marker step was skipped; does nothing without a camera target.
        ReplayMapFragment.mapDataOf(fragment).getCameraTarget().value?.let {
            // The third argument keeps its default value
            MapManager.getInstance().moveCamera(it, 17f)
        }
    }
}
