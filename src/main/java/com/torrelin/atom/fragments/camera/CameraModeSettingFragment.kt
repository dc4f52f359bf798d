/*
 * Shows two grids, one of camera capture modes and one of sub-modes for the chosen capture mode,
 * plus a value picker, a weightlessness parameter panel and a teaching-video panel. Each emission
 * of cameraViewModel.maxZoomLive() rebuilds both item lists and marks the active entries, and
 * applyProMode then decides which parameter panel is visible. Taps in the adapters write to
 * proModeRequest or call sendProMode, and a picker that stops scrolling sends a new parameter. The
 * updated state comes back through maxZoomLive(). demoViewModel.armedValue shows or hides the
 * teaching video, and a preference flag records whether it has played. playerController is
 * lateinit and is assigned in initData, so the armedValue observer and onDestroy need initData to
 * have run first.
 */
package com.torrelin.atom.fragments.camera

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.CameraModeItem
import com.torrelin.atom.controllers.AiVideoPlayerController
import com.torrelin.atom.views.gridpage.IlkGridLayoutManager
import com.torrelin.protocol.data.bean.CamProModeParam
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.resource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AiExecuteType
import unnamed.BaseAdapter
import unnamed.CameraModeList
import unnamed.CameraModeSettingBinding
import unnamed.CameraMode
import unnamed.CameraSubMode
import unnamed.CameraParamPicker
import unnamed.CameraViewModel
import unnamed.FeatureAvailability
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.GimbalViewModel
import unnamed.GridSpacingItemDecoration
import unnamed.ItemCameraIlkViewBinding
import unnamed.ItemCameraModeViewBinding
import unnamed.KernelViewModel
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import unnamed.ScrollPositionHelper
import unnamed.ViewUtils

class CameraModeSettingFragment : BaseFragment<CameraModeSettingBinding>() {

    /**
     * Its armedValue LiveData controls whether the teaching-video panel is shown.
     */
    private val demoViewModel by activityViewModels<KernelViewModel>()
    private val aiViewModel by activityViewModels<FlightViewModel>()
    private val cameraViewModel by activityViewModels<CameraViewModel>()
    private val modeViewModel by activityViewModels<GimbalViewModel>()
    /**
     * Filled with the capture modes and handed by reference to ModeAdapter, so the observer
     * refills this same list in place and does not replace it.
     */
    private val modeItems = mutableListOf<CameraModeItem<Any>>()
    /**
     * Filled with the sub-modes of the current capture mode and shared by reference with
     * IlkModeAdapter; its size sets the grid width and the page indicator in refreshContent.
     */
    private val ilkItems = mutableListOf<CameraModeItem<Any>>()

    private var modeAdapter: ModeAdapter? = null
    private var ilkAdapter: IlkModeAdapter? = null
    private var ilkLayoutManager: IlkGridLayoutManager? = null
    /**
     * Created on the first picker-based sub-mode and only updated after that; onDestroy sets it
     * back to null.
     */
    private var picker: CameraParamPicker? = null
    /**
     * Picker index that was last applied or scrolled to; the scroll listener compares against it
     * so an unchanged index sends nothing.
     */
    private var selectedIndex = 0

    private lateinit var playerController: AiVideoPlayerController

    /**
     * Sizes the mode and sub-mode columns to the root height, updates the page indicator, then
     * redraws the sub-mode grid.
     */
    private fun refreshContent() {
        // Posted so that rootCameraMode has been laid out and its height is real. isAdded is
        // checked because the fragment may be detached before the runnable runs.
        mBind.rootCameraMode.post {
            if (isAdded) {
                //相机模式
                var layoutParams = mBind.cameraModeRoot.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = ResourceHelper.dp2px(requireContext(), 58)
                layoutParams.height = mBind.rootCameraMode.height
                mBind.cameraModeRoot.layoutParams = layoutParams
                //参数
                if (ilkItems.size > 3) {
                    layoutParams = mBind.rvCameraIlk.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = ResourceHelper.dp2px(requireContext(), 130)
                    layoutParams.height = mBind.rootCameraMode.height
                    mBind.rvCameraIlk.layoutParams = layoutParams
                } else {
                    layoutParams = mBind.rvCameraIlk.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = ResourceHelper.dp2px(requireContext(), 65)
                    layoutParams.height = mBind.rootCameraMode.height
                    mBind.rvCameraIlk.layoutParams = layoutParams
                }
            }
        }
        //指示器刷新
        if (ilkItems.size <= 6) {
            mBind.llCameraIlkIndicator.visibility = View.GONE
        } else {
            mBind.llCameraIlkIndicator.visibility = View.VISIBLE
            val index = (ilkItems.size - 1) / 6
            val count = index + 1
            mBind.llCameraIlkIndicator.setMCount(count)
            mBind.llCameraIlkIndicator.setMCurrentPosition(index)
        }
        // Redraws after selectModeType has changed the isSelect flags or the observer has refilled
        // ilkItems.
        ilkAdapter?.notifyDataSetChanged()
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): CameraModeSettingBinding {
        return CameraModeSettingBinding.inflate(inflater, container, false)
    }

