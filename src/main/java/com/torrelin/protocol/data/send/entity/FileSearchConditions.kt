/*
 * Holds optional file search filters. Each one starts as null.
 */
package com.torrelin.protocol.data.send.entity

class FileSearchConditions {
    var mediatype: Int? = null          // 介质类型
    var capmode: Int? = null            // 拍摄模式
    var star: Int? = null               // 收藏标识
    var ratio: Int? = null              // 文件分辨率
    var startTS: Long? = null           // 开始时间
    var endTS: Long? = null             // 结束时间
    var filepath: String? = null        // 文件路径
    var subsearch: Int? = null          // 是否搜索子目录

    @Transient
    var searchNum: Short = 0        // 搜索条件个数

    @Transient
    var requestID: Short = 0        // 请求id

    /**
     * Prints searchNum and every filter, but leaves out requestID.
     */
    override fun toString(): String {
        return "FileSearchConditions(searchNum=$searchNum, mediatype=$mediatype, capmode=$capmode, star=$star, ratio=$ratio, startTS=$startTS, endTS=$endTS, filepath=$filepath, subsearch=$subsearch)"
    }
}
