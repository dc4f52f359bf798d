/*
 * Generic API response with a status code, a message, an optional trace and sub-message, and a
 * mutable nullable payload.
 */
package com.torrelin.network.model

data class CommResponse<T>(val code: Int,
                           val message: String,
                           val traceId: String = "",
                           val subMessage: String = "",
                           var data: T? = null){
    /**
     * Prints every field, including the payload.
     */
    override fun toString(): String {
        return "CommResponse(code=$code, message=$message, traceId=$traceId, subMessage=$subMessage, data=$data)"
    }
}
