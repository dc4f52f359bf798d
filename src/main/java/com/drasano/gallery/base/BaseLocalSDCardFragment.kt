/*
 * Base fragment for one SD-card gallery page: it shows a loading, content, empty, no-card or
 * card-not-mounted view depending on load-state beans that the shared LocalSDCardViewModel emits
 * for this page's loadType. Observers on MainIndicatorViewModel handle authorization, select mode,
 * collect and delete requests, and SD card status changes. The grid RecyclerView uses a
 * LocalAdapter and a drag-select touch listener, and each selection change goes through
 * itemSelected into both view models and the update bus. Both view models are set in onAttach. The
 * first onResume starts the subclass's data load and observers. A main-looper handler posts
 * TIMEOUT if a LOADING state is not followed by another state for this page within 60 seconds.
 */
package com.drasano.gallery.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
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
import com.drasano.gallery.localsdcard.viewmodel.LocalSDCardViewModel
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.gallery.view.recycleview_helper.DragSelectTouchListener
import com.drasano.gallery.view.recycleview_helper.DragSelectionProcessor
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import unnamed.DialogManager
import unnamed.LocalFileDao
import unnamed.PermissionHelper
import unnamed.ViewUtils
import androidx.viewbinding.ViewBinding
import java.io.File
import java.util.HashSet

/**
 * 本地SD卡相册Base类
 */
abstract class BaseLocalSDCardFragment<T : ViewBinding> : BaseFragment<T>() {

	/**
	 * Built by the adapter's createGridManager in setRecycleView and null before that, so the
	 * scroll calls use safe calls and do nothing until it exists.
	 */
	var localLayoutManager : GridLayoutManager? = null
	/**
	 * Created only once in setRecycleView and reused after that; its click callbacks index
	 * fileList by adapter position, so adapter rows must line up with fileList, and position ==
	 * fileList.size is the load-more row.
	 */
	var localAdapter:LocalAdapter? = null

	/**
	 * Taken from the grandparent fragment, else the parent, else the activity, so every page under
	 * the same host shares authorization, select mode and the buses.
	 */
	lateinit var mainViewModel: MainIndicatorViewModel
	/**
	 * Scoped to the parent fragment or the activity, so sibling pages share one instance and tell
	 * their beans apart by loadType.
	 */
	lateinit var localViewModel: LocalSDCardViewModel

	/** 用于记录是否第一次加载数据 */
	private var isFirstTimeLoad = true

	/** 最后一个可视View的索引 */
	var rvMutativeLastPosition = 0
	/** 第一个可视View的索引 */
	var rvMutativePosition = 0

	//---------------------------授权状态---------------------------
	fun checkCanLoadData():Boolean{
        // Both checks must pass; a null authorization value counts as not authorized.
        return mainViewModel.isAuthorization.value == true && mainViewModel.sdCardStatusLiveData.value == SDCardType.MOUNTED
    }

	/**
	 * @return 当前页面加载类型
	 */
	abstract val loadType: LoadType

	//---------------------------Ui处理---------------------------
	/*** 加载内容 */
	abstract fun getRootLoadView() : RelativeLayout
	abstract fun getLayoutLoadView() : NestedScrollView
	/*** 返回顶部按钮 */
	abstract fun getBtnBackTop() : ImageButton
	/*** 加载内容视图 */
	abstract fun getRecycleView() : RecyclerView
	/*** 类型空状态 */
	abstract fun getEmptyView() : TextView
	/*** 挂载按钮 */
	abstract fun getOperateView() : TextView

	/**
	 * 切换选择模式及取消选择模式刷新
	 *
	 * @param show 是否显示选择模式或者取消选择模式
	 */
	@CallSuper
	open fun setSelectMode(show: Boolean) {

	}

	/**
	 * Called from checkShowBackTopButton after each scroll and each select-mode change.
	 */
	open fun loadBackTopButton(isShow: Boolean) {
		getBtnBackTop().visibility = if (isShow) View.VISIBLE else View.GONE
	}

	/**
	 * 初始化加载数据视图
	 */
	@CallSuper
	open fun setLoadViewShow() {
		// Loading view: the list is hidden and both load containers are shown.
		getRecycleView().visibility = View.GONE
		getLayoutLoadView().visibility = View.VISIBLE
		getRootLoadView().visibility = View.VISIBLE
		getEmptyView().visibility = View.GONE
		getOperateView().visibility = View.GONE
	}

