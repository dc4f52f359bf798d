/*
 * Holds a name and an integer size together as one immutable entry.
 */
package com.torrelin.atom.bean

data class OfflineMapCityListBean(val name: String, val size: Int)
