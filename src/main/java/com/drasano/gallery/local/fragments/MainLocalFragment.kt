/*
 * Hosts the local gallery's tabbed pager, toolbar buttons, tip view and an optional search
 * overlay, all driven by LiveData on shared view models. initObserver wires selection, download,
 * flight, permission, connection and item-count signals to the visibility and enabled state of the
 * buttons, tip view and pager. A search request swaps the pager area for a child
 * LocalSearchFragment, and clearing it removes that child. Tab and tab-strip pixel sizes are
 * captured after the first layout in initData and written back on a landscape configuration
 * change. The tab list in getFragments and the title ids in albumTitleID follow the same feature
 * flag and the same order.
 */
package com.drasano.gallery.local.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.zenlenix.log.LogUtil
import com.google.android.material.tabs.TabLayout
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R
import com.drasano.gallery.base.BaseTabFragment
import com.drasano.gallery.databinding.FragmentMainLocalBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.local.viewmodel.LocalViewModel
import java.util.concurrent.ConcurrentHashMap
import unnamed.FeatureFlags
import unnamed.FragmentTransactions
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.TcpClient
import unnamed.ViewUtils

class MainLocalFragment : BaseTabFragment<FragmentMainLocalBinding>() {
    val localViewModel: LocalViewModel by viewModels()
    /**
     * Keys are "tab_child" plus the tab index, and values are [width, height] in pixels. It is
     * filled in the posted block in initData and read back in onConfigurationChanged.
     */
    private var mapPxLayout: MutableMap<String, IntArray> = ConcurrentHashMap()
    /**
     * Holds the tab strip's own [width, height], or null until the posted measurement in initData
     * has run.
     */
    private var mapRootPxLayout: IntArray? = null

    override fun getGalleryType(): GalleryType = GalleryType.LOCAL

    override val tabLayout: TabLayout get() = mBind.tabLayout

    override val viewPager: ViewPager2 get() = mBind.viewpager2

    /**
     * Set to a new instance each time search is shown, and set back to null when it is hidden.
     */
    private var filterFragment: LocalSearchFragment? = null

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMainLocalBinding {
        return FragmentMainLocalBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        // Posting defers the reads until the tab layout has been laid out. A direct read at this
        // point could return 0 for the widths and heights.
        mBind.tabLayout.post {
            for (i in 0 until mBind.tabLayout.tabCount) {
                mBind.tabLayout.getTabAt(i)?.view?.let { view ->
                    mapPxLayout["tab_child$i"] =
                        intArrayOf(
                            view.width,
                            view.height
                        )
                }
            }
            mapRootPxLayout = intArrayOf(
                mBind.tabLayout.width,
                mBind.tabLayout.height
            )
        }

        // Search starts disabled and is enabled only by the loadTypeSize observer or
        // setBtnQuickPassEnable, once the ALL count is above zero.
        ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, false)

        // 不显示已编辑相册时隐藏第五个标签
        if (FeatureFlags.isEditedAlbumHidden() && mBind.tabLayout.tabCount >= 5) {
            mBind.tabLayout.getTabAt(4)?.view?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        mBind.localGalleryTip.apply {
            // After the dialog reports a grant, the storage permission is checked again and that
            // result is published. The isAdded/isDetached guard keeps requireActivity from
            // throwing when the callback arrives after the fragment has left its activity.
            onAuthorize = {
                GalleryDialogControl(requireActivity()).requestStoragePermissionWithDialog(object : PermissionCallback {
                    override fun onAllGranted() {
                        if (isAdded && !isDetached) {
                            requireActivity().let {
                                val isGranted = PermissionHelper.isStorageGranted(it)
                                LogUtil.errorWithCaller("LocalViewModel onAuthorize isAuthorization：$isGranted")
                                mainViewModel.isAuthorization.value = isGranted
                            }
                        }
                    }

                    override fun onDenied(deniedList: List<String>) {
                        mainViewModel.isAuthorization.value = false
                    }
                })
            }
            // Publishes 2 on the shared close-tips signal. The observer in initObserver acts only
            // on 1, so this value causes no change inside this fragment.
            onCloseLongPressTips = {
                mainViewModel.onCloseSelectTipsClicked.value = 2
            }
        }

        // Pending download, collect and delete signals are cleared before the search flag is
        // raised. The isSearchLocalShow observer then builds and attaches the search fragment.
        ViewUtils.setThrottledClickListener(mBind.btnSearchFile) {
            mainViewModel.run {
                onDownloadClicked.value = null
                onCollectClicked.value = null
                onDeleteClicked.value = null
                isSearchLocalShow.value = true
            }
        }

        ViewUtils.setThrottledClickListener(mBind.btnQuickPass) {
            mainViewModel.wifiButtonClick.call()
        }
    }

