/*
 * Singleton repository that passes account calls (login, registration, verification codes,
 * passwords, profile, logout) to one AccountApi service and returns its CommResponse unchanged. It
 * also loads the bundled country list from assets. The init block sets the PinyinHelper config
 * before any method runs, so parseCountryList builds its sort keys with that mapping.
 * getCountryCode runs the IP lookup and the country-list parse at the same time, then matches the
 * two results by countryCode.
 */
package com.torrelin.atom.model.repository

import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.model.SmsRemainTimes
import com.lorrovia.common.model.UserInfoResponseData
import com.google.gson.reflect.TypeToken
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.model.CheckAuthCodeRequest
import com.torrelin.atom.model.MailCodeRequest
import com.torrelin.atom.model.OneKeyLoginRequest
import com.torrelin.atom.model.UpdateUserInfoRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import com.torrelin.network.model.getOrNull
import com.drasano.res.AssetsResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import unnamed.AccountApi
import unnamed.FeatureFlags
import unnamed.GsonHolder
import unnamed.Language
import unnamed.LetterComparator
import unnamed.LocaleHelper2
import unnamed.PinyinHelper
import unnamed.PolyphoneMapping
import unnamed.ServiceFactory

object LoginRegisterRepository {

    /**
     * Created once, when the object is initialised, and shared by every method below.
     */
    private val loginService = ServiceFactory.create(AccountApi::class.java)

    /**
     * Runs once, on first access to the object, so the polyphone mapping is in place before
     * parseCountryList converts any name.
     */
    init {
        // 多音字“秘”按 BI 转拼音
        val config =
            PinyinHelper.defaultConfig().withPolyphone(object : PolyphoneMapping {
                override fun mapping(): Map<String, Array<String>> {
                    val mapping = HashMap<String, Array<String>>()
                    mapping["秘"] = arrayOf("BI")
                    return mapping
                }
            })
        PinyinHelper.setConfig(config)
    }

    suspend fun checkAuthCode(data: CheckAuthCodeRequest): CommResponse<Void> {
        return loginService.checkAuthCode(data)
    }

    suspend fun checkPassword(request: CommonRequestData): CommResponse<Void> {
        return loginService.checkPassword(request)
    }

    /**
     * @param countryCode 国家编码
     * @return 国家编码以 countryCode 开头的第一个国家，没有时返回 null
     */
    suspend fun getCountry(countryCode: String): CountryBean? = withContext(Dispatchers.IO) {
        // The asset is read and parsed again on every call. The `!!` throws if FeatureFlags has
        // no context yet.
        val countryData =
            FeatureFlags.getContext()!!.assets.open(AssetsResource.getOtherFileRealPath("country.json"))
                .bufferedReader().use { it.readText() }
        val totalList: List<CountryBean> = GsonHolder.getGson()
            .fromJson(countryData, object : TypeToken<List<CountryBean>>() {}.type)
        // Takes the first match in file order and matches by prefix, so a query of "8" returns
        // whichever of "81" or "86" comes first in the file.
        for (country in totalList) {
            if (country.countryCode.startsWith(countryCode)) {
                return@withContext country
            }
        }
        return@withContext null
    }


    /**
     *  根据 IP 位置获取国家，获取不到时返回默认国家
     * @return CountryBean
     */
    suspend fun getCountryCode(request: CommonRequestData): CountryBean = coroutineScope {
        //并行获取IP位置信息
        val ipLocationDeferred = async {
            loginService.getIpHomeLocation(request)
        }

        // 并行解析国家列表
        val countryListDeferred = async {
            parseCountryList()
        }
        // The IP result is awaited first, but the country-list parse keeps running in the
        // meantime.
        val ipLocation = ipLocationDeferred.await().getOrNull()
        val countryList = countryListDeferred.await()

        // 查找的国家信息
        if (ipLocation != null) {
            // Uses exact equality here, unlike the prefix match in getCountry.
            val myCountry = countryList.filter { it.countryCode == ipLocation.countryCode }
            // When no country in the list has the code from the IP lookup, the same fallback bean
            // is returned as when the lookup yields nothing.
            return@coroutineScope myCountry.firstOrNull()
                ?: CountryBean("", "", "+0", "", "")
        }
        // Reached when getOrNull gives null for the IP response.
        return@coroutineScope CountryBean("", "", "+0","","")
    }

