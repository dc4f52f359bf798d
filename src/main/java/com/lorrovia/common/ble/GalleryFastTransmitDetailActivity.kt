/*
 * Shows the gallery fast-transmit details screen, whose layout depends on FeatureFlags.isRcMode().
 * initView builds it: in RC mode it adds GalleryFastTransmitDetailRcFragment and hides the phone
 * views, otherwise it hides the RC area. It also sets the tip texts, sets up the blur view and
 * resizes llContent on each DeviceMemory update. A popup appears when the view model's
 * showPopupEvent fires and is hidden when the blur view is tapped. Outside RC mode, the solution
 * entry opens GalleryFastTransmitSolutionActivity.
 */
package com.lorrovia.common.ble

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.lorrovia.common.R
import com.lorrovia.common.base.BaseActivity
import com.torrelin.resource.R as ResourceR

import unnamed.FeatureFlags
import unnamed.ResourceHelper
import unnamed.DeviceMemory
import unnamed.FragmentTransactions
import com.lorrovia.common.databinding.ActivityGalleryFastTransmitDetailBinding
import unnamed.GalleryFastTransmitDetailViewModel
import unnamed.ModelProvider
import unnamed.UnitFormatter

class GalleryFastTransmitDetailActivity : BaseActivity<ActivityGalleryFastTransmitDetailBinding>() {

    val viewModel: GalleryFastTransmitDetailViewModel by viewModels()

    override fun initViewBinding(view: View): ActivityGalleryFastTransmitDetailBinding {
        return ActivityGalleryFastTransmitDetailBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gallery_fast_transmit_detail
    }

    override fun initData() {

    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            finish()
        }

        mBind.blurView.setOnClickListener {
            hideContent(it)
        }

        // In RC mode the entry is hidden and gets no click listener.
        if (FeatureFlags.isRcMode()) {
            mBind.solutionEntry.visibility = View.GONE
        } else {
            mBind.solutionEntry.visibility = View.VISIBLE
            mBind.solutionEntry.setOnClickListener {
                openSolution(it)
            }
        }


    }

    override fun initObserver() {
        // Each event shows the blur overlay, popup content and hint together; hideContent hides
        // the same three views.
        viewModel.showPopupEvent().observe(this) {
            mBind.blurView.visibility = View.VISIBLE
            mBind.popupContent.visibility = View.VISIBLE
            mBind.popupHint.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        if (FeatureFlags.isRcMode()) {
            FragmentTransactions.add(
                supportFragmentManager,
                R.id.flRcInfo,
                GalleryFastTransmitDetailRcFragment()
            )
            mBind.phoneInfoLayout.visibility = View.GONE
            mBind.llContent.visibility = View.GONE
        } else {
            mBind.rcInfoLayout.visibility = View.GONE
        }


        // Example: with a tips3_1 of 5 characters, the span covers index 5 to 6, which is the
        // single joining space and nothing more.
        val tips3_1 =
            getString(ResourceR.string.Gallery_Express_Operational_Guidelines_tip3_1)
        val tips3_2 =
            getString(ResourceR.string.Gallery_Express_Operational_Guidelines_tip3_2)

        // The icon replaces the space between the two parts of the tip
        val tips3 = "$tips3_1 $tips3_2"
        val sb3 = SpannableString(tips3)
        // The !! throws if the drawable resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(this, ResourceR.mipmap.icon_quick_pass_mini)!!
        // A drawable's bounds start empty and it draws nothing, so they are set to its intrinsic
        // size before it goes into the span.
        drawable.setBounds(
            0, 0, drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        // ALIGN_BOTTOM lines the icon's bottom up with the bottom of the text line.
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
        sb3.setSpan(
            imageSpan, tips3_1.length, tips3_1.length + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mBind.tvGuideTip3.text = sb3
        mBind.tvGuideTip2.text = getString(ResourceR.string.Gallery_Express_Operational_Guidelines_tip2)

        mBind.blurView.setupWith(mBind.root).setBlurRadius(2.8f).setFrameClearDrawable(mBind.root.background)

        // The formatted distance for 1 fills the format argument of the tips4 string.
        mBind.tvDetailTip4.text =
            getString(ResourceR.string.Gallery_Express_Details_tips4, UnitFormatter.formatDistance(1))

        // When isAFullMemory is true, llContent gets a fixed 405 dp height centred vertically.
        // Otherwise it takes the full height (-1 is MATCH_PARENT) and sits below ivLink. Each
        // branch removes the other branch's rule, so repeated updates never leave both rules set.
        DeviceMemory.observe(this) { isAFullMemory ->
            val params = mBind.llContent.layoutParams as RelativeLayout.LayoutParams
            if (isAFullMemory) {
                params.height = ResourceHelper.dpToPx(this, 405)
                params.addRule(RelativeLayout.CENTER_VERTICAL)
                params.removeRule(RelativeLayout.BELOW)
            } else {
                params.height = -1
                params.removeRule(RelativeLayout.CENTER_VERTICAL)
                params.addRule(RelativeLayout.BELOW, R.id.ivLink)
            }

            // Assigning layoutParams again makes the changed height and rules take effect.
            mBind.llContent.layoutParams = params
        }

        // Atom3 models get their own text for the second detail tip.
        if (ModelProvider.isAtom3()){
            mBind.tvDetailTip2.text = getString(ResourceR.string.ATOM3_Gallery_Express_Details_tips2)
        }else{
            mBind.tvDetailTip2.text = getString(ResourceR.string.Gallery_Express_Details_tips2)
        }
    }

    private fun hideContent(view: View) {
        mBind.blurView.visibility = View.GONE
        mBind.popupContent.visibility = View.GONE
        mBind.popupHint.visibility = View.GONE
    }

    private fun openSolution(view: View) {
        val intent = Intent(this, GalleryFastTransmitSolutionActivity::class.java)
        startActivity(intent)
    }

}
