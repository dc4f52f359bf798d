/*
 * Server description of a no-fly-zone package, with MD5 and size kept as strings; toString lists
 * every field.
 */
package com.torrelin.atom.model.ota

class NoFlyZoneRes(
    val id: Long = 0,
    val pathOss: String? = null,
    val version: String? = null,
    val content: String? = null,
    val md5: String? = null,
    val size: String? = null,
) {
    override fun toString(): String {
        return "NoFlyZoneRes(id=$id, pathOss=$pathOss, version=$version, content=$content, md5=$md5, size=$size)"
    }
}
