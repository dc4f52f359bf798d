/*
 * On each page selection, keeps the model in step with the pager. It sets currentIndex, centers
 * the rvPhotoSecond strip on it, publishes the selected item through currentFileItem, then
 * refreshes that page's view holder.
 */
package com.drasano.gallery.fragment

import androidx.viewpager2.widget.ViewPager2
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentPhotoSecondPagerBinding

class PhotoSecondPagerPageCallback(private val fragment: PhotoSecondPagerFragment) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // Ignores positions past the list end, e.g. position 3 with 3 items, which would otherwise
        // fail on the list lookup below.
        if (fragment.secondPagerAdapter.secondList.size <= position) return
        fragment.secondPagerModel.apply {
            this.currentIndex = position
            with((fragment.mBind as FragmentPhotoSecondPagerBinding).rvPhotoSecond) {
                centerToPosition(fragment.secondPagerModel.currentIndex)
            }
            this.currentFileItem.value = fragment.secondPagerAdapter.secondList[position]
                    as RemoteFileItem
        }
        fragment.secondPagerAdapter.updateViewHolder(position)
    }
}
