/*
 * Shows the drone activation terms with a tappable terms link, then gates activation behind
 * location permission and login. Pressing activate checks location permission first, explaining
 * and requesting it through a dialog if it is missing, then checks login, offering the login
 * screen if needed. Once both hold, it sets uomStatusLive to 1 on the activity-scoped
 * FlightActivateViewModel. Close fires toastEvents on that view model, and activate later asks for
 * confirmation and then finishes the host activity.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.DialogManager
import unnamed.FlightActivateViewModel
import unnamed.FragmentFlightActivePrivacyBinding
import unnamed.LoginResult
import unnamed.PermissionCallback
import unnamed.PermissionHelper

class FlightActivePrivacyFragment :
    BaseFragment<FragmentFlightActivePrivacyBinding>() {
    /**
     * activityViewModels scopes the view model to the host activity, so any fragment of that
     * activity asking for FlightActivateViewModel shares this instance and its live data.
     */
    private val viewModelLazy = activityViewModels<FlightActivateViewModel>()
    private val viewModel get() = viewModelLazy.value

    private var termsSpannable: SpannableString? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFlightActivePrivacyBinding {
        return FragmentFlightActivePrivacyBinding.inflate(inflater, container, false);
    }

    override fun initData() {
        termsSpannable = SpannableString(getString(R.string.Activate_Your_Drone_tip2));
        // If the terms phrase is not found in the tip text, the start falls back to 0, so the link
        // then covers the first characters of the text for the phrase's length.
        val termsStartIndex = termsSpannable!!.indexOf(getString(R.string
            .Potensic_UAS_Products_Activation_Terms_of_Use)).takeIf { it >= 0 } ?: 0;
        // The end is the start plus the phrase length; for example, a phrase of length 30 found at
        // index 12 gives a link over 12 to 42.
        val termsEndIndex = termsStartIndex +
                getString(R.string.Potensic_UAS_Products_Activation_Terms_of_Use).length;

        // 设置可点击的Span和样式
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebUtil.createActivateServiceIntent(requireActivity())
                    .let { startActivity(it) }
            }

            // Runs when the span is drawn, so the link is underlined and drawn in color_007AFF
            // rather than in the default link color.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds);
                ds.isUnderlineText = true;
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_007AFF);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge outside the link.
        termsSpannable!!.setSpan(
            clickableSpan,
            termsStartIndex,
            termsEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 设置TextView的LinkMovementMethod
        mBind.tvTerms.movementMethod = LinkMovementMethod.getInstance();

        // 设置TextView的文本
        mBind.tvTerms.text = termsSpannable;
    }

    override fun initListener() {
        mBind.btnClose.setOnClickListener {
            // Close does not finish anything here; it only fires toastEvents on the shared view
            // model.
            viewModel.toastEvents.call()
        }
        mBind.btnActivate.setOnClickListener { view ->
            checkLocationPermission()
        }
        mBind.btnActivateLater.setOnClickListener {
            // Only the confirm callback is given, and it finishes the whole host activity, so
            // activating later leaves the flow.
            DialogManager.getInstance().showTwoButton(
                requireActivity(),
                getString(R.string.Popup_Activate_Later_title),
                getString(R.string.China_Popup_Activate_Later_tips),
                {
                    requireActivity().finish()
                }
            )
        }
    }

    override fun initObserver() {

    }

    /**
     * Permission is checked before login, and both the granted path and the request path end in
     * checkLoginAndProceed.
     */
    private fun checkLocationPermission() {
        if (PermissionHelper.isLocationGranted(requireActivity())) {
            checkLoginAndProceed()
        } else {
            DialogManager.getInstance().showNoTitleOneButton(
                requireActivity(),
                getString(R.string.iOS_require_precise_location_information_tips),
                {
                    // The request is made only from the dialog's button. Only onAllGranted is
                    // overridden here, so the flow continues only when every requested permission
                    // is granted.
                    PermissionHelper.requestLocationPermissions(
                        requireActivity(),
                        object : PermissionCallback {
                            override fun onAllGranted() {
                                checkLoginAndProceed()
                            }
                        }
                    )
                }
            )
        }
    }

    private fun checkLoginAndProceed() {
        if (LoginUtil.isLoggedIn()) {
            // Setting 1 marks that the permission and login steps are both done.
            viewModel.uomStatusLive.value = 1
        } else {
            // The login button's callback opens the login screen, and no callback is given for
            // Exit.
            DialogManager.getInstance().showTwoButton(
                requireActivity(),
                getString(R.string.Please_log_in),
                getString(R.string.Popup_Drone_activation_requires_logging_into_an_account_tips),
                { openLoginActivity() },
                getString(R.string.Button_Login),
                getString(R.string.Button_Exit)
            )
        }
    }

    /**
     * 打开登录页面
     */
    private fun openLoginActivity() {
        val intent = Intent(requireActivity(), LoginActivity::class.java).apply {
            // 设置标志：带到前台
            addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        }

        // 使用封装的方法启动登录页面，并处理登录结果
        registerActivityForSimpleResult(intent) { result ->
            if (result.resultCode == LoginResult.LOGGED_IN.code) {
                // Only a LOGGED_IN result code advances the status; any other result leaves the
                // user on this screen to try again.
                viewModel.uomStatusLive.value = 1
            }
        }
    }

}
