/*
 * Runs a media search over the SD card as a fragment. A mode menu picks a group of search types,
 * and a child menu picks one type from that group. Choosing a type clears the shared list, cancels
 * any running scan and asks the local view model for the first page. Results come back through
 * observers, which sort them into the list, refresh the adapter and restore the scroll position.
 * Paging happens on pull-down, and other buses update, delete or add single files. The forever
 * observer on the add bus must be removed in onDestroy.
 */
package com.drasano.gallery.localsdcard.fragments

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
import com.drasano.gallery.base.BaseLocalSDCardFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.databinding.FragmentLocalSearchFileBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.ImageRatio
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.sdcard.SDCardType
import unnamed.LocalSearchType
import unnamed.ViewUtils

/**
 * Every load state and size it reports is tagged with LoadType.SEARCH, so the shared view model
 * keeps this fragment's counts apart from other tabs.
 */
class LocalSDCardSearchFragment :
    BaseLocalSDCardFragment<FragmentLocalSearchFileBinding>() {

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentLocalSearchFileBinding {
        return FragmentLocalSearchFileBinding.inflate(inflater)
    }

    /**
     * Backing store returned by the fileList override; observers mutate it in place and never
     * replace it.
     */
    private val searchLocalList = arrayListOf<LocalFileItem>()

    override val loadType: LoadType get() {
        return LoadType.SEARCH
    }

    /**
     * Null until initChildMenu runs; startSearch, loadLocalData and onPullDown do nothing while it
     * is null.
     */
    private var currentSearchType: LocalSearchType? = null
    /**
     * Index of the mode tab whose child menu is showing, used to ignore repeat taps on the same
     * mode.
     */
    private var currentModePos = 0

    override fun initData() {
        super.initData()
        mBind.localGalleryTip.goneState(13)
    }

    override fun initListener() {
        super.initListener()
        with(ViewUtils) {
            // Hiding the search panel is left to whoever observes isSearchLocalSDCardShow.
            mBind.btnClose.setThrottledClick {
                mainViewModel.isSearchLocalSDCardShow.value = false
            }
        }
        // Routes the tip close through the main view model, so the onCloseSelectTipsClicked
        // observer below sets the hand-closed flag and redraws the tip.
        mBind.localGalleryTip.onCloseLongPressTips = {
            mainViewModel.onCloseSelectTipsClicked.value = 1
        }
        mBind.tvCancel.setOnClickListener {
            mainViewModel.updateSelectMode(false)
        }
    }

    /**
     * Builds the five-entry mode menu with "All" preselected, then loads the child menu for all
     * types, which also starts the first search.
     */
    override fun firstLoadData() {
        val modeList = arrayListOf(
            PopTitleItem(getString(R.string.Album_All), true),
            PopTitleItem(getString(R.string.Photo), false),
            PopTitleItem(getString(R.string.Video), false),
            PopTitleItem(getString(R.string.Pano), false),
            PopTitleItem(getString(R.string.AI_QuickShots), false)
        )
        // Example: with currentModePos 0, tapping position 2 builds the video child menu and sets
        // currentModePos to 2, and tapping position 2 again returns early.
        mBind.pullViewMode.setItems(
            requireActivity(), modeList
        ) { pos, view ->
            if (currentModePos == pos) {
                return@setItems
            }
            when (pos) {
                0 -> {
                    initChildMenu(LocalSearchType.allTypes())
                }

                1 -> {
                    initChildMenu(LocalSearchType.photoTypes())
                }

                2 -> {
                    initChildMenu(LocalSearchType.videoTypes())
                }

                3 -> {
                    initChildMenu(LocalSearchType.panoTypes())
                }

                4 -> {
                    initChildMenu(LocalSearchType.aiQuickShotTypes())
                }

                5 -> {
                    initChildMenu(LocalSearchType.typesFive())
                }

                6 -> {
                    initChildMenu(LocalSearchType.typesSix())
                }
            }
            // Set only after the child menu is built, so the early-return check compares against
            // the mode whose menu is showing.
            currentModePos = pos
        }
        // Reset here because the tap callback above does not fire for the preselected entry.
        currentModePos = 0
        initChildMenu(LocalSearchType.allTypes())
    }


    private var currentRatio: ImageRatio? = null
    private val ratioList = ImageRatio.getRatioList()
    /**
     * Each branch shows the child menu, hides the ratio menu, selects the first type and searches
     * at once. A list holding both PHOTO_ALL and VIDEO_ALL takes the first branch.
     */
    private fun initChildMenu(newTypes: List<LocalSearchType>) {
        val list = mutableListOf<PopTitleItem>()
        // Only the first label is marked selected, matching currentSearchType = newTypes[0] set
        // below.
        newTypes.mapIndexed { index, type ->
            list.add(PopTitleItem(getString(type.labelRes), index == 0))
        }
        if (newTypes.contains(LocalSearchType.PHOTO_ALL)) {
            mBind.pullViewChild.visibility = View.VISIBLE
            // The callback indexes into the same newTypes list used for the labels, so positions
            // line up one to one. Re-tapping the selected type does not reload.
            mBind.pullViewChild.setItems(
                requireActivity(), list
            ) { pos, view ->
                if (currentSearchType != newTypes[pos]) {
                    currentSearchType = newTypes[pos]
                    startSearch()
                }
            }
            mBind.pullViewRatio.visibility = View.GONE
            currentSearchType = newTypes[0]
            startSearch()
        } else if (newTypes.contains(LocalSearchType.VIDEO_ALL)) {
            mBind.pullViewRatio.visibility = View.GONE
            mBind.pullViewChild.visibility = View.VISIBLE
            mBind.pullViewChild.setItems(
                requireActivity(), list
            ) { pos, view ->
                if (currentSearchType != newTypes[pos]) {
                    currentSearchType = newTypes[pos]
                    startSearch()
                }
            }
            currentSearchType = newTypes[0]
            startSearch()
        } else {
            mBind.pullViewChild.visibility = View.VISIBLE
            mBind.pullViewRatio.visibility = View.GONE
            mBind.pullViewChild.setItems(
                requireActivity(), list
            ) { pos, view ->
                if (currentSearchType != newTypes[pos]) {
                    currentSearchType = newTypes[pos]
                    startSearch()
                }
            }
            currentSearchType = newTypes[0]
            startSearch()
        }
    }

    /**
     * Restarts the search for currentSearchType from offset 0.
     */
    private fun startSearch() {
        if (currentSearchType == null) {
            return
        }
        // Cancels first, so pages from a previous type's scan are not merged into the list cleared
        // next.
        localViewModel.cancelSearchTask()
        fileList.clear()
        // Pushes the empty list at once, so old results vanish while the new scan runs.
        localAdapter?.updateAll(fileList)
        // The last argument is the start offset. Results arrive through addSearchLocalList, where
        // validFileNum 0 is handled as a fresh first page.
        localViewModel.loadSearchFiles(currentSearchType!!.mediaType, object : OnLocalFileScanListener {
            override fun onStart() {
                localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.LOADING))
            }

            override fun onFinish() {
            }
        }, 0)
    }

    /**
     * In select mode the cancel button and selection count replace the close button and filter
     * menus; leaving it restores them and recomputes the tip from whether the list is empty and a
     * download is running.
     */
    override fun setSelectMode(isSelect: Boolean) {
        super.setSelectMode(isSelect)
        if (isSelect) {
            mBind.localGalleryTip.goneState(11)
            mBind.tvCancel.visibility = View.VISIBLE
            mBind.btnClose.visibility = View.GONE
            mBind.pullViewRoot.visibility = View.GONE
            mBind.tvSelectCount.visibility = View.VISIBLE
        } else {
            mBind.localGalleryTip.resetDisplayState(
                fileList.isEmpty(),
                mainViewModel.isDownloading(),
                16
            )
            mBind.tvCancel.visibility = View.GONE
            mBind.btnClose.visibility = View.VISIBLE
            mBind.pullViewRoot.visibility = View.VISIBLE
            mBind.tvSelectCount.visibility = View.GONE
        }
    }

    /**
     * Filters files added on the card against the current type and merges only matches. Example:
     * for a type with searchMainType 2 and mediaType 5, an item with mainCode 2 and mediaType 5 is
     * kept, and one with mediaType 3 is dropped.
     */
    private val addSDCardObserver: Observer<ArrayList<LocalFileItem>> = Observer {
        it?.let { changeAddFiles ->
            val filterShowFiles = arrayListOf<LocalFileItem>()
            // With no type chosen yet, added files are ignored, since the first search will pick
            // them up.
            if (currentSearchType != null) {
                changeAddFiles.map { item ->
                    val searchType = currentSearchType!!
                    // Types whose main type equals their media type match on the main code alone
                    if (searchType == LocalSearchType.ALL ||
                        (searchType.searchMainType.toInt() == item.mainCode &&
                            (searchType.searchMainType == searchType.mediaType ||
                                searchType.mediaType.toInt() == item.mediaType))
                    ) {
                        filterShowFiles.add(item)
                    }
                }
                // Turning an empty result into null skips the adapter refresh and scroll when
                // nothing matched.
                val realShowList =
                    filterShowFiles.ifEmpty { null }
                // The first visible position is read before the list changes, so the view returns
                // to the same place after the sorted insert.
                realShowList?.let { showList ->
                    val first = rvMutativePosition
                    MediaFileUtils.sortAndAddToLocalListWithDate(fileList, showList)
                    localAdapter?.updateAll(fileList)
                    updateLoadState()
                    localViewModel.updateLoadTypeSize(loadType, fileList.size)
                    scrollToCurrentPosition(first)
                }
            }
        }
    }

    /**
     * Registered once; the sdCardStatusLiveData observer fires on each card status change and
     * reloads from scratch through loadLocalData.
     */
    override fun firstLoadObserver() {
        mainViewModel.sdCardStatusLiveData.observe(this) { sdCardStatus ->
            LogUtil.errorWithCaller("LocalSDCardSearchFragment sdCardStatusLiveData：$sdCardStatus")
            loadLocalData()
        }
        // The count label follows the size of selectIndexList.
        mainViewModel.selectIndexList.observe(this) {
            mBind.tvSelectCount.text = getString(R.string.Album_Selected) + "(" + it.size + ")"
        }
        mainViewModel.onCloseSelectTipsClicked.observe(this) {
            if (it == 1) {
                mBind.localGalleryTip.isHandCloseLongPressTips = true
                mBind.localGalleryTip.resetDisplayState(fileList.isEmpty(), false, 14)
            }
        }
        // Receives each page from loadSearchFiles.
        localViewModel.addSearchLocalList.observe(this) {
            val localFiles = it
            LogUtil.errorWithCaller("LocalSDCardSearchFragment 加载本地所有素材数量:" + localFiles.size)
            // validFileNum 0 marks a first page: scroll state is reset, the list rebuilt and the
            // view sent to the top. Otherwise the page is merged and the last position kept.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, localFiles)
                localAdapter?.updateAll(fileList)
                toBackTop()
                updateLoadState()
                scrollToCurrentPosition(0)
            } else {
                val rvLastPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, localFiles)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(rvLastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            // The footer flag depends on whether more results remain. Example: 50 shown of 120
            // found passes false, and 120 of 120 passes true.
            if (validFileNum < localViewModel.allSearchList.size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }
        // Replaces changed files in place by their list position. Files not in the list and
        // date-header rows are skipped, so list length never changes here.
        mainViewModel.updateSDCardBus.observe(this) {
            if (it != null) {
                it.list?.let { changeFiles ->
                    changeFiles.map { item ->
                        val position = MediaFileUtils.getPositionOfLocalFileList(fileList, item)
                        position?.let { pos ->
                            if (!item.isDateHead()) {
                                fileList[pos] = item
                                localAdapter?.updateItem(pos, item)
                            }
                        }
                    }
                    updateLoadState()
                    localViewModel.updateLoadTypeSize(loadType, fileList.size)
                }
            }
        }
        // Rebuilds the list without the deleted files and keeps the first visible position.
        mainViewModel.deleteSDCardBus.observe(this) {
            val deleteFiles = it
            if (deleteFiles != null) {
                val firstVisible = rvMutativePosition
                val newList = MediaFileUtils.deleteLocalFilesFromList(
                    deleteFiles,
                    fileList
                )
                // View holders are removed before the list is swapped, while the adapter still
                // holds the old items.
                localAdapter?.removeViewHolder(deleteFiles)
                // Cleared and refilled rather than reassigned, because fileList always returns the
                // same searchLocalList instance.
                fileList.clear()
                fileList.addAll(newList)
                localAdapter?.updateAll(fileList)
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(firstVisible)
            }
        }
        // Files from the remote add bus are merged without the type filter that addSDCardObserver
        // applies.
        mainViewModel.remoteAddSDCardBus.observe(this) {
            val addFiles = it
            if (addFiles != null) {
                val firstVisible = rvMutativePosition
                MediaFileUtils.sortAndAddToLocalListWithDate(
                    fileList,
                    addFiles
                )
                localAdapter?.updateAll(fileList)
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(firstVisible)
            }
        }
        // observeForever delivers changes even while the fragment is stopped, which is why
        // onDestroy removes this observer by hand.
        mainViewModel.addSDCardBus.observeForever(addSDCardObserver)
        // Shows the tip when this tab has results. With none, it hides the tip unless the tip is
        // in its no-data state.
        localViewModel.loadTypeSize.observe(this) {
            if (it != null) {
                if (localViewModel.getLoadTypeSize(loadType) > 0) {
                    mBind.localGalleryTip.resetDisplayState(
                        false,
                        false,
                        15
                    )
                } else if (!mBind.localGalleryTip.isNoDataRealistic()) {
                    mBind.localGalleryTip.goneState(6)
                }
            }
        }
    }

    /**
     * Maps authorization and card status to either a fresh search or a load state. A null
     * authorization counts as unauthorized, and a null or unlisted status falls to EMPTY.
     */
    private fun loadLocalData() {
        // Any running scan is cancelled in every branch, including those that only post a state.
        localViewModel.cancelSearchTask()
        if (mainViewModel.isAuthorization.value ?: false) {
            LogUtil.errorWithCaller("LocalSDCardSearchFragment loadLocalData sdCardStatusLiveData:" + mainViewModel.sdCardStatusLiveData.value.toString())
            // The card status is read from the LiveData's current value, not from the value passed
            // to the observer that called this.
            when (mainViewModel.sdCardStatusLiveData.value) {
                SDCardType.MOUNTED -> {
                    // With no type chosen yet nothing loads, because initChildMenu starts the
                    // first search itself.
                    if (currentSearchType != null) {
                        fileList.clear()
                        localAdapter?.updateAll(fileList)
                        localViewModel.loadSearchFiles(
                            currentSearchType!!.mediaType,
                            object : OnLocalFileScanListener {
                                override fun onStart() {
                                    localViewModel.updateLoadState(
                                        GalleryLoadBean(
                                            loadType,
                                            GalleryLoadState.LOADING
                                        )
                                    )
                                }

                                override fun onFinish() {
                                }
                            },
                            0
                        )
                    }
                }

                SDCardType.REMOVED -> {
                    localViewModel.updateLoadState(
                        GalleryLoadBean(
                            loadType,
                            GalleryLoadState.NOCARD
                        )
                    )
                }

                SDCardType.UNMOUNTED -> {
                    localViewModel.updateLoadState(
                        GalleryLoadBean(
                            loadType,
                            GalleryLoadState.NOLOADEDCARD
                        )
                    )
                }

                else -> {
                    localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.EMPTY))
                }
            }
        } else {
            localViewModel.updateLoadState(
                GalleryLoadBean(
                    loadType,
                    GalleryLoadState.EMPTY
                )
            )
        }
    }

    /**
     * These getters hand the base class the views it drives for empty, loading, back-to-top and
     * list display.
     */
    override fun getEmptyView(): TextView {
        return mBind.tvEmptyView
    }

    override fun getOperateView(): TextView {
        return mBind.tvOperateView
    }

    override fun getBtnBackTop(): ImageButton {
        return mBind.btnBackTop
    }

    override fun getRootLoadView(): RelativeLayout {
        return mBind.rootLoad
    }

    override fun getLayoutLoadView(): NestedScrollView {
        return mBind.layoutLoad
    }

    override fun getRecycleView(): RecyclerView {
        return mBind.recycleView
    }

    /**
     * Lets the base class and the buses here share one list.
     */
    override val fileList: ArrayList<LocalFileItem> get() {
        return searchLocalList
    }

    /**
     * Loads the next page when the list is pulled. It stops if a search job is running, if
     * checkCanLoadData refuses, or if every found result is already shown.
     */
    override fun onPullDown() {
        if (localViewModel.searchJobTask != null) {
            return
        }
        if (!checkCanLoadData()) {
            return
        }
        // validFileNum is passed as the offset. Example: with 50 shown of 120, the next page
        // starts at 50, and the page observer takes its append branch.
        if (validFileNum < localViewModel.allSearchList.size) {
            currentSearchType?.let { searchType ->
                localViewModel.loadSearchFiles(
                    searchType.mediaType, object : OnLocalFileScanListener {
                        override fun onStart() {
                            localAdapter?.updateBottom(false)
                        }

                        override fun onFinish() {
                        }
                    }, validFileNum
                )
            }
        }
    }

    /**
     * Removes the forever observer so the bus no longer calls into a destroyed fragment. It also
     * dismisses the three popups tied to this fragment's menus.
     */
    override fun onDestroy() {
        mainViewModel.addSDCardBus.removeObserver(addSDCardObserver)
        mBind.pullViewMode.dismissPopup()
        mBind.pullViewChild.dismissPopup()
        mBind.pullViewRatio.dismissPopup()
        super.onDestroy()
    }
}
