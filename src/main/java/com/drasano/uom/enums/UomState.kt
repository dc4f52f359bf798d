package com.drasano.uom.enums

import com.torrelin.resource.R

/** The state of the UOM real-time upload, with the text and colour the settings page shows. */
enum class UomState(val strId: Int, val colorId: Int) {
    NORMAL_NETWORK_AVAILABLE(R.string.UOM_Registered, R.color.green),
    NORMAL_UPLOAD(R.string.Toast_Upload_successful, R.color.green),
    ABNORMAL_NO_NETWORK(R.string.UOM_Please_connect_to_the_network, R.color.red),
    ABNORMAL_SERVER_ERROR(R.string.UOM_Server_abnormality, R.color.red)
}
