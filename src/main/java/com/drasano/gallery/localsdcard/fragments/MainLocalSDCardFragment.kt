/*
 * Hosts the local SD card gallery as a four-tab pager and drives its tip view, search button and
 * quick-pass button from shared view-model state. initObserver registers observers for select
 * mode, download state, authorization, per-type item counts, search visibility, flight state and
 * connection type, and most of them end in setBtnQuickPassEnable or a localGalleryTip display
 * call. Turning isSearchLocalSDCardShow on adds a search child fragment over the pager, and
 * turning it off removes that fragment. Tab sizes measured after the first layout are cached and
 * put back when the device turns to landscape. onDestroy clears the shared click signals and the
 * search flag, then cancels the view model's task.
 */
package com.drasano.gallery.localsdcard.fragments

import android.annotation.SuppressLint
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
import com.drasano.gallery.databinding.FragmentMainLocalScreenBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.localsdcard.viewmodel.LocalSDCardViewModel
import java.util.concurrent.ConcurrentHashMap
import unnamed.FragmentTransactions
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.TcpClient
import unnamed.ViewUtils

class MainLocalSDCardFragment : BaseTabFragment<FragmentMainLocalScreenBinding>() {

    val localViewModel: LocalSDCardViewModel by viewModels()

    /**
     * Keys have the form "tab_child<index>" and map to [width, height] in pixels. initData's
     * posted block fills this map and onConfigurationChanged reads it.
     */
    private var mapPxLayout: MutableMap<String, IntArray> = ConcurrentHashMap()

    private var filterFragment: LocalSDCardSearchFragment? = null

    /**
     * Indexed by tab position in onConfigurationChanged, so it must follow the order of
     * getFragments and have at least as many entries as there are tabs.
     */
    private var albumTitleID: IntArray = intArrayOf(R.string.Album_All, R.string.Album_Video, R.string.Album_Photos, R.string.Album_Favorites)

