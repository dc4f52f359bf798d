/*
 * Shows a grid of local media files and handles their loading, empty and content states, item
 * selection (including drag select), starring and deletion. Subclasses supply the views, the list,
 * the load type and the loading hooks. onAttach must run before the other members, because it
 * resolves the two view models they use. Load events come in from LocalViewModel.loadState through
 * loadStateObserver. That observer switches the visible views and arms a main-thread Handler
 * timeout, which reports a TIMEOUT state back into the same view model. Selection is kept in three
 * places: each item's isSelect flag, LocalViewModel's selected files, and MainIndicatorViewModel's
 * path index. Changed items are announced through updateLocalBus.
 */
package com.drasano.gallery.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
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
import com.drasano.gallery.local.viewmodel.LocalViewModel
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.view.recycleview_helper.DragSelectTouchListener
import com.drasano.gallery.view.recycleview_helper.DragSelectionProcessor
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import kotlinx.coroutines.delay
import unnamed.FragmentToast
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.LocalFileDao
import unnamed.ViewUtils
import unnamed.ViewUtils.throttleClick
import androidx.viewbinding.ViewBinding
import java.io.File

abstract class BaseLocalFragment<T : ViewBinding> : BaseFragment<T>() {

    companion object {
        private const val TAG = "BaseLocalFragment"
        /**
         * DIALOG_TIMEOUT is the Handler message code. TIMEOUT is the delay before a loading state
         * is treated as timed out: 2 × 60 × 1000 = 120000 ms.
         */
        const val DIALOG_TIMEOUT = 1
        const val TIMEOUT = 2 * 60 * 1000L
    }

    lateinit var mainViewModel: MainIndicatorViewModel
    lateinit var localViewModel: LocalViewModel

    var localAdapter: LocalAdapter? = null
    var localLayoutManager: GridLayoutManager? = null
    /**
     * Set to false on the first onResume, so the subclass load hooks run only once per fragment
     * instance.
     */
    private var isFirstTimeLoad = true

    /**
     * Set on every scroll to the first and last visible adapter positions. A missing layout
     * manager or RecyclerView's -1 "no position" value is stored as 0.
     */
    var rvMutativePosition = 0
    var rvMutativeLastPosition = 0


    abstract val loadType: LoadType
    abstract val fileList: ArrayList<LocalFileItem>
    abstract val recycleView: RecyclerView
    abstract val btnBackTop: ImageButton

    abstract val layoutLoadView: NestedScrollView
    abstract val rootLoadView: RelativeLayout
    abstract val emptyView: TextView
    abstract val operateView: TextView

    /**
     * Registered with observeForever, so it keeps receiving events until onDestroy removes it.
     * LocalViewModel may be shared by sibling fragments, so events for another loadType are
     * ignored. Each matching event first cancels any pending timeout, which means only the latest
     * LOADING keeps one armed.
     */
    private val loadStateObserver = Observer<GalleryLoadBean?> {
        if (it != null && loadType == it.type) {
            loadTimeOut.removeMessages(DIALOG_TIMEOUT)
            when (it.state) {
                GalleryLoadState.LOADING -> {
                    setLoadViewShow()
                    loadTimeOut.sendEmptyMessageDelayed(
                        DIALOG_TIMEOUT, TIMEOUT
                    )
                }

                GalleryLoadState.SUCCESS -> {
                    setContentViewShow()
                }

                GalleryLoadState.TIMEOUT -> {
                    // After a timeout, items already loaded stay visible; the empty view appears
                    // only when nothing arrived.
                    if (fileList.isEmpty()) {
                        setEmptyViewShow()
                    } else {
                        setContentViewShow()
                    }
                }

                else -> {
                    // Every state other than LOADING, SUCCESS and TIMEOUT shows the empty view.
                    setEmptyViewShow()
                }
            }
        }
    }

