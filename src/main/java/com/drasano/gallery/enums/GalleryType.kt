package com.drasano.gallery.enums

//@param LOCAL_SCREEN 引导页-相册
enum class GalleryType {
    /**
     * LOCAL_SCREEN is the guide-page album, separate from the other two local sources.
     */
    REMOTE, LOCAL, LOCAL_SDCARD, LOCAL_SCREEN
}
