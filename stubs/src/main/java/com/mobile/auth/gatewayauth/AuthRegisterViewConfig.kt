/*
 * Stand-in for the carrier one-tap sign-in SDK (a sign-in service that cannot be had here): a
 * custom view registered on its authorization page.
 */
package com.mobile.auth.gatewayauth

import android.content.Context
import android.view.View

class AuthRegisterViewConfig private constructor(
    val view: View?,
    val rootViewId: Int,
    val customInterface: CustomInterface?
) {
    fun interface CustomInterface {
        fun onClick(context: Context?)
    }

    class Builder {
        private var view: View? = null
        private var rootViewId = 0
        private var customInterface: CustomInterface? = null

        fun setView(view: View): Builder = apply { this.view = view }
        fun setRootViewId(id: Int): Builder = apply { rootViewId = id }
        fun setCustomInterface(listener: CustomInterface): Builder = apply { customInterface = listener }
        fun build(): AuthRegisterViewConfig = AuthRegisterViewConfig(view, rootViewId, customInterface)
    }
}
