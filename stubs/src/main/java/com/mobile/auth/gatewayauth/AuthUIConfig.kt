/*
 * Stand-in for the carrier one-tap sign-in SDK (a sign-in service that cannot be had here):
 * the UI settings of its authorization page, kept by name. Nothing is drawn.
 */
package com.mobile.auth.gatewayauth

import android.graphics.drawable.Drawable

/**
 * Each setter stores its argument under the setter's own name, and two-argument setters store a
 * two-item list. A second call to the same setter therefore replaces the first value. Nothing
 * checks ranges or how values combine.
 */
class AuthUIConfig private constructor(val values: Map<String, Any?>) {
    class Builder {
        private val values = HashMap<String, Any?>()

        fun setAppPrivacyOne(a: String, b: String): Builder = apply { values["setAppPrivacyOne"] = listOf(a, b) }
        fun setAppPrivacyColor(a: Int, b: Int): Builder = apply { values["setAppPrivacyColor"] = listOf(a, b) }
        fun setPrivacyConectTexts(a: Array<String>): Builder = apply { values["setPrivacyConectTexts"] = a }
        fun setPrivacyOperatorIndex(a: Int): Builder = apply { values["setPrivacyOperatorIndex"] = a }
        fun setVendorPrivacyPrefix(a: String): Builder = apply { values["setVendorPrivacyPrefix"] = a }
        fun setVendorPrivacySuffix(a: String): Builder = apply { values["setVendorPrivacySuffix"] = a }
        fun setPrivacyBefore(a: String): Builder = apply { values["setPrivacyBefore"] = a }
        fun setPrivacyEnd(a: String): Builder = apply { values["setPrivacyEnd"] = a }
        fun protocolNameUseUnderLine(a: Boolean): Builder = apply { values["protocolNameUseUnderLine"] = a }
        fun setProtocolGravity(a: Int): Builder = apply { values["setProtocolGravity"] = a }
        fun setPrivacyOffsetY(a: Int): Builder = apply { values["setPrivacyOffsetY"] = a }
        fun setPrivacyTextSizeDp(a: Int): Builder = apply { values["setPrivacyTextSizeDp"] = a }
        fun setUncheckedImgDrawable(a: Drawable?): Builder = apply { values["setUncheckedImgDrawable"] = a }
        fun setCheckedImgDrawable(a: Drawable?): Builder = apply { values["setCheckedImgDrawable"] = a }
        fun setCheckBoxWidth(a: Int): Builder = apply { values["setCheckBoxWidth"] = a }
        fun setCheckBoxHeight(a: Int): Builder = apply { values["setCheckBoxHeight"] = a }
        fun setPrivacyState(a: Boolean): Builder = apply { values["setPrivacyState"] = a }
        fun setNavHidden(a: Boolean): Builder = apply { values["setNavHidden"] = a }
        fun setNavReturnHidden(a: Boolean): Builder = apply { values["setNavReturnHidden"] = a }
        fun setNavText(a: String): Builder = apply { values["setNavText"] = a }
        fun setNavReturnImgDrawable(a: Drawable?): Builder = apply { values["setNavReturnImgDrawable"] = a }
        fun setNavReturnImgWidth(a: Int): Builder = apply { values["setNavReturnImgWidth"] = a }
        fun setNavReturnImgHeight(a: Int): Builder = apply { values["setNavReturnImgHeight"] = a }
        fun setSwitchAccHidden(a: Boolean): Builder = apply { values["setSwitchAccHidden"] = a }
        fun setDialogBottom(a: Boolean): Builder = apply { values["setDialogBottom"] = a }
        fun setPackageName(a: String): Builder = apply { values["setPackageName"] = a }
        fun setStatusBarHidden(a: Boolean): Builder = apply { values["setStatusBarHidden"] = a }
        fun setNumFieldOffsetY(a: Int): Builder = apply { values["setNumFieldOffsetY"] = a }
        fun setNumberColor(a: Int): Builder = apply { values["setNumberColor"] = a }
        fun setNumberSizeDp(a: Int): Builder = apply { values["setNumberSizeDp"] = a }
        fun setLogBtnWidth(a: Int): Builder = apply { values["setLogBtnWidth"] = a }
        fun setLogBtnMarginLeftAndRight(a: Int): Builder = apply { values["setLogBtnMarginLeftAndRight"] = a }
        fun setLogBtnHeight(a: Int): Builder = apply { values["setLogBtnHeight"] = a }
        fun setLogBtnText(a: String): Builder = apply { values["setLogBtnText"] = a }
        fun setLogBtnTextSizeDp(a: Int): Builder = apply { values["setLogBtnTextSizeDp"] = a }
        fun setLogBtnBackgroundDrawable(a: Drawable?): Builder = apply { values["setLogBtnBackgroundDrawable"] = a }
        fun setLogBtnOffsetY(a: Int): Builder = apply { values["setLogBtnOffsetY"] = a }
        fun setLogBtnToastHidden(a: Boolean): Builder = apply { values["setLogBtnToastHidden"] = a }
        fun setSloganHidden(a: Boolean): Builder = apply { values["setSloganHidden"] = a }
        fun setSloganText(a: String): Builder = apply { values["setSloganText"] = a }
        fun setSloganOffsetY(a: Int): Builder = apply { values["setSloganOffsetY"] = a }
        fun setSloganTextSizeDp(a: Int): Builder = apply { values["setSloganTextSizeDp"] = a }
        fun setSloganTextColor(a: Int): Builder = apply { values["setSloganTextColor"] = a }
        fun setPageBackgroundDrawable(a: Drawable?): Builder = apply { values["setPageBackgroundDrawable"] = a }
        fun setAuthPageActIn(a: String, b: String): Builder = apply { values["setAuthPageActIn"] = listOf(a, b) }
        fun setAuthPageActOut(a: String, b: String): Builder = apply { values["setAuthPageActOut"] = listOf(a, b) }
        fun setDialogWidth(a: Int): Builder = apply { values["setDialogWidth"] = a }
        fun setDialogHeight(a: Int): Builder = apply { values["setDialogHeight"] = a }
        fun setDialogAlpha(a: Float): Builder = apply { values["setDialogAlpha"] = a }
        fun setScreenOrientation(a: Int): Builder = apply { values["setScreenOrientation"] = a }

        fun create(): AuthUIConfig = AuthUIConfig(HashMap(values))
    }
}
