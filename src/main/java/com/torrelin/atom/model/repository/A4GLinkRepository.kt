/*
 * Forwards each call unchanged to one shared AtomApiService built by ServiceCreator and returns
 * its CommResponse as is, with no caching or checks here. The token, license, record and image
 * calls pass their request objects straight through. The module and SIM queries unwrap
 * CommonRequestData and send only its data field. Every method is a suspend function, so callers
 * need a coroutine.
 */
package com.torrelin.atom.model.repository

import com.torrelin.atom.model.A4GServerInfo
import com.torrelin.atom.model.AgoraTokenRequest
import com.torrelin.atom.model.ESimInfo
import com.torrelin.atom.model.GenerateTokenRes
import com.torrelin.atom.model.ImageEnhancementSwitch
import com.torrelin.atom.model.RenewLicenseDetail
import com.torrelin.atom.model.ReportA4GRecord
import com.torrelin.atom.model.ReportLicenseDetail
import com.torrelin.atom.model.RtmTokenRequest
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import unnamed.AtomApiService
import unnamed.ServiceCreator

object A4GLinkRepository {

    /**
     * Created once, when the object is first used, and reused by every method below.
     */
    private val a4GLinkService: AtomApiService = ServiceCreator.create(AtomApiService::class.java)

    //获取 Token
    suspend fun obtainAgoraToken(data: List<AgoraTokenRequest>): CommResponse<List<GenerateTokenRes>> = a4GLinkService.generateAgoraTokens(data)

    //获取 Rtm
    suspend fun obtainRtmToken(data: RtmTokenRequest): CommResponse<GenerateTokenRes> = a4GLinkService.generateRtmToken(data)

    //获取 4G模组信息
    suspend fun queryA4GServerInfo(request: CommonRequestData): CommResponse<A4GServerInfo> = a4GLinkService.getModule4gInfo(request.data)

    //获取 4G SIM卡信息
    suspend fun queryESimInfo(request: CommonRequestData): CommResponse<ESimInfo> = a4GLinkService.getESimInfo(request.data)

    //4G订阅状态
    suspend fun queryRenewLicenseDetail(request: ReportLicenseDetail): CommResponse<RenewLicenseDetail> =
        a4GLinkService.queryRenewLicenseDetail(request)

    //上报A4G模组续费记录
    suspend fun reportA4GRecord(request: ReportA4GRecord): CommResponse<Void> = a4GLinkService.reportA4GRecord(request)

    //设置图像增强功能与关闭
    suspend fun setImageEnhancement(request: ImageEnhancementSwitch): CommResponse<Void> =
        a4GLinkService.updateImageEnhancement(request)

}
