/*
 * Shows the UOM settings: a tips text whose regulation titles become tappable links, a status
 * label and a collapsible list. initData builds the spannable tips once. initObserver repaints the
 * status label from the state held in the activity-scoped SettingViewModel. Taps on the
 * dynamic-data entry are only forwarded to that view model as a flag, and the header tap opens or
 * closes the list and swaps the arrow icon.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import com.drasano.uom.enums.UomState
import unnamed.SettingViewModel
import unnamed.UserSettingUomBinding

class UserSettingUomFragment : BaseFragment<UserSettingUomBinding>() {
    private val settingsViewModel: SettingViewModel by activityViewModels()
    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): UserSettingUomBinding {
        return UserSettingUomBinding.inflate(inflater)
    }

    override fun initData() {
        val unfoldingDescription  = getString(R.string.UOM_Settings_Dynamic_data_transmission_tips)
        val contentWithColor = SpannableString(unfoldingDescription)
        try {
            val policies = mutableListOf<String>()
            policies.add(getString(R.string.UOM_Interim_Regulations_on_the_Administration_of_Unmanned_Aerial_Vehicle_Flights))
            policies.add(getString(R.string.UOM_Rules_for_the_Operation_and_Safety_Management_of_Civilian_Unmanned_Aerial_Vehicles))
            policies.add(getString(R.string.UOM_Safety_Requirements_for_Civilian_Unmanned_Aerial_Vehicle_Systems))
            // Each title's list index picks its link: 0 and 1 map to their own pages and any later
            // index to the third, so the titles must be added in this order.
            policies.forEachIndexed{ index, policy ->
                val url = when(index){
                    0 -> "https://www.caac.gov.cn/XXGK/XXGK/FLFG/202401/t20240115_222642.html"
                    1 -> "https://www.caac.gov.cn/XXGK/XXGK/MHGZ/202401/t20240103_222566.html"
                    else -> "https://std.samr.gov.cn/gb/search/gbDetailed?id=FC83293D549DB452E05397BE0A0A9309"
                }
                // The span covers the first occurrence of the title in the tips text, so a
                // 20-character title found at 35 spans 35 to 55. If a title is absent, indexOf
                // gives -1 and setSpan throws; the outer catch ends the loop and the text is shown
                // with only the earlier links.
                val start = unfoldingDescription.indexOf(policy)
                val end = start + policy.length
                contentWithColor.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        try {
                            // Any failure to open the link, such as no app handling the view
                            // intent, is ignored.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        } catch (e: Throwable) {
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Links are drawn in R.color.color_007AFF with no underline, replacing the
                        // default span look.
                        ds.isUnderlineText = false
                        ds.color = requireContext().getColor(R.color.color_007AFF)
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }catch (e: Throwable){}
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the pressed-link background.
        mBind.tvDynamicTips.movementMethod = LinkMovementMethod.getInstance()
        mBind.tvDynamicTips.highlightColor = Color.TRANSPARENT
        mBind.tvDynamicTips.text = contentWithColor
    }

    override fun initListener() {
        mBind.tvDynamicData.setOnClickListener {
            onDynamicDataClick(it)
        }
        mBind.llHeader.setOnClickListener {
            onToggleListClick(it)
        }
    }

    override fun initObserver() {
        // Each UomState carries its own label and colour resources, so adding a state needs no
        // change here.
        settingsViewModel.uomStateLive.observe(this) { state: UomState ->
            mBind.tvUomStatus.text = getString(state.strId)
            mBind.tvUomStatus.setTextColor(requireContext().getColor(state.colorId))
        }
    }

    private fun onDynamicDataClick(view: View) {
        // Only raises a flag in the shared view model; whatever observes dynamicDataClickLive does
        // the actual work.
        settingsViewModel.dynamicDataClickLive.value = true
    }

    private fun onToggleListClick(view: View) {
        // The visibility of llList is the only toggle state: the arrow shows the unfold icon while
        // collapsed and the top icon while expanded.
        if (mBind.llList.isVisible){
            mBind.ivArrow.setImageResource(R.mipmap.button_arrow_unfold)
            mBind.llList.isVisible = false
        }else{
            mBind.ivArrow.setImageResource(R.mipmap.button_arrow_top)
            mBind.llList.isVisible = true
        }
    }
}
