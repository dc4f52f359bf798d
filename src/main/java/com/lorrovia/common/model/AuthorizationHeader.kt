/*
 * Immutable pair of a user token and a Long timestamp.
 */
package com.lorrovia.common.model

data class AuthorizationHeader(val userToken: String, val timestamp: Long)
