/*
 * Nullable aircraft and remote-controller serials, product name and activation time.
 */
package com.lorrovia.common.model

data class CareDroneInfo(
    val flightSN: String? = null,
    val activateTime: String? = null,
    val flightProduct: String? = null,
    val rcSN: String? = null,
)
