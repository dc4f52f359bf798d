/*
 * Groups a bitmap, a coordinate and an index, all defaulted, so it can be built with no arguments.
 */
package com.torrelin.atom.bean

import android.graphics.Bitmap
import com.zenlenix.bean.CommonLatLng

data class OrbitPoint (

    //围绕点标记的图片
    var bitmap: Bitmap? = null,

    //点
    var point: CommonLatLng? = null,

    //序号
    var pointNum: Int = 0
)
