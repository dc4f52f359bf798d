/*
 * Lists preview quality levels with ascending codes 0 to 2, each with a label string resource.
 */
package com.drasano.gallery.bean

import com.torrelin.resource.R

/**
 * @Describe 预览画质等级
 */
enum class PreviewLevel(
    var code: Int = 0,
    var labelID: Int = -1,
    var isRecommend: Boolean = false,
    var isEnable: Boolean = false) {
    /**
     * isRecommend and isEnable are vars on enum singletons, so they are process-wide mutable
     * state, and every level starts false.
     */
    STANDARD(code = 0, labelID = R.string.Standard_Quality),
    HD(code = 1, labelID = R.string.HD_Quality),
    ULTRA_HD(code = 2, labelID = R.string.Ultra_HD_Quality),
    ;
}
