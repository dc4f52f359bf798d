/*
 * Upgrade query carrying the current version, which may be null, and the language type.
 */
package com.torrelin.atom.model.ota

class NoFlyZoneUpgradeRequest(
    val version: String?,
    /**
     * 语言类型
     */
    val languageType: Int
)
