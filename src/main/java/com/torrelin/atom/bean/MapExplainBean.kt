/*
 * Pairs two mutable integers, each defaulting to -1 when not passed to the constructor.
 */
package com.torrelin.atom.bean

data class MapExplainBean(var explainName: Int = -1, var explainRes: Int = -1)
