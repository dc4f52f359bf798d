/*
 * Holds three required, mutable strings (uid, type, token) with data-class equality and copy.
 */
package com.torrelin.atom.model

data class GenerateTokenRes(
    var uid: String,
    var type: String,
    var token: String
)
