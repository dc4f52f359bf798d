/*
 * Heartbeat payload of raw bytes, defaulting to three zero bytes.
 */
package com.torrelin.protocol.data.send.entity

data class FlightHeartbeat(val bytes: ByteArray = ByteArray(3))
