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
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils

class LocalVideoFragment : BaseLocalFragment<FragmentLocalAllBinding>() {

    private val videoLocalList = ArrayList<LocalFileItem>()

    /**
     * Set only when a scan finishes; until then, items pushed through the add buses are ignored,
     * since the scan result will rebuild the list.
     */
    var isLoadListData = false

    private val addLocalObserver = Observer<ArrayList<LocalFileItem>> {
        if (isLoadListData && it != null) {
            val addList = arrayListOf<LocalFileItem>()
            // The bus carries every kind of file; only videos belong in this list.
            it.forEach { item ->
                if (item.isVideo()) {
                    addList.add(item)
                }
            }
            if (!addList.isNullOrEmpty()) {
                // Capture the scroll position before the list is rebuilt, so the view can return
                // to it afterwards.
                val curPosition = getRvMutativePosition()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, addList)
                getLocalAdapter()?.updateAll(fileList)
                scrollToCurrentPosition(curPosition)
            }
            getLocalViewModel().updateLoadState(GalleryLoadBean(getLoadType(), if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            getLocalViewModel().updateLoadTypeSize(getLoadType(), fileList.size)
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    override fun firstLoadObserver() {
        getMainViewModel().isAuthorization().observe(this) {
            LogUtil.errorWithCaller("LocalVideoFragment isAuthorization：$it")
            if (it) {
                // Cancel any running scan before clearing, so an older job does not append into
                // the fresh list.
                getLocalViewModel().cancelVideoTask()
                fileList.clear()
                getLocalAdapter()?.updateAll(fileList)
                // Offset 0 starts scanning from the first page.
                getLocalViewModel().loadVideoFiles(object : OnLocalFileScanListener {

                    override fun onStart() {
                        getLocalViewModel().updateLoadState(GalleryLoadBean(LoadType.VIDEO, GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, 0)
            } else {
                setEmptyViewShow()
            }
        }
        getLocalViewModel().getAddVideoLocalList().observe(this) {
            LogUtil.errorWithCaller("LocalVideoFragment 加载本地所有素材数量:${it.size}")
            // No valid files yet means this is the first page: reset both saved positions, replace
            // the list and jump to the top. Later pages are merged and the last position restored.
            if (getValidFileNum() == 0) {
                setRvMutativePosition(0)
                setRvMutativeLastPosition(0)
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                getLocalAdapter()?.updateAll(fileList)
                toBackTop()
                getLocalViewModel().updateLoadState(GalleryLoadBean(getLoadType(), if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            } else {
                val curPosition = getRvMutativeLastPosition()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                getLocalAdapter()?.updateAll(fileList)
                scrollToCurrentPosition(curPosition)
            }
            getLocalViewModel().updateLoadTypeSize(getLoadType(), fileList.size)

            // Fewer loaded files than the full video list means more pages remain, so the footer
            // shows as not finished.
            if (getValidFileNum() < getLocalViewModel().getAllVideoList().size) {
                //还有下一页数据
                getLocalAdapter()?.updateBottom(false)
            } else {
                getLocalAdapter()?.updateBottom(true)
            }
        }
        getMainViewModel().getUpdateLocalBus().observe(this) {
            if (it != null) {
                if (it.getList() == null) return@observe

                it.getList()!!.forEach { localItem ->
                    MediaFileUtils.getPositionOfLocalFileList(fileList, localItem)?.let { index ->
                        if (!localItem.isDateHead()) {
                            fileList[index] = localItem
                            getLocalAdapter()?.updateItem(index, localItem)
                        }
                    }
                }
                getLocalViewModel().updateLoadState(GalleryLoadBean(getLoadType(), if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                getLocalViewModel().updateLoadTypeSize(getLoadType(), fileList.size)
            }
        }
        getMainViewModel().getDeleteLocalBus().observe(this) {
            if (it != null) {
                // Read before the list is replaced, so scrolling can return near where the user
                // was.
                val curPosition = getRvMutativePosition()
                val deleteList = MediaFileUtils.deleteLocalFilesFromList(it, fileList)
                getLocalAdapter()?.removeViewHolder(it)
                fileList.clear()
                fileList.addAll(deleteList)
                getLocalAdapter()?.updateAll(fileList)
                getLocalViewModel().updateLoadState(GalleryLoadBean(getLoadType(), if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                getLocalViewModel().updateLoadTypeSize(getLoadType(), fileList.size)
                scrollToCurrentPosition(curPosition)
            }
        }
        getMainViewModel().getRemoteAddLocalBus().observe(this) {
            if (isLoadListData && it != null) {
                val addList = arrayListOf<LocalFileItem>()
                it.forEach { item ->
                    if (item.isVideo()) {
                        addList.add(item)
                    }
                }
                if (!addList.isNullOrEmpty()) {
                    val curPosition = getRvMutativePosition()
                    MediaFileUtils.sortAndAddToLocalListWithDate(fileList, addList)
                    getLocalAdapter()?.updateAll(fileList)
                    getLocalViewModel().updateLoadState(GalleryLoadBean(getLoadType(), if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                    scrollToCurrentPosition(curPosition)
                }
                getLocalViewModel().updateLoadTypeSize(getLoadType(), fileList.size)
            }
        }
        // Registered with observeForever, so it is not tied to the fragment lifecycle and must be
        // removed in onDestroy, or it keeps updating this fragment after it is gone.
        getMainViewModel().getAddLocalBus().observeForever(addLocalObserver)
    }

    override fun onPullDown() {
        // A new page starts only when no video job is running, so one page is not requested twice.
        if (getLocalViewModel().getVideoJobTask() == null) {
            // The count of files already loaded is the offset of the next page.
            val pageOffset = getValidFileNum()
            // Nothing is requested once every video has been loaded.
            if (pageOffset < getLocalViewModel().getAllVideoList().size) {
                getLocalViewModel().loadVideoFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        getLocalAdapter()?.updateBottom(false)
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, pageOffset)
            }
        }
    }

    override fun getLoadType(): LoadType {
        return LoadType.VIDEO
    }

    override fun getFileList(): ArrayList<LocalFileItem> {
        return videoLocalList
    }

    override fun getRecycleView(): RecyclerView {
        return getMBind().recycleView
    }

    override fun getRootLoadView(): RelativeLayout {
        return getMBind().rootLoad
    }

    override fun getLayoutLoadView(): NestedScrollView {
        return getMBind().layoutLoad
    }

    override fun getEmptyView(): TextView {
        return getMBind().tvEmptyView
    }

    override fun getOperateView(): TextView {
        return getMBind().tvOperateView
    }

    override fun getBtnBackTop(): ImageButton {
        return getMBind().btnBackTop
    }

    /**
     * Loading starts from the authorization observer in firstLoadObserver.
     */
    override fun firstLoadData() {

    }

    override fun onDestroy() {
        // Pairs with the observeForever call in firstLoadObserver; without it the observer
        // outlives the fragment.
        getMainViewModel().getAddLocalBus().removeObserver(addLocalObserver)
        super.onDestroy()
    }
}
