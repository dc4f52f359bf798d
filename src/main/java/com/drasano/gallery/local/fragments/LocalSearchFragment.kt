/*
 * Shows a searchable view of local gallery files, filtered by a two-level menu: the mode menu
 * picks a group of LocalSearchType values, and the child menu picks the one stored as
 * currentSearchType. Picking a type runs startSearch, which empties fileList and asks
 * localViewModel for results from offset 0. Result pages arrive through addSearchLocalList and are
 * merged into fileList, which is backed by searchLocalList, with date sorting; onPullDown requests
 * further pages starting at validFileNum. Files added, updated or deleted elsewhere arrive on
 * mainViewModel buses and are merged into the same list, with added files kept only when they
 * match the current type. After each change the load state and the SEARCH size are pushed back to
 * localViewModel, which drives the tip view.
 */
package com.drasano.gallery.local.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.model.PopTitleItem
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R
import com.drasano.gallery.base.BaseLocalFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.databinding.FragmentLocalSearchFileBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.ImageRatio
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import kotlinx.coroutines.delay
import unnamed.FragmentToast
import unnamed.LocalSearchType
import unnamed.ViewUtils

class LocalSearchFragment : BaseLocalFragment<FragmentLocalSearchFileBinding>() {
    /** 当前模式 */
    private var currentModePos: Int = 0

    /** 当前比例 */
    private var currentRatio: ImageRatio? = null

    /** 当前搜索类型 */
    private var currentSearchType: LocalSearchType? = null

    /** 搜索列表 */
    private val searchLocalList: ArrayList<LocalFileItem> = arrayListOf()

    /**
     * Registered with observeForever, so it receives addLocalBus updates whatever the fragment's
     * lifecycle state, until onDestroy removes it. Nothing is done while currentSearchType is
     * null. Inside the filter, this is the selected type and the inner it is each incoming item.
     */
    private val addLocalObserver =
        Observer<ArrayList<LocalFileItem>> {
            it?.apply {
                // 从所有格式中过滤出当前格式
                val newList = arrayListOf<LocalFileItem>()
                currentSearchType?.apply {
                    it.forEach {
                        // The ALL type accepts every item. If the type's mainCode() equals its own
                        // mediaType, any item with that main code passes. Otherwise the item's
                        // mediaType must match as well. For example, a type with main code 2 and
                        // mediaType 5 accepts only items with mainCode 2 and mediaType 5.
                        if ((this == LocalSearchType.ALL) ||
                          (this.mainCode().toInt() == it.mainCode &&
                              this.mainCode() == this.mediaType)
                        ) {
                            newList.add(it)
                        } else if (this.mainCode().toInt() == it.mainCode && this.mediaType.toInt() == it.mediaType) {
                            newList.add(it)
                        }
                    }
                    // An empty match becomes null, so the list, the adapter and the load state are
                    // left untouched when nothing fits the current type.
                    val list: ArrayList<LocalFileItem>? = newList.ifEmpty { null }
                    list?.let {
                        // The scroll position is saved before the sorted merge and restored after
                        // it, so inserting items does not move the user's view.
                        val lastPosition = rvMutativePosition
                        MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                        localAdapter?.updateAll(fileList)
                        localViewModel.updateLoadState(
                            loadBean =
                                GalleryLoadBean(
                                    loadType,
                                    if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS,
                                ),
                        )
                        localViewModel.updateLoadTypeSize(loadType, fileList.size)
                        scrollToCurrentPosition(lastPosition)
                    }
                }
            }
        }

    private val ratioList: MutableList<ImageRatio> = ImageRatio.getRatioList().toMutableList()

