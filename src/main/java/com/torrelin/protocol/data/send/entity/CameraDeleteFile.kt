package com.torrelin.protocol.data.send.entity

import java.util.ArrayList

/** Asks the camera to delete the files at these paths; optType names the storage they are on. */
data class CameraDeleteFile(
    val fileNames: ArrayList<String>,
    val optType: Int,
    var requestID: Short = 0,
)
