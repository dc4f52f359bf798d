/*
 * Describes one listed device; only is4GModel can change after construction.
 */
package com.torrelin.atom.bean

data class DeviceListBean(
    val isConnect: Boolean = false,
    val deviceName: String,
    val deviceSn: String,
    val imgRs: Int,
    val status: Int = -1,
    var is4GModel: Boolean = false
)
