/*
 * Sends reports and uploads to a ReportApi service: OSS role credentials, Wi-Fi channel config,
 * flight reports in two versions, flight trace lists, device info, app logs and raw file uploads.
 * Each method forwards to one service call without catching anything, so network or parsing
 * failures reach the caller.
 */
package com.torrelin.atom.model.repository

import com.torrelin.atom.model.ChannelRequest
import com.torrelin.atom.model.ChannelRes
import com.torrelin.atom.model.FlightReplayUploadRequest
import com.torrelin.atom.model.OssAssumeRoleRes
import com.torrelin.atom.model.ProgressRequestBody
import com.torrelin.atom.model.ReportFlyRequest
import com.torrelin.atom.model.ReportInfoRequest
import com.torrelin.atom.model.UploadAppLogRequest
import com.torrelin.atom.model.report.ReportFlyV2Request
import com.torrelin.network.model.CommResponse
import retrofit2.Response
import unnamed.ReportApi
import unnamed.ServiceFactory

object ReportRepository {

    private const val TAG = "ReportRepository"

    /**
     * Built once, when the object is first used, and reused for every call.
     */
    private val reportService: ReportApi = ServiceFactory.create(ReportApi::class.java)

    suspend fun getOssAssumeRole(): CommResponse<OssAssumeRoleRes> {
        return reportService.getOssAssumeRole()
    }

    suspend fun getWifiConfig(request: ChannelRequest): CommResponse<ChannelRes> {
        return reportService.getWifiConfig(request)
    }

    suspend fun reportFly(request: ReportFlyRequest): CommResponse<Void> {
        return reportService.reportFly(request)
    }

    suspend fun reportFlyV2(request: ReportFlyV2Request): CommResponse<Void> {
        return reportService.reportFlyV2(request)
    }

    /**
     * The whole list goes in a single call, and an empty list is forwarded as it is.
     */
    suspend fun uploadFlyTrace(request: List<FlightReplayUploadRequest>): CommResponse<Void> {
        return reportService.uploadFlyTrace(request)
    }


    suspend fun reportInfo(request: ReportInfoRequest) : CommResponse<Void> {

        return reportService.reportInfo(request)
    }

    suspend fun uploadAppLog(request: UploadAppLogRequest): CommResponse<Void> {

        return reportService.uploadAppLog(request)

    }


    /**
     * Returns the raw Retrofit Response rather than a CommResponse. Callers must check the HTTP
     * status themselves. The request body is passed through untouched.
     */
    suspend fun uploadFile(url:String, requestBody: ProgressRequestBody ): Response<Unit> {

        return reportService.uploadFile(url =url, requestBody)
    }



}
