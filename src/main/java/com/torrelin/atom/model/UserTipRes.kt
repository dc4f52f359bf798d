/*
 * Groups the pending items to show a user, each field mutable and null when absent: flights to
 * bind, fill in, renew or currently in use, an idle care, an unpaid order, and an unpaid
 * replacement order.
 */
package com.torrelin.atom.model

import com.lorrovia.common.model.CareInfo
import com.lorrovia.common.model.CareReplaceInfo

data class UserTipRes(

    /**
     * 待绑定飞行记录
     */
    var unbindCareFlight: Flight? = null,

    /**
     * 待使用Care
     */
    var idleCare: CareInfo? = null,

    /**
     * 待支付订单信息
     */
    var unpaidOrderInfo: OrderDetail? = null,

    /**
     * 待填写飞行记录
     */
    var unwrittenFlight: Flight? = null,

    /**
     * 当前使用中的飞行记录
     */
    var currentFlight: Flight? = null,


    var unpaidReplaceOrderInfo: CareReplaceInfo? = null,

    /**
     * 待续保的飞行记录
     */
    var renewCareFlight: Flight? = null
)
