package com.lorrovia.common.model

/**
 * 弹窗选项
 **/
data class PopTitleItem(val str: String,
                        var isSelect: Boolean = false)
