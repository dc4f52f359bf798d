package com.lorrovia.common.model

/**
 * 进度
 **/
data class ProgressBean(val progress: Int, val currentSize: String, val totalSize: String)
