/*
 * Shows the photo tab of the local gallery: it keeps a date-grouped list of photo items, fills it
 * page by page from the view model, and patches it in place when other screens update, delete or
 * add files. Loading starts only when the authorization flag turns true, which cancels any running
 * photo task, clears the list and scans from offset 0. Each batch arrives through
 * addPhotoLocalList, where a valid count of zero means a fresh start and anything else means an
 * appended page. The addLocalBus observer is registered with observeForever and removed only in
 * onDestroy, so the two calls must stay paired.
 */
package com.drasano.gallery.local.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.base.BaseLocalFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState.EMPTY
import com.drasano.gallery.enums.GalleryLoadState.LOADING
import com.drasano.gallery.enums.GalleryLoadState.SUCCESS
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils

class LocalPhotoFragment : BaseLocalFragment<FragmentLocalAllBinding>() {

    /**
     * Backing list handed to the base class through fileList; every handler mutates it in place,
     * then pushes the whole list to the adapter with updateAll.
     */
    private val photoLocalList = arrayListOf<LocalFileItem>() //照片列表
    /**
     * Set by onFinish of any photo scan; until then both add buses are ignored.
     */
    var isLoadListData = false // 是否加载了列表数据

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    override val recycleView: RecyclerView
        get() = mBind.recycleView

    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad

    override val emptyView: TextView
        get() = mBind.tvEmptyView

    override val operateView: TextView
        get() = mBind.tvOperateView

    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad

    override val btnBackTop: ImageButton
        get() = mBind.btnBackTop

    override val loadType: LoadType
        get() = LoadType.PHOTO

    override val fileList: ArrayList<LocalFileItem>
        get() = photoLocalList

    /**
     * Uses the count of valid files already shown as the scan offset: with 40 shown and 100 in
     * allPhotoList, loading resumes at 40; at 100 nothing is requested.
     */
    override fun onPullDown() {
        // Only load the next page when no photo task is running
        if (localViewModel.photoJobTask != null) return
        val fileNum = validFileNum
        if (fileNum < (localViewModel.allPhotoList).size) {
            localViewModel.loadPhotoFiles(object : OnLocalFileScanListener {
                override fun onStart() {
                    // Puts the bottom row back into its not-finished state while the next page
                    // loads.
                    localAdapter?.updateBottom(false)
                }

                override fun onFinish() {
                    isLoadListData = true
                }
            }, fileNum)
        }
    }

    override fun firstLoadData() {

    }

    override fun firstLoadObserver() {
        // A true value restarts loading from scratch, and cancelling first keeps a stale task from
        // delivering into the cleared list; false shows the empty view.
        mainViewModel.isAuthorization.observe(this) {
            LogUtil.logW("LocalPhotoFragment isAuthorization：$it")
            if (it) {
                localViewModel.cancelPhotoTask() //取消照片任务
                photoLocalList.clear()
                localAdapter?.updateAll(photoLocalList)
                localViewModel.loadPhotoFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(GalleryLoadBean(LoadType.PHOTO, LOADING))
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, 0)/*开始读取数据*/
            } else {
                setEmptyViewShow()
            }
        }
        localViewModel.addPhotoLocalList.observe(this) { list ->
            LogUtil.logW("LocalPhotoFragment 加载本地所有素材数量:${list.size}")
            // Zero valid files means this batch starts a new list, so scroll bookkeeping is reset
            // and the view jumps to the top instead of keeping its place.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                photoLocalList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(photoLocalList, list)
                localAdapter?.updateAll(photoLocalList)
                toBackTop()
                localViewModel.updateLoadState(GalleryLoadBean(loadType, if (photoLocalList.isEmpty()) EMPTY else SUCCESS))
            } else {
                // The last position is read before updateAll, so the view can be restored to where
                // the user was after the appended page is merged in.
                val lastPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(photoLocalList, list)
                localAdapter?.updateAll(photoLocalList)
                scrollToCurrentPosition(lastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, photoLocalList.size)
            // The bottom row is marked finished only once every entry of allPhotoList has been
            // shown.
            if (validFileNum < (localViewModel.allPhotoList).size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }
        mainViewModel.updateLocalBus.observe(this) { bus ->
            bus ?: return@observe
            val list = bus.list ?: return@observe
            // Items whose position is not found, and date headers, are skipped; other matches
            // replace the entry at the same index and refresh only that row.
            list.forEach { item ->
                val position = MediaFileUtils.getPositionOfLocalFileList(photoLocalList, item) ?: return@forEach
                if (item.isDateHead) return@forEach
                photoLocalList[position] = item
                localAdapter?.updateItem(position, item)
            }
            localViewModel.updateLoadState(GalleryLoadBean(loadType, if (photoLocalList.isEmpty()) EMPTY else SUCCESS))
            localViewModel.updateLoadTypeSize(loadType, photoLocalList.size)
        }
        mainViewModel.deleteLocalBus.observe(this) {
            it ?: return@observe
            // The position is captured before the list is rebuilt, because deletion shifts every
            // later index.
            val currentPosition = rvMutativePosition
            val deleteLocalList = MediaFileUtils.deleteLocalFilesFromList(it, photoLocalList)
            localAdapter?.removeViewHolder(it)
            photoLocalList.clear()
            photoLocalList.addAll(deleteLocalList)
            localAdapter?.updateAll(photoLocalList)
            localViewModel.updateLoadState(GalleryLoadBean(loadType, if (photoLocalList.isEmpty()) EMPTY else SUCCESS))
            localViewModel.updateLoadTypeSize(loadType, photoLocalList.size)
            scrollToCurrentPosition(currentPosition)
        }
        // Videos are filtered out, and an empty result leaves the list untouched, although the
        // type size is still reported.
        mainViewModel.remoteAddLocalBus.observe(this) {
            if (!isLoadListData) return@observe
            it ?: return@observe
            it.filterTo(ArrayList()) { item -> !item.isVideo }.takeIf { list -> list.isNotEmpty() }?.let { list ->
                val currentPosition = rvMutativePosition
                MediaFileUtils.sortAndAddToLocalListWithDate(photoLocalList, list)
                localAdapter?.updateAll(photoLocalList)
                localViewModel.updateLoadState(GalleryLoadBean(loadType, if (photoLocalList.isEmpty()) EMPTY else SUCCESS))
                scrollToCurrentPosition(currentPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, photoLocalList.size)
        }
        mainViewModel.addLocalBus.observeForever(addLocalObserver)
    }

    /**
     * Unlike the remote handler, this one reports the load state even when nothing photo-related
     * was added.
     */
    private val addLocalObserver = Observer<ArrayList<LocalFileItem>> {
        if (!isLoadListData) return@Observer
        it ?: return@Observer
        it.filterTo(ArrayList()) { item -> !item.isVideo }.takeIf { list -> list.isNotEmpty() }?.let { list ->
            val currentPosition = rvMutativePosition
            MediaFileUtils.sortAndAddToLocalListWithDate(photoLocalList, list)
            localAdapter?.updateAll(photoLocalList)
            scrollToCurrentPosition(currentPosition)
        }
        localViewModel.updateLoadState(GalleryLoadBean(loadType, if (photoLocalList.isEmpty()) EMPTY else SUCCESS))
        localViewModel.updateLoadTypeSize(loadType, photoLocalList.size)
    }

    override fun onDestroy() {
        // Needed because observeForever has no lifecycle owner to detach this observer on its own.
        mainViewModel.addLocalBus.removeObserver(addLocalObserver)
        super.onDestroy()
    }

}
