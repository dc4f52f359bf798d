package com.drasano.gallery.enums

//@param LOCAL 手机本地
//@param SD_CARD 外接内存卡
//@param SCREENSHOT 截屏
enum class LocalStorageType {
    /**
     * SD_CARD is an external memory card, distinct from phone-local LOCAL storage.
     */
    LOCAL, SD_CARD, SCREENSHOT, REMOTE_FILE
}
