/*
 * Shows local screenshot files in a grid with loading, empty and content states, where tapping
 * opens a preview and long-press or drag selects items for starring or deletion. Subclasses supply
 * the views, the file list, the load type and the loading hooks. On the first onResume the
 * subclass's firstLoadData and firstLoadObserver run. State is shared through two view models
 * fetched in onAttach: MainIndicatorViewModel holds select mode, star mode and the update and
 * delete buses, and LocalScreenViewModel holds load state and the selected files. Every selection
 * change goes through itemSelected, which keeps the item flag, both view models and the update bus
 * in step.
 */
package com.drasano.gallery.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.JumpLocalPreview
import com.drasano.gallery.bean.PerformOptState
import com.drasano.gallery.bean.UpdateLocalBus
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.enums.LocalStorageType
import com.drasano.gallery.local.adapter.LocalAdapter
import com.drasano.gallery.localscreen.viewmodel.LocalScreenViewModel
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.view.recycleview_helper.DragSelectTouchListener
import com.drasano.gallery.view.recycleview_helper.DragSelectionProcessor
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import java.io.File
import unnamed.FragmentToast
import unnamed.DialogManager
import unnamed.LocalFileDao
import unnamed.ResultListener
import unnamed.ViewUtils
import androidx.viewbinding.ViewBinding

abstract class BaseLocalScreenFragment<T : ViewBinding> : BaseFragment<T>() {

    companion object {
        private const val TAG = "BaseLocalScreenFragment"
        /**
         * DIALOG_TIMEOUT is the message code loadTimeOut handles, and TIMEOUT is its delay: 60 *
         * 1000 = 60000 ms.
         */
        const val DIALOG_TIMEOUT = 0x01
        const val TIMEOUT: Long = 60 * 1000L
    }

    lateinit var localViewModel: LocalScreenViewModel
    lateinit var mainViewModel: MainIndicatorViewModel
    var localAdapter: LocalAdapter? = null
    var localLayoutManager: GridLayoutManager? = null
    /**
     * Lets onResume run the first-load hooks once per fragment instance.
     */
    private var isFirstTimeLoad: Boolean = true
    /**
     * Written in onScrolled from the first visible item; both -1 (no position) and 0 are stored as
     * 0.
     */
    var rvMutativePosition = 0 //滑动到顶部标识位
    var rvMutativeLastPosition = 0 //到底部标识位

    abstract val operateView: TextView
    /**
     * Date header rows are mixed in with the files, and adapter positions index straight into this
     * list.
     */
    abstract val fileList: ArrayList<LocalFileItem>
    abstract fun firstLoadObserver()
    abstract val recycleView: RecyclerView
    abstract val emptyView: TextView
    abstract val layoutLoadView: NestedScrollView
    abstract val rootLoadView: RelativeLayout
    abstract val loadType: LoadType
    abstract fun firstLoadData()
    abstract fun onPullDown()
    abstract val btnBackTop: ImageButton

