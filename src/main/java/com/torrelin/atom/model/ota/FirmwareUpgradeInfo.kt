/*
 * Mutable firmware upgrade snapshot: state, progress against total, and a battery flag.
 */
package com.torrelin.atom.model.ota

data class FirmwareUpgradeInfo(
    var state: Int, // 状态
    var progress: Int, // 升级进度
    var totalProgress: Int, // 总进度
    var isBattery: Boolean = false, // 是否为电池升级，true-电池升级，false-非电池升级
)
