package com.drasano.uom.bean

import org.litepal.crud.LitePalSupport

/** A change of the UOM upload state during sortie [sorties], kept for the upload record page. */
class UomRecord(
    var uomStateEnumName: String = "",
    var uomStateChangedTime: Long = 0L,
    var sorties: Int = 0
) : LitePalSupport()
