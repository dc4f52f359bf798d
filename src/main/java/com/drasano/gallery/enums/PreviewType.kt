package com.drasano.gallery.enums

//@param VIDEO 720P&500万&延时录像
//@param PHOTO 普通照片
//@param PHOTO_SECOND 秒杀模式
//@param PANORAMA 全景
enum class PreviewType(val type: Int) {
    /**
     * type currently equals the ordinal (0 to 3), but only type survives reordering.
     */
    VIDEO(0), PHOTO(1), PHOTO_SECOND(2), PANORAMA(3)
}
