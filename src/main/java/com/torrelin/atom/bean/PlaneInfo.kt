/*
 * Pairs two non-null strings, sn and careId, as one immutable value.
 */
package com.torrelin.atom.bean

data class PlaneInfo (val sn : String, val careId : String)
