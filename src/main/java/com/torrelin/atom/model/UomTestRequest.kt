/*
 * Request body that carries only an aircraft serial and has no factory.
 */
package com.torrelin.atom.model

data class UomTestRequest(
    val flightSN: String
)
