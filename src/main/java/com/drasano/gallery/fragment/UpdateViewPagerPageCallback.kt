/*
 * Does the same update as PhotoSecondPagerPageCallback when a page is selected: currentIndex,
 * strip centering, currentFileItem and a view-holder refresh.
 */
package com.drasano.gallery.fragment

import androidx.viewpager2.widget.ViewPager2
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentPhotoSecondPagerBinding

class UpdateViewPagerPageCallback(private val fragment: PhotoSecondPagerFragment) :
    ViewPager2.OnPageChangeCallback() {

    /**
     * Expects position to lie within secondList, since the lookup below has no bounds check.
     */
    override fun onPageSelected(position: Int) {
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