    /**
     * 发送邮箱验证码
     */
    suspend fun getEmailVerifyCode(code: MailCodeRequest): CommResponse<Void> {
        return loginService.sendMailCode(code)
    }


    /**
     * 根据ip获取国家编码
     * @param request CommonRequestData
     * @return CommResponse<CountryBean>
     */
    suspend fun getIpHomeLocation(request: CommonRequestData): CommResponse<CountryBean> {
        return loginService.getIpHomeLocation(request)
    }

    /**
     * 登录
     */
    suspend fun login(data: CommonRequestData): CommResponse<LoginResponseData> {
        return loginService.login(data)
    }

    /**
     * 验证码登录
     */
    suspend fun loginWithCode(request: CommonRequestData): CommResponse<LoginResponseData> {
        return loginService.loginWithCode(request)
    }

    suspend fun logout():CommResponse<Void> {
        return loginService.logout()
    }

    suspend fun oneTapLogin(request: OneKeyLoginRequest): CommResponse<LoginResponseData> {
        return loginService.oneTapLogin(request)
    }

    /**
     * 解析国家列表文件
     */
    suspend fun parseCountryList(): List<CountryBean> = withContext(Dispatchers.IO) {
        // The asset is read and parsed again on every call, on the IO dispatcher.
        val countryData =
            FeatureFlags.getContext()!!.assets.open(AssetsResource.getOtherFileRealPath("country.json")).bufferedReader()
                .use { it.readText() }
        val totalList: MutableList<CountryBean> = GsonHolder.getGson()
            .fromJson(countryData, object : TypeToken<MutableList<CountryBean>>() {}.type)

        //国家名转化为拼音，用于排序
        totalList.forEach {
            // The language is checked again for each country, so Chinese users are sorted by
            // countryName and everyone else by countryEnName.
            val tmp = if (LocaleHelper2.currentLanguageCode() == Language.CHINESE.code) {
                // Syllables are joined with "," and lowercased, so the letter key does not depend
                // on case.
                PinyinHelper.toPinyin(it.countryName, ",").lowercase()
            } else {
                PinyinHelper.toPinyin(it.countryEnName, ",").lowercase()
            }
            // Overwrites any letter value that came from the JSON.
            it.letter = tmp
        }
        // Sorts the mutable list in place. Kotlin's sortWith is stable, so entries that the
        // comparator treats as equal keep their file order.
        totalList.sortWith(LetterComparator())
        return@withContext totalList
    }

    /**
     * 注册用户
     */
    suspend fun register(data: CommonRequestData): CommResponse<Void> {
        return loginService.register(data)
    }

    /**
     * 删除账号
     */
    suspend fun removeAccount(data: CommonRequestData): CommResponse<Void> {
        return loginService.removeUser(data)
    }

    suspend fun resetPassword(data: CommonRequestData): CommResponse<Void> {
        return loginService.resetPassword(data)
    }




    /**
     * 发送短信验证码
     */
    suspend fun sendSmsCode(request: CommonRequestData): CommResponse<SmsRemainTimes> {
        return loginService.sendSmsCode(request)
    }

    /**
     *  修改密码
     */
    suspend fun updatePassword(request: CommonRequestData): CommResponse<Void> {
        return loginService.updatePassword(request)
    }

    suspend fun updateUserInfo(request: UpdateUserInfoRequest): CommResponse<UserInfoResponseData> {
        // The four parts are passed in the order nickName, image, countryName, countryCode; this
        // order must match the parameter order of AccountApi.updateUserInfo.
        return loginService.updateUserInfo(
            LoginUtil.createTextRequestBody(request.nickName),
            LoginUtil.buildImagePart(request.img),
            LoginUtil.createTextRequestBody(request.countryName),
            LoginUtil.createTextRequestBody(request.countryCode)
        )

    }
}