    /**
     * The four picker sub-modes (continuous shoot, lapse, slow motion, bracketing) follow the same
     * steps, each with its own list and index lookup. They clear the armed flag, show the picker
     * and hide the weightlessness and video views. The picker is built on the first call and
     * updated on later ones. A null proMode or any other sub-mode falls through to the else
     * branch, which hides every parameter view.
     */
    private fun applyProMode(proMode: CameraProMode?) {
        when (proMode?.cameraSubMode?.first) {
            CameraSubMode.TAKE_CONTINUOUS_SHOOT -> { //连拍
                demoViewModel.updateArmed(false)
                mBind.rootCameraParam.visibility = View.VISIBLE
                mBind.pickCameraParam.visibility = View.VISIBLE
                mBind.weightlessnessParam.visibility = View.GONE
                mBind.rlCourseVideo.visibility = View.GONE
                mBind.btnDemoVideoVisible.visibility = View.GONE
                if (picker == null) {
                    // proMode cannot be null here, because the when subject matched a non-null
                    // sub-mode. The stored param1 is turned into an index in the continuous list.
                    selectedIndex = CameraParamPicker.continuousIndex(proMode!!.camProModeParam.param1)
                    picker = CameraParamPicker(requireContext(), CameraParamPicker.continuousList(), selectedIndex, mBind.pickCameraParam)
                } else {
                    val camera = cameraViewModel.getNumber()
                    // While getNumber() holds true the picker keeps its current position. The
                    // getNumber observer in initObserver blocks scrolling under the same
                    // condition.
                    if (camera.value != true) {
                        selectedIndex = CameraParamPicker.continuousIndex(proMode!!.camProModeParam.param1)
                        picker?.update(CameraParamPicker.continuousList(), selectedIndex)
                    }
                }
            }
            CameraSubMode.LAPSE -> { //延时
                demoViewModel.updateArmed(false)
                mBind.rootCameraParam.visibility = View.VISIBLE
                mBind.pickCameraParam.visibility = View.VISIBLE
                mBind.weightlessnessParam.visibility = View.GONE
                mBind.rlCourseVideo.visibility = View.GONE
                mBind.btnDemoVideoVisible.visibility = View.GONE
                if (picker == null) {
                    selectedIndex = CameraParamPicker.lapseIndex(proMode!!.camProModeParam.param1)
                    picker = CameraParamPicker(requireContext(), CameraParamPicker.lapseList(), selectedIndex, mBind.pickCameraParam)
                } else {
                    val camera = cameraViewModel.getNumber()
                    if (camera.value != true) {
                        selectedIndex = CameraParamPicker.lapseIndex(proMode!!.camProModeParam.param1)
                        picker?.update(CameraParamPicker.lapseList(), selectedIndex)
                    }
                }
            }
            CameraSubMode.SLOW_MOTION -> { //慢动作
                demoViewModel.updateArmed(false)
                mBind.rootCameraParam.visibility = View.VISIBLE
                mBind.pickCameraParam.visibility = View.VISIBLE
                mBind.weightlessnessParam.visibility = View.GONE
                mBind.rlCourseVideo.visibility = View.GONE
                mBind.btnDemoVideoVisible.visibility = View.GONE
                if (picker == null) {
                    selectedIndex = CameraParamPicker.slowIndex(proMode!!.camProModeParam.param1)
                    picker = CameraParamPicker(requireContext(), CameraParamPicker.slowList(), selectedIndex, mBind.pickCameraParam)
                } else {
                    val camera = cameraViewModel.getNumber()
                    if (camera.value != true) {
                        selectedIndex = CameraParamPicker.slowIndex(proMode!!.camProModeParam.param1)
                        picker?.update(CameraParamPicker.slowList(), selectedIndex)
                    }
                }
            }
            CameraSubMode.BKT -> { //包围曝光
                demoViewModel.updateArmed(false)
                mBind.rootCameraParam.visibility = View.VISIBLE
                mBind.pickCameraParam.visibility = View.VISIBLE
                mBind.weightlessnessParam.visibility = View.GONE
                mBind.rlCourseVideo.visibility = View.GONE
                mBind.btnDemoVideoVisible.visibility = View.GONE
                if (picker == null) {
                    selectedIndex = CameraParamPicker.bktIndex(proMode!!.camProModeParam.param1)
                    picker = CameraParamPicker(requireContext(), CameraParamPicker.bktList(), selectedIndex, mBind.pickCameraParam)

                } else {
                    val camera = cameraViewModel.getNumber()
                    if (camera.value != true) {
                        selectedIndex = CameraParamPicker.bktIndex(proMode!!.camProModeParam.param1)
                        picker?.update(CameraParamPicker.bktList(), selectedIndex)
                    }
                }
            }
            // Shows the weightlessness panel with the view model's stored parameter. The value
            // picker is hidden and the demo-video button is shown.
            CameraSubMode.WEIGHTLESSNESS -> { //失重模式
                mBind.btnDemoVideoVisible.visibility = View.VISIBLE
                mBind.rootCameraParam.visibility = View.VISIBLE
                mBind.pickCameraParam.visibility = View.GONE
                mBind.weightlessnessParam.visibility = View.VISIBLE
                mBind.weightlessnessParam.setCamProModeParam(cameraViewModel.weightlessParam())
                // Until the teaching video has been marked as played, entering this sub-mode arms
                // the demo so the video opens by itself.
                if (!PreferenceStore.getInstance().getBoolean("key_weightless_shuttle_teach_video_played", false)) {
                    demoViewModel.updateArmed(true)
                } else {
                    // Once the video has played, an armed value that is already true is left
                    // alone, so a video the user opened stays open.
                    if (demoViewModel.armedValue.value != true) {
                        demoViewModel.updateArmed(false)
                    }
                }
            }
            else -> {
                demoViewModel.updateArmed(false)
                mBind.rootCameraParam.visibility = View.GONE
                mBind.pickCameraParam.visibility = View.GONE
                mBind.weightlessnessParam.visibility = View.GONE
                mBind.rlCourseVideo.visibility = View.GONE
                mBind.btnDemoVideoVisible.visibility = View.GONE
            }
        }
    }

