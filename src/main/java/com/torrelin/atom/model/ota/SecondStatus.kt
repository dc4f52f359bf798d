/*
 * Lists fourteen status values covering app and firmware updates, connection prompts, care,
 * payment and no-fly-zone states; UNKNOWN has ordinal zero.
 */
package com.torrelin.atom.model.ota

enum class SecondStatus {
    UNKNOWN,
    NEW_APP,
    NEW_FIRMWARE,
    NEW_BATTERY,
    BUY_CARE,
    PAYMENT,
    PLEASE_CONNECT_FLIGHT,
    PLEASE_CONNECT_FLIGHT_NO_NET,
    PLEASE_CONNECT_NET,
    DOWNLOAD_NO_FLY_ZONE,
    UPDATE_NO_FLY_ZONE,
    UNPAID_REPLACE_ORDER,
    RENEW_CARE,
    IN_NO_FLY_ZONE,
}
