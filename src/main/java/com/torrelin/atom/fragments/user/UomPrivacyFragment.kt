/*
 * Shows the real-name registration notice for activation, turns two regulation names inside it
 * into in-app links, and routes the user on from there. initData builds the spanned text once, and
 * the three button handlers all work through the activity-scoped FlightActivateViewModel, so the
 * host activity sees the same uomStatusLive. Back and skip close the host activity when
 * isUomActive() is true and otherwise set uomStatusLive to 1. Register opens
 * CAACRegistrationActivity and reacts only to RESULT_OK, choosing the next status from
 * isUomActive() at the time the result arrives.
 */
package com.torrelin.atom.fragments.user

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.activitys.CAACRegistrationActivity
import com.torrelin.atom.activitys.web.ScUomWebActivity
import com.torrelin.resource.R
import unnamed.DeviceHolder
import unnamed.FlightActivateViewModel
import unnamed.FragmentUomPrivacyBinding
import unnamed.ToastHelper

class UomPrivacyFragment : BaseFragment<FragmentUomPrivacyBinding>() {
    private val viewModel: FlightActivateViewModel by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUomPrivacyBinding = FragmentUomPrivacyBinding.inflate(inflater, container, false)

    override fun initData() {
        val spannableString = SpannableString(getString(R.string.Real_name_Registration_and_Activation_tips2))
        // 将两个法规名称设置为可点击的链接
        runCatching {
            // Index 0 gets the first link and every later index gets the second, so the order of
            // this list must match the order of the two URLs.
            arrayListOf(
                getString(R.string.UOM_Interim_Regulations_on_the_Administration_of_Unmanned_Aerial_Vehicle_Flights),
                getString(R.string.UOM_Rules_for_the_Operation_and_Safety_Management_of_Civilian_Unmanned_Aerial_Vehicles),
            ).forEachIndexed { i, keyword ->
                val linkUrl = if (i == 0) {
                    "https://www.caac.gov.cn/XXGK/XXGK/FLFG/202401/t20240115_222642.html"
                } else {
                    "https://www.caac.gov.cn/XXGK/XXGK/MHGZ/202401/t20240103_222566.html"
                }
                // If a name is not found in the text, indexOf gives -1 and setSpan throws. The
                // outer runCatching swallows that, so that name and any after it stay plain text,
                // while the text itself is still set below.
                val startIndex = spannableString.toString().indexOf(keyword)
                val endIndex = startIndex + keyword.length

                // For a name found at index 10 with length 5, the span covers [10, 15).
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // requireActivity throws if the fragment is no longer attached when the
                        // link is tapped, and runCatching turns that into a silent no-op.
                        runCatching {
                            startActivity(Intent(requireActivity(), ScUomWebActivity::class.java).apply {
                                putExtra("WEB_URL", linkUrl)
                            })
                        }
                    }

                    override fun updateDrawState(textPaint: TextPaint) {
                        super.updateDrawState(textPaint)
                        textPaint.isUnderlineText = false
                        // Drawing the link blue and without an underline is done in the paint
                        // callback, so it runs on every draw of the span.
                        textPaint.color = requireContext().getColor(R.color.color_007AFF)
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // links would not respond.
        mBind.privacyText.movementMethod = LinkMovementMethod.getInstance()
        // A highlight colour of 0 stops the tapped link from flashing a selection background.
        mBind.privacyText.highlightColor = 0
        mBind.privacyText.text = spannableString
    }

    override fun initListener() {
        with(mBind) {
            backButton.setOnClickListener {
                // 已经激活状态,点击关闭就是退出
                if (viewModel.isUomActive()) {
                    requireActivity().finish()
                } else {
                    viewModel.uomStatusLive.value = 1
                }
            }

            registerButton.setOnClickListener {
                registerActivityForSimpleResult(Intent(requireActivity(), CAACRegistrationActivity::class.java).apply {
                    // isFirstActive is just the negation of the current activation state.
                    putExtra("isFirstActive", !viewModel.isUomActive())
                    // Both device extras are null when DeviceHolder holds no device, and the
                    // activity receives them as missing values.
                    putExtra("flightType", DeviceHolder.getOrNull()?.rawFlightType?.name)
                    putExtra("flightSN", DeviceHolder.getOrNull()?.flightSn)
                }) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The state is read again here, after registration returns, not when the
                        // button was pressed.
                        if (viewModel.isUomActive()) {
                            viewModel.uomStatusLive.value = 2
                        } else {
                            // 未激活: 提示实名信息已同步,并更新实名状态
                            viewModel.uomStatusLive.value = 1
                            ToastHelper.showToast(
                                requireActivity(),
                                R.string.UOM_Toast_The_registration_information_has_been_synchronized_successfully,
                                R.mipmap.toast_progress_end
                            )
                            // This changes a field of the object held in the LiveData without
                            // calling setValue, so observers of uomStatusResult are not notified
                            // of it.
                            viewModel.uomStatusResult.value?.data?.registrationStatus = 0
                        }
                    }
                }
            }
            skipButton.setOnClickListener {
                // 已经激活状态,点击SKIP就是退出
                if (viewModel.isUomActive()) {
                    requireActivity().finish()
                } else {
                    viewModel.uomStatusLive.value = 1
                }
            }
        }
    }

    override fun initObserver() {

    }
}