	/**
	 * 加载数据完成正常界面
	 */
	@CallSuper
	open fun setContentViewShow() {
		getRecycleView().visibility = View.VISIBLE
		getLayoutLoadView().visibility = View.GONE
		getRootLoadView().visibility = View.GONE
		getEmptyView().visibility = View.GONE
		getOperateView().visibility = View.GONE
	}

	/**
	 * 初始化空状态界面
	 */
	@CallSuper
	open fun setEmptyViewShow() {
		getRecycleView().visibility = View.GONE
		getLayoutLoadView().visibility = View.VISIBLE
		getRootLoadView().visibility = View.GONE
		getEmptyView().visibility = View.VISIBLE
		ViewUtils.setTopDrawable(getEmptyView(), ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_gallery_none))
		getEmptyView().text = getString(R.string.Album_No_material)
		getOperateView().visibility = View.GONE
	}

	/**
	 * SD卡条状态-未插卡
	 */
	@CallSuper
	open fun setNoCardViewShow() {
		getRecycleView().visibility = View.GONE
		getLayoutLoadView().visibility = View.VISIBLE
		getRootLoadView().visibility = View.GONE
		getEmptyView().visibility = View.VISIBLE
		ViewUtils.setTopDrawable(getEmptyView(), ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_no_sd))
		getEmptyView().text = getString(R.string.PTD1_TIPS_No_SD_Card_Inserted_in_Remote_Controller)
		getOperateView().visibility = View.GONE
	}

	/**
	 * SD卡条状态-已插卡未挂载
	 */
	@CallSuper
	open fun setNoLoadedCardViewShow() {
		getRecycleView().visibility = View.GONE
		getLayoutLoadView().visibility = View.VISIBLE
		getRootLoadView().visibility = View.GONE
		getEmptyView().visibility = View.VISIBLE
		ViewUtils.setTopDrawable(getEmptyView(), ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_unmount_sd))
		getEmptyView().text = getString(R.string.PTD1_TIPS_SD_Card_Detected_in_Remote_Controller_Slot)
		getOperateView().visibility = View.VISIBLE
		getOperateView().text = getString(R.string.PTD1_Button_Mount_SD_card)
	}

	/**
	 * The list is owned by the subclass and holds date header rows (isDateHead) between file rows.
	 * This class clears it and changes item flags in place.
	 */
	abstract val fileList: ArrayList<LocalFileItem>
	/**
	 * Counts only real files, so 2 headers and 5 files give 5; the whole list is filtered on every
	 * read.
	 */
	val validFileNum get() = fileList.filter { !it.isDateHead }.size

	//---------------------------数据加载---------------------------

	override fun initData() {
		setRecycleView(getRecycleView())
	}

	override fun initListener() {
		ViewUtils.setThrottledClickListener(getBtnBackTop()) {
			toBackTop()
		}

		ViewUtils.setThrottledClickListener(getOperateView()) {
			// Only the confirm button calls mount; the result comes back through the
			// sdCardStatusLiveData observer.
			DialogManager.getInstance().showTwoButton(requireActivity(),
				requireActivity().getString(R.string.PTD1_Button_Mount_SD_card),
				requireActivity().getString(R.string.PTD1_Popup_Mount_SD_card_tips),
				{
					// 点击挂载
					mainViewModel.mount()
				}
			)
		}
	}

	override fun initObserver() {
		// Any value other than true shows the empty view through controlLoadContent and stops the
		// adapter's load tasks.
		mainViewModel.isAuthorization.observe(this){//观察SD卡授权状态，没有权限禁止加载数据
			controlLoadContent()
			if (it != true) {//未获取授权
				localAdapter?.stopLoadTask()
			}
		}

		// Runs in order: subclass hook, adapter flag, then the back-top check, which hides the
		// button in select mode. Leaving select mode clears every selection; entering it
		// recomputes the star mode and redraws the whole list.
		mainViewModel.isSelectMode.observe(this){
			setSelectMode(it)
			localAdapter?.isSelectMode = it
			checkShowBackTopButton()
			if (!it){ // 退出批量选中模式
				resetItemSelected()
			}else{
				updateStarMode()// 重置收藏模式
				// 刷新UI
				mainViewModel.updateSDCardBus.value = UpdateLocalBus(PerformOptState.UPDATE, fileList)
			}
		}

		localViewModel.loadState.observe(this){ bean ->
			bean?.let {
				// The shared view model sends beans for every page, so other loadTypes are
				// ignored. Any bean for this page cancels the pending timeout, and LOADING arms it
				// again, so TIMEOUT arrives only when a LOADING state gets no follow-up within
				// TIMEOUT.
				if (loadType != bean.type){ return@let }
				loadTimeOut.removeMessages(DIALOG_TIMEOUT)
				when(bean.state){
					GalleryLoadState.SUCCESS -> {
						setContentViewShow()
					}
					GalleryLoadState.LOADING -> {
						setLoadViewShow()
						loadTimeOut.sendEmptyMessageDelayed(DIALOG_TIMEOUT, TIMEOUT)
					}
					GalleryLoadState.TIMEOUT -> {
						// On timeout, rows that are already loaded stay visible; the empty view
						// appears only when nothing was loaded.
						if (fileList.isNotEmpty()){setContentViewShow()}else{setEmptyViewShow()}
					}
					GalleryLoadState.EMPTY -> {
						setEmptyViewShow()
					}
					GalleryLoadState.NOCARD -> {
						setNoCardViewShow()
					}
					GalleryLoadState.NOLOADEDCARD -> {
						setNoLoadedCardViewShow()
					}
					else -> setEmptyViewShow()
				}
			}
		}
		mainViewModel.onCollectClicked.observe(this){
			it?.let {
				// The current isStarMode value becomes the new star flag of every selected file,
				// and each file is saved. Select mode is left afterwards even when nothing was
				// selected.
				if (it.galleryType == GalleryType.LOCAL_SDCARD && it.loadType == loadType){ // 收藏
					localViewModel.getSelectFiles()?.let { files ->
						val isStar = mainViewModel.isStarMode.value!!
						files.forEach { f ->
							f.isStar = isStar
							LocalFileDao.saveItem(f)
						}
						// 刷新UI
						mainViewModel.updateSDCardBus.value = UpdateLocalBus(PerformOptState.COLLECT, files)
					}
					// 收藏后退出批量选中模式
					mainViewModel.updateSelectMode(false)
				}
			}
		}

		mainViewModel.onDeleteClicked.observe(this){
			it?.let {
				// Only requests for the SD card gallery and this page's loadType start a delete.
				if (it.galleryType == GalleryType.LOCAL_SDCARD && it.loadType == loadType){ // 删除
					deleteLocalFile()
				}
			}
		}
		mainViewModel.sdCardStatusLiveData.observe(this){ sdCardType ->
			when(sdCardType){
				SDCardType.MOUNTED ->{
					// Only the ALL page checks storage permission again on mount, so only one page
					// writes the shared flag; it only ever sets it to true.
					if (loadType == LoadType.ALL){
						val isAuthorization = PermissionHelper.isStorageGranted(requireActivity())
						LogUtil.errorWithCaller("LocalViewModel sdCardStatusLiveData isAuthorization：$isAuthorization")
						if (isAuthorization) {
							mainViewModel.isAuthorization.value = true
						}
					}
				}
				SDCardType.REMOVED -> {// 已拔卡
					// Card removed: stop loading, empty the list and the adapter, report NOCARD
					// with a count of 0, then scroll to the top.
					localAdapter?.stopLoadTask()
					fileList.clear()
					localAdapter?.updateAll(fileList)

					localViewModel.updateLoadState(
						GalleryLoadBean(
							loadType,
							GalleryLoadState.NOCARD
						)
					)
					localViewModel.updateLoadTypeSize(loadType, fileList.size)
					localLayoutManager?.smoothScrollToPosition(getRecycleView(), null, 0)

				}
				SDCardType.UNMOUNTED ->{// 已插卡未挂载
					// Same as removal, except the state is NOLOADEDCARD, whose view also shows the
					// mount button.
					localAdapter?.stopLoadTask()
					fileList.clear()
					localAdapter?.updateAll(fileList)

					localViewModel.updateLoadState(
						GalleryLoadBean(
							loadType,
							GalleryLoadState.NOLOADEDCARD
						)
					)
					localViewModel.updateLoadTypeSize(loadType, fileList.size)
					localLayoutManager?.smoothScrollToPosition(getRecycleView(), null, 0)
				}
				else ->{
				}
			}
		}
	}

	abstract fun firstLoadData()

	override fun onResume() {
		super.onResume()
		LogUtil.infoWithTag(TAG, "${this.javaClass.simpleName} : onResume")
		// The first resume loads data and then registers the subclass observers; later resumes
		// only check authorization again.
		if (isFirstTimeLoad){
			isFirstTimeLoad = false
			firstLoadData()
			firstLoadObserver()
		}else{
			controlLoadContent()
		}
	}

	/**
	 * Handles only the unauthorized case; when authorized, the current view is left as it is.
	 */
	private fun controlLoadContent(){
		if (mainViewModel.isAuthorization.value != true) {
			setEmptyViewShow()
		}
	}

	/**
	 * 第一次加载观察 observer
	 */
	abstract fun firstLoadObserver()

	private fun setRecycleView(recycleView: RecyclerView) {
		if (localAdapter == null){
			localAdapter = LocalAdapter(requireActivity(), LocalStorageType.SD_CARD, object : LocalAdapter.OnItemClickListener {
				override fun onItemClicked(position: Int, item: LocalFileItem) {
					// The load-more row and date headers ignore clicks.
					if (position == fileList.size){ // 加载更多时候点击item
						return
					}
					if (fileList[position].isDateHead){ // 点击时间
						return
					}
					if (!mainViewModel.isSelectModeEnabled()) {
						// 非批量选中模式下打开预览
						MediaFileUtils.getLocalFilesWithoutDate(fileList)?.let {
							mainViewModel.openLocalPreview.value = JumpLocalPreview(
								true,
								LocalStorageType.SD_CARD,
								it,
								MediaFileUtils.getPositionOfLocalFileList(it, fileList[position]) ?: 0
							)
						}
					}else{
						// 批量选中模式下
						// 反选当前view是否选中
						itemSelected(position, !item.isSelect)
					}

				}

				override fun onItemLongClicked(position: Int, item: LocalFileItem) {
					if (position == fileList.size){ // 加载更多时候点击item
						return
					}
					if (fileList[position].isDateHead){ // 点击时间
						return
					}

					// A long press enters select mode if needed and starts a drag selection at the
					// pressed item.
					if (!mainViewModel.isSelectModeEnabled()){
						mainViewModel.updateSelectMode(true)
					}

					mDragSelectTouchListener.startDragSelection(position)
				}

				override fun onItemTouchDown(position: Int) {
					if (position == fileList.size){ // 加载更多时候点击item
						return
					}
					if (fileList[position].isDateHead){ // 点击时间
						return
					}

					if (mainViewModel.isSelectModeEnabled()) {
						// In select mode, a touch down starts a drag selection at once, without
						// waiting for a long press.
						mDragSelectTouchListener.startDragSelection(position)
					}
				}
			})
		}
		// The layout manager is created again on each call, but the adapter is reused.
		localLayoutManager = localAdapter?.createGridManager(requireActivity())
		recycleView.layoutManager = localLayoutManager
		recycleView.adapter = localAdapter
		recycleView.setHasFixedSize(true)
		// With no item animator, per-item selection updates redraw without animation.
		recycleView.itemAnimator = null

		recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				checkShowBackTopButton() // 显示返回顶部按钮

				// Paging is triggered on every scroll callback at the bottom and again when
				// scrolling stops there, so onPullDown can be called several times while the list
				// stays at the bottom.
				if (!recyclerView.canScrollVertically(1)) {
					// 滚动到底部 加载下一页
					onPullDown()
				}

				localLayoutManager?.let { manager ->
					rvMutativePosition = manager.findFirstVisibleItemPosition()
					// findFirstVisibleItemPosition returns -1 when nothing is laid out; values of
					// 0 or less are stored as 0.
					rvMutativePosition = if(rvMutativePosition <= 0) 0 else rvMutativePosition

					rvMutativeLastPosition = manager.findLastVisibleItemPosition()
					rvMutativeLastPosition = if(rvMutativeLastPosition <= 0) 0 else rvMutativeLastPosition
				} ?:let {
					// Without a layout manager, both positions fall back to 0.
					rvMutativePosition = 0
					rvMutativeLastPosition = 0
				}

			}

			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (!recyclerView.canScrollVertically(1)) {
						// 滚动到底部 加载下一页
						onPullDown()
					}
				}
			}
		})
		// Lets the drag-select listener see touches before the items do, so dragging across items
		// selects a range.
		recycleView.addOnItemTouchListener(mDragSelectTouchListener)
	}

	abstract fun onPullDown()

	override fun onDestroy() {
		// Removing pending messages stops a timeout from reaching the view model after the
		// fragment is destroyed.
		loadTimeOut.removeCallbacksAndMessages(null)
		localAdapter?.stopLoadTask()
		super.onDestroy()
	}

	/**
	 * Posted so it runs after layout, and it clamps to the last index: with 10 rows, offset 15
	 * scrolls to 9 and offset 3 scrolls to 3. A negative offset or an empty list does nothing. The
	 * back-top check below runs right away, before the posted scroll.
	 */
	fun scrollToCurrentPosition(offsetPosition : Int) {
		getRecycleView().post {
			if (offsetPosition >= 0){
				if (fileList.isNotEmpty()) {
					if ((fileList.size - 1) <= offsetPosition) {
						localLayoutManager?.scrollToPositionWithOffset(fileList.size - 1, 0)
					} else {
						localLayoutManager?.scrollToPositionWithOffset(offsetPosition, 0)
					}
				}
			}
		}
		checkShowBackTopButton()
	}

	fun checkShowBackTopButton(){
		// Shown only outside select mode, when the adapter's isNegativeScreen is true for the
		// first visible position; without an adapter it stays hidden.
		val showTopButton = if (!mainViewModel.isSelectModeEnabled()) {
			val position = ViewUtils.getFirstVisiblePosition(getRecycleView())
			localAdapter?.isNegativeScreen(position) ?: false
		} else {
			// 批量选中模式下隐藏返回顶部按钮
			false
		}
		loadBackTopButton(showTopButton)
	}

	open fun toBackTop() {
		localLayoutManager?.smoothScrollToPosition(getRecycleView(), null, 0)
	}

	//---------------------------TimeOut---------------------------

	/**
	 * 加载超时 handle
	 */
	private val loadTimeOut = object  : Handler(Looper.getMainLooper()){
		// A DIALOG_TIMEOUT message is turned into a TIMEOUT bean for this loadType, which then
		// goes through the loadState observer.
		override fun handleMessage(msg: Message) {
			if (msg.what == DIALOG_TIMEOUT){
				localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.TIMEOUT))
			}
		}
	}

	//---------------------------删除、收藏---------------------------

	private fun deleteLocalFile(){
		// Does nothing when getSelectFiles is null; otherwise the dialog title shows the selected
		// count, and confirming deletes those files.
		localViewModel.getSelectFiles()?.let {
			DialogManager.getInstance().showTwoButton(requireActivity(),
				String.format(getString(R.string.Popup_Delete_selected_material_title), it.size.toString()),
				getString(R.string.Popup_Delete_selected_material_tip),
				{
					deleteLocalFileLowAndroid10(it)
				},
				getString(R.string.Button_Confirm),
				getString(R.string.Button_Cancel)
			)
		}
	}

	private fun deleteLocalFileHighAndroid10(files: ArrayList<LocalFileItem>){
		// 删除文件，耗时操作，显示加载框
		showLoadingDialog()
		localViewModel.deleteLocalFiles(files, fileList) {
			dismissLoadingDialog()
			// 刷新UI
			mainViewModel.deleteSDCardBus.value = files

			files.forEach { file ->
				file.localAbsPath?.let {
					LocalFileManager.getInstance().notifyMediaAdded(File(it))
				}
			}
		}
		// 退出批量选中模式
		mainViewModel.updateSelectMode(false)
	}

	private fun deleteLocalFileLowAndroid10(files: ArrayList<LocalFileItem>){
		// 删除文件，耗时操作，显示加载框
		showLoadingDialog()
		// The callback hides the loading dialog, posts the deleted files on the bus and sends a
		// media notification for each path. Select mode is exited by the next statement, which
		// does not wait for the callback.
		localViewModel.deleteLocalFiles(files, fileList) {
			dismissLoadingDialog()
			// 刷新UI
			mainViewModel.deleteSDCardBus.value = files

			files.forEach { file ->
				file.localAbsPath?.let {
					LocalFileManager.getInstance().notifyMediaAdded(File(it))
				}
			}
		}
		// 退出批量选中模式
		mainViewModel.updateSelectMode(false)
	}

	//---------------------------DragTouch---------------------------

	private val mDragSelectionProcessor: DragSelectionProcessor =
		DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler{
			override fun getSelection(): Set<Int> {
				// With no adapter, an empty set is reported.
				return localAdapter?.selection ?: HashSet()
			}

			override fun isSelected(index: Int): Boolean {
				return localAdapter?.selection?.contains(index) ?: false
			}

			override fun updateSelection(start: Int, end: Int, isSelected: Boolean, calledFromOnStart: Boolean) {
				// Changes only the item at start; indices past the list and date headers are
				// skipped.
				if (start < fileList.size){
					if (!fileList[start].isDateHead) {// 不为日期标签时，更新选中状态
						itemSelected(start, isSelected)
					}
				}
			}

		}).withMode(DragSelectionProcessor.Mode.FirstItemDependentToggleAndUndo)
			.withStartFinishedListener(object : DragSelectionProcessor.ISelectionStartFinishedListener{
			override fun onSelectionStarted(start: Int, originalSelectionState: Boolean) {
				localAdapter?:return
				// The adapter knows a drag selection is running until onSelectionFinished clears
				// the flag.
				localAdapter?.isDragSelection = true
			}

			override fun onSelectionFinished(end: Int) {
				localAdapter?:return
				localAdapter?.isDragSelection = false
			}
		})

	private val mDragSelectTouchListener: DragSelectTouchListener =
		DragSelectTouchListener().withSelectListener(mDragSelectionProcessor)

	private fun resetItemSelected() {
		// Clears both view models' selections and the flag on every non-header item, then redraws
		// the list; with an empty list nothing is redrawn.
		localViewModel.clearSelect()
		mainViewModel.clearSelectIndexList()
		if (fileList.isNotEmpty()) {
			fileList.forEach { item ->
				if (!item.isDateHead) {
					item.isSelect = false
				}
			}
			// 刷新UI
			mainViewModel.updateSDCardBus.value = UpdateLocalBus(PerformOptState.UPDATE, fileList)
		}
	}

	/**
	 * The index must be valid for fileList. Selection is tracked both as the item in
	 * localViewModel and by localAbsPath in mainViewModel; items without a path are kept only in
	 * the first. Only this row is redrawn, and then the star mode is recomputed.
	 */
	fun itemSelected(position: Int, isSelect: Boolean) {
		fileList[position].isSelect = isSelect
		fileList[position].let { item ->

			if (item.isSelect) {
				localViewModel.updateSelect(item)
			} else {
				localViewModel.removeSelect(item)
			}
			item.localAbsPath?.let {
				if (isSelect) {
					mainViewModel.addSelectIndex(it, true)
				} else {
					mainViewModel.removeSelectIndex(it)
				}
			}
		}
		// 刷新UI
		mainViewModel.updateSDCardBus.value = UpdateLocalBus(PerformOptState.UPDATE, arrayListOf(fileList[position]))
		updateStarMode()
	}

	private fun updateStarMode(){
		// 仅根据选中的item重新设置收藏状态
		localViewModel.getSelectFiles()?.let { files ->
			if (files.isEmpty()){
				// With nothing selected, star mode is true.
				mainViewModel.isStarMode.value = true
			}else{
				val isNoStar = files.all { f ->
					f.isStar
				}
				// If all selected files are starred, star mode becomes false, so the collect
				// action unstars them. With 3 selected and 2 starred it stays true, and collecting
				// stars all three.
				mainViewModel.isStarMode.value = !isNoStar
			}
		}

	}
    //-----------------------------------------横竖屏处理-----------------------------

	private fun withRequestedOrientation(landscape : Boolean) {
		requireActivity().requestedOrientation = when {
			!landscape -> {
				// 竖屏
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			}
			else -> {
				// 横屏
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
			}
		}
	}

	open fun updateLoadState(){
		// A non-empty list reports SUCCESS. An empty list reports NOCARD when the card is removed,
		// NOLOADEDCARD when it is unmounted, and EMPTY in every other case, including MOUNTED.
		localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()){
            when(mainViewModel.sdCardStatusLiveData.value){
                SDCardType.REMOVED -> GalleryLoadState.NOCARD
                SDCardType.UNMOUNTED -> GalleryLoadState.NOLOADEDCARD
                else -> {
					GalleryLoadState.EMPTY
                }
            }
        }else{GalleryLoadState.SUCCESS}))
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Set before the observers, handlers and onResume code that use these lateinit fields.
		mainViewModel = ViewModelProvider(parentFragment?.parentFragment ?: parentFragment ?: requireActivity()).get(MainIndicatorViewModel::class.java)
		localViewModel = ViewModelProvider(parentFragment ?: requireActivity()).get(LocalSDCardViewModel::class.java)
	}

	companion object{
		private const val TAG = "BaseLocalSDCardFragment"

		/**
		 * The message code the timeout handler reacts to; TIMEOUT is in milliseconds, so 60000 is
		 * 60 seconds.
		 */
		const val DIALOG_TIMEOUT = 1
		const val TIMEOUT = 60000L
	}
}
