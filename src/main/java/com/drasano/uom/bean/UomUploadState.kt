package com.drasano.uom.bean

/** Whether the phone could upload the flight data of sortie [sorties]. */
data class UomUploadState(val sorties: Int, val hasNetwork: Boolean)
