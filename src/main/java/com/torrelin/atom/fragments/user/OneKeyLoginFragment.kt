/*
 * Runs the one-tap login screen: it shows an agreement line with two tappable links, forwards
 * button taps to shared view models, and turns the results they publish into a login request,
 * toasts or navigation. A token from oneKeyViewModel and a country from navViewModel must both be
 * present before oneTapLogin is called, so whichever arrives second triggers the call. The privacy
 * checkbox state goes through oneKeyViewModel, which echoes it back to the checkbox. On success
 * the login data is saved and the screen either switches to the first-setup page or finishes the
 * activity.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.LoginResponseData
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.activitys.user.OneTapLoginPrivacyActivity
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.bean.LoginPrivacyBean
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.dialog.SelectLoginDialog
import com.torrelin.resource.R as ResR
import unnamed.ActivityProvider
import unnamed.FragmentToast.showToast
import unnamed.FragmentToast.showToastRes
import unnamed.LoginPageViewModel
import unnamed.LoginResult
import unnamed.LoginUiType
import unnamed.LoginViewModel
import unnamed.OneKeyLoginBinding
import unnamed.OneKeyViewModel
import unnamed.ResponseCode
import unnamed.ToastHelper
import kotlin.Pair as ValuePair

class OneKeyLoginFragment : BaseFragment<OneKeyLoginBinding>(), View.OnClickListener {

    /**
     * Both activity-scoped view models are shared with the host activity and its other fragments,
     * while navViewModel lives and dies with this fragment.
     */
    private val oneKeyViewModel: OneKeyViewModel by activityViewModels()
    private val loginViewModel: LoginPageViewModel by activityViewModels()
    private val navViewModel: LoginViewModel by viewModels()
    private var countryBean: CountryBean? = null
    /**
     * Holds a token received while countryBean was still null; it is cleared as soon as it is
     * sent.
     */
    private var pendingToken: String? = null

    private var loginDialog: SelectLoginDialog? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OneKeyLoginBinding {
        return OneKeyLoginBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        navViewModel.requestCountryCode()
        // Pushes the checkbox's current selection so the view model starts with the same privacy
        // state the user sees.
        oneKeyViewModel.setPrivacyState(mBind.checkImage.isSelected)
    }

    override fun initListener() {
        mBind.loginButton.setOnClickListener(this)
        mBind.otherLoginText.setOnClickListener(this)
        mBind.checkImage.setOnClickListener(this)

    }

    override fun initObserver() {
        oneKeyViewModel.getPrivacyBeanData().observe(this) {
            mBind.privacyText.movementMethod = LinkMovementMethod.getInstance()
            mBind.privacyText.text = parsePrivacyContent(it)
            // The checkbox only becomes visible once the agreement text exists to go with it.
            mBind.checkImage.isVisible = true
        }

        oneKeyViewModel.getClosePageData().observe(this) {
            loginViewModel.setLoginUiType(LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT)
        }

        oneKeyViewModel.getPrivacyWarningData().observe(this) {
            ToastHelper.show(
                ActivityProvider.resolveActivity(requireActivity()),
                getString(ResR.string.Toast_Please_read_and_agree_to_the_agreements_before_using),
                3000
            )
        }
        // Each value is a pair whose second part is the token and whose first part is passed as
        // the format argument of the failure toast; an empty token means no login request is made.
        oneKeyViewModel.getTokenData().observe(this) {
            it?.run {
                if (second.isEmpty()) {
                    ToastHelper.show(
                        ActivityProvider.resolveActivity(requireActivity()),
                        getString(
                            ResR.string.Toast_Operation_failed_Switch_login_methods_or_contact_online_customer_support,
                            first
                        ),
                        3000
                    )
                    return@observe
                }
                // A token that arrives before countryCode has delivered a value is kept and sent
                // once a country arrives.
                val country = countryBean
                if (country == null) {
                    pendingToken = second
                } else {
                    navViewModel.oneTapLogin(second, country.countryName, country.countryCode)
                }

            }
        }

        oneKeyViewModel.getPrivacyStateData().observe(this) {
            mBind.checkImage.isSelected = it
        }
        // If a token is already waiting, it is sent with the newly received country.
        navViewModel.countryCode.observe(this) {
            countryBean = it
            countryBean?.let { country ->
                pendingToken?.let { token ->
                    pendingToken = null
                    navViewModel.oneTapLogin(token, country.countryName, country.countryCode)
                }
            }
        }

        navViewModel.loginResult.observe(this) {
            // Success and failure are tested as two separate conditions, and network exceptions
            // get an extra log line at the end.
            if (it.code == ResponseCode.SUCCESS.code.toInt()) {
                val responseData = it.data as LoginResponseData?
                LogUtil.info(
                    "OneKeyLoginFragment",
                    "one tap login success,  ${responseData?.areaCode} , ${responseData?.phoneNumber} , "
                )
                LoginUtil.saveLoginData(responseData)
                // Records the one-key page as the login method before leaving it.
                loginViewModel.saveLoginPage(LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT)
                oneKeyViewModel.quitLoginPage()
                LogUtil.info("OneKeyLoginFragment", "quitLoginPage")
                if (responseData?.firstLoginWithCode == true) {
                    // 首次登陆，跳转首次设置页面
                    loginViewModel.setLoginUiType(LoginUiType.SHOW_FIRST_SET_FRAGMENT)
                } else {
                    // Any code other than a first login ends the flow by returning the logged-in
                    // result code to the caller.
                    activity?.setResult(LoginResult.LOGGED_IN.code)
                    activity?.finish()
                }
            }
            if (it.code != ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.info("OneKeyLoginFragment", "one tap login fail ${it.code} ${it.message}")
                when (it.code) {
                    ResponseCode.INVALID_DATE.code.toInt() -> {
                        showToast(getString(ResR.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device))
                    }
                    ResponseCode.NETWORK_EXCEPTION.code.toInt() -> {
                        showToastRes(ResR.string.Toast_Networka_abnormality)
                    }
                    else -> {
                        showToast(getString(ResR.string.Toast_Something_went_wrong, "${it.code}"))
                    }
                }
            }
            // This runs after the network toast above, so a network exception produces both a
            // toast and a log line.
            if (it.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                LogUtil.info("OneKeyLoginFragment", "loginWithCode exception ${it.code} ${it.message}")
            }
        }
    }

    /**
     * Builds the agreement sentence from five parts and links the first occurrence of each
     * agreement name. For example, "Agree to " followed by "Terms" gives a link over positions 9
     * to 14. If a name is missing from the text, indexOf returns -1 and setSpan throws.
     * runCatching then logs the error, and any span not yet set is dropped.
     */
    private fun parsePrivacyContent(bean: LoginPrivacyBean): SpannableString {
        val content = "${bean.privacyBefore}${bean.operatorPrivacy}${bean.connectPrivacyText}${bean.userPrivacy}${bean.privacyEnd}"
        val spannableString = SpannableString(content)
        val startUnit = content.indexOf(bean.operatorPrivacy)
        val endUnit = startUnit + bean.operatorPrivacy.length
        val startApp = content.indexOf(bean.userPrivacy)
        val endApp = startApp + bean.userPrivacy.length

        kotlin.runCatching {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The URL is read at tap time, not when the text is built; a null or empty URL
                    // makes the tap do nothing.
                    oneKeyViewModel.getProtocolUrl()?.takeIf { it.isNotEmpty() }?.let { url ->
                        openPrivacyPage(url)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    // Both links are drawn underlined in the same colour, overriding the default
                    // link colour.
                    ds.color = ContextCompat.getColor(requireContext(), ResR.color.color_007AFF)
                }
            }, startUnit, endUnit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The second link does not use a URL from the bean and opens the app privacy
                    // policy through LoginUtil.
                    LoginUtil.openPrivacyPolicy(requireActivity(), true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = ContextCompat.getColor(requireContext(), ResR.color.color_007AFF)
                }
            }, startApp, endApp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.exceptionOrNull()?.run {
            LogUtil.error("OneKeyLoginFragment", "sub string error:$message")
        }
        return spannableString
    }

    private fun openPrivacyPage(url: String) {
        val intent = Intent(requireActivity(), OneTapLoginPrivacyActivity::class.java)
        // The page address is passed under the "url" extra key.
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // The dialog is created on the first tap and kept in loginDialog, so later taps
                // show the same instance.
                R.id.tv_other_login -> {
                    loginDialog?.let { dialog ->
                        dialog.show(requireActivity())
                        return
                    }
                    loginDialog = SelectLoginDialog.newInstance(
                        ValuePair(
                            LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT,
                            LoginUiType.SHOW_LOGIN_FRAGMENT
                        )
                    )
                    loginDialog?.show(requireActivity())
                }
                R.id.btn_login -> {
                    // The checkbox selection goes along with the request, and the view model
                    // decides whether to proceed or raise the privacy warning observed above.
                    oneKeyViewModel.startOneKeyLogin(
                        requireActivity(),
                        isChecked = mBind.checkImage.isSelected
                    )
                }
                R.id.iv_check -> {
                    // Toggles the checkbox locally and then reports the new value, which the
                    // privacy-state observer writes back to the checkbox.
                    mBind.checkImage.isSelected = !mBind.checkImage.isSelected
                    oneKeyViewModel.setPrivacyState(mBind.checkImage.isSelected)
                }
                else -> {}
            }
        }
    }

    companion object

}
