/*
 * Holds one flag, isForwardRocker, which is false by default.
 */
package com.torrelin.protocol.data.send.entity

data class A4GForwardFunction(var isForwardRocker: Boolean = false)
