/*
 * Wraps one timestamp value, which must be given at construction.
 */
package com.torrelin.atom.model

data class ServerTime(
    var timestamp: Long
)
