package com.drasano.gallery.bean

/**
 * @Describe 用户登录信息
 */
class LoginInfoData(
    /**邮箱**/
    val mail: String,
    /**用户ID**/
    val userId: Long,
    /**语言类型**/
    val languageType: Int,
    /**用户token**/
    val userToken: String,
    /**登录时间**/
    val loginTime: Long,
    /**拉取用户信息错误的次数**/
    val errorCount: Int = 0,
    /**拉取用户信息**/
    var userExtendInfo: UserInfoData?)
