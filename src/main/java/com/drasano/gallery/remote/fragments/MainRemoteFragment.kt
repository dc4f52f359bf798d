/*
 * Hosts the remote gallery's four tabs together with a search overlay, a tip bar and a quick-pass
 * button, and keeps them in step with shared view-model state. Listeners only write values into
 * mainViewModel, and the observers in initObserver react to those values, to download-progress
 * events, to the connection type and to per-load-type counts from remoteViewModel by redrawing the
 * tip bar and buttons. setBtnQuickPassEnable is re-run from the select-mode, download-state and
 * flight observers, so button state follows whichever of them changed last. The search child
 * fragment exists only while isSearchRemoteShow is true.
 */
package com.drasano.gallery.remote.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torrelin.resource.R
import com.drasano.gallery.base.BaseTabFragment
import com.drasano.gallery.bean.DownloadProgressBus
import com.drasano.gallery.databinding.FragmentMainRemoteBinding
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.viewmodel.RemoteViewModel
import unnamed.DialogManager
import unnamed.FragmentTransactions
import unnamed.NumberRounder
import unnamed.TcpClient
import unnamed.ViewUtils

class MainRemoteFragment : BaseTabFragment<FragmentMainRemoteBinding>() {

    companion object{
        private const val TAG = "MainRemoteFragment"
    }

    /**
     * Holds the search child fragment while the overlay is shown. A new instance is created on
     * each true emission and set back to null on false.
     */
    private var filterFragment: RemoterSearchFragment? = null

    private val remoteViewModel by viewModels<RemoteViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMainRemoteBinding {
        return FragmentMainRemoteBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        // The search button starts disabled and is enabled only once loadTypeSize reports a
        // positive count for LoadType.ALL.
        mBind.remoteGalleryTip.goneState(7)
        with(ViewUtils) { mBind.btnSearchFile.setInteractiveAndAlpha(false) }
    }

    override fun initListener() {
        // On confirm, the cancel callback sets DownloadState.CANCEL, and the downloadState
        // observer then resets the tip bar and re-evaluates the buttons.
        mBind.remoteGalleryTip.onStopDownload = {
            DialogManager.getInstance().showTwoButton(requireActivity(),
                getString(R.string.Popup_Cancel_download_title),
                getString(R.string.Popup_tips_current_clip_and_no_finishes_download_clips_cancel_download),
                confirm = {

                    RequestManager.getInstance().cancelDownload {
                        mainViewModel.updateDownload(DownloadState.CANCEL)
                    }

                },
                confirmText = getString(R.string.Button_Confirm),
                cancelText = getString(R.string.Button_Cancel))
        }

        // The onCloseSelectTipsClicked observer in this fragment acts only on the value 2, so
        // writing 1 here triggers nothing in that observer.
        mBind.remoteGalleryTip.onCloseLongPressTips = {
            mainViewModel.onCloseSelectTipsClicked.value = 1
        }

        with(ViewUtils) {
            mBind.btnSearchFile.setSafeClickListener {
                // The pending download, collect and delete actions are cleared before the search
                // overlay is opened.
                mainViewModel.apply {
                    onDownloadClicked.value = null
                    onCollectClicked.value = null
                    onDeleteClicked.value = null
                    isSearchRemoteShow.value = true
                }
            }

            mBind.btnQuickPass.setSafeClickListener {
                mainViewModel.wifiButtonClick.call()
            }
        }
    }

