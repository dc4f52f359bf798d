/*
 * Mutable data class for a care replacement record with shipment tracking details; status defaults
 * to -1.
 */
package com.lorrovia.common.model

data class CareReplaceInfo(

    var id: String? = null,
    var careId: String? = null,
    var faultType: String? = null,
    var status: Int = -1,
    var trackingNumber: String? = null,
    var carrierName: String? = null,
    var trackingLink: String? = null,
    var createTime: Long = 0,

    )
