/*
 * User id and activation time default to 0; idleCareId and the mutable careInfo default to null.
 */
package com.torrelin.atom.model

import com.lorrovia.common.model.CareInfo

data class ActivateFlightRes(
    val userId: Long = 0,
    val activateTime: Long = 0,
    val idleCareId: String? = null,
    var careInfo: CareInfo? = null
)
