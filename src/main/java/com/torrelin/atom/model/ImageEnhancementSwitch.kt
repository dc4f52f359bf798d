/*
 * Pairs sn with an integer imageSwitch; both are nullable and default to null.
 */
package com.torrelin.atom.model

data class ImageEnhancementSwitch (
    var sn:String ?= null,
    var imageSwitch:Int ?= null
)
