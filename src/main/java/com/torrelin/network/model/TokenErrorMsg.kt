/*
 * Message object whose data defaults to the TOKEN_ERROR response code as an Int.
 */
package com.torrelin.network.model

import unnamed.ResponseCode

data class TokenErrorMsg(val data:Int=ResponseCode.TOKEN_ERROR.code.toInt())
