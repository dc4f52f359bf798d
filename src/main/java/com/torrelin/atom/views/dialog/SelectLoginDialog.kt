/*
 * Bottom dialog that offers two login choices, passed in as LoginUiType ordinals through the
 * arguments built by newInstance. convertView picks the icon and label for each slot from its
 * ordinal. The icon and the label of a slot both call that slot's handler. The handler dismisses
 * and then writes the matching LoginUiType into a LoginViewModel2 held in the host activity's
 * store, so the activity's other users of that ViewModel see the choice.
 */
package com.torrelin.atom.views.dialog

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import unnamed.LoginUiType
import unnamed.LoginViewModel2
import unnamed.ResourceHelper
import unnamed.ViewHolder

/**
 * The private constructor makes newInstance the only way to create it, which guarantees the
 * ordinal arguments are set.
 */
class SelectLoginDialog private constructor() : BaseDialog() {

    /**
     * Uses the activity's store and factory, so this is the same LoginViewModel2 instance the
     * activity has. It is resolved lazily on first use inside the click handlers.
     */
    private val viewModel by createViewModelLazy(LoginViewModel2::class, storeProducer = ActivityViewModelStoreProvider(this), factoryProducer = ActivityViewModelFactoryProvider(this))

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_select_login
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // Each value is null only when there are no arguments at all. A missing key reads as 0
        // through Bundle.getInt.
        val firstLoginType = arguments?.getInt(KEY_FIRST_LOGIN)
        val secondLoginType = arguments?.getInt(KEY_SECOND_LOGIN)

        val oneTapOrdinal = LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT.ordinal
        // Only the one-tap ordinal shows one-tap. Any other value, including null, shows SMS
        // login, which matches how handleFirstLogin maps the same value.
        if (firstLoginType == oneTapOrdinal) {
            holder.setImageResource(R.id.iv_first_login, com.torrelin.resource.R.mipmap.icon_one_key_login)
            holder.setText(R.id.tv_first_login, getString(com.torrelin.resource.R.string.One_Tap_Login))
        } else {
            holder.setImageResource(R.id.iv_first_login, com.torrelin.resource.R.mipmap.icon_phone_login)
            holder.setText(R.id.tv_first_login, getString(com.torrelin.resource.R.string.Button_Log_in_via_SMS))
        }

        val phoneOrdinal = LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT.ordinal
        // Only the phone ordinal shows SMS login. Anything else, including the -1 stored for a
        // null second type, shows account login, matching handleSecondLogin.
        if (secondLoginType == phoneOrdinal) {
            holder.setImageResource(R.id.iv_second_login, com.torrelin.resource.R.mipmap.icon_phone_login)
            holder.setText(R.id.tv_second_login, getString(com.torrelin.resource.R.string.Button_Log_in_via_SMS))
        } else {
            holder.setImageResource(R.id.iv_second_login, com.torrelin.resource.R.mipmap.icon_account_pwd_login)
            holder.setText(R.id.tv_second_login, getString(com.torrelin.resource.R.string.Account_Login))
        }

        holder.setOnClickListener(R.id.iv_close) {
            dismiss()
        }

        holder.setOnClickListener(R.id.iv_first_login) {
            handleFirstLogin(firstLoginType)
        }


        holder.setOnClickListener(R.id.tv_first_login) {
            handleFirstLogin(firstLoginType)
        }


        holder.setOnClickListener(R.id.iv_second_login) {
            handleSecondLogin(secondLoginType)
        }


        holder.setOnClickListener(R.id.tv_second_login) {
            handleSecondLogin(secondLoginType)
        }

    }

    override fun initSize() {
        // -1 equals MATCH_PARENT, so the dialog spans the width at a 170dp height and is anchored
        // to the bottom.
        setSize(-1, ResourceHelper.dp2px(requireActivity(),170)).setShowBottom(true)
    }

    fun handleFirstLogin(loginType: Int?) {
        // Dismisses first and then publishes the choice, so the dialog is already closing when the
        // ViewModel changes.
        dismiss()
        val oneTapOrdinal = LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT.ordinal

        // For example, null or the phone ordinal both lead to SHOW_PHONE_LOGIN_FRAGMENT, so the
        // result always agrees with the label convertView displayed.
        if (loginType != null && loginType == oneTapOrdinal) {
            viewModel.setLoginUiType(LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT)
        } else {
            viewModel.setLoginUiType(LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT)
        }
    }

    fun handleSecondLogin(loginType: Int?) {
        dismiss()
        val phoneOrdinal = LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT.ordinal

        // The fallback is SHOW_LOGIN_FRAGMENT, which matches the account-login label shown for any
        // non-phone value.
        if (loginType != null && loginType == phoneOrdinal) {
            viewModel.setLoginUiType(LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT)
        } else {
            viewModel.setLoginUiType(LoginUiType.SHOW_LOGIN_FRAGMENT)
        }
    }

    companion object {
        private const val KEY_FIRST_LOGIN = "key_first_login"
        private const val KEY_SECOND_LOGIN = "key_second_login"

        /**
         * The first type is required. The second may be null, in which case that slot offers
         * account login.
         */
        fun newInstance(loginTypePair: Pair<LoginUiType,LoginUiType?>): SelectLoginDialog {
            val args = Bundle()
            // Both types are stored as ordinals. A null second is stored as -1, which matches
            // no type, so the account-login fallback applies.
            args.putInt(KEY_FIRST_LOGIN, (loginTypePair.first as LoginUiType).ordinal)
            args.putInt(KEY_SECOND_LOGIN, loginTypePair.second?.ordinal ?: -1)
            val fragment = SelectLoginDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
