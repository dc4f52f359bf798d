/*
 * Message object whose data defaults to the INVALID_DATE response code as an Int.
 */
package com.torrelin.network.model

import unnamed.ResponseCode

data class InValidTimeMsg(val data:Int=ResponseCode.INVALID_DATE.code.toInt())
