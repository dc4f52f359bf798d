package com.torrelin.atom.model.ota

/**
 * UNKNOWN is declared first, so its ordinal is zero.
 */
enum class MainStatus {
    UNKNOWN, // 未知
    FLIGHT_RC_FAIL, // 飞控摇控器绑定失败
    FLIGHT_FAIL, // 飞控绑定失败
    RC_FAIL, // 摇控器没有绑定
    FLIGHT_LOST, // 没有发现飞控
    UNACTIVATED, // 没激活
    UNACTIVATED_LOGGED, // 已登录，需要激活
    BIND_FAIL, // 绑定关系失败
}
