package com.drasano.gallery.enums

/**
 * 相册Tip 类型
 */
enum class GalleryTipType {
    /**
     * GONE hides the tip; every other constant selects one tip message.
     */
    GONE,//隐藏
    STORAGE_PERMISSION,//访问文件或拍照权限未开启
    LONGDOWN_TO_SELECT,//长按可进行选择多个文件
    DOWNLOADING,//正在保存
    DOWNLOAD_COMPLETE,//保存成功
    PANO_SYNTHESISING,//合成中
    FIND_PANO_UNSYNTHESIZED//可在全景中查看未合成文件
}
