/*
 * Hosts the local screen-recording gallery as four tabs and keeps a tip overlay, the tab sizes and
 * a quick-connect button in step with shared view model state. Observers on mainViewModel,
 * galleryViewModel and localScreenViewModel decide the tip view's display state and whether the
 * quick-pass button is shown and can be tapped. onResume, onHiddenChanged and SD card mount
 * changes reload the list by clearing allFileList and then setting refreshList to true. For
 * onResume and onHiddenChanged this happens only when no load is running, authorization is granted
 * and the file list has changed. Tab and TabLayout sizes are recorded once after the first layout
 * and reapplied whenever the orientation becomes landscape.
 */
package com.drasano.gallery.localscreen.fragments

import android.content.res.Configuration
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
import com.torrelin.resource.R
import com.drasano.gallery.base.BaseTabFragment
import com.drasano.gallery.databinding.FragmentMainLocalScreenBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.localscreen.viewmodel.LocalScreenViewModel
import com.drasano.gallery.utils.sdcard.SDCardType
import java.util.concurrent.ConcurrentHashMap
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.TcpClient
import unnamed.ViewUtils

class MainLocalScreenFragment : BaseTabFragment<FragmentMainLocalScreenBinding>() {

    //保存每个按钮宽高，屏幕旋转时使用
    private val mapPxLayout: ConcurrentHashMap<String, IntArray> = ConcurrentHashMap()
    /**
     * Indexed by tab position in onConfigurationChanged, so the order must match the fragment
     * order in getFragments.
     */
    private val albumTitleID = intArrayOf(
        R.string.Album_All,
        R.string.Album_Video,
        R.string.Album_Photos,
        R.string.Album_Favorites
    )
    /**
     * Holds the TabLayout's width and height; it stays null until the post in initData runs, and
     * landscape resizing of the root layout is skipped while it is null.
     */
    private var mapRootPxLayout: IntArray? = null

    val localScreenViewModel by viewModels<LocalScreenViewModel>()

    override fun getGalleryType(): GalleryType = GalleryType.LOCAL_SCREEN
    override val tabLayout: TabLayout get() = mBind.tabLayout
    override val viewPager: ViewPager2 get() = mBind.viewpager2
    /**
     * Array order fixes the tab positions: all, video, photo, then favorites, matching
     * albumTitleID.
     */
    override fun getFragments(): Array<Fragment> = arrayOf(
        LocalScreenAllFragment(), LocalScreenVideoFragment(), LocalScreenPhotoFragment(), LocalScreenCollectionFragment(),
    )

    override fun initData() {
        super.initData()
        // 记录每个tab及tabLayout的宽高
        mBind.tabLayout.post {
            // Runs inside post so that sizes are read after the TabLayout has been laid out,
            // because reading them earlier could give zero widths.
            val tabCount = mBind.tabLayout.tabCount
            for (i in 0 until tabCount) {
                // A tab with no view is skipped and gets no saved entry, so rotation later leaves
                // its layout params unchanged.
                val linearTab: LinearLayout = mBind.tabLayout.getTabAt(i)?.view ?: continue
                mapPxLayout["tab_child$i"] = intArrayOf(linearTab.width, linearTab.height)
            }
            mapRootPxLayout = intArrayOf(mBind.tabLayout.width, mBind.tabLayout.height)
        }

        // The search button starts dimmed and not interactive, and nothing in this class turns it
        // back on.
        ViewUtils.setInteractiveAndAlpha(mBind.btnSearchFile, false)
    }

    override fun initListener() {
        //授权提示框 授权按钮点击事件
        mBind.localGalleryTip.onAuthorize = {
            val dialogControl = GalleryDialogControl(requireActivity())
            dialogControl.requestStoragePermissionWithDialog(object : PermissionCallback {
                override fun onAllGranted() {
                    // Storage permission is checked again rather than assumed granted; the
                    // isAuthorization observer then shows either the tip or the permission prompt.
                    val storageGranted = PermissionHelper.isStorageGranted(requireActivity())
                    LogUtil.errorWithCaller("MainLocalScreenFragment onAuthorize isAuthorization：$storageGranted")
                    mainViewModel.isAuthorization.value = storageGranted
                }

                override fun onDenied(deniedList: List<String>) {
                    mainViewModel.isAuthorization.value = false
                }
            })
        }

        //关闭编辑模式提示语 点击事件
        mBind.localGalleryTip.onCloseLongPressTips = {
            mainViewModel.onCloseSelectTipsClicked.value = 2
        }

        //快速连接wifi使用
        ViewUtils.setThrottledClickListener(mBind.btnQuickPass) {
            // Sends a single wifi-click event to the main view model, and the throttled listener
            // suppresses rapid repeat taps.
            mainViewModel.wifiButtonClick.call()
        }
    }

