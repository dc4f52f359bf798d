/*
 * Shows a back-navigable troubleshooting screen for fast transfer, filling its tip text with a
 * distance formatted by UnitFormatter. It also lays out the content block differently on tablets
 * and phones. Setup runs through the BaseActivity hooks, with the layout work in initView.
 */
package com.lorrovia.common.ble

import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.updateLayoutParams
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.databinding.ActivityGalleryFastTransmitSolutionBinding
import com.torrelin.resource.R as ResR
import unnamed.ResourceHelper
import unnamed.DeviceMemory
import unnamed.UnitFormatter

class GalleryFastTransmitSolutionActivity : BaseActivity<ActivityGalleryFastTransmitSolutionBinding>() {
    fun onBackClick(view:View) {
        finish()
    }
    override fun initViewBinding(view: View) = ActivityGalleryFastTransmitSolutionBinding.bind(view)
    override fun getLayoutId(): Int = R.layout.activity_gallery_fast_transmit_solution

    override fun initData() {
    }

    override fun initListener() {
        mBind.btnBack.setOnClickListener { onBackClick(it) }
    }

    override fun initObserver() {

    }

    override fun initView() {

        // The tip string receives one whole meter, formatted by UnitFormatter, as its format
        // argument.
        mBind.tvTroubleshooting.text = getString(
            ResR.string.SmartTransfer_Connection_Failure_Troubleshooting_tip1,UnitFormatter.formatWholeMeters(1)
        )

        // The layout is chosen in a callback. On a tablet the content is a fixed 405 dp block
        // centred vertically; otherwise it fills the height below ivLink. Each branch removes the
        // other's rule, because the rules persist in the existing LayoutParams.
        DeviceMemory.checkIsPad(this){ isPad ->
            if(isPad){
                mBind.rlContent.updateLayoutParams<RelativeLayout.LayoutParams> {
                    height = ResourceHelper.dp2px(this@GalleryFastTransmitSolutionActivity,405)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    removeRule(RelativeLayout.BELOW)
                }
            }else {
                mBind.rlContent.updateLayoutParams<RelativeLayout.LayoutParams> {
                    height = RelativeLayout.LayoutParams.MATCH_PARENT
                    removeRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.BELOW,R.id.ivLink)
                }
            }
        }

    }
}
