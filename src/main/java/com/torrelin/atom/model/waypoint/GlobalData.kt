/*
 * Mutable holder for route-wide settings: order flag, speed, signal-loss and finish actions, and a
 * shared height with its type.
 */
package com.torrelin.atom.model.waypoint

import unnamed.FinishAction
import unnamed.LostAction

data class GlobalData(
    var isOrder: Boolean = true,
    var speed: Float = 0f,
    var lostAction: LostAction = LostAction.RETURN,
    var finishAction: FinishAction = FinishAction.BACK,
    var globalHeight: Int = 0,
    var globalHeightType: Int = 0
)
