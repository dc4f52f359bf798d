/*
 * Holds one photo's metadata: general file details, camera exposure settings and a GPS position.
 * Every field is nullable and defaults to null, so any subset may be filled. Aperture, exposure
 * compensation and shutter values are kept as separate _num and _den integers, and GPS coordinates
 * as degree, minute and second floats.
 */
package com.torrelin.protocol.data.bean

/**
 * As a data class, equals, hashCode and copy cover all constructor properties, so changing a var
 * after storing an instance in a hash-based collection changes its hash.
 */
data class PhotoInfo (
    //常规信息
    var filesize: String?=null,               //照片大小
    var format: String?=null,                 //照片格式
    var createtime: String?=null,             //创建时间
    var width: Int?=null,                     //像素宽
    var height: Int?=null,                    //像素高
    var makermodel: String?=null,             //拍摄设备

    //相机信息
    var fnum_num: Int?=null,                  //光圈值
    var fnum_den: Int?=null,
    var expmode: Int?=null,                   //曝光补偿
    var ev_num: Int?=null,
    var ev_den: Int?=null,
    var iso: Int?=null,                       //ISO
    var exptime_num: Int?=null,               //快门速度
    var exptime_den: Int?=null,
    var wbmode: Int?=null,                    //白平衡
    var wb_cct: Int?=null,               // 色温（K）

    //GPS信息
    var latitudeRef: String?=null,
    var latitude: Float?=null,
    var latitude_min: Float?=null,
    var latitude_sec: Float?=null,

    var longitudeRef: String?=null,
    var longitude: Float?=null,
    var longitude_min: Float?=null,
    var longitude_sec: Float?=null,
    var altitude: Double?=null                //高度信息（海拔）
) {

}
