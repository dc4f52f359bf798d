/*
 * Binds the local-storage options in the fragment's title pop-up, marking the selected row with an
 * arrow and a highlight colour. Tapping an unselected row posts a new JumpLocalFragment to the
 * main view model's galleryLocalType. It then marks as selected, by matching text, only that row
 * in the fragment's localTitleList and redraws. Any tap closes the pop-up.
 */
package com.drasano.gallery.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.lorrovia.common.model.PopTitleItem
import com.torrelin.resource.R
import com.drasano.gallery.bean.JumpLocalFragment
import com.drasano.gallery.databinding.ItemLocalTitleViewBinding
import com.drasano.gallery.enums.LocalStorageType
import unnamed.FragmentToast
import unnamed.BaseAdapter as PickerAdapter

class LocalTitleAdapter(private val fragment: MainIndicatorFragment,activity: FragmentActivity,list:List<PopTitleItem>) : PickerAdapter<ItemLocalTitleViewBinding, PopTitleItem>(activity,list) {

    override fun convert(holder: ItemLocalTitleViewBinding, data: PopTitleItem, position: Int) {
        holder.imgTitleArrow.visibility = if (data.isSelect) View.VISIBLE else View.GONE
        holder.tvTitleName.setTextColor(
            if (data.isSelect) FragmentToast.getFragmentColor(fragment, R.color.color_007AFF)
            else FragmentToast.getFragmentColor(fragment, R.color.white)
        )
        holder.tvTitleName.text = data.str
        holder.root.setOnClickListener {
            // Tapping the row that is already selected skips the update, so galleryLocalType
            // observers are not fired again for an unchanged choice.
            if (!data.isSelect) {
                // 根据选项位置修改对应的本地储存类型
                when (position) {
                    // Index 1 maps to SD_CARD and index 2 to SCREENSHOT; index 0 and any index
                    // above 2 fall to the else branch and map to LOCAL.
                    1 -> fragment.mainViewModel.galleryLocalType.value = JumpLocalFragment(LocalStorageType.SD_CARD, true)
                    2 -> fragment.mainViewModel.galleryLocalType.value = JumpLocalFragment(LocalStorageType.SCREENSHOT, true)
                    else -> fragment.mainViewModel.galleryLocalType.value = JumpLocalFragment(LocalStorageType.LOCAL,true)
                }
                // Rows are matched by display text, not by position, and every other row is
                // cleared, which leaves one selection only when the texts are unique.
                fragment.localTitleList.forEach {
                    it.isSelect = it.str == data.str
                }
                notifyDataSetChanged()
            }
            // Runs on every tap, selected or not, so the pop-up closes either way.
            fragment.hideTitlePopWindow()
        }
    }

    /**
     * Uses the host activity's inflater with attachToParent false, so the parent adds the row
     * itself; requireActivity throws if the fragment is detached.
     */
    override fun initView(parent: ViewGroup): ItemLocalTitleViewBinding {
        return ItemLocalTitleViewBinding.inflate(LayoutInflater.from(fragment.requireActivity()),parent,false)
    }

}