    override fun initObserver() {
        //监听全局是否为处于编辑模式
        mainViewModel.isSelectMode.observe(this) { isSelectMode ->
            // 处于编辑模式时将viewPger2的滑动禁用
            ViewUtils.setPagerInteractive(mBind.viewpager2, !isSelectMode)

            //设置快速连接按钮是否可以点击
            setBtnQuickPassEnable()

            //进入编辑模式时 隐藏提示视图 否则显示提示视图
            if (isSelectMode) {
                mBind.localGalleryTip.goneState(5)
            } else {
                // When select mode ends, the tip is re-evaluated, and it shows the empty state
                // when the current tab's count is zero or below.
                val currentLoadTypeSize: Int = localScreenViewModel.getLoadTypeSize(getCurrentLoadType())
                mBind.localGalleryTip.resetDisplayState(currentLoadTypeSize <= 0, false, 1)
            }
        }

        //监听下载状态
        mainViewModel.downloadState.observe(this) {
            //设置快速连接按钮是否可以点击
            setBtnQuickPassEnable()
        }

        //监听编辑模式提示语的关闭
        mainViewModel.onCloseSelectTipsClicked.observe(this) { integer ->
            if (integer == null) return@observe

            //手动关闭编辑模式提示语
            if (integer == 1) {
                // Only the value 1 (manual close) hides the long-press tips here; the value 2 set
                // by onCloseLongPressTips in initListener passes through this observer unchanged.
                val currentLoadTypeSize = localScreenViewModel.getLoadTypeSize(getCurrentLoadType())
                mBind.localGalleryTip.hideLongPressTipsView(
                    currentLoadTypeSize <= 0,
                    false
                )
            }
        }

        mainViewModel.isAuthorization.observe(this) { isAuthorization ->
            //判断储存权限是否授权 监听授权状态 加载屏幕记录
            LogUtil.errorWithCaller("MainLocalScreenFragment isAuthorization：$isAuthorization")
            if (isAuthorization) {
                loadScreenTip()
            } else {
                mBind.localGalleryTip.withStoragePermission()
            }
        }

        //获取屏幕记录素材数量
        localScreenViewModel.loadTypeSize.observe(this) { hashMap ->
            if (hashMap == null) return@observe
            //判断当前界面是否有数据， 没有数据提示视图主动控制显示
            val currentLoadTypeSize = localScreenViewModel.getLoadTypeSize(getCurrentLoadType())
            // With items present the tip is reset to its data state; with none, the tip is hidden
            // only when isNoDataRealistic returns false.
            if (currentLoadTypeSize > 0) {
                mBind.localGalleryTip.resetDisplayState(false, false, 2)
            } else {

                if (!mBind.localGalleryTip.isNoDataRealistic()
                ) {
                    mBind.localGalleryTip.goneState(6)
                }
            }
        }

        //监听当前是否显示在空中
        galleryViewModel.isFlight.observe(this) {
            //设置快速连接按钮是否可以点击
            setBtnQuickPassEnable()
        }

        //监听当前连接状态
        galleryViewModel.connectType.observe(this) {
            // The highlighted icon needs both a WIFI connect type and a connected TCP client; for
            // example, WIFI with a dropped socket shows the plain icon.
            if (it.first == ConnectType.WIFI && TcpClient.getInstanceLazy().isConnected()) {
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass_hl)
            } else {
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass)
            }
        }

        mainViewModel.sdCardStatusLiveData.observe(this){
            // Only the UNMOUNTED and MOUNTED statuses trigger a reload, and any other SDCardType
            // value is ignored.
            if(it == SDCardType.UNMOUNTED || it == SDCardType.MOUNTED){
                LogUtil.errorWithCaller("MainLocalScreenFragment SD卡状态更新 刷新屏幕记录素材列表")
                loadScreenTip()
                // The list is cleared before refreshList is set, so the refresh starts from an
                // empty list.
                localScreenViewModel.allFileList.clear()
                localScreenViewModel.refreshList.value = true
            }
        }

    }


    /**
     * Showing a hidden fragment does not call onResume, so this repeats the onResume stale-list
     * check when the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //判断当前是否在加载，加载状态不执行刷新列表
            val loadBean = localScreenViewModel.loadState.value
            // A null loadState counts as not loading, so a refresh can still happen before any
            // load has been reported.
            val isLoading = loadBean?.state == GalleryLoadState.LOADING
            if (!isLoading) {
                // 当文件列表中的文件发生了改变，向下刷新列表
                if (localScreenViewModel.isUpdateLocalFileList() && mainViewModel.isAuthorization.value == true) {
                    LogUtil.errorWithCaller("MainLocalScreenFragment onHiddenChanged 屏幕记录素材与显示素材不一致")

                    loadScreenTip()

                    localScreenViewModel.allFileList.clear()
                    localScreenViewModel.refreshList.value = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //判断当前是否在加载，加载状态不执行刷新列表
        val loadBean = localScreenViewModel.loadState.value
        val isLoading = loadBean?.state == GalleryLoadState.LOADING
        if (!isLoading) {
            // 当文件列表中的文件发生了改变，向下刷新列表
            if (localScreenViewModel.isUpdateLocalFileList() && mainViewModel.isAuthorization.value == true) {
                LogUtil.errorWithCaller("MainLocalScreenFragment onResume 屏幕记录素材与显示素材不一致")

                loadScreenTip()

                localScreenViewModel.allFileList.clear()
                localScreenViewModel.refreshList.value = true
            }
        }
    }

    /**
     * Assigning the same map back re-emits loadTypeSize, so its observer recomputes the tip for
     * the newly selected tab; when the map is null, nothing is emitted.
     */
    override fun onTabSelect(position: Int) {
        // 重新发送素材数量，刷新当前页的提示视图
        val map = localScreenViewModel.loadTypeSize.value
        if (map != null) localScreenViewModel.loadTypeSize.value = map
    }


    /**
     * 检测当前是否在显示 屏幕记录素材，且是否有数据 没有加载蒙层
     */
    private fun loadScreenTip() {
        val currentLoadTypeSize: Int = localScreenViewModel.getLoadTypeSize(getCurrentLoadType())
        mBind.localGalleryTip.resetDisplayState(currentLoadTypeSize <= 0, false, 1)
    }

    /**
     * 检查是否可以显示快速连接按钮
     */
    private fun setBtnQuickPassEnable() {
        // Branch order sets priority: select mode beats downloading, and downloading beats flight;
        // for example, entering select mode during a download hides the button instead of dimming
        // it.
        when {
            //处于编辑模式
            mainViewModel.isSelectModeEnabled() -> {
                mBind.btnQuickPass.visibility = View.GONE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
            }
            mainViewModel.isDownloading() -> {
                mBind.btnQuickPass.visibility = View.VISIBLE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
            }
            //飞行中
            galleryViewModel.isFlightActive() -> {
                mBind.btnQuickPass.visibility = View.VISIBLE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, false)
            }
            else -> {
                mBind.btnQuickPass.visibility = View.VISIBLE
                ViewUtils.setInteractiveAndAlpha(mBind.btnQuickPass, true)
            }
        }
    }

    /**
     * The binding is inflated without the container, so no parent is used for the root view's
     * layout params.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMainLocalScreenBinding.inflate(inflater)

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only a switch to landscape restores sizes; a portrait configuration change does nothing
        // here.
        super.onConfigurationChanged(newConfig)
        // 屏幕是旋转模式
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置每个tab的布局宽高和标题
            for (i in 0 until mBind.tabLayout.tabCount) {
                // 获取tab的视图
                val linearTab: TabLayout.TabView? = mBind.tabLayout.getTabAt(i)?.view
                // 取出保存的宽高
                val intArray: IntArray? = mapPxLayout["tab_child$i"]
                // A tab with no saved size keeps its current params but still has its title reset
                // below.
                intArray?.let {
                    linearTab?.setLayoutParams(
                        (linearTab.getLayoutParams() as LinearLayout.LayoutParams).apply {
                            this.width = intArray[0]
                            this.height = intArray[1]
                        })
                }
                // The tab text is reassigned from albumTitleID[i], so tab i always shows the title
                // at the same position.
                linearTab?.tab?.setText(albumTitleID[i])
            }

            //设置tabLayout 宽高
            mapRootPxLayout?.let {
                // The cast requires the TabLayout's parent to be a RelativeLayout, and the stored
                // root width and height are written back before requestLayout.
                mBind.tabLayout.setLayoutParams((mBind.tabLayout.getLayoutParams() as RelativeLayout.LayoutParams).apply {
                    this.width = mapRootPxLayout!![0]
                    this.height = mapRootPxLayout!![1]
                })
                mBind.tabLayout.requestLayout()
            }
        }
    }

    override fun onDestroy() {
        // LiveData keeps its last value, so setting these click events to null stops a later
        // observer from receiving a stale click.
        mainViewModel.onDownloadClicked.value = null
        mainViewModel.onCollectClicked.value = null
        mainViewModel.onDeleteClicked.value = null
        super.onDestroy()
    }

}
