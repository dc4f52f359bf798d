/*
 * Starts the customer-service web page that WebUtil builds for the current user id, wrapped as a
 * no-argument callback on the activity.
 */
package com.torrelin.atom.activitys

import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.utils.LoginUtil

internal class OpenWebPageAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        return openWebPage()
    }

    fun openWebPage() {
        this.activity.startActivity(WebUtil.createCustomerServiceIntent(this.activity, LoginUtil.getUserId()))
    }
}
