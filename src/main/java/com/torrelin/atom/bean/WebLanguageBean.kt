/*
 * Groups four reassignable strings; data class equality compares all four of them.
 */
package com.torrelin.atom.bean

data class WebLanguageBean(var label: String, var key: String, var value: String, var type: String)