    /**
     * 初始化子分类
     */
    private fun initChildMenu(childList: List<LocalSearchType>) {
        // The first entry is marked as the selected title, which matches the type chosen below.
        // childList must not be empty, because every branch reads childList[0].
        val childNames = childList.mapIndexed { index, it -> PopTitleItem(getString(it.labelRes), index == 0) }
        // All three branches show the child menu, hide the ratio menu and install the same
        // selection handler. Each then selects the first child type and searches for it; they
        // differ only in the order of these calls.
        if (childList.contains(LocalSearchType.PHOTO_ALL)) {
            mBind.pullViewChild.visibility = View.VISIBLE
            // Choosing the type that is already selected does nothing, so no second search starts.
            mBind.pullViewChild.setItems(requireActivity(), childNames) { pos, name ->
                if (currentSearchType != childList[pos]) {
                    currentSearchType = childList[pos]
                    startSearch()
                }
            }
            mBind.pullViewRatio.visibility = View.GONE
            currentSearchType = childList[0]
            startSearch()
        } else if (childList.contains(LocalSearchType.VIDEO_ALL)) {
            mBind.pullViewRatio.visibility = View.GONE
            mBind.pullViewChild.visibility = View.VISIBLE
            mBind.pullViewChild.setItems(requireActivity(), childNames) { pos, name ->
                if (currentSearchType != childList[pos]) {
                    currentSearchType = childList[pos]
                    startSearch()
                }
            }
            currentSearchType = childList[0]
            startSearch()
        } else {
            mBind.pullViewChild.visibility = View.VISIBLE
            mBind.pullViewRatio.visibility = View.GONE
            mBind.pullViewChild.setItems(requireActivity(), childNames) { pos, name ->
                if (currentSearchType != childList[pos]) {
                    currentSearchType = childList[pos]
                    startSearch()
                }
            }
            currentSearchType = childList[0]
            startSearch()
        }
    }

    /**
     * 开始搜索
     */
    private fun startSearch() {
        // Nothing happens while no type is selected. The type is captured as it here, so the later
        // load uses the type current at call time, even if the selection changes during the delay.
        currentSearchType?.let {
            // The loading state is published at once, before the coroutine's wait.
            localViewModel.updateLoadState(GalleryLoadBean(LoadType.SEARCH, GalleryLoadState.LOADING))
            FragmentToast.instance.launchDefault(this) {
                // The previous search task is cancelled first, and the list is emptied only after
                // a 500 ms wait. The load then restarts from offset 0, and its results come back
                // through the addSearchLocalList observer.
                localViewModel.cancelSearchTask()
                delay(500)
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadSearchFiles(it.mediaType, object : OnLocalFileScanListener {
                    override fun onStart() {
                    }

                    override fun onFinish() {
                    }
                }, 0)
            }
        }
    }

    /**
     * Builds the mode menu with five titles, the first marked selected, and starts with the
     * menuAll group, so a search runs as soon as data first loads.
     */
    override fun firstLoadData() {
        // 初始化父分类
        val modeNames =
            arrayOf(
                PopTitleItem(getString(R.string.Album_All), true),
                PopTitleItem(getString(R.string.Photo), false),
                PopTitleItem(getString(R.string.Video), false),
                PopTitleItem(getString(R.string.Pano), false),
                PopTitleItem(getString(R.string.AI_QuickShots), false),
            ).asList()

        // A mode change rebuilds the child menu from the group at that position and records the
        // position. Choosing the current mode again is ignored.
        mBind.pullViewMode.setItems(requireActivity(), modeNames) { pos, name ->
            if (currentModePos != pos) {
                when (pos) {
                    0 -> initChildMenu(LocalSearchType.menuAll())
                    1 -> initChildMenu(LocalSearchType.menuPhoto())
                    2 -> initChildMenu(LocalSearchType.menuVideo())
                    3 -> initChildMenu(LocalSearchType.menuPano())
                    4 -> initChildMenu(LocalSearchType.menuAiQuickShots())
                    5 -> initChildMenu(LocalSearchType.menuFive())
                    6 -> initChildMenu(LocalSearchType.menuSix())
                }
                currentModePos = pos
            }
        }

        // Set to 0 to match the menuAll group loaded on the next line, so choosing the first mode
        // later counts as no change.
        currentModePos = 0
        initChildMenu(LocalSearchType.menuAll())
    }

