/*
 * Names the order status codes; v holds the number used in OrderDetail.status.
 */
package com.torrelin.atom.model

enum class OrderType(val v: Int) {
    NOT_PAY(0),
    PAYED(1),
    REFUNDED(2)
}
