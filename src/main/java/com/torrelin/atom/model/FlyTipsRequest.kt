/*
 * Request for flight tips, keyed by product code and language type.
 */
package com.torrelin.atom.model

data class FlyTipsRequest constructor(

    val product : Int,
    val languageType: Int
)