    override fun firstLoadObserver() {
        mainViewModel.isAuthorization.observe(this) {
            controlLoadContent()
        }
        mainViewModel.selectIndexList.observe(this) {
            // Shows the Album_Selected text followed by the count in brackets, for example (3)
            // when three entries are selected.
            mBind.tvSelectCount.text = "${getString(R.string.Album_Selected)}(${it.size})"
        }
        mainViewModel.onCloseSelectTipsClicked.observe(this) {
            // Only the value 1, set by the tip's close callback in initListener, marks the
            // long-press tip as closed by hand and refreshes the tip against the current list.
            if (it == 1) {
                mBind.localGalleryTip.isHandCloseLongPressTips = true
                mBind.localGalleryTip.resetDisplayState(isEmpty = fileList.isEmpty(), isDownloading = false, 14)
            }
        }
        // Receives each page of search results. When validFileNum is 0 the page is a fresh result:
        // the scroll markers reset, the list is replaced and the view returns to the top.
        // Otherwise the page is merged into the existing list and the last scroll position is
        // restored.
        localViewModel.addSearchLocalList.observe(this) {
            LogUtil.errorWithCaller("LocalSearchFragment 加载本地所有素材数量:${it.size}")
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                toBackTop()
                localViewModel.updateLoadState(
                    loadBean =
                        GalleryLoadBean(
                            loadType,
                            if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS,
                        ),
                )
                scrollToCurrentPosition(0)
            } else {
                val lastPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)

                scrollToCurrentPosition(lastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            // 判断是否已经加载完全，底部显示加载文案
            if (validFileNum < localViewModel.allSearchList.size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }
        mainViewModel.updateLocalBus.observe(this) {
            // Changed items replace the entry at the position found in fileList. Items with no
            // position are skipped, and date header entries are never written over.
            it?.list?.let { updatedList ->
                updatedList.forEach {
                    val position = MediaFileUtils.getPositionOfLocalFileList(fileList, it)
                    position?.let { position ->
                        if (!it.isDateHead) {
                            fileList[position] = it
                            localAdapter?.updateItem(position, it)
                        }
                    }
                }

                localViewModel.updateLoadState(
                    loadBean =
                        GalleryLoadBean(
                            loadType,
                            if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS,
                        ),
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }
        mainViewModel.deleteLocalBus.observe(this) {
            // Builds a list without the removed items and drops their view holders. It then
            // replaces fileList's contents in place, because fileList always returns the same
            // searchLocalList object and cannot be reassigned.
            it?.let { list ->
                val lastPosition = rvMutativePosition
                val newList = MediaFileUtils.deleteLocalFilesFromList(list, fileList)
                localAdapter?.removeViewHolder(list)
                fileList.clear()
                fileList.addAll(newList)
                localAdapter?.updateAll(fileList)
                localViewModel.updateLoadState(
                    loadBean =
                        GalleryLoadBean(
                            loadType,
                            if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS,
                        ),
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(lastPosition)
            }
        }
        mainViewModel.remoteAddLocalBus.observe(this) {
            it?.let { addedList ->
                val searchType = currentSearchType
                // Files added from the remote side go through the same type filter as
                // addLocalObserver, using a local copy of currentSearchType. They are merged only
                // when at least one matches.
                searchType?.let {
                    // 从所有格式中过滤出当前格式
                    val newList = arrayListOf<LocalFileItem>()
                    addedList.forEach {
                        if ((searchType == LocalSearchType.ALL) ||
                          (searchType.mainCode().toInt() == it.mainCode &&
                              searchType.mainCode() == searchType.mediaType)
                        ) {
                            newList.add(it)
                        } else if (searchType.mainCode().toInt() == it.mainCode && searchType.mediaType.toInt() == it.mediaType) {
                            newList.add(it)
                        }
                    }
                    val list: ArrayList<LocalFileItem>? = newList.ifEmpty { null }
                    list?.let {
                        val lastPosition = rvMutativePosition
                        MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                        localAdapter?.updateAll(fileList)
                        localViewModel.updateLoadState(
                            loadBean =
                                GalleryLoadBean(
                                    loadType,
                                    if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS,
                                ),
                        )
                        localViewModel.updateLoadTypeSize(loadType, fileList.size)
                        scrollToCurrentPosition(lastPosition)
                    }
                }
            }
        }
        // observeForever has no lifecycle owner, which is why onDestroy has to remove this
        // observer.
        mainViewModel.addLocalBus.observeForever(addLocalObserver)
        localViewModel.loadTypeSize.observe(this) {
            it?.apply {
                // The tip is reset whenever the SEARCH size is above zero. Otherwise it is hidden,
                // unless it is in its no-data state.
                if (localViewModel.getLoadTypeSize(LoadType.SEARCH) > 0) {
                    mBind.localGalleryTip.resetDisplayState(false, false, 15)
                } else {
                    if (!mBind.localGalleryTip.isNoDataRealistic()) {
                        mBind.localGalleryTip.goneState(6)
                    }
                }
            }
        }
    }

    /**
     * These overrides hand the base class the views, the SEARCH load type and the backing list it
     * works on.
     */
    override val emptyView: TextView get() = mBind.tvEmptyView

    override val recycleView: RecyclerView get() = mBind.recycleView

    override val operateView: TextView get() = mBind.tvOperateView

    override val rootLoadView: RelativeLayout get() = mBind.rootLoad

    override val btnBackTop: ImageButton get() = mBind.btnBackTop

    override val layoutLoadView: NestedScrollView get() = mBind.layoutLoad

    override val loadType: LoadType get() = LoadType.SEARCH

    override val fileList: ArrayList<LocalFileItem> get() = searchLocalList

    override fun initData() {
        super.initData()
        mBind.localGalleryTip.goneState(13)
    }

    override fun initListener() {
        super.initListener()
        with(ViewUtils) {
            // Closing sets isSearchLocalShow to false, through the throttled click listener from
            // ViewUtils.
            mBind.btnClose.setThrottledClickListener { mainViewModel.isSearchLocalShow.value = false }
        }
        // The tip's close action is relayed through onCloseSelectTipsClicked with value 1, which
        // the observer in firstLoadObserver handles.
        mBind.localGalleryTip.onCloseLongPressTips = {
            mainViewModel.onCloseSelectTipsClicked.value = 1
        }
        mBind.tvCancel.setOnClickListener {
            mainViewModel.updateSelectMode(false)
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentLocalSearchFileBinding = FragmentLocalSearchFileBinding.inflate(inflater)

    /**
     * The forever observer is removed and all three pull menus close their popups before the base
     * class tears down.
     */
    override fun onDestroy() {
        mainViewModel.addLocalBus.removeObserver(addLocalObserver)
        mBind.pullViewMode.dismissPopup()
        mBind.pullViewChild.dismissPopup()
        mBind.pullViewRatio.dismissPopup()
        super.onDestroy()
    }

    override fun onPullDown() {
        // More results are requested only when searchJobTask is null and fewer valid files are
        // shown than allSearchList holds. The load starts at offset validFileNum. onStart calls
        // updateBottom(false), the same state the result observer sets while results remain.
        if (localViewModel.searchJobTask == null) {
            val validFileNum = this.validFileNum
            if (validFileNum < localViewModel.allSearchList.size) {
                currentSearchType?.let {
                    localViewModel.loadSearchFiles(it.mediaType, object : OnLocalFileScanListener {
                        override fun onStart() {
                            localAdapter?.updateBottom(false)
                        }

                        override fun onFinish() {
                        }
                    }, validFileNum)
                }
            }
        }
    }

    override fun setSelectMode(isSelect: Boolean) {
        super.setSelectMode(isSelect)
        // Select mode swaps the close button and menu row for the cancel button and selection
        // count, and hides the tip. Leaving select mode restores them and recomputes the tip from
        // the list and the download state.
        if (isSelect) {
            mBind.localGalleryTip.goneState(11)
            mBind.tvCancel.visibility = View.VISIBLE
            mBind.btnClose.visibility = View.GONE
            mBind.pullViewRoot.visibility = View.GONE
            mBind.tvSelectCount.visibility = View.VISIBLE
        } else {
            mBind.localGalleryTip.resetDisplayState(fileList.isEmpty(), isDownloading = mainViewModel.isDownloading(), 16)
            mBind.tvCancel.visibility = View.GONE
            mBind.btnClose.visibility = View.VISIBLE
            mBind.pullViewRoot.visibility = View.VISIBLE
            mBind.tvSelectCount.visibility = View.GONE
        }
    }
}