    override fun initObserver() {
        // Each change also re-evaluates the quick-pass and search buttons. When select mode ends,
        // the tip view's state is recomputed from the current tab's item count.
        mainViewModel.isSelectMode.observe(this) { isSelect ->
            // 选择模式下禁止左右滑动切换页面
            ViewUtils.setPagerInteractive(mBind.viewpager2, !isSelect)
            setBtnQuickPassEnable()
            if (isSelect) {
                mBind.localGalleryTip.goneState(5)
            } else {
                // The first argument is true when the current tab's count is zero or less, for
                // example when an empty Video tab is selected.
                mBind.localGalleryTip.resetDisplayState(localViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0, false, 1)
            }
        }

        mainViewModel.downloadState.observe(this) {
            setBtnQuickPassEnable()
        }

        mainViewModel.onCloseSelectTipsClicked.observe(this) {
            it?.run {
                if (this == 1) {
                    mBind.localGalleryTip.hideLongPressTipsView(
                        localViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0,
                        false
                    )
                }
            }
        }

        mainViewModel.isAuthorization.observe(this) { isAuth ->
            LogUtil.errorWithCaller("MainLocalFragment isAuthorization：$isAuth")
            if (isAuth) {
                mBind.localGalleryTip.resetDisplayState(
                    localViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0,
                    false,
                    1
                )
            } else {
                mBind.localGalleryTip.withStoragePermission()
            }
        }

        // The map holds an item count per LoadType. The search button follows only the ALL entry:
        // a missing entry or 0 disables it, and 3 enables it. The tip view follows the currently
        // selected tab's count.
        localViewModel.loadTypeSize.observe(this) { list ->
            list?.run {
                if (this[LoadType.ALL] != null) {
                    ViewUtils.setInteractiveAndAlpha(
                        mBind.btnSearchFile,
                        this[LoadType.ALL]!! > 0
                    )
                } else {
                    ViewUtils.setInteractiveAndAlpha(
                        mBind.btnSearchFile,
                        false
                    )
                }

                if (localViewModel.getLoadTypeSize(getCurrentLoadType()) > 0) {
                    mBind.localGalleryTip.resetDisplayState(false, false, 2)
                } else if (!mBind.localGalleryTip.isNoDataRealistic()) {
                    mBind.localGalleryTip.goneState(6)
                }
            }
        }

        // Title, tip and pager are shown exactly when the search container is hidden. Any running
        // search task is cancelled on both transitions.
        mainViewModel.isSearchLocalShow.observe(this) {
            mBind.localGalleryTitle.visibility = if (it) View.GONE else View.VISIBLE
            mBind.localGalleryTip.visibility = if (it) View.GONE else View.VISIBLE
            mBind.viewpager2.visibility = if (it) View.GONE else View.VISIBLE
            mBind.flSearchContainer.visibility = if (it) View.VISIBLE else View.GONE
            localViewModel.cancelSearchTask()
            if (it) {
                filterFragment = LocalSearchFragment()
                // A new LocalSearchFragment is added to the child fragment manager on every show,
                // so the previous one must already have been removed by the hide branch.
                FragmentTransactions.add(childFragmentManager, mBind.flSearchContainer.id, filterFragment!!)
            } else {
                filterFragment?.run {
                    if (isAdded) {
                        FragmentTransactions.remove(this@MainLocalFragment.childFragmentManager, this)
                    }
                    // The reference is dropped even if the fragment was never added, so the next
                    // show always starts with a new instance.
                    filterFragment = null
                }
            }
            // Re-applies the current page after the pager's visibility changes.
            updatePagerPosition(currentPagerPosition.first)
        }

        galleryViewModel.isFlight.observe(this) {
            setBtnQuickPassEnable()
        }

        galleryViewModel.connectType.observe(this) { connection ->
            if (connection.first == ConnectType.WIFI && TcpClient.getInstanceLazy().isConnected()) {
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass_hl)
            } else {
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass)
            }

        }
    }

    /**
     * The order here must match albumTitleID, because onConfigurationChanged looks up tab titles
     * by tab index. Both arrays drop the Edited entry under the same flag.
     */
    override fun getFragments(): Array<Fragment> {
        return if (FeatureFlags.isEditedAlbumHidden()) {
            arrayOf(
                LocalAllFragment(),
                LocalVideoFragment(),
                LocalPhotoFragment(),
                LocalCollectionFragment(),
            )
        } else {
            arrayOf(
                LocalAllFragment(),
                LocalVideoFragment(),
                LocalPhotoFragment(),
                LocalCollectionFragment(),
                LocalEditedFragment()
            )
        }

    }

    fun addEditLocal(tempList: ArrayList<LocalFileItem>) {
        localViewModel.addFileList(tempList)
    }

    /**
     * Assigning the current value back to loadTypeSize re-triggers its observer. That recomputes
     * the search button and tip view for the newly selected tab's count.
     */
    override fun onTabSelect(pos: Int) {
        localViewModel.loadTypeSize.value?.run {
            localViewModel.loadTypeSize.value = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set on creation and cleared in onDestroy, so the flag stays true only while this
        // fragment exists.
        mainViewModel.isLocalFragmentLoaded = true
    }

    override fun onDestroy() {
        // Shared signals are reset before super.onDestroy. This keeps pending actions or a search
        // request from carrying over to a later instance of this fragment.
        mainViewModel.onDownloadClicked.value = null
        mainViewModel.onCollectClicked.value = null
        mainViewModel.onDeleteClicked.value = null
        mainViewModel.isSearchLocalShow.value = false
        mainViewModel.isLocalFragmentLoaded = false
        super.onDestroy()
    }

    /**
     * Checks run in priority order: select mode hides both buttons, while downloading or flight
     * only disables quick pass and leaves search enabled only when the ALL count is above zero.
     */
    private fun setBtnQuickPassEnable() {
        if (mainViewModel.isSelectModeEnabled()) {
            mBind.btnQuickPass.visibility = View.GONE
            mBind.btnSearchFile.visibility = View.GONE
            ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
            ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, false)
        } else if (mainViewModel.isDownloading()) {
            mBind.btnQuickPass.visibility = View.VISIBLE
            mBind.btnSearchFile.visibility = View.VISIBLE
            ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
            // Evaluates to false when the map, the ALL entry or a positive count is missing.
            ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, localViewModel.loadTypeSize.value?.get(LoadType.ALL)?.let { it > 0 } == true)
        } else if (galleryViewModel.isFlight.value == true) {
            mBind.btnQuickPass.visibility = View.VISIBLE
            mBind.btnSearchFile.visibility = View.VISIBLE
            ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
            ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, localViewModel.loadTypeSize.value?.get(LoadType.ALL)?.let { it > 0 } == true)
        } else {
            mBind.btnQuickPass.visibility = View.VISIBLE
            mBind.btnSearchFile.visibility = View.VISIBLE
            ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, true)
            ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, localViewModel.loadTypeSize.value?.get(LoadType.ALL)?.let { it > 0 } == true)
        }
    }

    /**
     * Title resource ids in tab order. Its length equals the number of fragments from getFragments
     * under either value of the flag.
     */
    private var albumTitleID: IntArray =
        if (FeatureFlags.isEditedAlbumHidden()) {
            intArrayOf(
                R.string.Album_All,
                R.string.Album_Video,
                R.string.Album_Photos,
                R.string.Album_Favorites,
            )
        } else {
            intArrayOf(
                R.string.Album_All,
                R.string.Album_Video,
                R.string.Album_Photos,
                R.string.Album_Favorites,
                R.string.Album_Edited
            )
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape restores the sizes captured in initData. Any other orientation leaves the
        // layout untouched.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (i in 0 until mBind.tabLayout.tabCount) {
                val tabChild = mBind.tabLayout.getTabAt(i)?.view
                val size = mapPxLayout["tab_child$i"]
                if (size != null && tabChild != null) {
                    // The cast assumes each tab view sits in a LinearLayout. Tabs with no captured
                    // size keep their current layout params.
                    tabChild.layoutParams = (tabChild.layoutParams as LinearLayout.LayoutParams).apply {
                        width = size[0]
                        height = size[1]
                    }
                }
                // Tab titles are set again from albumTitleID by index.
                tabChild?.tab?.setText(albumTitleID[i])
            }
            // Skipped when the posted measurement has not yet run. The cast assumes the tab
            // strip's parent is a RelativeLayout.
            mapRootPxLayout?.run {
                mBind.tabLayout.layoutParams = (mBind.tabLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = this@run[0]
                    height = this@run[1]
                }
                // Asks for a new layout pass so the restored tab-strip size takes effect.
                mBind.tabLayout.requestLayout()
            }
        }
    }

}
