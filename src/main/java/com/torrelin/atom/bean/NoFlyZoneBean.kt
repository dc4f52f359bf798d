/*
 * Wraps a NoFlyZoneSubModel with a read-only default flag.
 */
package com.torrelin.atom.bean

import com.torrelin.map.bean.NoFlyZoneSubModel

data class NoFlyZoneBean (val default : Boolean, var noFlyZoneSubModel: NoFlyZoneSubModel) {
    /**
     * Leaving out the flag gives default = false.
     */
    constructor(noFlyZoneSubModel: NoFlyZoneSubModel) : this(false, noFlyZoneSubModel)
}