    /**
     * Runs on the main looper. After TIMEOUT ms without another matching load event, it posts a
     * TIMEOUT state, which comes back through loadStateObserver.
     */
    private val loadTimeOut = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DIALOG_TIMEOUT -> {
                    localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.TIMEOUT))
                }
            }
        }
    }


    /**
     * firstLoadData and then firstLoadObserver run once, on the first onResume. onPullDown runs
     * whenever the list cannot scroll further down.
     */
    abstract fun firstLoadData()
    abstract fun firstLoadObserver()
    abstract fun onPullDown()


    override fun initData() {
        setRecycleView(recycleView)
    }

    override fun initListener() {
        btnBackTop.throttleClick {
            toBackTop()
        }
    }

    override fun initObserver() {

        // Entering select mode recomputes the star action and republishes the whole list. Leaving
        // it clears every selection.
        mainViewModel.isSelectMode.observe(this) {
            setSelectMode(it)
            localAdapter?.isSelectMode = it
            checkShowBackTopButton()
            if (!it) {
                resetItemSelected()
            } else {
                updateStarMode()
                mainViewModel.updateLocalBus.value =
                    UpdateLocalBus(PerformOptState.UPDATE, fileList)
            }
        }

        localViewModel.loadState.observeForever(loadStateObserver)

        // isStarMode must already hold a value, otherwise the !! throws. Its value, set by
        // updateStarMode, is written to every selected item and saved, so the action stars all
        // items or unstars all. Select mode is left even when there was no selection.
        mainViewModel.onCollectClicked.observe(this) {
            if (it != null && it.galleryType == GalleryType.LOCAL && it.loadType == loadType){
                localViewModel.selectFiles?.let { selectFiles ->
                    val isStar = mainViewModel.isStarMode.value!!
                    selectFiles.forEach { item ->
                        item.isStar = isStar
                        LocalFileDao.saveItem(item)
                    }
                    mainViewModel.updateLocalBus.value =
                        UpdateLocalBus(PerformOptState.COLLECT, selectFiles)
                }

                mainViewModel.updateSelectMode(false)
            }
        }

        mainViewModel.onDeleteClicked.observe(this) {
            if (it != null&&it.galleryType == GalleryType.LOCAL && it.loadType == loadType){
                deleteLocalFile()
            }
        }
    }

    /**
     * Asks for confirmation, with the selected count formatted into the title. On confirm, the
     * deletion path depends on the API level.
     */
    private fun deleteLocalFile() {
        localViewModel.selectFiles?.let { selectFiles ->

            DialogManager.getInstance().showTwoButton(
                requireActivity(),
                String.format(getString(R.string.Popup_Delete_selected_material_title), "${selectFiles.size}"),
                getString(R.string.Popup_Delete_selected_material_tip), {
                    val sdkInt = Build.VERSION.SDK_INT
                    when{
                        // On API 30 and higher, a non-null value returned by deleteFilesAndroid11
                        // is passed to registerDeleteForResult. Only a true result goes on to
                        // delete the files and update the list. A null value ends the flow with no
                        // change.
                        sdkInt >= Build.VERSION_CODES.R -> {
                            MediaFileUtils.deleteFilesAndroid11(requireActivity(),selectFiles){
                                if (it != null){
                                    if (selectFiles.size == 1) {
                                        if (FeatureFlags.isDirectDeleteEnabled()) {
                                            registerDeleteForResult(it){
                                                if (it){
                                                    MediaFileUtils.deleteFilesAndroid10(requireActivity(),selectFiles)
                                                    deleteLocalFileHighAndroid10(selectFiles)
                                                }
                                            }
                                        } else {
                                            // switch orientation around the system delete request
                                            FragmentToast.launch(this@BaseLocalFragment) {
                                                // registerDeleteForResult is called first, then
                                                // after 100 ms the activity is forced to portrait.
                                                // When the result arrives, a new coroutine forces
                                                // landscape, waits 100 ms, and only then deletes if
                                                // the result was true.
                                                registerDeleteForResult(it) { result ->
                                                    FragmentToast.launch(this@BaseLocalFragment) {
                                                        withRequestedOrientation(true)
                                                        delay(100)
                                                        if (result) {
                                                            MediaFileUtils.deleteFilesAndroid10(requireActivity(),selectFiles)
                                                            deleteLocalFileHighAndroid10(selectFiles)
                                                        }
                                                    }
                                                }
                                                delay(100)
                                                withRequestedOrientation(false)
                                            }
                                        }
                                    } else {
                                        registerDeleteForResult(it){
                                            if (it){
                                                MediaFileUtils.deleteFilesAndroid10(requireActivity(),selectFiles)
                                                deleteLocalFileHighAndroid10(selectFiles)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // API 29 deletes through deleteFilesAndroid10 before updating the list.
                        // Lower levels only run the list update path.
                        sdkInt == Build.VERSION_CODES.Q -> {
                            MediaFileUtils.deleteFilesAndroid10(requireActivity(),selectFiles)
                            deleteLocalFileLowAndroid10(selectFiles)
                        }
                        else -> {
                            deleteLocalFileLowAndroid10(selectFiles)
                        }
                    }

                }, getString(R.string.Button_Confirm), getString(R.string.Button_Cancel))
        }
    }

    open fun setSelectMode(isSelect: Boolean) {}

    private fun withRequestedOrientation(isLandscape: Boolean) {
        requireActivity().requestedOrientation =
            if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The parameter shadows the property. fileList is the set being deleted and this.fileList is
     * the displayed list passed to the view model. Select mode is left at once, without waiting
     * for the callback. The callback dismisses the loading dialog, publishes the deleted items and
     * notifies LocalFileManager for each item that has a path.
     */
    private fun deleteLocalFileHighAndroid10(fileList: ArrayList<LocalFileItem>) {
        showLoadingDialog()
        localViewModel.deleteLocalFiles(fileList, this.fileList) {
            dismissLoadingDialog()
            mainViewModel.deleteLocalBus.value = fileList

            for (item in fileList){
                item.localAbsPath?.let { path ->
                    LocalFileManager.getInstance().notifyMediaAdded(File(path))
                }
            }
        }

        mainViewModel.updateSelectMode(false)
    }


    /**
     * Same steps as deleteLocalFileHighAndroid10: loading dialog, view model deletion against the
     * displayed list, a callback that publishes and notifies per path, then an immediate exit from
     * select mode.
     */
    private fun deleteLocalFileLowAndroid10(fileList: ArrayList<LocalFileItem>) {
        showLoadingDialog()
        localViewModel.deleteLocalFiles(fileList, this.fileList) {
            dismissLoadingDialog()
            mainViewModel.deleteLocalBus.value = fileList
            for (item in fileList){
                item.localAbsPath?.let { path ->
                    LocalFileManager.getInstance().notifyMediaAdded(File(path))
                }
            }
        }

        mainViewModel.updateSelectMode(false)
    }

    /**
     * Clears both view-model selection stores, then unflags every non-header item. An update is
     * broadcast only when the list is not empty.
     */
    private fun resetItemSelected() {

        localViewModel.clearSelect()
        mainViewModel.clearSelectIndexList()

        if (fileList.isNotEmpty()) {
            fileList.forEach {
                if (!it.isDateHead) {
                    it.isSelect = false
                }
            }
            mainViewModel.updateLocalBus.value = UpdateLocalBus(PerformOptState.UPDATE, fileList)
        }
    }

    /**
     * The adapter is created once and reused when the view is rebuilt. The layout manager, the
     * scroll listener and the touch listener are attached on every call.
     */
    private fun setRecycleView(recycleView: RecyclerView) {
        if (localAdapter == null) {
            localAdapter = LocalAdapter(
                requireActivity(),
                LocalStorageType.LOCAL,
                object : LocalAdapter.OnItemClickListener {
                    override fun onItemClicked(pos: Int, item: LocalFileItem) {
                        // A position equal to the list size and a date header row are both
                        // ignored.
                        if (pos == fileList.size || fileList[pos].isDateHead) {
                            return
                        }
                        if (!mainViewModel.isSelectModeEnabled()) {
                            // The preview gets the list without date headers, so the clicked
                            // position is remapped into it, falling back to 0. Example: with
                            // [head, a, b, head, c], clicking position 4 (c) opens index 2 of [a,
                            // b, c].
                            MediaFileUtils.getLocalFilesWithoutDate(fileList)?.let {
                                mainViewModel.openLocalPreview.value = JumpLocalPreview(
                                    true,
                                    LocalStorageType.LOCAL,
                                    it,
                                    MediaFileUtils.getPositionOfLocalFileList(it, fileList[pos]) ?: 0
                                )
                            }
                        } else {
                            itemSelected(pos, !item.isSelect)
                        }
                    }

                    override fun onItemTouchDown(pos: Int) {
                        if (pos == fileList.size || fileList[pos].isDateHead) {
                            return
                        }
                        // A touch-down starts a drag selection only when select mode is already
                        // on.
                        if (mainViewModel.isSelectModeEnabled()) {
                            //drag select
                            mDragSelectTouchListener.startDragSelection(pos)
                        }
                    }

                    // A long click turns select mode on if needed, then starts a drag selection
                    // from the pressed item.
                    override fun onItemLongClicked(pos: Int, item: LocalFileItem) {
                        if (pos == fileList.size || fileList[pos].isDateHead) {
                            return
                        }
                        if (!mainViewModel.isSelectModeEnabled()) {
                            mainViewModel.updateSelectMode(true)
                        }
                        mDragSelectTouchListener.startDragSelection(pos)
                    }
                })
        }
        localLayoutManager = localAdapter?.createGridManager(requireActivity())
        recycleView.layoutManager = localLayoutManager
        recycleView.adapter = localAdapter
        recycleView.setHasFixedSize(true)
        recycleView.itemAnimator = null
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // onPullDown can fire here and on every onScrolled call at the bottom, so it may
                // run many times for one gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        onPullDown()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkShowBackTopButton()
                if (!recyclerView.canScrollVertically(1)) {
                    onPullDown()
                }
                localLayoutManager?.findFirstVisibleItemPosition()?.apply {
                    rvMutativePosition = if (this <= 0) 0 else this
                } ?: kotlin.run {
                    rvMutativePosition = 0
                }
                localLayoutManager?.findLastVisibleItemPosition()?.apply {
                    rvMutativeLastPosition = if (this <= 0) 0 else this
                } ?: kotlin.run {
                    rvMutativeLastPosition = 0
                }
            }
        })
        // mDragSelectTouchListener is already built at this point, because property initializers
        // run at construction, before this method is called.
        recycleView.addOnItemTouchListener(mDragSelectTouchListener)
    }

    /**
     * enable drag select
     */
    private val mDragSelectionProcessor = DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler {
        override fun getSelection(): MutableSet<Int> {
            // With no adapter, a fresh empty set is returned, so nothing is remembered.
            return localAdapter?.selection ?: HashSet()
        }

        override fun isSelected(index: Int): Boolean {
            return localAdapter?.selection?.contains(index) ?: false
        }

        override fun updateSelection(
            start: Int,
            end: Int,
            isSelected: Boolean,
            calledFromOnStart: Boolean
        ) {
            // Only start is applied. Positions past the list end and date headers are skipped, and
            // each accepted position goes through itemSelected.
            if (start < fileList.size) {
                if (!fileList[start].isDateHead) {
                    itemSelected(start, isSelected)
                }
            }
        }
    }).withMode(DragSelectionProcessor.Mode.FirstItemDependentToggleAndUndo)
        .withStartFinishedListener(object : DragSelectionProcessor.ISelectionStartFinishedListener {
            // The adapter's isDragSelection flag is true only while a drag selection is in
            // progress.
            override fun onSelectionStarted(start: Int, originalSelectionState: Boolean) {
                localAdapter?.isDragSelection = true
            }

            override fun onSelectionFinished(end: Int) {
                localAdapter?.isDragSelection = false
            }
        })

    //drag select
    private val mDragSelectTouchListener =
        DragSelectTouchListener().withSelectListener(mDragSelectionProcessor)

    /**
     * Counts non-header items. Example: [head, a, b, head, c] gives 3.
     */
    val validFileNum: Int get() {
        return fileList.filter { !it.isDateHead }.size
    }

    /**
     * pos must be a valid index into fileList. Selection is mirrored into LocalViewModel and,
     * keyed by path, into MainIndicatorViewModel; items without a path skip the path step. Only
     * this one item is broadcast, then the star action is recomputed.
     */
    fun itemSelected(pos: Int, isSelect: Boolean) {
        fileList[pos].isSelect = isSelect
        if (fileList[pos].isSelect) {
            localViewModel.updateSelect(fileList[pos])
        } else {
            localViewModel.removeSelect(fileList[pos])
        }
        fileList[pos].localAbsPath?.run {
            if (isSelect) {
                mainViewModel.addSelectIndex(this, true)
            } else {
                mainViewModel.removeSelectIndex(this)
            }
        }
        mainViewModel.updateLocalBus.value =
            UpdateLocalBus(PerformOptState.UPDATE, arrayListOf(fileList[pos]))
        updateStarMode()
    }

    //update star mode
    private fun updateStarMode() {
        // isStarMode is true when nothing is selected or when any selected item is unstarred, and
        // false only when all selected items are starred. Example: three selected with two starred
        // gives true, so collecting stars all three. Nothing changes when selectFiles is null.
        localViewModel.selectFiles?.let {
            if (it.isEmpty()) {
                mainViewModel.isStarMode.value = true
            } else {
                var isAllStar = true
                it.forEach { it1 ->
                    if (!it1.isStar) {
                        isAllStar = false
                    }
                }
                mainViewModel.isStarMode.value = !isAllStar
            }
        }
    }

    /**
     * The scroll is posted to run after layout. Negative offsets and an empty list are ignored,
     * and the target is clamped to the last index: size 10 with offset 15 scrolls to 9. The button
     * check below runs at once, against the position before the scroll.
     */
    fun scrollToCurrentPosition(offsetPosition: Int) {
        recycleView.post {
            if (offsetPosition < 0 || fileList.isEmpty()) {
                return@post
            }
            if (fileList.size - 1 <= offsetPosition) {
                localLayoutManager?.scrollToPositionWithOffset(fileList.size - 1, 0)
            } else {
                localLayoutManager?.scrollToPositionWithOffset(
                    offsetPosition,
                    0
                )
            }
        }
        checkShowBackTopButton()
    }

    /**
     * The button shows only outside select mode, and only when the adapter's isNegativeScreen
     * returns true for the first visible position. With no adapter, it is hidden.
     */
    fun checkShowBackTopButton() {
        if (!mainViewModel.isSelectModeEnabled()) {
            val firstPos = ViewUtils.getFirstVisiblePosition(recycleView)
            localAdapter?.isNegativeScreen(firstPos)?.apply {
                loadBackTopButton(this)
            } ?: kotlin.run {
                loadBackTopButton(false)
            }
        } else {
            loadBackTopButton(false)
        }
    }

    open fun loadBackTopButton(show: Boolean) {
        btnBackTop.visibility = if (show) VISIBLE else GONE
    }

    open fun toBackTop() {
        localLayoutManager?.smoothScrollToPosition(recycleView, null, 0)
    }

    /**
     * Loading state: layoutLoadView and rootLoadView are visible, the list is hidden.
     */
    open fun setLoadViewShow() {
        recycleView.visibility = GONE
        layoutLoadView.visibility = VISIBLE
        rootLoadView.visibility = VISIBLE
        emptyView.visibility = GONE
        operateView.visibility = GONE
    }

    /**
     * Content state: only the list is visible.
     */
    open fun setContentViewShow() {
        recycleView.visibility = VISIBLE
        layoutLoadView.visibility = GONE
        rootLoadView.visibility = GONE
        emptyView.visibility = GONE
        operateView.visibility = GONE
    }

    /**
     * Empty state: layoutLoadView stays visible while rootLoadView is hidden, and emptyView shows
     * the no-material icon and text.
     */
    open fun setEmptyViewShow() {
        recycleView.visibility = GONE
        layoutLoadView.visibility = VISIBLE
        rootLoadView.visibility = GONE
        emptyView.visibility = VISIBLE
        ViewUtils.setTopDrawable(emptyView,
            ContextCompat.getDrawable(
                requireActivity(),
                R.mipmap.icon_gallery_none
            )
        )
        emptyView.text = getString(R.string.Album_No_material)
        operateView.visibility = GONE
    }

    /**
     * Runs on later resumes. A false or unset authorization forces the empty view; otherwise the
     * current view is left as it is.
     */
    fun controlLoadContent() {
        if (mainViewModel.isAuthorization.value != true) {
            setEmptyViewShow()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mainViewModel is scoped to the grandparent fragment, else the parent, else the activity.
        // localViewModel is scoped to the parent, else the activity, so sibling fragments share
        // it, which is why loadType is filtered.
        val mainVmStoreOwner: ViewModelStoreOwner =
            parentFragment?.parentFragment ?: parentFragment ?: requireActivity()
        val fragment1VmStoreOwner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        mainViewModel = ViewModelProvider(mainVmStoreOwner)[MainIndicatorViewModel::class.java]
        localViewModel = ViewModelProvider(fragment1VmStoreOwner)[LocalViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        LogUtil.infoWithTag(TAG, "${javaClass.simpleName} : onResume")
        // First resume: load the data, then register the subclass observers. Later resumes only
        // recheck authorization.
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false
            firstLoadData()
            firstLoadObserver()
        } else {
            controlLoadContent()
        }
    }

    override fun onDestroy() {
        // The forever observer has to be removed by hand. Pending timeout messages are dropped so
        // they cannot post after destruction, and the adapter's load task is stopped.
        localViewModel.loadState.removeObserver(loadStateObserver)
        loadTimeOut.removeCallbacksAndMessages(null)
        localAdapter?.stopLoadTask()
        super.onDestroy()
    }
}