    /**
     * Stays null until the posted measurement in initData runs. While it is null, the landscape
     * handler skips resizing the TabLayout itself.
     */
    private var mapRootPxLayout: IntArray? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMainLocalScreenBinding {
        return FragmentMainLocalScreenBinding.inflate(inflater)
    }
    override fun getGalleryType() = GalleryType.LOCAL_SDCARD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here and cleared in onDestroy, so the flag is true only while this fragment instance
        // exists.
        mainViewModel.isLocalSDCardFragmentLoaded = true
    }

    override val viewPager: ViewPager2
        get() = mBind.viewpager2
    override val tabLayout: TabLayout
        get() = mBind.tabLayout

    override fun onTabSelect(pos: Int) {
        // Writing the same map back re-dispatches it to loadTypeSize observers. The observer below
        // then recomputes the tip for the load type of the newly selected tab.
        val tipsMap = localViewModel.loadTypeSize.value
        if (tipsMap != null) {
            localViewModel.loadTypeSize.value = tipsMap
        }
    }

    /**
     * Array order fixes the tab positions: 0 all, 1 video, 2 photo, 3 favorites.
     */
    override fun getFragments(): Array<Fragment> {
        return arrayOf(
            LocalSDCardAllFragment(),
            LocalSDCardVideoFragment(),
            LocalSDCardPhotoFragment(),
            LocalSDCardCollectionFragment()
        )
    }

    override fun initData() {
        super.initData()
        // Posting defers the reads until after layout, so the widths and heights are measured
        // values rather than zeros. For example, a 200x96 first tab is stored as tab_child0 ->
        // [200, 96].
        mBind.tabLayout.post {
            for (i in 0 until mBind.tabLayout.tabCount) {
                val tab = mBind.tabLayout.getTabAt(i)
                val tabView = tab?.view
                if (tabView != null) {
                    mapPxLayout["tab_child$i"] = intArrayOf(tabView.width, tabView.height)
                }
            }
            mapRootPxLayout = intArrayOf(mBind.tabLayout.width, mBind.tabLayout.height)
        }
        // The search button starts disabled and is enabled only when loadTypeSize reports an ALL
        // count above zero.
        ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, false)
    }

    override fun initListener() {
        mBind.localGalleryTip.onAuthorize = {
            val activity = requireActivity()
            GalleryDialogControl(activity)
                .requestStoragePermissionWithDialog(object : PermissionCallback {
                    override fun onAllGranted() {
                        // Re-reads the real storage permission and writes isAuthorization only
                        // when it differs. This avoids re-dispatching the same value to the
                        // observer that calls loadLocalData.
                        val isGranted = PermissionHelper.isStorageGranted(requireActivity())
                        val isAuthorization = mainViewModel.isAuthorization.value
                        if (isGranted != isAuthorization) {
                            LogUtil.errorWithCaller("LocalViewModel onAuthorize isAuthorization：$isGranted")
                            mainViewModel.isAuthorization.value = isGranted
                        }
                    }

                    override fun onDenied(deniedList: List<String>) {
                        // Forcing false makes the authorization observer call loadLocalData, which
                        // then shows the storage-permission prompt.
                        mainViewModel.isAuthorization.value = false
                    }
                })
        }
        // The onCloseSelectTipsClicked observer in this class acts only on 1, so posting 2 does
        // not trigger its hide call here.
        mBind.localGalleryTip.onCloseLongPressTips = {
            mainViewModel.onCloseSelectTipsClicked.value = 2
        }
        ViewUtils.setThrottledClickListener(mBind.btnSearchFile) {
            // Pending download, collect and delete signals are cleared before the search flag is
            // raised. Raising the flag makes the search observer add the search fragment.
            mainViewModel.onDownloadClicked.value = null
            mainViewModel.onCollectClicked.value = null
            mainViewModel.onDeleteClicked.value = null
            mainViewModel.isSearchLocalSDCardShow.value = true
        }

        ViewUtils.setThrottledClickListener(mBind.btnQuickPass) {
            mainViewModel.wifiButtonClick.call()
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun initObserver() {
        // Select mode blocks pager swiping and hides the tip. Leaving select mode redraws the tip
        // with the empty state of the current tab.
        mainViewModel.isSelectMode.observe(this) {
            ViewUtils.setPagerInteractive(mBind.viewpager2, !it)
            setBtnQuickPassEnable()
            if (it) {
                mBind.localGalleryTip.goneState(5)
                return@observe
            }
            mBind.localGalleryTip.resetDisplayState(localViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0, false, 1)
        }

        mainViewModel.downloadState.observe(this) {
            setBtnQuickPassEnable()
        }

        mainViewModel.onCloseSelectTipsClicked.observe(this) {
            if (it == 1) {
                mBind.localGalleryTip.hideLongPressTipsView(localViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0, false)
            }
        }

        mainViewModel.isAuthorization.observe(this) {
            LogUtil.errorWithCaller("MainLocalSDCardFragment isAuthorization：$it")
            loadLocalData()
        }

        // The search button follows the ALL count, while the tip follows the count for the current
        // tab. For example, with ALL=12 and VIDEO=0 on the video tab, search is enabled and the
        // tip is hidden unless isNoDataRealistic returns true.
        localViewModel.loadTypeSize.observe(this) {
            if (it != null) {
                // A missing ALL entry and a zero count both disable the search button.
                if (it.get(LoadType.ALL) != null && (it.get(LoadType.ALL) ?: 0) > 0) {
                    ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, true)
                } else {
                    ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, false)
                }
                val size = localViewModel.getLoadTypeSize(getCurrentLoadType())
                if (size > 0) {
                    mBind.localGalleryTip.resetDisplayState(false, false, 2)
                    return@observe
                } else {
                    if (!mBind.localGalleryTip.isNoDataRealistic()){
                        mBind.localGalleryTip.goneState(6)
                    }
                }
            }
        }

        // Switches between the title, tip and pager on one side and the search container on the
        // other. Any running search is cancelled on both transitions.
        mainViewModel.isSearchLocalSDCardShow.observe(this) {
            mBind.localGalleryTitle.visibility = if (it) View.GONE else View.VISIBLE
            mBind.localGalleryTip.visibility = if (it) View.GONE else View.VISIBLE
            mBind.viewpager2.visibility = if (it) View.GONE else View.VISIBLE
            mBind.flSearchContainer.visibility = if (it) View.VISIBLE else View.GONE
            localViewModel.cancelSearchTask()
            if (it) {
                // 显示过滤
                filterFragment = LocalSDCardSearchFragment()
                FragmentTransactions.add(
                    childFragmentManager,
                    mBind.flSearchContainer.id,
                    filterFragment!!
                )
            } else {
                // 隐藏过滤
                filterFragment?.let { fragment ->
                    if (fragment.isAdded) {
                        FragmentTransactions.remove(childFragmentManager, fragment)
                    }
                }
                filterFragment = null
            }
            // Sends the pager back to its stored position once the visibility switch is done.
            updatePagerPosition(currentPagerPosition.first)
        }
        // A change in flight state re-evaluates the quick-pass button through the same priority
        // chain.
        galleryViewModel.isFlight.observe(this) {
            setBtnQuickPassEnable()
        }
        // TCP connectivity is checked only when connectType emits, so the icon is refreshed only
        // on those emissions.
        galleryViewModel.connectType.observe(this) {
            // WiFi 连接且已连上时高亮快传图标，否则显示普通图标
            if (it.first == ConnectType.WIFI && TcpClient.getInstanceLazy().isConnected()) {
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass_hl)
            } else {
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass)
            }
        }
    }

    private fun loadLocalData() {
        // A null authorization value counts as not granted.
        val isAccess = mainViewModel.isAuthorization.value == true
        if (isAccess) {
            val size = localViewModel.getLoadTypeSize(getCurrentLoadType())
            val isEmpty = size <= 0
            mBind.localGalleryTip.resetDisplayState(isEmpty, false, 1)
        } else {
            mBind.localGalleryTip.withStoragePermission()
        }
    }

    private fun setBtnQuickPassEnable() {
        // Branches are checked in order and the first match wins: select mode, then downloading,
        // then flight, then normal. Outside select mode the search button stays visible and is
        // enabled only when the ALL count is above zero.
        when {
            mainViewModel.isSelectModeEnabled() -> {
                //选择模式，隐藏所有按钮
                mBind.btnQuickPass.visibility = View.GONE
                mBind.btnSearchFile.visibility = View.GONE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
                ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, false)
            }
            mainViewModel.isDownloading() -> {
                //下载模式，禁用快传按钮
                mBind.btnQuickPass.visibility = View.VISIBLE
                mBind.btnSearchFile.visibility = View.VISIBLE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
                ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, localViewModel.getLoadTypeSize(LoadType.ALL) > 0)
            }
            galleryViewModel.isFlightActive() -> {
                //飞行中，禁用快传按钮
                mBind.btnQuickPass.visibility = View.VISIBLE
                mBind.btnSearchFile.visibility = View.VISIBLE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
                ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, localViewModel.getLoadTypeSize(LoadType.ALL) > 0)
            }
            else -> {
                //显示所有按钮
                mBind.btnQuickPass.visibility = View.VISIBLE
                mBind.btnSearchFile.visibility = View.VISIBLE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, true)
                ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, localViewModel.getLoadTypeSize(LoadType.ALL) > 0)
            }
        }
    }

    /**
     * Only forwards the items to the view model; any UI refresh comes from that view model's
     * observed state.
     */
    fun addEditLocal(tempList: ArrayList<LocalFileItem>) = localViewModel.addFileList(tempList)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape is handled; other orientations leave the layout as it is.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                for (i in 0 until mBind.tabLayout.tabCount) {
                    val tab = mBind.tabLayout.getTabAt(i)
                    val tabView = tab?.view
                    val tabChildSize = mapPxLayout["tab_child$i"]
                    // Tabs with no cached size keep their current layout params but still have
                    // their titles reset.
                    if (tabChildSize != null && tabView != null) {
                        val tabView1 = tabView
                        val tabWidth = tabChildSize[0]
                        val tabHeight = tabChildSize[1]
                        val layoutParams = tabView1.layoutParams as LinearLayout.LayoutParams
                        layoutParams.width = tabWidth
                        layoutParams.height = tabHeight
                        tabView1.layoutParams = layoutParams
                    }
                    tabView?.tab?.setText(albumTitleID[i])
                }
                mapRootPxLayout?.let {
                    val tabRootView = mBind.tabLayout
                    val rootWidth = it[0]
                    val rootHeight = it[1]
                    // The cast requires the TabLayout's parent to be a RelativeLayout; any other
                    // parent would throw ClassCastException.
                    val layoutParams = tabRootView.layoutParams as (RelativeLayout.LayoutParams)
                    layoutParams.width = rootWidth
                    layoutParams.height = rootHeight
                    tabRootView.layoutParams = layoutParams
                    tabRootView.requestLayout()
                }
            }
        }

    }

    override fun onDestroy() {
        // Shared view-model state is reset before super.onDestroy so that observers elsewhere do
        // not see stale signals or an open search once this fragment is gone.
        mainViewModel.onDownloadClicked.value = null
        mainViewModel.onCollectClicked.value = null
        mainViewModel.onDeleteClicked.value = null
        mainViewModel.isSearchLocalSDCardShow.value = false
        mainViewModel.isLocalSDCardFragmentLoaded = false
        localViewModel.cancelTask()
        super.onDestroy()
    }
}
