/*
 * Shows a settings page that explains the remote controller's lights: a fixed list of
 * colour-and-meaning entries, plus two pictures that change with an observed light state. The base
 * class drives setup through initData, initListener and initObserver. The list is filled once from
 * controlRefers through ReferAdapter. The left title-bar button writes false into the
 * activity-wide gearEvent.
 */
package com.torrelin.atom.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.ControlReferBean
import com.torrelin.atom.databinding.ReferItemBinding
import com.torrelin.atom.databinding.SettingControlReferBinding
import com.torrelin.resource.R
import unnamed.BaseAdapter
import unnamed.FlightViewModel
import unnamed.KernelViewModel

class SettingControlReferFragment : BaseFragment<SettingControlReferBinding>() {

    /**
     * Both view models come from activityViewModels, so they are scoped to the host activity and
     * shared with other fragments in it.
     */
    private val sharedViewModel: KernelViewModel by activityViewModels()
    private val referViewModel: FlightViewModel by activityViewModels()

    private var referAdapter: ReferAdapter? = null

    /**
     * Six entries, each a colour resource with its description string; the list order is the
     * display order.
     */
    private val controlRefers = mutableListOf(
        ControlReferBean(R.color.color_007AFF, R.string.Introduction_to_the_RC_Solid_blue_light),
        ControlReferBean(R.color.color_2AFF7B, R.string.Introduction_to_the_RC_Solid_green),
        ControlReferBean(
            R.color.white, R.string.Introduction_to_the_RC_Solid_white_light
        ),
        ControlReferBean(
            R.color.red, R.string.Introduction_to_the_RC_Solid_red_light
        ),
        ControlReferBean(
            R.color.color_007AFF, R.string.Introduction_to_the_RC_Blue_light_flashes
        ),
        ControlReferBean(
            R.color.color_FFDA00, R.string.Introduction_to_the_RC_Yellow_light_flashing
        ),
    )

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): SettingControlReferBinding {
        return SettingControlReferBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        setupAdapter()
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            sharedViewModel.gearEvent.value = false
        }
    }

    override fun initObserver() {
        // True switches both pictures to their "_2" variants and false restores the default pair,
        // so the two images always change together.
        referViewModel.rcLightState.observe(this) {
            if (it) {
                mBind.introImage.setImageResource(R.mipmap.img_control_introduc2_2)
                mBind.ledImage.setImageResource(R.mipmap.img_control_refer_led_2)
            } else {
                mBind.introImage.setImageResource(R.mipmap.img_control_introduc2)
                mBind.ledImage.setImageResource(R.mipmap.img_control_refer_led)
            }
        }
    }

    private inner class ReferAdapter(
        activity: FragmentActivity,
        list: MutableList<ControlReferBean>
    ) : BaseAdapter<ReferItemBinding, ControlReferBean>(activity, list) {
        override fun convert(holder: ReferItemBinding, data: ControlReferBean, i: Int) {
            // contentId is a string resource resolved here; referView gets the whole bean, colour
            // included.
            holder.referName.text = getString(data.contentId)
            holder.referView.referBean = data
        }

        override fun initView(parent: ViewGroup): ReferItemBinding {
            // attachToParent is false because the list attaches each item view itself.
            return ReferItemBinding.inflate(
                LayoutInflater.from(requireActivity()), parent, false
            )
        }
    }

    private fun setupAdapter() {
        // requireActivity throws if the fragment is not attached, so this must run after
        // attachment.
        referAdapter = ReferAdapter(requireActivity(), controlRefers)
        mBind.referList.adapter = referAdapter
    }
}
