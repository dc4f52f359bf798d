/*
 * Holds two CameraSubMode lists, one for photo and one for record, each starting as a new empty
 * ArrayList.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.CameraSubMode

data class CamSupportProMode(
    var supportPhotoProList: ArrayList<CameraSubMode> = ArrayList(),
    var supportRecordProList: ArrayList<CameraSubMode> = ArrayList()
)
