/*
 * Describes a web page's title bar as nullable text, icon-tag and function-name fields plus a home
 * flag, and turns icon tag strings into resource ids from the resource module's R class.
 */
package com.lorrovia.common.model

import com.torrelin.resource.R

data class WebTitleBean(
    /**
     * 左侧图标
     */
    var backIcon: String? = null,

    /**
     * 标题文字
     */
    var titleName: String? = null,

    /**
     * 标题右侧图标
     */
    var titleIcon: String? = null,

    /**
     * 标题功能
     */
    var titleFunction: String? = null,

    /**
     * 右侧文字
     */
    var rightName: String? = null,

    /**
     * 右侧图标
     */
    var rightIcon: String? = null,

    /**
     * 右侧功能
     */
    var rightFunction: String? = null,

    /**
     * 是否是首页
     */
    var isHome: Int? = null
) {
    /**
     * Icon tags are the only strings getIcon recognises; the FUNC_ values are a separate set of
     * function names.
     */
    companion object { 
        const val TAG_BACK: String = "back"
        const val TAG_DOWN_ARROW: String = "down_arrow"
        const val TAG_SHARE: String = "share"

        const val FUNC_SELECT_FLIGHT: String = "select_flight"
        const val FUNC_SELECT_LANGUAGE: String = "select_language"
        const val FUNC_SHARE: String = "select_share"
    }


    /**
     * Matches the tag exactly, so null or any other string, such as "Back", returns 0 instead of a
     * resource id.
     */
    fun getIcon(tag: String?):Int {
        return when(tag) {
            TAG_BACK -> R.mipmap.icon_arrow_back
            TAG_DOWN_ARROW -> R.mipmap.icon_arrow_pull_down
            TAG_SHARE -> R.mipmap.icon_share
            else -> 0
        }
    }

}
