/*
 * Records a direction for each axis of two rockers, left and right, vertical and horizontal, with
 * every axis starting at UNKNOWN until set.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.RockerDirection

data class RemoterRocker(
    var leftRockerVertical: RockerDirection = RockerDirection.UNKNOWN,//左y
    var leftRockerHorizontal: RockerDirection = RockerDirection.UNKNOWN,//左x
    var rightRockerVertical: RockerDirection = RockerDirection.UNKNOWN,//右y
    var rightRockerHorizontal: RockerDirection = RockerDirection.UNKNOWN//右x
) {
    /**
     * Prints the same fields a data class would, but joins them with "," and no following space.
     */
    override fun toString(): String {
        return "RemoterRocker(leftRockerVertical=$leftRockerVertical,leftRockerHorizontal=$leftRockerHorizontal," +
                "rightRockerVertical=$rightRockerVertical,rightRockerHorizontal=$rightRockerHorizontal)"
    }
}
