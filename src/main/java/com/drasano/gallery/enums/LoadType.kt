package com.drasano.gallery.enums

//@param COLLECT 收藏
//@param EDITED 已编辑(示例视频)
enum class LoadType {
    /**
     * COLLECT selects favourites; EDITED selects edited sample videos, per the header.
     */
    ALL, VIDEO, PHOTO, COLLECT, EDITED, SEARCH
}