    /**
     * Selects only the items whose cameraMode equals modeType. If no item matches, none is
     * selected. Then lays the grid out again.
     */
    private fun selectModeType(modeType: Any?) {
        for (item in ilkItems) {
            item.isSelect = item.cameraMode == modeType
        }
        refreshContent()
    }


    /**
     * Connects both grids to their adapters; it must run before the observers call
     * notifyDataSetChanged on the adapters.
     */
    private fun initAdapter() {
        //相机模式
        modeAdapter = ModeAdapter(this, requireActivity(), modeItems)
        // A four-span horizontal grid puts items 0 to 3 in the first column; the observer relies
        // on this when it decides to scroll.
        mBind.rvCameraMode.layoutManager = GridLayoutManager(requireActivity(), 4, GridLayoutManager.HORIZONTAL, false)
        mBind.rvCameraMode.adapter = modeAdapter


        //单拍、录制...
        ilkAdapter = IlkModeAdapter(this, requireActivity(), ilkItems)
        ilkLayoutManager = IlkGridLayoutManager(requireActivity(), 3)
        mBind.rvCameraIlk.layoutManager = ilkLayoutManager!!
        mBind.rvCameraIlk.addItemDecoration(GridSpacingItemDecoration(ResourceHelper.dp2px(requireContext(), 5), ResourceHelper.dp2px(requireContext(), 2)))


        // When the grid scroll settles, the indicator position is set to its page count minus the
        // value the helper reports.
        ScrollPositionHelper(requireContext()) {
            mBind.llCameraIlkIndicator.setMCurrentPosition(mBind.llCameraIlkIndicator.getMCount() - it)
        }.attachToRecyclerView(mBind.rvCameraIlk)

        mBind.rvCameraIlk.adapter = ilkAdapter
    }


    override fun initData() {
        //播放器
        playerController = AiVideoPlayerController(
            requireActivity(),
            lifecycle,
            mBind.playerCourseVideo,
            mBind.tvTeachVideoTips
        )

        //初始化适配器
        initAdapter()
    }