    /**
     * Runs on the main looper. When DIALOG_TIMEOUT fires it pushes a TIMEOUT state for this
     * loadType, and the loadState observer then picks the content or empty view. Every incoming
     * load state removes the pending message, so it only fires if nothing arrives within TIMEOUT
     * after LOADING.
     */
    private val loadTimeOut: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DIALOG_TIMEOUT -> {
                    localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.TIMEOUT))
                }
            }
        }
    }

    override fun initData() {
        setRecycleView(recycleView)
    }

    /**
     * Each of the three show methods sets all five views, so whatever state was shown before is
     * fully overwritten; they are open for subclasses to adjust.
     */
    open fun setContentViewShow() {
        recycleView.visibility = View.VISIBLE
        layoutLoadView.visibility = View.GONE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.GONE
        operateView.visibility = View.GONE
    }

    open fun setEmptyViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.VISIBLE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        ViewUtils.setTopDrawable(emptyView, ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_gallery_none))
        emptyView.text = getString(R.string.Album_No_material)
        operateView.visibility = View.GONE
    }

    open fun setLoadViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.VISIBLE
        rootLoadView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        operateView.visibility = View.GONE
    }

    /**
     * Counts only non-header rows, so 2 date heads plus 5 files gives 5; it builds a temporary
     * list on every read.
     */
    val validFileNum: Int
        get() {
            val selectedList = ArrayList<LocalFileItem>()
            fileList.forEach { if (!it.isDateHead) selectedList.add(it) }
            return selectedList.size
        }

    private fun setRecycleView(recyclerView: RecyclerView) {
        // The elvis operator keeps an existing adapter, so a repeated call does not replace it or
        // its selection; the listener reads fileList at click time.
        localAdapter = localAdapter ?: LocalAdapter(requireActivity(), LocalStorageType.SCREENSHOT, object : LocalAdapter.OnItemClickListener {
            override fun onItemClicked(position: Int, itemData: LocalFileItem) {
                // A position equal to fileList.size points past the data list, so it and date
                // header rows are ignored.
                if (position != fileList.size && !fileList[position].isDateHead) {
                    if (!mainViewModel.isSelectModeEnabled()) {
                        // The preview gets the list without date heads, so the index is looked up
                        // again there: in [H, a, b, H, c], tapping c at 4 opens index 2 of [a, b,
                        // c]; if it is not found, 0 is used.
                        MediaFileUtils.getLocalFilesWithoutDate(fileList)?.let {
                            mainViewModel.openLocalPreview.value = JumpLocalPreview(true, LocalStorageType.SCREENSHOT, it, MediaFileUtils.getPositionOfLocalFileList(it, fileList[position]) ?: 0)
                        }
                    } else {
                        itemSelected(position, !itemData.isSelect)
                    }
                }
            }

            // Long press switches select mode on if needed, then starts a drag selection from the
            // pressed item.
            override fun onItemLongClicked(position: Int, item: LocalFileItem) {
                if (position != fileList.size && !fileList[position].isDateHead) {
                    if (!mainViewModel.isSelectModeEnabled()) {
                        mainViewModel.updateSelectMode(true)
                    }
                    mDragSelectTouchListener.startDragSelection(position)
                }
            }

            // Already in select mode, a touch-down alone starts drag selection, without waiting
            // for a long press.
            override fun onItemTouchDown(position: Int) {
                if (position == fileList.size || fileList[position].isDateHead) {
                    return
                }
                if (mainViewModel.isSelectModeEnabled()) {
                    mDragSelectTouchListener.startDragSelection(position)
                }
            }
        })
        localLayoutManager = localAdapter?.createGridManager(requireActivity())
        recyclerView.layoutManager = localLayoutManager
        recyclerView.adapter = localAdapter
        recyclerView.setHasFixedSize(true)
        // With no item animator, the frequent selection updates redraw without change animations.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching the bottom calls onPullDown here when scrolling goes idle and also from
                // onScrolled, so it can be called several times for the same bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        onPullDown()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 检查是否需要显示或隐藏 "回到顶部" 按钮
                checkShowBackTopButton()
                // 检查是否滚动到列表底部
                if (!recyclerView.canScrollVertically(1)) {
                    onPullDown()
                }
                // 获取第一个可见项的位置
                val position = localLayoutManager?.findFirstVisibleItemPosition() ?: -1
                rvMutativePosition = if (position > 0) position else 0
                // 获取最后一个可见项的位置
                val lastPosition = localLayoutManager?.findLastVisibleItemPosition() ?: -1
                rvMutativeLastPosition = if (lastPosition > 0) lastPosition else 0
            }
        })
        // mDragSelectTouchListener is set at construction, before initData calls setRecycleView.
        recyclerView.addOnItemTouchListener(mDragSelectTouchListener)
    }

    /**
     * Turns drag ranges into selection changes. Only the start index is passed on to itemSelected,
     * and headers or indices past the list are skipped. With no adapter, getSelection falls back
     * to an empty set.
     */
    private val mDragSelectionProcessor = DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler {
        override fun getSelection(): MutableSet<Int> {
            return if (null != localAdapter && null != localAdapter!!.selection) localAdapter!!.selection else HashSet<Int>()
        }

        override fun isSelected(index: Int): Boolean {
            return localAdapter?.selection?.contains(index) ?: false
        }

        override fun updateSelection(start: Int, end: Int, isSelected: Boolean, calledFromOnStart: Boolean) {
            if (start < fileList.size && !fileList[start].isDateHead) {
                itemSelected(start, isSelected)
            }
        }
    }).withMode(DragSelectionProcessor.Mode.FirstItemDependentToggleAndUndo)
        .withStartFinishedListener(object : DragSelectionProcessor.ISelectionStartFinishedListener {
            // The adapter's isDragSelection flag stays true for the whole drag and is cleared when
            // it finishes.
            override fun onSelectionStarted(start: Int, originalSelectionState: Boolean) {
                localAdapter?.isDragSelection = true
            }

            override fun onSelectionFinished(end: Int) {
                localAdapter?.isDragSelection = false
            }
        })

    /**
     * Must stay declared after mDragSelectionProcessor, because property initializers run top to
     * bottom and this one reads it.
     */
    private val mDragSelectTouchListener = DragSelectTouchListener().withSelectListener(mDragSelectionProcessor)

    /**
     * The scroll is posted so it runs after pending layout. A negative offset or an empty list
     * does nothing, and the target is capped at the last index: size 10 with offset 15 scrolls to
     * 9. The back-top check below runs at once, before the posted scroll.
     */
    fun scrollToCurrentPosition(offsetPosition: Int) {
        recycleView.post {
            if (offsetPosition < 0 || fileList.isEmpty()) {
                return@post
            }
            if ((fileList.size - 1) <= offsetPosition) {
                localLayoutManager?.scrollToPositionWithOffset((fileList.size - 1), 0)
            } else {
                localLayoutManager?.scrollToPositionWithOffset(offsetPosition, 0)
            }
        }
        checkShowBackTopButton()
    }

    /**
     * isStarMode true means the next collect action stars the items. It is true for an empty
     * selection or when any selected item is unstarred, and false only when all are starred:
     * [starred, unstarred] gives true. A null selection leaves it unchanged.
     */
    private fun updateStarMode() {
        localViewModel.getSelectFiles()?.let {
            if (it.isEmpty()) {
                mainViewModel.isStarMode.value = true
            } else {
                var isAllCollected = true
                it.forEach { item ->
                    if (!item.isStar) isAllCollected = false
                }
                mainViewModel.isStarMode.value = !isAllCollected
            }
        }
    }

    override fun initListener() {
        ViewUtils.setThrottledClickListener(btnBackTop) { toBackTop() }
    }

    open fun toBackTop() {
        localLayoutManager?.smoothScrollToPosition(recycleView, null, 0)
    }

    override fun initObserver() {
        // Each authorization change rechecks it; only a missing or false authorization changes the
        // views.
        mainViewModel.isAuthorization.observe(this) {
            controlLoadContent()
        }
        // Leaving select mode clears every selection; entering it recomputes star mode and posts
        // the whole list as an UPDATE so rows can show their selection state.
        mainViewModel.isSelectMode.observe(this) {
            setSelectMode(it)
            localAdapter?.isSelectMode = it
            // 检查是否需要显示或隐藏 "回到顶部" 按钮
            checkShowBackTopButton()
            if (!it) {
                resetItemSelected()
            } else {
                updateStarMode()
                mainViewModel.localScreenUpdateBus.value = UpdateLocalBus(PerformOptState.UPDATE, fileList)
            }
        }
        localViewModel.loadState.observe(this) { loadBean ->
            if (null == loadBean || loadType != loadBean.type) {
                return@observe
            }
            // Any new state cancels a pending timeout; only LOADING arms a new one.
            loadTimeOut.removeMessages(DIALOG_TIMEOUT)
            when (loadBean.state) {
                GalleryLoadState.LOADING -> {
                    setLoadViewShow()
                    loadTimeOut.sendEmptyMessageDelayed(DIALOG_TIMEOUT, TIMEOUT)
                }

                GalleryLoadState.SUCCESS -> {
                    setContentViewShow()
                }

                GalleryLoadState.TIMEOUT -> {
                    // After a timeout, whatever has already loaded is shown; the empty view
                    // appears only if nothing has.
                    if (fileList.isNotEmpty()) {
                        setContentViewShow()
                    } else {
                        setEmptyViewShow()
                    }
                }

                else -> {
                    // Every other state shows the empty view.
                    setEmptyViewShow()
                }
            }
        }
        mainViewModel.onCollectClicked.observe(this) {
            it?.let {

                // Only collect clicks for LOCAL_SCREEN and this loadType are handled. Each
                // selected item gets the current isStarMode value and is saved, the list is posted
                // as COLLECT, and select mode ends.
                if (it.galleryType == GalleryType.LOCAL_SCREEN && it.loadType == loadType) {
                    localViewModel.getSelectFiles()?.let { list ->
                        val isStar = mainViewModel.isStarMode.value!!
                        list.forEach { item ->
                            item.isStar = isStar
                            LocalFileDao.saveItem(item)
                        }
                        mainViewModel.localScreenUpdateBus.value = UpdateLocalBus(PerformOptState.COLLECT, list)
                    }
                    mainViewModel.updateSelectMode(false)
                }
            }
        }
        mainViewModel.onDeleteClicked.observe(this) {
            it?.let {
                if (it.galleryType == GalleryType.LOCAL_SCREEN && it.loadType == loadType) {
                    // Only delete clicks for LOCAL_SCREEN and this loadType start the delete flow.
                    deleteLocalFile()
                }
            }
        }
    }

    /**
     * Only acts when authorization is null or false; when authorized, the load-state observer
     * decides which views are shown.
     */
    private fun controlLoadContent() {
        val isAuthorization = mainViewModel.isAuthorization.value
        if (isAuthorization != true) {
            setEmptyViewShow()
        }
    }

    private fun deleteLocalFile() {
        // This local fileList is the current selection and shadows the property; with no
        // selection, no dialog is shown.
        val fileList = localViewModel.getSelectFiles() ?: return
        DialogManager.getInstance().showTwoButton(
            requireActivity(),
            title = String.format(getString(R.string.Popup_Delete_selected_material_title), fileList.size.toString()),
            content = getString(R.string.Popup_Delete_selected_material_tip),
            confirm = {
                showLoadingDialog()
                FragmentToast.launch(this@BaseLocalScreenFragment) {
                    // On Android 10 and newer the files go through deleteFilesAndroid10 first.
                    // deleteLocalFileLowAndroid10 then runs on every version, and its callback
                    // ends select mode and hides the loading dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaFileUtils.deleteFilesAndroid10(requireActivity(), fileList)
                    }
                    deleteLocalFileLowAndroid10(fileList) { result1 ->
                        mainViewModel.updateSelectMode(false)
                        dismissLoadingDialog()
                    }
                }
            },
            confirmText = getString(R.string.Button_Confirm),
            cancelText = getString(R.string.Button_Cancel)
        )
    }

    /**
     * Shows loading and deletes through the view model, and its callback hides loading and
     * publishes the deleted items. Select mode ends at once, without waiting for that callback.
     */
    private fun deleteLocalFileHighAndroid10(fileDeleteList: ArrayList<LocalFileItem>) {
        showLoadingDialog()
        localViewModel.deleteLocalFiles(fileDeleteList, fileList) { result1 ->
            dismissLoadingDialog()
            mainViewModel.localScreenDeleteBus.value = fileDeleteList
            fileDeleteList.forEach { item ->
                item.localAbsPath?.let {
                    LocalFileManager.getInstance().notifyMediaAdded(File(it))
                }
            }
        }
        mainViewModel.updateSelectMode(false)
    }

    /**
     * The view model is given both the selection and the full list. On completion the deleted
     * items go on the delete bus, each path is passed to notifyMediaAdded, and action always
     * receives true, whatever result1 holds.
     */
    private fun deleteLocalFileLowAndroid10(fileDeleteList: ArrayList<LocalFileItem>, action: ResultListener<Boolean>) {
        localViewModel.deleteLocalFiles(fileDeleteList, fileList) { result1 ->
            mainViewModel.localScreenDeleteBus.value = fileDeleteList
            fileDeleteList.forEach { item ->
                item.localAbsPath?.let {
                    LocalFileManager.getInstance().notifyMediaAdded(File(it))
                }
            }
            action.onResult(true)
        }
    }

    /**
     * Called from the select-mode observer before the adapter's own select flag is updated.
     */
    open fun setSelectMode(isSelect: Boolean) {
        // NOtice:重写该方法去做别的操作
    }

    /**
     * Callers skip header rows before calling this. Items without localAbsPath still change
     * selection but get no index entry; the single changed item is posted as an UPDATE, then star
     * mode is recomputed.
     */
    fun itemSelected(pos: Int, isSelect: Boolean) {
        fileList[pos].isSelect = isSelect
        val item = fileList[pos]
        if (item.isSelect) {
            localViewModel.updateSelect(item)
        } else {
            localViewModel.removeSelect(item)
        }
        item.localAbsPath?.let { if (isSelect) mainViewModel.addSelectIndex(it, true) else mainViewModel.removeSelectIndex(it) }
        mainViewModel.localScreenUpdateBus.value = UpdateLocalBus(PerformOptState.UPDATE, arrayListOf(fileList[pos]))
        updateStarMode()
    }

    private fun resetItemSelected() {
        // Both view models' selections are cleared even when the list is empty; only then are the
        // item flags reset.
        localViewModel.clearSelect()
        mainViewModel.clearSelectIndexList()
        if (fileList.isEmpty()) {
            return
        }
        fileList.forEach { item ->
            if (!item.isDateHead) {
                item.isSelect = false
            }
        }
        mainViewModel.localScreenUpdateBus.value = UpdateLocalBus(PerformOptState.UPDATE, fileList)
    }

    private fun withRequestedOrientation(isLandscape: Boolean) {
        requireActivity().requestedOrientation = if (!isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * The back-to-top button never shows in select mode; outside it, the adapter decides from the
     * first visible position.
     */
    fun checkShowBackTopButton() {
        if (!mainViewModel.isSelectModeEnabled()) {
            val visibilityPosition = ViewUtils.getFirstVisiblePosition(recycleView)
            loadBackTopButton(localAdapter?.isNegativeScreen(visibilityPosition) ?: false)
        } else {
            loadBackTopButton(false)
        }
    }

    open fun loadBackTopButton(isShow: Boolean) {
        btnBackTop.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The main view model lives on the grandparent fragment, the local one on the parent
        val parent: Fragment? = parentFragment
        // Both view models are set in onAttach, which comes before any view callback that reads
        // these lateinit fields.
        val owner: ViewModelStoreOwner = parent ?: requireActivity()
        val parentParent: Fragment? = parent?.parentFragment
        val mainOwner: ViewModelStoreOwner = parentParent ?: parent ?: requireActivity()
        mainViewModel =
            ViewModelProvider(mainOwner).get(MainIndicatorViewModel::class.java)
        localViewModel =
            ViewModelProvider(owner).get(LocalScreenViewModel::class.java)
    }

    override fun onDestroy() {
        // Dropping the pending timeout stops a TIMEOUT state from being posted after destroy.
        loadTimeOut.removeCallbacksAndMessages(null)
        localAdapter?.stopLoadTask()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.info(TAG, "${javaClass.simpleName} : onResume")
        // The first resume loads data and sets up the subclass observers; later resumes only
        // recheck authorization.
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false
            firstLoadData()
            firstLoadObserver()
        } else {
            controlLoadContent()
        }
    }

}