    override fun initObserver() {
        registerSimpleFlowBus(DownloadProgressBus::class.java){
                val progressInfo = it.info
                // Progress is a whole percentage, for example 250 of 1000 bytes gives 25. If the
                // division throws, the exception is caught and progress stays 0.
                var progressNum = 0
                try {
                    progressNum = (progressInfo.downloadedBytes * 100 / progressInfo.totalBytes).toInt()
                }catch (e:Exception){}
                // Progress text is shown only while a download is active, so events that arrive
                // after a cancel do not overwrite the tip bar.
                if (mainViewModel.isDownloading()){
                    mBind.remoteGalleryTip.withDownloading(
                        "${resources.getString(R.string.Album_Downloading)}${NumberRounder.round(progressInfo.speed)}MB/s (${progressInfo.currentNum}/${progressInfo.totalNum}) ${progressNum}%",
                        progressNum
                    )
                }
        }

        // In select mode, pager swiping is locked and the tip bar hidden. On leaving it, the tip
        // bar is restored, told whether the current tab is empty and whether a download is
        // running.
        mainViewModel.isSelectMode.observe(this){
            ViewUtils.setPagerInteractive(mBind.viewpager2,!it)
            setBtnQuickPassEnable()
            if (it) {
                mBind.remoteGalleryTip.goneDisplayState(8)
            }else{
                mBind.remoteGalleryTip.resetDisplayState(remoteViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0, mainViewModel.isDownloading(), 6)
            }
        }

        mainViewModel.onCloseSelectTipsClicked.observe(this){
            // The value 2 marks the long-press tips as closed by hand before the tip bar is
            // restored.
            if (it == 2){
                mBind.remoteGalleryTip.isHandCloseLongPressTips = true
                mBind.remoteGalleryTip.resetDisplayState(remoteViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0, mainViewModel.isDownloading(), 6)
            }
        }

        mainViewModel.downloadState.observe(this){
            when(it){

                DownloadState.SUCCESS -> mBind.remoteGalleryTip.withDownloadComplete()
                DownloadState.BALL_SUCCESS -> mBind.remoteGalleryTip.withBallDownloadComplete()

                // After a cancel or failure, the tip bar falls back to its empty or data state
                // based on the current tab's count.
                DownloadState.CANCEL, DownloadState.FAILED -> mBind.remoteGalleryTip.resetDownloadState(remoteViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0, 5)
                else -> {}
            }
            // The buttons are re-evaluated for every state, including those the when ignores, so
            // that quick pass is re-enabled once a download ends.
            setBtnQuickPassEnable()
        }

        mainViewModel.ballSynthesisBus.observe(this) { state ->
            state?.let {
                mBind.remoteGalleryTip.withDownloadComplete()
            }
        }

        galleryViewModel.isFlight.observe(this){
            setBtnQuickPassEnable()
        }

        // Showing search hides the top bar, tip bar and pager and shows the search container.
        // Hiding it reverses this, cancels pending thumbnail and remote-info loads, and removes
        // the child fragment only if it is still added.
        mainViewModel.isSearchRemoteShow.observe(this){
            mBind.layoutTop.visibility = if (it) View.GONE else View.VISIBLE
            mBind.remoteGalleryTip.visibility = if (it) View.GONE else View.VISIBLE
            mBind.viewpager2.visibility = if (it) View.GONE else View.VISIBLE
            mBind.flSearchContainer.visibility = if (!it) View.GONE else View.VISIBLE
            updatePagerPosition(currentPagerPosition.first)
            if (it) {
                filterFragment = RemoterSearchFragment()
                with(FragmentTransactions) { childFragmentManager.add(mBind.flSearchContainer.id, filterFragment!!) }
            }else{
                RequestManager.getInstance().cancelLoadThumbnail()
                RequestManager.getInstance().cancelLoadRemoteInfo()
                filterFragment?.let {
                    if (it.isAdded) {
                        with(FragmentTransactions) { childFragmentManager.remove(it) }
                    }
                    filterFragment = null
                }
            }
        }

        // The highlighted icon is used only when the type is WIFI and the TCP client reports a
        // connection. While downloading, the tip bar is left alone so its progress display is not
        // replaced.
        galleryViewModel.connectType.observe(this){ pair3 ->

            if (pair3.first == ConnectType.WIFI && TcpClient.getInstanceLazy().isConnected()) {
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass_hl)

                if (mainViewModel.isDownloading()) {
                    return@observe
                }
                mBind.remoteGalleryTip.resetDisplayState(remoteViewModel.getLoadTypeSize(getCurrentLoadType()) <= 0, mainViewModel.isDownloading(), 6)
            }else{
                mBind.btnQuickPass.setImageResource(R.mipmap.icon_quick_pass)
            }

        }

        remoteViewModel.loadTypeSize.observe(this){
            it?.let {
                // The count for ALL decides whether search is usable; a missing entry counts as
                // zero.
                val dataSize = it[LoadType.ALL]
                if (dataSize != null && dataSize > 0) {
                    with(ViewUtils) { mBind.btnSearchFile.setInteractiveAndAlpha(true) }
                }else{
                    with(ViewUtils) { mBind.btnSearchFile.setInteractiveAndAlpha(false) }
                }

                // If the current tab has items, the tip bar shows its data state and the method
                // stops. Otherwise the tip bar is hidden, unless it is already showing the no-data
                // state.
                val selectDataSize = it[getCurrentLoadType()]
                if (selectDataSize != null && selectDataSize > 0) {
                    mBind.remoteGalleryTip.resetDisplayState(false, mainViewModel.isDownloading(), 7)
                    return@observe
                }
                if (!mBind.remoteGalleryTip.isNoDataRealistic()) {
                    mBind.remoteGalleryTip.goneDisplayState(9)
                }

            }
        }
    }

    /**
     * The array order sets the tab positions: all, video, photo, then collection.
     */
    override fun getFragments(): Array<Fragment> {
        return arrayOf(
            RemoteAllFragment(),
            RemoteVideoFragment(),
            RemotePhotoFragment(),
            RemoteCollectionFragment()
        )
    }

    /**
     * The checks run in priority order. Select mode hides both buttons. Downloading or flight mode
     * shows both buttons but disables quick pass. Otherwise both are shown and quick pass is
     * enabled.
     */
    private fun setBtnQuickPassEnable(){
        if (mainViewModel.isSelectModeEnabled()){
            mBind.btnQuickPass.visibility = View.GONE
            mBind.btnSearchFile.visibility = View.GONE
            return
        }
        if (mainViewModel.isDownloading()){
            mBind.btnQuickPass.visibility = View.VISIBLE
            mBind.btnSearchFile.visibility = View.VISIBLE
            with(ViewUtils) { mBind.btnQuickPass.setInteractiveAndAlpha(false) }
            return
        }
        if (galleryViewModel.isFlightActive()){
            mBind.btnQuickPass.visibility = View.VISIBLE
            mBind.btnSearchFile.visibility = View.VISIBLE
            with(ViewUtils) { mBind.btnQuickPass.setInteractiveAndAlpha(false) }
            return
        }
        mBind.btnQuickPass.visibility = View.VISIBLE
        mBind.btnSearchFile.visibility = View.VISIBLE
        with(ViewUtils) { mBind.btnQuickPass.setInteractiveAndAlpha(true) }
    }

    override val tabLayout: TabLayout
        get() = mBind.tabLayout

    override val viewPager: ViewPager2
        get() = mBind.viewpager2

    override fun getGalleryType(): GalleryType {
        return GalleryType.REMOTE
    }

    /**
     * The current map is reassigned to itself so that loadTypeSize emits again. Its observer then
     * recomputes the search button and tip bar for the newly selected tab's load type.
     */
    override fun onTabSelect(pos: Int) {
        (remoteViewModel.loadTypeSize.value as HashMap<LoadType, Int>?)?.let { dataMap ->
            remoteViewModel.loadTypeSize.value = dataMap
        }
    }

}
