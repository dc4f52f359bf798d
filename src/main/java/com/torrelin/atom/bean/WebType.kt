/*
 * Maps each external destination to an integer code, a title string resource and a URL. findType
 * turns a code back into an entry and falls back to OFFICIAL, so it never returns null. AMAZON's
 * URL comes from WebUtil once, when the enum class initializes.
 */
package com.torrelin.atom.bean

import com.lorrovia.common.utils.WebUtil
import com.torrelin.resource.R

/**
 * Fields are var, so reassigning one changes that constant for the whole app.
 */
enum class WebType(var type: Int, var titleCode: Int = -1, var url: String) {
    OFFICIAL(1, R.string.Me_Potensic_Official_Website, "https://www.brand.example"),        //官网
    STORE(2, R.string.Me_Official_Mall, "https://store.brand.example"),                    //官方商城
    FACEBOOK(3, R.string.Me_Facebook_Community, "https://www.facebook.com/groups/exampledronegroup"),
    YOUTUBE(4, R.string.Me_YouTube, "https://www.youtube.com/@ExampleDrones"),
    TIKTOK(5, R.string.Me_Tiktok, "https://www.tiktok.com/@example_drones"),
    CN_TIKTOK(6, R.string.Me_Tiktok_Community, "https://v.douyin.com/example"),
    TMALL(7, R.string.Me_Tmall, "https://example.tmall.com"),
    JDMALL(8, R.string.Me_JD_Mall, "https://example.jd.com"),
    BILIBILI(9, R.string.Me_bilibili, "https://space.bilibili.com/1234567890"),
    RED_BOOK(10, R.string.Me_RED, "https://www.xiaohongshu.com/user/profile/000000000000000000000000"),
    AMAZON(
        11,
        R.string.Me_Amazon_Webstore,
        WebUtil.instance.getAmazonStoreUrl()
    );

    override fun toString(): String {
        return "Web链接类(type=$type url:$url)"
    }

    companion object {
        fun findType(type: Int): WebType {
            // Linear scan in declaration order; findType(9) gives BILIBILI, findType(42) gives
            // OFFICIAL.
            return values().find { it.type == type } ?: OFFICIAL
        }
    }
}
