/*
 * Holds region, registry and identifier strings, all nullable, plus a product type defaulting to
 * 2.
 */
package com.torrelin.protocol.data.send.entity

data class RemoteInfo(
    var region_code: String? = null,
    var region_name: String? = null,
    var registry_code: String? = null,
    var product_type: Int = 2,
    var registry_id: String? = null,
    var operator_id: String? = null,
    var self_id: String? = null,
)
