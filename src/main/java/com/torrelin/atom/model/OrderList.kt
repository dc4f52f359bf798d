/*
 * Wraps a nullable list of OrderDetail records, null by default.
 */
package com.torrelin.atom.model

data class OrderList(
    var data: List<OrderDetail>? = null
)
