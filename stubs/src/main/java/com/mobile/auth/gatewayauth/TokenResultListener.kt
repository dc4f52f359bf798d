/*
 * Stand-in for the carrier one-tap sign-in SDK: results of the environment check and of a token
 * request, as JSON with a "code" field.
 */
package com.mobile.auth.gatewayauth

interface TokenResultListener {
    fun onTokenSuccess(result: String)
    fun onTokenFailed(result: String)
}

interface PreLoginResultListener {
    fun onTokenSuccess(vendor: String)
    fun onTokenFailed(vendor: String, result: String)
}

fun interface AuthUIControlClickListener {
    fun onClick(code: String?, context: android.content.Context?, json: String?)
}
