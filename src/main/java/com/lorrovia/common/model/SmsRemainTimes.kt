package com.lorrovia.common.model

/**
 * 短信发送剩余次数数据类（含1小时与1天）
 *
 * @property hourRemainTimes 1小时内剩余短信发送次数
 * @property dayRemainTimes 24小时内剩余短信发送次数
 */
data class SmsRemainTimes(
    val hourRemainTimes: Int,
    val dayRemainTimes: Int
)
