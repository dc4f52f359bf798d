/*
 * Base tab screen that keeps a TabLayout and a ViewPager2 in step. `initData` builds the pager
 * adapter from `getFragments()`, then adds a tab listener that moves the pager and a page callback
 * that selects the tab. Every position change goes through `updatePagerPosition`. That method
 * records the current and previous position and writes the matching load type into the
 * `MainIndicatorViewModel` LiveData for the current gallery type. `mainViewModel` is set in
 * `onAttach`, so it is ready before `initData` runs.
 */
package com.drasano.gallery.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.google.android.material.tabs.TabLayout
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import kotlin.math.abs
import unnamed.ViewUtils

abstract class BaseTabFragment<T : ViewBinding> : BaseFragment<T>() {
    abstract val tabLayout: TabLayout
    abstract val viewPager: ViewPager2
    abstract fun onTabSelect(pos: Int)
    abstract fun getFragments(): Array<Fragment>
    abstract fun getGalleryType(): GalleryType
    /**
     * Holds (current, previous) pager position. The first value drives `getCurrentLoadType`.
     */
    var currentPagerPosition: Pair<Int, Int> = Pair(0, 0)
    val galleryViewModel by activityViewModels<GalleryViewModel>()
    private var toGpsSettingDialog: CommonTwoButtonDialog? = null
    /**
     * Scoped to the parent fragment when there is one, otherwise to the activity. Tab fragments
     * under the same parent therefore share one instance.
     */
    lateinit var mainViewModel: MainIndicatorViewModel

    override fun initData() {
        tabLayoutBindFragments(getFragments())
        tabLayout.addOnTabSelectedListener(tabSelectListener)
        //同步viewpager和tab的状态
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.selectTab(tabLayout.getTabAt(position))
                updatePagerPosition(position)
            }
        })

        // Long clicks on each tab view are consumed by returning true, so they do nothing.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.view?.setOnLongClickListener {
                true
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainViewModel = ViewModelProvider(parentFragment ?: requireActivity()).get(
            MainIndicatorViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    private fun tabLayoutBindFragments(fragments: Array<Fragment>) {
        // The limit equals the page count, so every page stays created once the pager has built
        // it.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // Both overrides call `getFragments()` again on each call rather than using the
                // array passed in.
                return getFragments().size
            }

            override fun createFragment(position: Int): Fragment {
                return getFragments()[position]
            }
        }
        // The listener is invoked directly for tab 0, which sets the initial pager position and
        // load type and calls `onTabSelect(0)`. This happens before `initData` registers the
        // listener with the TabLayout.
        tabSelectListener.onTabSelected(tabLayout.getTabAt(0))
    }


    fun updatePagerPosition(pos: Int) {
        // The previous slot changes only when the position changes. For example, from (2,1),
        // selecting 4 gives (4,2), and calling again with 4 keeps (4,2).
        if (pos != currentPagerPosition.first) {
            currentPagerPosition = Pair(pos, currentPagerPosition.first)
        }
        // When the search panel for that gallery type is shown, the load type becomes SEARCH
        // regardless of the tab. LOCAL_SCREEN has no search flag and always follows the tab.
        when (mainViewModel.getCurrentGalleryType()) {
            GalleryType.REMOTE -> {
                mainViewModel.remoteLoadType.value =
                    if (mainViewModel.isSearchRemoteShow.value == true) LoadType.SEARCH else getCurrentLoadType()
            }

            GalleryType.LOCAL_SDCARD -> {
                mainViewModel.localSDCardLoadType.value =
                    if (mainViewModel.isSearchLocalSDCardShow.value == true) LoadType.SEARCH else getCurrentLoadType()
            }

            GalleryType.LOCAL_SCREEN -> {
                mainViewModel.localScreenLoadType.value = getCurrentLoadType()
            }

            else -> {
                mainViewModel.localLoadType.value =
                    if (mainViewModel.isSearchLocalShow.value == true) LoadType.SEARCH else getCurrentLoadType()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In landscape, the pager moves to the previous page and back without animation, then
        // reapplies the load type. At position 0, only the move to 0 is made.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val position = currentPagerPosition.first
            if (position > 0) {
                viewPager.setCurrentItem(position - 1, false)
            }
            viewPager.setCurrentItem(position, false)
            updatePagerPosition(position)
        }

    }
    private val tabSelectListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val pos: Int = tab?.position ?: 0
            // The scroll is animated only when the target is at most one page away. From 1 to 2 it
            // animates; from 0 to 3 it jumps.
            viewPager.setCurrentItem(pos, abs(currentPagerPosition.first - pos) <= 1)
            updatePagerPosition(pos)
            // All tabs stop responding until `TAB_CLICK_INTERVAL` has passed, which limits how
            // fast repeated tab clicks can switch pages.
            ViewUtils.setTabsInteractive(tabLayout, false)
            tabLayout.postDelayed({
                ViewUtils.setTabsInteractive(tabLayout, true)
            }, TAB_CLICK_INTERVAL)
            onTabSelect(pos)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }

    /**
     * @return 当前tab位置对应的加载类型
     */
    fun getCurrentLoadType(): LoadType {
        val pos = currentPagerPosition.first
        // Position 0 and any position above 5 map to ALL.
        return when (pos) {
            1 -> LoadType.VIDEO
            2 -> LoadType.PHOTO
            3 -> LoadType.COLLECT
            4 -> LoadType.EDITED
            5 -> LoadType.SEARCH
            else -> LoadType.ALL
        }
    }

    companion object {
        /**
         * Milliseconds for which tabs stay disabled after a selection.
         */
        const val TAB_CLICK_INTERVAL = 500L
    }
}