    override fun initListener() {
        // Runs when the picker stops. It sends a new parameter only if the chosen list entry's
        // param1 differs from the current one.
        mBind.pickCameraParam.setOnScrollStoppedListener { index ->
            if (selectedIndex == index) {
                return@setOnScrollStoppedListener
            }
            // Reads the live pro mode. Each CameraProMode pairs the target capture mode with the
            // current one, and repeats the current sub-mode in both places.
            val value = cameraViewModel.maxZoomLive().value
            if (value != null) {
                when (value.cameraSubMode.first) {
                    CameraSubMode.LAPSE -> {
                        if (CameraParamPicker.lapseList()[index].modeParam.param1 != value.camProModeParam.param1) {
                            cameraViewModel.sendProMode(
                                CameraProMode(
                                    Pair(CameraMode.TAKE_PHOTO, value.cameraMode.first),
                                    Pair(value.cameraSubMode.first, value.cameraSubMode.first),
                                    CameraParamPicker.lapseList()[index].modeParam
                                )
                            )
                        }
                    }
                    CameraSubMode.BKT -> {
                        if (CameraParamPicker.bktList()[index].modeParam.param1 != value.camProModeParam.param1) {
                            cameraViewModel.sendProMode(
                                CameraProMode(
                                    Pair(CameraMode.TAKE_PHOTO, value.cameraMode.first),
                                    Pair(value.cameraSubMode.first, value.cameraSubMode.first),
                                    CameraParamPicker.bktList()[index].modeParam
                                )
                            )
                        }
                    }
                    // Slow motion is the only picker sub-mode sent under RECORD; the other three
                    // go under TAKE_PHOTO.
                    CameraSubMode.SLOW_MOTION -> {
                        if (CameraParamPicker.slowList()[index].modeParam.param1 != value.camProModeParam.param1) {
                            cameraViewModel.sendProMode(
                                CameraProMode(
                                    Pair(CameraMode.RECORD, value.cameraMode.first),
                                    Pair(value.cameraSubMode.first, value.cameraSubMode.first),
                                    CameraParamPicker.slowList()[index].modeParam
                                )
                            )
                        }
                    }
                    CameraSubMode.TAKE_CONTINUOUS_SHOOT -> {
                        if (CameraParamPicker.continuousList()[index].modeParam.param1 != value.camProModeParam.param1) {
                            cameraViewModel.sendProMode(
                                CameraProMode(
                                    Pair(CameraMode.TAKE_PHOTO, value.cameraMode.first),
                                    Pair(value.cameraSubMode.first, value.cameraSubMode.first),
                                    CameraParamPicker.continuousList()[index].modeParam
                                )
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
            // Records the new index even when nothing was sent, for example when no live mode
            // exists yet or the sub-mode has no picker.
            selectedIndex = index
        }

        // The callback ignores its three arguments and reads the panel's current value instead. It
        // sends nothing while the view model reports busy.
        mBind.weightlessnessParam
                .paramResults = setParamResults@{ _, _, _ ->
                    if (cameraViewModel.isBusy()) {
                        return@setParamResults
                    }

                    // Always sent under RECORD, with the live capture mode and sub-mode, which may
                    // be null if no mode has arrived yet.
                    cameraViewModel.sendProMode(
                            CameraProMode(
                                    Pair(CameraMode.RECORD, cameraViewModel.maxZoomLive().value?.cameraMode?.first),
                                    Pair(cameraViewModel.maxZoomLive().value?.cameraSubMode?.first, cameraViewModel.maxZoomLive().value?.cameraSubMode?.first),
                                    CamProModeParam(mBind.weightlessnessParam.getCamProModeParam())
                            )
                    )
                }

        mBind.btnDemoVideoVisible.setOnClickListener {
            // A null armed value counts as false, so the first tap arms the demo.
            demoViewModel.updateArmed(!(demoViewModel.armedValue.value ?: false))
        }
    }


    override fun initObserver() {
        // Each emission rebuilds both grids from the new pro mode, so the lists always mirror the
        // latest state.
        cameraViewModel.maxZoomLive().observe(this) {
            val cameraCaptureMode = it.cameraMode //拍照模式，录制模式、主界面模式、功能模式
            val cameraModeMode = it.cameraSubMode //单拍、连拍、延时...
            // Stays 0 if no capture mode matches, and then no scroll happens.
            var selectIndex = 0
            modeItems.clear()
            modeItems.addAll(CameraModeList.captureModes())
            modeItems.forEachIndexed { index, cameraModeItem ->
                cameraModeItem.isSelect = (cameraModeItem.cameraMode == cameraCaptureMode.first)

                if (cameraModeItem.isSelect) {
                    selectIndex = index
                }
            }
            modeAdapter?.notifyDataSetChanged()
            // Scrolls only when the selection is past the first column of four, since indexes 0 to
            // 3 are already visible.
            if (selectIndex > 3) {
                mBind.rvCameraMode.scrollToPosition(selectIndex)
            }

            // Each capture-mode branch refills ilkItems from CameraModeList, selects the active
            // sub-mode and applies its panels. Any other capture mode leaves the sub-mode grid and
            // panels as they were.
            when (cameraCaptureMode.first) {  //主界面模式
                CameraMode.TAKE_PHOTO -> {
                    ilkItems.clear()
                    ilkItems.addAll(CameraModeList.photoSubModes(cameraViewModel))
                    selectModeType(cameraModeMode.first)

                    applyProMode(it)
                }

                CameraMode.RECORD -> {
                    ilkItems.clear()
                    ilkItems.addAll(CameraModeList.recordSubModes(cameraViewModel))

                    selectModeType(cameraModeMode.first)
                    applyProMode(it)
                }

                CameraMode.DELAY_SHOT -> { //延时摄影
                    ilkItems.clear()
                    ilkItems.addAll(CameraModeList.delayShotSubModes(cameraViewModel))

                    // When no delay-shot sub-mode is present, free delay shot is requested and
                    // selected locally at once, without waiting for the next emission.
                    if (cameraViewModel.hasDelayShotSubMode()) {
                        selectModeType(cameraModeMode.first)
                    } else { //延时(自由延时)
                        val sub: CameraSubMode = CameraSubMode.DELAY_SHOT_FREE
                        cameraViewModel.sendProMode(CameraProMode(cameraSubMode = Pair(sub, cameraModeMode.first)))
                        selectModeType(sub)
                    }
                    applyProMode(it)
                }


                CameraMode.PANORAMIC_PHOTO -> { //全景模式
                    ilkItems.clear()
                    ilkItems.addAll(CameraModeList.panoramicSubModes(cameraViewModel))

                    // The same fallback as for delay shot, with HORIZONTAL_180 as the default
                    // panoramic sub-mode.
                    if (cameraViewModel.hasPanoramicSubMode()) {
                        selectModeType(cameraModeMode.first)
                    } else {
                        val sub: CameraSubMode = CameraSubMode.HORIZONTAL_180
                        cameraViewModel.sendProMode(CameraProMode(cameraSubMode = Pair(sub, cameraModeMode.first)))
                        selectModeType(sub)
                    }
                    applyProMode(it)
                }
                else -> {

                }
            }

        }


        demoViewModel.armedValue.observe(this) {
            if (it != null) {
                if (it) {
                    // Runs in the fragment's lifecycleScope, so it is cancelled with the
                    // fragment's lifecycle.
                    lifecycleScope.launch {
                        if (cameraViewModel.isTeachVideoSupported()) {
                            val oldPlayed = PreferenceStore.getInstance().getBoolean(
                                "key_weightless_shuttle_teach_video_played", false
                            )
                            // After the first time the video is only replayed. The first play runs
                            // once and clears the armed flag when it finishes, which hides the
                            // panel again.
                            if (oldPlayed) { //已经播放过了
                                playerController.replay(AiExecuteType.WEIGHTLESS_SHUTTLE)
                            } else { //修改播放标记
                                playerController.playOnce(AiExecuteType.WEIGHTLESS_SHUTTLE) { //播放完成，需要关闭动作
                                    demoViewModel.updateArmed(false)
                                }
                                // The flag is written right after playback starts, not on
                                // completion, so an interrupted first play still counts as played.
                                PreferenceStore.getInstance().put(
                                    "key_weightless_shuttle_teach_video_played", true
                                )
                            }
                        }
                        // After 150ms the armed flag is checked again, so a disarm during that
                        // wait keeps the panel hidden. The panel is shown even when the teaching
                        // video is not supported.
                        delay(150)
                        if (demoViewModel.armedValue.value != true) {
                            return@launch
                        }
                        mBind.btnDemoVideoVisible.setImageResource(R.mipmap.img_btn_demo_video_hide)
                        mBind.rlCourseVideo.visibility = View.VISIBLE
                        mBind.playerCourseVideo.visibility = View.VISIBLE
                        mBind.tvTeachVideoTips.visibility = View.VISIBLE
                    }
                } else {
                    // Disarming stops and resets the player and hides the whole video area.
                    mBind.btnDemoVideoVisible.setImageResource(R.mipmap.img_btn_demo_video_show)
                    playerController.stopAndReset()
                    mBind.rlCourseVideo.visibility = View.GONE
                    mBind.playerCourseVideo.visibility = View.GONE
                    mBind.tvTeachVideoTips.visibility = View.GONE
                }
            }
        }

        aiViewModel.imperialUnits().observe(this) {
            // Null unit preference is treated as false.
            mBind.weightlessnessParam.setFt(it ?: false)
        }

        // A true value locks the picker. applyProMode also skips picker updates on the same
        // condition.
        cameraViewModel.getNumber().observe(this) {
            if (it == true) {
                mBind.pickCameraParam.setCanScroll(false)
            } else {
                mBind.pickCameraParam.setCanScroll(true)
            }
        }
    }

    /**
     * Clears the picker so that a new fragment instance builds its own, and releases the player
     * that initData created.
     */
    override fun onDestroy() {
        picker = null

        playerController.release()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding stops the panel's thread; showing the fragment again does not restart it
        // here.
        if (hidden) {
            mBind.weightlessnessParam.stopThread()
        }
    }

    /**
     * Binds capture-mode cells. A tap stores a new request in proModeRequest instead of sending
     * it, and pairs the target with the previously requested values.
     */
    private inner class ModeAdapter(
        private val fragment: CameraModeSettingFragment, activity: FragmentActivity,
        list: List<CameraModeItem<Any>>?
    ) : BaseAdapter<ItemCameraModeViewBinding, CameraModeItem<Any>>(activity, list) {

        override fun convert(holder: ItemCameraModeViewBinding, data: CameraModeItem<Any>, item: Int) {
            // Dims the icon and label to 0.4 while pressed and restores them on up or cancel.
            // Returning false lets the click listener still receive the event.
            holder.root.setOnTouchListener { v: View?, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    holder.imgCameraMode.alpha =ModeHoldAlpha
                    holder.tvCameraMode.alpha = ModeHoldAlpha
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    holder.imgCameraMode.alpha = ModeReleasedAlpha
                    holder.tvCameraMode.alpha = ModeReleasedAlpha
                }
                false
            }
            holder.imgCameraMode.setImageResource(if (data.isSelect) data.selectImageId else data.norImageId)
            holder.tvCameraMode.isSelected = data.isSelect
            holder.tvCameraMode.text = fragment.getString(data.cameraModeName)
            with(ViewUtils) {
                holder.root.clickWithInterval {
                    when (data.cameraMode) {
                        CameraMode.TAKE_PHOTO -> {
                            // Photo mode may be entered when it is not restricted or a panoramic
                            // sub-mode exists, and only while no mode switch is in progress.
                            if ((!cameraViewModel.isPhotoSwitchRestricted() || cameraViewModel.hasPanoramicSubMode()) && cameraViewModel.isModeSwitchingLive().value != true) {
                                cameraViewModel.proModeRequest().value = CameraProMode(
                                        Pair(CameraMode.TAKE_PHOTO, cameraViewModel.proModeRequest().value?.cameraMode?.first),
                                        Pair(CameraSubMode.TAKE_PHOTO, cameraViewModel.proModeRequest().value?.cameraSubMode?.first)
                                )
                            }
                        }

                        CameraMode.RECORD -> {
                            // Record mode follows the same rule, with the delay-shot sub-mode as
                            // the exception.
                            if ((!cameraViewModel.isRecordSwitchRestricted() || cameraViewModel.hasDelayShotSubMode()) && cameraViewModel.isModeSwitchingLive().value != true) {
                                cameraViewModel.proModeRequest().value = CameraProMode(
                                        Pair(CameraMode.RECORD, cameraViewModel.proModeRequest().value?.cameraMode?.first),
                                        Pair(CameraSubMode.RECORD, cameraViewModel.proModeRequest().value?.cameraSubMode?.first)
                                )
                            }
                        }

                        // Delay shot and panorama check only their FeatureAvailability blocks and
                        // ignore the mode-switching flag. They start on DELAY_SHOT_FREE and
                        // HORIZONTAL_180 respectively.
                        CameraMode.DELAY_SHOT -> {
                            if (FeatureAvailability.isHyperlapseBlocked(cameraViewModel, aiViewModel)) {
                                return@clickWithInterval
                            }
                            cameraViewModel.proModeRequest().value = CameraProMode(
                                    Pair(CameraMode.DELAY_SHOT, cameraViewModel.proModeRequest().value?.cameraMode?.first),
                                    Pair(CameraSubMode.DELAY_SHOT_FREE, cameraViewModel.proModeRequest().value?.cameraSubMode?.first)
                            )
                        }
                        CameraMode.PANORAMIC_PHOTO -> {
                            if (FeatureAvailability.isPanoBlocked(cameraViewModel, aiViewModel, modeViewModel)) {
                                return@clickWithInterval
                            }
                            cameraViewModel.proModeRequest().value = CameraProMode(
                                    Pair(CameraMode.PANORAMIC_PHOTO, cameraViewModel.proModeRequest().value?.cameraMode?.first),
                                    Pair(CameraSubMode.HORIZONTAL_180, cameraViewModel.proModeRequest().value?.cameraSubMode?.first)
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        override fun initView(parent: ViewGroup): ItemCameraModeViewBinding {
            return ItemCameraModeViewBinding.inflate(LayoutInflater.from(fragment.requireActivity()), parent, false)
        }
    }

    /**
     * Binds sub-mode cells with the same press dimming. The selected background circle marks the
     * active sub-mode, and a tap sends the sub-mode directly with sendProMode.
     */
    private inner class IlkModeAdapter(
        private val fragment: CameraModeSettingFragment, activity: FragmentActivity,
        list: List<CameraModeItem<Any>>?
    ) : BaseAdapter<ItemCameraIlkViewBinding, CameraModeItem<Any>>(activity, list) {

        override fun convert(holder: ItemCameraIlkViewBinding, data: CameraModeItem<Any>, item: Int) {
            holder.root.setOnTouchListener { v: View?, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    holder.imgCameraIlk.alpha = ModeHoldAlpha
                    holder.tvCameraIlk.alpha = ModeHoldAlpha
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    holder.imgCameraIlk.alpha = ModeReleasedAlpha
                    holder.tvCameraIlk.alpha = ModeReleasedAlpha
                }
                false
            }
            holder.imgCameraIlk.setImageResource(if (data.isSelect) data.selectImageId else data.norImageId)
            holder.imgCameraIlk.setBackgroundResource(if (data.isSelect) R.drawable.shape_camera_select_circle else R.drawable.shape_camera_nor_circle)
            holder.tvCameraIlk.isSelected = data.isSelect
            holder.tvCameraIlk.text = fragment.getString(data.cameraModeName)
            with(ViewUtils) {
                holder.root.clickWithInterval {

                    // Disabled items do not send anything and only show a firmware-upgrade toast.
                    if (data.isEnable) {
                        if (!FeatureAvailability.isModeBlocked(data.cameraMode as CameraSubMode, cameraViewModel, aiViewModel)) {
                            return@clickWithInterval
                        }
                        // Pairs the tapped sub-mode with the live current one.
                        val inof = Pair(data.cameraMode, cameraViewModel.maxZoomLive().value?.cameraSubMode?.first)
                        val pro = CamProModeParam()
                        // Only weightlessness carries a parameter, taken from its panel; every
                        // other sub-mode sends a default CamProModeParam.
                        if (data.cameraMode == CameraSubMode.WEIGHTLESSNESS) {
                            pro.param1 = mBind.weightlessnessParam.getCamProModeParam()
                        }
                        cameraViewModel.sendProMode(CameraProMode(cameraSubMode = inof, camProModeParam = pro))

                    } else {
                        with(FragmentToast) {
                            fragment.showToastResource(R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
                        }
                    }
                }
            }
        }

        override fun initView(parent: ViewGroup): ItemCameraIlkViewBinding {
            return ItemCameraIlkViewBinding.inflate(LayoutInflater.from(fragment.requireActivity()), parent, false)
        }
    }

    companion object {
        /**
         * Alpha applied to an item's icon and label while it is pressed, and the alpha restored on
         * release.
         */
        private const val ModeHoldAlpha = .4F
        private const val ModeReleasedAlpha = 1.0F
    }
}
