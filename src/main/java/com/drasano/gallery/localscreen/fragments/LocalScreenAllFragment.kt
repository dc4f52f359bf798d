/*
 * Shows every local media file in one paged list, fed by scans in localViewModel and by event
 * buses on mainViewModel. Authorization and refresh signals cancel running tasks, empty the list
 * and start a scan from offset 0. Each batch that arrives on addAllLocalList is sorted with date
 * headers into allLocalList and pushed to the adapter. Pull-down fetches the next batch only while
 * no scan is running. The update and delete buses patch the list in place, and deletions from the
 * details page re-emit on the delete bus so that both paths share one removal step.
 */
package com.drasano.gallery.localscreen.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.base.BaseLocalScreenFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.PerformOptState
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils

import java.io.File

import unnamed.LocalFileDao

class LocalScreenAllFragment : BaseLocalScreenFragment<FragmentLocalAllBinding>() {

    /**
     * Holds date-head entries alongside file items, so the size reported to localViewModel counts
     * headers as well.
     */
    private val allLocalList = arrayListOf<LocalFileItem>()

    override val fileList: ArrayList<LocalFileItem>
        get() = allLocalList

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?)=
        FragmentLocalAllBinding.inflate(inflater)

    override val recycleView: RecyclerView
        get() = mBind.recycleView

    override val btnBackTop: ImageButton
        get() = mBind.btnBackTop

    override val loadType: LoadType
        get() = LoadType.ALL
    override val emptyView: TextView
        get() = mBind.tvEmptyView
    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad
    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad
    override val operateView: TextView
        get() = mBind.tvOperateView

    /**
     * Continues paging only when allJobTask is null and fewer files are shown than allFileList
     * holds; validFileNum is passed as the start offset, e.g. 60 shown of 200 loads from 60.
     */
    override fun onPullDown() {
        if (localViewModel.allJobTask==null) {
            val size = validFileNum
            if (size < localViewModel.allFileList.size) {
                localViewModel.loadAllFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        // Marks the footer as not at the end while the next batch loads.
                        localAdapter?.updateBottom(false)
                    }

                    override fun onFinish() {
                    }

                }, size)
            }
        }
    }

    override fun firstLoadObserver() {
        //监听授权状态
        mainViewModel.isAuthorization.observe(this) {
            LogUtil.errorWithCaller("LocalScreenAllFragment isAuthorization："+it)
            // Cancelling first keeps an earlier scan from delivering batches into the list that is
            // cleared next; offset 0 restarts the scan from the beginning.
            if (it) {
                //首先释放当前的任务
                localViewModel.cancelAllTask()
                //其次清除数据列表
                fileList.clear()
                localAdapter?.updateAll(fileList)
                //扫描文件并显示
                localViewModel.loadAllFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(GalleryLoadBean(LoadType.ALL,GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {
                    }
                }, 0)
            } else {
                //未授权时显示空视图
                setEmptyViewShow()
            }
        }

        //刷新列表
        localViewModel.refreshList.observe(this) {
            LogUtil.errorWithCaller("LocalScreenAllFragment refreshList："+it)
            // Same reset as on authorization; a false value is ignored.
            if (it) {
                localViewModel.cancelAllTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadAllFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(GalleryLoadBean(LoadType.ALL,GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {
                    }
                }, 0)
            }
        }
        //新加载的本地文件
        localViewModel.addAllLocalList.observe(this) { list ->
            LogUtil.errorWithCaller("LocalScreenAllFragment 加载本地所有素材数量:${list.size}")
            // A validFileNum of 0 means this is the first batch after a reset: scroll tracking is
            // zeroed, the list is rebuilt, and the view jumps to the top.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                //排序并带时间头添加到fileList
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                //添加到adapter中
                localAdapter?.updateAll(fileList)
                //回到顶部
                toBackTop()
                // EMPTY is reported when the sorted result has no entries, otherwise SUCCESS.
                localViewModel.updateLoadState(GalleryLoadBean(loadType,if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            } else {
                // Captured before updateAll so the restore target is the position held when the
                // batch arrived.
                val lastPosition = rvMutativeLastPosition
                //排序并带时间头添加到fileList
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                //添加到adapter中
                localAdapter?.updateAll(fileList)
                //滚动到之前保留的位置
                scrollToCurrentPosition(lastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType,fileList.size)
            // The footer shows the end only once validFileNum reaches the allFileList size, e.g.
            // 200 of 200; below that, more pages remain.
            if (validFileNum < localViewModel.allFileList.size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }

        //更新列表中的文件
        mainViewModel.localScreenUpdateBus.observe(this) {
            // A COLLECT event also refreshes the collected-file list before the items are patched.
            if (it?.state == PerformOptState.COLLECT) {
                localViewModel.withCollectFileList()
            }
            it?.list?.let { list ->
                list.forEach { item ->
                    val pos = MediaFileUtils.getPositionOfLocalFileList(fileList, item)
                    // Items not found in the list and date-head entries are skipped, so nothing is
                    // inserted and the list size stays the same.
                    if (pos != null && !item.isDateHead) {
                        fileList[pos] = item
                        localAdapter?.updateItem(pos, item)
                    }
                }
                localViewModel.updateLoadState(GalleryLoadBean(loadType,if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                localViewModel.updateLoadTypeSize(loadType,fileList.size)
            }
        }

        //从列表中删除
        mainViewModel.localScreenDeleteBus.observe(this) {
            //删除后滚动回当前位置
            it?.let {
                // Read before the list is rebuilt, because updateAll can move the tracked
                // position.
                val pos = rvMutativePosition
                // Builds a new list without the deleted files; its contents then replace fileList,
                // while the list object itself stays the same.
                val list = MediaFileUtils.deleteLocalFilesFromList(it, fileList)
                localAdapter?.removeViewHolder(it)
                fileList.clear()
                fileList.addAll(list)
                localAdapter?.updateAll(fileList)
                localViewModel.updateLoadState(GalleryLoadBean(loadType,if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                localViewModel.updateLoadTypeSize(loadType,fileList.size)
                // The database rows are removed only after the list and load state have been
                // updated.
                LocalFileDao.deleteAll(it)
                //滚动到之前保留的位置
                scrollToCurrentPosition(pos)
            }
        }

        //从详情页中删除
        mainViewModel.localScreenDetailsDeleteBus.observe(this){
            it?.let {dl->
                localViewModel.deleteLocalFiles(dl,fileList) {
                    dismissLoadingDialog()
                    //通过bus通知列表删除
                    mainViewModel.localScreenDeleteBus.value = dl
                    //刷新相册
                    dl.forEach { de ->
                        de.localAbsPath?.let { path ->
                            LocalFileManager.instanceLazy.notifyMediaAdded(File(path))
                        }
                    }
                }
            }
        }

    }

    /**
     * Left empty because all loading is started by the observers registered in firstLoadObserver.
     */
    override fun firstLoadData() {
    }


}
