package com.drasano.gallery.bean

/**
 * @Describe 执行操作状态，删除，下载，收藏
 */
enum class PerformOptState {
    /**
     * The trailing comma is valid Kotlin, and entry order fixes each ordinal.
     */
    DOWNLOAD, COLLECT, DELETE, UPDATE,//UPDATE遍历更新
}
