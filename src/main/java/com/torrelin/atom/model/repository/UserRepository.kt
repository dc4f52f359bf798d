/*
 * Exposes one suspend call that fetches summary info from the user center service, created once on
 * first use, and returns its response unchanged.
 */
package com.torrelin.atom.model.repository

import com.torrelin.atom.model.SummaryInfo
import com.torrelin.network.model.CommResponse
import unnamed.ServiceFactory
import unnamed.UserCenterApi

object UserRepository {

    private val userService: UserCenterApi = ServiceFactory.create(UserCenterApi::class.java)

    suspend fun getSummaryInfo(): CommResponse<SummaryInfo> {

        return userService.getSummaryInfo()
    }
}
