package com.torrelin.atom.bean

/**
 * 分享
 */
data class WebShareBean(var type: String, var data: String)
