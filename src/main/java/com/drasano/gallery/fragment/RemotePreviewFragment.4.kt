package com.drasano.gallery.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.drasano.gallery.activitys.PanoramaActivity
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import com.drasano.streamplayer1.SimplePlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.CamRevAllParams
import unnamed.DeviceManager
import unnamed.DeviceMemory
import unnamed.LocalSearchType
import unnamed.PreferenceStore

class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    internal val TAG = RemotePreviewFragment::class.java.simpleName
    internal lateinit var remotePreviewAdapter: RemotePreviewAdapter
    private var photoSecondPagerFragment: PhotoSecondPagerFragment? = null
    private var videoWatermarkFragment: VideoWatermarkFragment? = null
    private var isShowBorderEditGuide = false
    internal var currentShareIndex = 0
    private var remoteFiles: ArrayList<RemoteFileItem> = ArrayList()

    internal fun initViewPager(items: ArrayList<RemoteFileItem>, currentPosition: Int) {

        previewRemoteModel.currentIndex = currentPosition

        remotePreviewAdapter.remoteList = items
        mBind.viewPager2.adapter = remotePreviewAdapter

        // Keeps three pages on each side alive.
        mBind.viewPager2.offscreenPageLimit = 3

        mBind.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                hideLowHdPreviewTips()
                previewRemoteModel.isShowMediaInfo.value = false

                // currentIndex still holds the page being left here, so only a video on that old
                // page stops the player; the size check keeps the old index inside remoteFiles.
                if (remoteFiles.size > previewRemoteModel.currentIndex && previewRemoteModel.currentIndex != position) {
                    if (remoteFiles[previewRemoteModel.currentIndex].isVideo) {
                        releasePlayer()
                    }
                }

                if (remotePreviewAdapter.remoteList.size > position) {
                    // Both preload checks below read currentIndex, so it must be updated before
                    // they run.
                    previewRemoteModel.currentIndex = position
                    val fileItem: RemoteFileItem =
                        remotePreviewAdapter.remoteList[position]

                    isPreloadingCompleted()

                    isPreloadingPhotoSecondTotalCompleted()

                    previewRemoteModel.currentFileItem.value = fileItem
                }
            }
        });

        // The callback is registered first so the jump to currentPosition can reach
        // onPageSelected.
        mBind.viewPager2.setCurrentItem(currentPosition, false)

    }

    private fun isItemPreviewCompleted(fileItem: RemoteFileItem): Boolean {
        // A failed request counts as complete so that one failed neighbour cannot hold the adapter
        // flag false.
        if (fileItem.isRequestFailed) return  true // Request failed

        return if (fileItem.isPhoto) {
            // A photo needs its full preview path; a video needs only a thumbnail. A local copy is
            // enough for either.
            !TextUtils.isEmpty(fileItem.previewPath) || fileItem.isExistLocal
        } else {
            !TextUtils.isEmpty(fileItem.thumbnailPath) || fileItem.isExistLocal
        }

    }

    private fun isItemPhotoSecondTotalCompleted(fileItem: RemoteFileItem): Boolean {

        // Types without a second pager have nothing to load, so they never block the flag.
        if (!LocalSearchType.isSecondPagerType(fileItem.fileType)) return true

        val searchTotal = fileItem.secondPager.searchTotal
        val searchListSize = fileItem.secondPager.searchList.size
        // searchTotal of null means the total is unknown, so only a matching lastRemotePath can
        // complete the item.
        return (searchTotal != null && searchTotal == searchListSize) || fileItem.secondPager.lastRemotePath == fileItem.remotePath

    }

    /**
     *   is preview completed
     *
     *   :: When slide switch
     */
    internal fun isPreloadingCompleted() {
        // Checks the current item and its direct neighbours, e.g. with 5 items: index 0 checks 0
        // and 1, index 4 checks 4 and 3, index 2 checks 1, 2 and 3. An empty list throws on
        // remoteList[0].
        var isPreviewCompleted = false

        val adapter = remotePreviewAdapter
        val remoteList = adapter.remoteList

        if (previewRemoteModel.currentIndex == 0) {
            //Beginning
            isPreviewCompleted = if (remoteList.size > 1) {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPreviewCompleted(
                    remoteList[previewRemoteModel.currentIndex + 1]
                )
            } else {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex])

            }

        } else if (previewRemoteModel.currentIndex == remoteList.size - 1) {
            //Ending
            isPreviewCompleted = if (remoteList.size > 1) {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPreviewCompleted(
                    remoteList[previewRemoteModel.currentIndex - 1]
                )
            } else {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex])
            }
        } else {
            //Middle
            isPreviewCompleted = isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex])
                    && isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex + 1]) &&
                    isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex - 1])
        }
        adapter.isPreloadingCompleted = isPreviewCompleted
     }


    /**
     * Uses the same window as isPreloadingCompleted: the current item plus its direct neighbours.
     */
    internal fun isPreloadingPhotoSecondTotalCompleted() {

        var isPhotoSecondTotalLoaded = false

        val adapter = remotePreviewAdapter
        val remoteList = adapter.remoteList

        if (previewRemoteModel.currentIndex == 0) {
            //Beginning
            isPhotoSecondTotalLoaded = if (remoteList.size > 1) {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPhotoSecondTotalCompleted(
                    remoteList[previewRemoteModel.currentIndex + 1]
                )
            } else {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex])
            }

        } else if (previewRemoteModel.currentIndex == remoteList.size - 1) {
            //Ending
            isPhotoSecondTotalLoaded = if (remoteList.size > 1) {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPhotoSecondTotalCompleted(
                    remoteList[previewRemoteModel.currentIndex - 1]
                )
            } else {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex])
            }
        } else {
            //Middle
            isPhotoSecondTotalLoaded =
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex])
                        && isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex + 1])
                        && isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex - 1])

        }

        adapter.isPhotoSecondTotalCompleted = isPhotoSecondTotalLoaded

   }



    /**
     * Jump to spherical play page
     */
    internal fun jumpBallPreview(item: RemoteFileItem) {
        // Without a local copy, no panorama page opens.
        item.localPath?.let {

            MediaFileUtils.remoteFileAttrToLocalFile(item, it)?.let { file ->
                val intent = Intent(requireActivity(), PanoramaActivity::class.java)
                intent.putExtra("local_file", file)
                startActivity(intent)
            }
        }
    }

    private fun loadFilePreview(fileItem: RemoteFileItem) {
        val requestManager = RequestManager.instance
        // Only one preview load at a time; this call is dropped rather than queued.
        if (requestManager.isLoadPreview()) {
            return
        }

        var availableExternalStorageSize = 0L
        if (SystemPropertiesHelper.isSDStorage()) {
            availableExternalStorageSize = SdCardManager.getFreeSdCardSize()
        } else {
            // Converts MB to bytes so both branches compare in bytes, e.g. 100 MB gives
            // 104,857,600.
            availableExternalStorageSize = DeviceMemory.getAvailableStorageMb() * 1024 * 1024
        }

        // 5 * 1024 * 1024 is 5,242,880 bytes. Below that, no preview request is sent.
        if (availableExternalStorageSize < 5 * 1024 * 1024) {
            LogUtil.errorWithTag(TAG, "getFilePreview AvailableStorage " + availableExternalStorageSize)
            return
        }

        requestManager.getFileInfoAndPreview(fileItem) {
            // The result may arrive after the fragment is detached or hidden. It is dropped then.
            if (!isAdded || !isVisible) {
                return@getFileInfoAndPreview
            }

            // Posting to Main keeps view work on the UI thread, whatever thread the callback uses.
            lifecycleScope.launch(Dispatchers.Main) {
                loadFilePreviewWork(this@RemotePreviewFragment, it)
            }
        }
    }

    internal fun loadPhotoSecondTotal(fileItem: RemoteFileItem) {
        val requestManager = RequestManager.instance
        requestManager.loadSecondarySearchPage(fileItem) { resultItem: RemoteFileItem ->

            lifecycleScope.launch(Dispatchers.Main) {
                loadPhotoSecondTotalWork(this@RemotePreviewFragment, fileItem, resultItem)
            }

        }
    }


    /** Next pre-load file or remote video preview */
    internal fun preLoadFilePreview() {

        // The next item is tried first and the previous one only when no next item needs loading,
        // so each call sends at most one request.
        findNextLoadPreview(previewRemoteModel.currentIndex)?.let {
            loadFilePreview(it)
            return
        }

        findPreLoadPreview(previewRemoteModel.currentIndex)?.let {
            loadFilePreview(it)
            return
        }
    }

    internal fun preLoadPhotoSecondTotal() {
        // Same order as preLoadFilePreview: the next item first, and the previous one only when
        // there is no next item.
        findNextLoadPhotoSecondTotal(previewRemoteModel.currentIndex) { fileItem, index ->

            if (fileItem != null) {
                loadPhotoSecondTotal(fileItem)
            } else {
                findPreLoadPhotoSecondTotal(previewRemoteModel.currentIndex) { fileItem, index ->

                    if (fileItem != null) {
                        loadPhotoSecondTotal(fileItem)
                    }
                }
            }
        }
    }


    private fun releasePlayer() {

        // The close runs on IO and is not awaited; the player is released at once. This scope is
        // not tied to the fragment lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            previewRemoteModel.rtmpProxy?.sendClose()
        }
        SimplePlayer.getInstance().release()

    }

    /** Share files */
    internal fun share(item: RemoteFileItem) {
        if (!isAdded || !isVisible) {
            return
        }

        val path = item.localPath
        if (path != null) {
            // Remembers which page was shared.
            currentShareIndex = previewRemoteModel.currentIndex
            // Only items with a local copy can be shared; a null path does nothing.
            galleryViewModel.shareFile.value = path
        }
    }


    private fun showBorderEditingGuide(fileItem: RemoteFileItem) {
        if (FeatureFlags.isBorderEditUnsupported()) {
            return
        }

        if (fileItem.isBall) {
            return
        }

        if (!fileItem.isDownloaded) {
            return
        }

        val camRevAllParams: CamRevAllParams? = DeviceManager.camRevAllParams()
        if (camRevAllParams != null && camRevAllParams.isLoadLibraryMaterialSupported() && LocalSearchType.isSecondPagerType(
                fileItem.fileType
            )
        ) {
            //1. Support Load library Photo does not need guidance
            return;
        }


        // 2. Second pager or watermark page is showing
        if (photoSecondPagerFragment?.isVisible == true || videoWatermarkFragment?.isVisible == true) {
            return;
        }

        // 3. Already guided

        val mKv = PreferenceStore.getStore()
        // The flag is set before posting, so repeated calls post the guide at most once per
        // fragment instance.
        if (mBind.btnDownload.visibility == View.VISIBLE && !mKv.getBoolean("key_border_editing", false) && !isShowBorderEditGuide) {
            isShowBorderEditGuide = true
            // Inside this Runnable lambda, this is the fragment, not the Runnable.
            mBind.btnDownload.post(Runnable { showBorderEditingGuide(this) })
        }

    }
}
