/*
 * Holds the metadata reported for one video: sizes, format, creation time, resolution, frame rate,
 * maker model and encoder type. equals and hashCode cover every field. isH264 decides the codec
 * from the encoder type string.
 */
package com.torrelin.protocol.data.bean

data class VideoInfo(
    var filesize:String?=null,
    var lrv_filesize:String?=null,
    var format:String? =null,
    var createtime:String?=null,
    var width:Int? = null,
    var height:Int? = null,
    var filetime:Int? = null,
    var fps:Double? = null,
    var makermodel:String? = null,
    var venctype:String? = null,
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoInfo) return false

        if (filesize != other.filesize) return false
        if (lrv_filesize != other.lrv_filesize) return false
        if (format != other.format) return false
        if (createtime != other.createtime) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (filetime != other.filetime) return false
        if (fps != other.fps) return false
        if (makermodel != other.makermodel) return false
        if (venctype != other.venctype) return false

        return true
    }

    /**
     * Each field's hash, with null as 0, is folded in with a factor of 31 in the same order that
     * equals compares the fields, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = filesize?.hashCode() ?: 0
        result = 31 * result + (lrv_filesize?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        result = 31 * result + (createtime?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (filetime?.hashCode() ?: 0)
        result = 31 * result + (fps?.hashCode() ?: 0)
        result = 31 * result + (makermodel?.hashCode() ?: 0)
        result = 31 * result + (venctype?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns whether venctype contains "264", so "H264" gives true and "H265" gives false. A null
     * venctype is treated as H.264 and gives true.
     */
    fun isH264():Boolean{
        venctype?.apply {
            return contains("264")
        }
        return true
    }

    override fun toString(): String {
        return "VideoInfo(filesize=$filesize, lrv_filesize=$lrv_filesize, format=$format, createtime=$createtime, width=$width, height=$height, filetime=$filetime, fps=$fps, makermodel=$makermodel, venctype=$venctype)"
    }
}
