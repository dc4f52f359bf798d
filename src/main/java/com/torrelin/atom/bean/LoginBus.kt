/*
 * Wraps one login flag; equal instances share the same isLogin value.
 */
package com.torrelin.atom.bean

data class LoginBus(val isLogin: Boolean)
