/*
 * Shows the list of edited local media files and keeps it in step with events from the shared view
 * models. When authorization is observed as true, it cancels any running edited-file task, clears
 * the list and starts a fresh scan from offset 0. Scan results arrive through addEditedLocalList
 * and are sorted with date grouping into editedLocalList, which the adapter mirrors. The update,
 * delete and add buses then patch that same list in place, each time reporting load state and size
 * back to localViewModel. onPullDown loads further pages from validFileNum, and the add observer
 * is registered forever and removed in onDestroy.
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
import com.drasano.gallery.bean.UpdateLocalBus
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.local.adapter.LocalAdapter
import com.drasano.gallery.remote.utils.MediaFileUtils

class LocalEditedFragment : BaseLocalFragment<FragmentLocalAllBinding>() {
    /**
     * 是否加载完列表数据
     */
    private var isLoadListData = false

    override val recycleView: RecyclerView
        get() = mBind.recycleView

    override val emptyView: TextView
        get() = mBind.tvEmptyView

    override val operateView: TextView
        get() = mBind.tvOperateView

    override val btnBackTop: ImageButton
        get() = mBind.btnBackTop

    /**
     * Single backing list behind fileList; every observer mutates this one instance, so the
     * adapter and the base class always see the same data.
     */
    private val editedLocalList = ArrayList<LocalFileItem>()
    override val fileList: ArrayList<LocalFileItem>
        get() = editedLocalList

    override val loadType: LoadType
        get() = LoadType.EDITED

    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad;

    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLocalAllBinding {
        // The container is not passed, so no parent layout params are applied at inflation.
        return FragmentLocalAllBinding.inflate(inflater)
    }


    /**
     * Left empty because loading starts from the authorization observer instead.
     */
    override fun firstLoadData() {
    }

    override fun firstLoadObserver() {
        // 后台数据监听
        mainViewModel.isAuthorization.observe(this) { aBoolean ->
            LogUtil.errorWithCaller("LocalEditedFragment isAuthorization：$aBoolean")
            if (aBoolean) {
                // Cancelling and clearing first keeps results from an earlier scan from mixing
                // into the fresh list.
                localViewModel.cancelEditedTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                // The trailing 0 is the start offset, so this scan begins at the first edited
                // file.
                localViewModel.loadEditedFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {
                        // addLocalObserver merges nothing until this flag is set, so additions
                        // posted before the first scan finishes are dropped.
                        isLoadListData = true
                    }
                }, 0)
            } else {
                setEmptyViewShow()
            }
        }

        //已编辑素材 观察者
        localViewModel.addEditedLocalList.observe(this) { it ->
            LogUtil.errorWithCaller("LocalEditedFragment 加载本地所有素材数量:" + it.size)
            // A validFileNum of 0 is treated as the first page: the scroll markers reset, the list
            // is rebuilt and scrolled to the top. Otherwise the batch is merged into the existing
            // list and the previous last position is restored.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                toBackTop()
                localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            } else {
                // Captured before the merge so the view can return to where the user was.
                val position = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(position)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            //两个集合的数量不相等 还有未加载的数据
            if (validFileNum < localViewModel.allEditedList.size) {
                // While validFileNum is below allEditedList.size, for example 40 of 100, the
                // footer shows that more data remains; once they match, it is marked complete.
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }

        val updateLocalObserver: Observer<UpdateLocalBus> =
            Observer<UpdateLocalBus> { data ->
                if (data != null) {
                    data.list?.let {
                        for (item in it) {
                            val position: Int? =
                                MediaFileUtils.getPositionOfLocalFileList(fileList, item)
                            // Items not found in the list are skipped, and date-head entries are
                            // never replaced.
                            if (position != null) {
                                //不是日期头
                                if (!item.isDateHead) {
                                    fileList[position] = item
                                    localAdapter?.updateItem(position, item)
                                }
                            }
                        }
                        localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                        localViewModel.updateLoadTypeSize(loadType, fileList.size)
                    }
                }
            }
        mainViewModel.updateLocalBus.observe(this, updateLocalObserver)

        mainViewModel.deleteLocalBus
            .observe(this) { fileItems ->
                if (fileItems != null) {
                    val position = rvMutativePosition
                    // The remaining items are copied back into the same list instance, since
                    // fileList has no setter.
                    val oldList = MediaFileUtils.deleteLocalFilesFromList(fileItems, fileList)
                    localAdapter?.removeViewHolder(fileItems)
                    fileList.clear()
                    fileList.addAll(oldList)
                    localAdapter?.updateAll(fileList)
                    localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                    localViewModel.updateLoadTypeSize(loadType, fileList.size)
                    // The position is read before the list changes, so the view scrolls back near
                    // where it was.
                    scrollToCurrentPosition(position)
                }
            }

        // observeForever is not tied to the fragment lifecycle, which is why onDestroy must remove
        // this observer.
        mainViewModel.addLocalBus.observeForever(addLocalObserver)
    }

    /**
     * 添加其余集合数据，刷新列表
     */
    private val addLocalObserver: Observer<ArrayList<LocalFileItem>?> =
        Observer<ArrayList<LocalFileItem>?> { it ->
            if (isLoadListData && it != null) {
                // Works on a copy, so sorting and merging never touch the list held by the bus.
                val list = ArrayList<LocalFileItem>()
                list.addAll(it)
                if (list.isNotEmpty()) {
                    val position = rvMutativePosition
                    MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                    localAdapter?.updateAll(fileList)
                    scrollToCurrentPosition(position)
                }
                // Runs even when the incoming list is empty, so the state and size are still
                // reported.
                localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }

    override fun onPullDown() {
        // A non-null editedJobTask means a load is already running, so the pull is ignored rather
        // than starting a second one.
        if(localViewModel.editedJobTask != null){
            return
        }
        // The count of items already loaded serves as the offset of the next page.
        val position = validFileNum
        if (position < localViewModel.allEditedList.size) {
            localViewModel.loadEditedFiles(object : OnLocalFileScanListener {
                override fun onStart() {
                    localAdapter?.updateBottom(false)
                }

                override fun onFinish() {
                    isLoadListData = true
                }
            }, position)
        }
    }

    override fun onDestroy() {
        // Paired with the observeForever registration; without it, the observer would keep
        // updating this fragment's list after it is destroyed.
        mainViewModel.addLocalBus.removeObserver(addLocalObserver)
        super.onDestroy()
    }
}
