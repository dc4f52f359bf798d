package com.drasano.gallery.enums

//@param A4GLINK 4G链接中
//@param EXTERNALDEVICE 8K连接外设
//@param NOCARD 无内存卡
//@param NOLOADEDCARD 有未加载内存卡
enum class GalleryLoadState {
    /**
     * name() and valueOf() use these exact spellings, so renaming breaks parsed values.
     */
    IDEL, LOADING, EMPTY, SUCCESS, FAIL, TIMEOUT, A4GLINK, EXTERNALDEVICE, NOCARD, NOLOADEDCARD
}
