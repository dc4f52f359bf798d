/*
 * Holds one order's data: goods, status code, creation and payment times, amount with currency and
 * symbol, optional payment and contact fields, a start and end window, and two serial numbers.
 */
package com.torrelin.atom.model

/**
 * Every field is mutable and has a default, so an instance can be built with no arguments and
 * filled in later.
 */
data class OrderDetail(
    var id: String = "",
    var goodsType: String = "",
    var goodsName: String = "",
    var goodsDescription: String = "",
    var status: Int = 0, //0:未支付 1:已支付 2:已退款
    var createTime: Long = 0,//创建时间
    var payTime: Long = 0,//支付时间
    var amount: String = "",
    var currency: String = "",
    var symbol: String = "",
    var payType: String? = null,
    var payName: String? = null,
    var contactName: String? = null,
    var contactEmail: String? = null,
    var contactPhone: String? = null,
    var countryCode: String? = null,
    var careId: String? = null,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var duration: Int = 0,
    var flightProduct: String? = null,
    var times: Int = 0,
    var flightSN: String = "",
    var rcSN: String = "",
    var currentTime: Long = 0
)
