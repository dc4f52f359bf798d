/*
 * Drives the AI shooting-mode panel of the camera screen. It switches between a short-film group
 * and a follow group of execute types, shows the current group in a CameraModeSelector, and writes
 * the chosen type and its two parameters into the activity-scoped CameraViewModel. A mode change
 * arrives through modeLive and is stored by applyAiMode; on a later UI message it rebuilds the
 * selector and applies the selected item, and target-type changes enable or disable items and
 * refresh the same way. Writes to gpsReady and the gpsState observed on KernelViewModel control
 * the teaching-video area, and a stored flag per execute type chooses between a first, single play
 * and a replay.
 */
package com.torrelin.atom.fragments.camera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.TargetType
import com.zenlenix.log.LogUtil
import com.torrelin.atom.controllers.AiVideoPlayerController
import com.torrelin.protocol.data.send.entity.ExecuteAIParam
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AiExecuteType
import unnamed.AiFollowParamBinding
import unnamed.AiMode
import unnamed.AiModeItems
import unnamed.CameraCommands2
import unnamed.CameraModeSelector
import unnamed.CameraViewModel
import unnamed.DroneModel
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.ModelProvider
import unnamed.PreferenceStore
import unnamed.ViewUtils

/**
 * Owns the mode selector and the teaching-video player for its lifetime; every method runs on the
 * main thread, from lifecycle callbacks, LiveData observers, click listeners or runnables posted
 * to the mode list.
 */
class AIFollowParamFragment : BaseFragment<AiFollowParamBinding>() {
    companion object {

        /**
         * Tag passed to LogUtil for the execute-type log written when gpsState turns true.
         */
        private val tag = "AIFollowParamFragment"
    }

    /**
     * Activity-scoped, so gpsReady and gpsState are shared with every other fragment of the same
     * activity that uses KernelViewModel.
     */
    private val paramViewModel: KernelViewModel by activityViewModels()
    /**
     * Activity-scoped source of modeLive, targetLive, executeParamLive and the per-type
     * executeParamMap that this fragment reads and writes.
     */
    private val aiViewModel: CameraViewModel by activityViewModels()
    /**
     * Created in initData and released in onDestroy, so anything that touches it must run between
     * those two calls.
     */
    private lateinit var playerController: AiVideoPlayerController
    /**
     * Stays null until the first refresh, which builds the selector; every later refresh only
     * updates it with the current list, index and width.
     */
    private var modeAdapter: CameraModeSelector<AiExecuteType>? = null
    /**
     * Current group; set only by applyAiMode, and it picks the item list, item width and default
     * index.
     */
    private var aiMode: AiMode = AiMode.AI_FOLLOW
    /**
     * Last selected position for each group, so switching back to a group restores the item chosen
     * before; initData fills both entries and the target observer resets the follow entry.
     */
    private val modeIndexMap = HashMap<AiMode, Int>()
    /**
     * Last target type seen from targetLive, so item flags are only touched when the type actually
     * changes.
     */
    private var targetType: TargetType = TargetType.NORMAL
    /**
     * Divides the mode list's current width so about 3.5 short-film items or 3 follow items fit
     * across; toInt truncates, e.g. a width of 1050 px gives 300 for short film and 350 for
     * follow. A list that has not been laid out yet reports width 0, which gives 0.
     */
    private fun getSpanWidth(): Int {
        val widthSpan = when (aiMode) {
            AiMode.AI_SHORTFILM -> mBind.rvAiModeParam.width / 3.5f
            AiMode.AI_FOLLOW -> mBind.rvAiModeParam.width / 3.0f
        }
        return widthSpan.toInt()
    }

    /**
     * Fallback used by getSelectedIndex only when modeIndexMap has no entry for the mode, which
     * cannot happen after initData has filled both entries.
     */
    private fun getDefaultModeIndex() = when (aiMode) {
        AiMode.AI_SHORTFILM -> 0
        AiMode.AI_FOLLOW -> 1
    }

    /**
     * These lists are built once per fragment, so enable flags set on their items stay for the
     * fragment's lifetime.
     */
    private val shortfilmItems = AiModeItems.shortfilmItems()
    /**
     * Follow list; the target observer sets the enable flags of its AI_ADJOINT and AI_FOLLOW items
     * when this group is current.
     */
    private val followItems = AiModeItems.followItems()
    /**
     * Returns the same list instance each time, so enable flags set on an item are still there
     * when the list is handed to the selector again.
     */
    private fun getCurrentItems() = when (aiMode) {
        AiMode.AI_SHORTFILM -> shortfilmItems
        AiMode.AI_FOLLOW -> followItems
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): AiFollowParamBinding {
        return AiFollowParamBinding.inflate(inflater, container, false)
    }

    override fun isClickThrough(): Boolean {
        return true
    }

    override fun initData() {
        // Wires the player to the lifecycle and to the course-video view and tip text, before any
        // observer can call replay, playOnce or stopAndReset.
        playerController = AiVideoPlayerController(
            requireActivity(), lifecycle, mBind.playerCourseVideo,
            mBind.tvTeachVideoTips
        )
        //默认模式增加默认参数集
        modeIndexMap[AiMode.AI_SHORTFILM] = 0
        // Matches getDefaultModeIndex, so each group starts on the same item whether or not the
        // map has been filled yet.
        modeIndexMap[AiMode.AI_FOLLOW] = 1
        // LiveData hands its latest value to an observer once that observer becomes active, so the
        // modeLive observer receives this 0 and the panel starts in the AI_FOLLOW group.
        aiViewModel.modeLive().value = 0
    }

    override fun initObserver() {
        // Each mode value first stores the group and its tab highlight, then posts the rebuild, so
        // the posted runnable reads the new aiMode when it runs.
        aiViewModel.modeLive().observe(this) {
            // Only 0 means follow; any other value, including an unexpected one, selects the
            // short-film group.
            val aiType = when (it) {
                0 -> AiMode.AI_FOLLOW
                else -> AiMode.AI_SHORTFILM
            }
            applyAiMode(aiType)
            postRefreshDelayedAction()
        }

        // True shows the teaching video for the current execute type; false stops it and restores
        // the button that opens it.
        paramViewModel.gpsState.observe(this) {
            if (it) {
                LogUtil.infoWithTag(Companion.tag, "ExecuteType:${aiViewModel.aiModeValue()}")
                // Runs in the fragment's lifecycleScope, so the delay below and the visibility
                // change after it are cancelled if the fragment is destroyed first.
                lifecycleScope.launch {
                    // Hides the open-video button while the video area is in use; the false branch
                    // shows it again.
                    mBind.btnDemoVideoMax.visibility = View.GONE
                    when (aiViewModel.aiModeValue()) {
                        AiExecuteType.CIRCLE -> {
                            // Each branch follows the same pattern with its own preference key: if
                            // the type's flag is already stored, replay; otherwise play once,
                            // store the flag at once, and clear gpsReady from the callback passed
                            // to playOnce.
                            val played = PreferenceStore.factory.store().getBoolean("key_circle_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.CIRCLE)
                            } else {
                                // The callback clears gpsReady after this first play, so it is not
                                // shown a second time on its own.
                                playerController.playOnce(AiExecuteType.CIRCLE) {
                                    paramViewModel.gpsReady = false
                                }
                                // Stored as soon as the first play starts, so later calls to
                                // isTeachVideoPlayed for this type return true even before the
                                // video ends.
                                PreferenceStore.factory.store().put("key_circle_teach_video_played", true)
                            }
                        }

                        AiExecuteType.SCREW -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_screw_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.SCREW)
                            } else {
                                playerController.playOnce(AiExecuteType.SCREW) {
                                    paramViewModel.gpsReady = false
                                }
                                PreferenceStore.factory.store().put("key_screw_teach_video_played", true)
                            }
                        }

                        AiExecuteType.COMET -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_comet_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.COMET)
                            } else {
                                playerController.playOnce(AiExecuteType.COMET) { paramViewModel.gpsReady = false }
                                PreferenceStore.factory.store().put("key_comet_teach_video_played", true)
                            }
                        }

                        AiExecuteType.SKYWARD -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_skyward_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.SKYWARD)
                            } else {
                                playerController.playOnce(AiExecuteType.SKYWARD) { paramViewModel.gpsReady = false }
                                PreferenceStore.factory.store().put("key_skyward_teach_video_played", true)
                            }
                        }

                        AiExecuteType.RECESS -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_recess_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.RECESS)
                            } else {
                                playerController.playOnce(AiExecuteType.RECESS) { paramViewModel.gpsReady = false }
                                PreferenceStore.factory.store().put("key_recess_teach_video_played", true)
                            }
                        }

                        AiExecuteType.HITCHCOCK -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_hitchcock_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.HITCHCOCK)
                            } else {
                                playerController.playOnce(AiExecuteType.HITCHCOCK) {
                                    paramViewModel.gpsReady = false
                                }
                                PreferenceStore.factory.store().put("key_hitchcock_teach_video_played", true)
                            }
                        }

                        AiExecuteType.AI_FOLLOW -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_follow_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.AI_FOLLOW)
                            } else {
                                playerController.playOnce(AiExecuteType.AI_FOLLOW) {
                                    paramViewModel.gpsReady = false
                                }
                                PreferenceStore.factory.store().put("key_follow_teach_video_played", true)
                            }
                        }

                        AiExecuteType.AI_ADJOINT -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_adjoint_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.AI_ADJOINT)
                            } else {
                                playerController.playOnce(AiExecuteType.AI_ADJOINT) {
                                    paramViewModel.gpsReady = false
                                }
                                PreferenceStore.factory.store().put("key_adjoint_teach_video_played", true)
                            }
                        }

                        AiExecuteType.WEIGHTLESS_SHUTTLE -> {
                            val played =
                                PreferenceStore.factory.store().getBoolean("key_weightless_shuttle_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.WEIGHTLESS_SHUTTLE)
                            } else {
                                playerController.playOnce(AiExecuteType.WEIGHTLESS_SHUTTLE) {
                                    paramViewModel.gpsReady = false
                                }
                                PreferenceStore.factory.store().put("key_weightless_shuttle_teach_video_played", true)
                            }
                        }

                        AiExecuteType.SHIFT -> {
                            // The SHIFT flag uses the key_shift_shuttle key, and
                            // isTeachVideoPlayed reads the same key, so both sides must change
                            // together.
                            val played = PreferenceStore.factory.store().getBoolean("key_shift_shuttle_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.SHIFT)
                            } else {
                                playerController.playOnce(AiExecuteType.SHIFT) {
                                    paramViewModel.gpsReady = false
                                }
                                PreferenceStore.factory.store().put("key_shift_shuttle_teach_video_played", true)
                            }
                        }

                        AiExecuteType.AI_FOCUS -> {
                            val played = PreferenceStore.factory.store().getBoolean("key_focus_teach_video_played", false)
                            if (played) {
                                playerController.replay(AiExecuteType.AI_FOCUS)
                            } else {
                                playerController.playOnce(AiExecuteType.AI_FOCUS) {
                                    paramViewModel.gpsReady = false
                                }
                                PreferenceStore.factory.store().put("key_focus_teach_video_played", true)
                            }
                        }

                        else -> {}
                    }
                    // The course-video area becomes visible 150 ms after playback starts, even for
                    // types without a video branch, which play nothing.
                    delay(150)
                    mBind.rlCourseVideo.visibility = View.VISIBLE
                }
            } else {
                // Stops and resets playback before the area is hidden, so a later true starts
                // again from replay or playOnce.
                playerController.stopAndReset()
                mBind.rlCourseVideo.visibility = View.GONE
                mBind.btnDemoVideoMax.visibility = View.VISIBLE
            }
        }
        // A null target is ignored; the other checks only run when the target type differs from
        // the one recorded last.
        aiViewModel.targetLive().observe(this) {
            it?.let {
                if (targetType != it.targetType()) {
                    // When AI is not available, the flags stay untouched but targetType is still
                    // updated below, so this change is not re-applied until the type changes
                    // again.
                    if (aiViewModel.isAiAvailable()) {
                        // A fixed non-person target cannot be followed or accompanied
                        if (it.targetType() == TargetType.FIXED_UNPEOPLE) {
                            // Only the current group's list is changed; the other list keeps its
                            // previous flags until a type change happens while that group is
                            // shown.
                            getCurrentItems().forEach {
                                if (it.cameraMode == AiExecuteType.AI_ADJOINT
                                    || it.cameraMode == AiExecuteType.AI_FOLLOW
                                ) {
                                    it.isEnable = false
                                }
                            }
                        } else {
                            // Any other target type turns every item of the current list back on,
                            // including ones that a FIXED_UNPEOPLE target had disabled.
                            getCurrentItems().forEach {
                                it.isEnable = true
                            }
                        }
                        // Sends the follow group back to its default position 1, which the refresh
                        // then selects and applies as the execute type when that group is current.
                        modeIndexMap[AiMode.AI_FOLLOW] = 1
                        postRefreshAction()
                    }
                    targetType = it.targetType()
                }
            }
        }
    }

    override fun initListener() {
        mBind.tvAIShortFilm.setOnClickListener { onAiShortfilmClick(it) }
        mBind.tvAIFollow.setOnClickListener { onAiFollowClick(it) }
        // Both demo buttons use throttled listeners, so rapid taps do not toggle gpsReady in quick
        // succession.
        ViewUtils.setThrottledClickListener(mBind.btnDemoVideoMax) { onDemoMaxClick(it) }
        ViewUtils.setThrottledClickListener(mBind.btnDemoVideoMin) { onDemoMinClick(it) }
    }

    /**
     * Rebuilds the mode list once the AI mode has changed.
     */
    private fun postRefreshDelayedAction() {
        // Posting to the list defers the rebuild to a later UI message, so getSpanWidth reads the
        // list's width then instead of during the modeLive callback.
        mBind.rvAiModeParam.post { applyParamsAndShowDelayed() }
    }

    /**
     * Refreshes the mode list once the tracked target type has changed.
     */
    private fun postRefreshAction() {
        // Uses updateDataIfChanged instead of updateData, so the selector can skip redrawing when
        // the list, index and width match what it already holds.
        mBind.rvAiModeParam.post { applyParamsAndShow() }
    }

    /**
     * Builds the selector on first use and gives it the full data otherwise, then applies the
     * selected item's execute type whether or not the user changed anything.
     */
    private fun applyParamsAndShowDelayed() {
        // The selection callback below only reacts when the tapped item differs from the current
        // execute type: it stores the position for the current group, applies the type, and sets
        // gpsReady when the video area is showing or when that type's video has not been played
        // yet.
        if (modeAdapter == null) {
            modeAdapter = CameraModeSelector(
                activity = requireActivity(),
                datas = getCurrentItems(),
                selectedPosition = getSelectedIndex(),
                recyclerView = mBind.rvAiModeParam,
                itemWidth = getSpanWidth()
            ) { position, itemData ->
                if (aiViewModel.aiModeValue() != itemData) {
                    modeIndexMap[aiMode] = position
                    applyExecuteType(itemData)
                    if (mBind.rlCourseVideo.isVisible) {
                        paramViewModel.gpsReady = true
                    } else if (!isTeachVideoPlayed(aiViewModel.aiModeValue())) {
                        paramViewModel.gpsReady = true
                    }
                }
            }
        } else {
            // The list, selected index and width are all passed again, because a group switch
            // changes all three.
            modeAdapter!!.updateData(getCurrentItems(), getSelectedIndex(), getSpanWidth())
        }

        // getSelectedIndex must be a valid position in the current list, and the item's cameraMode
        // must be an AiExecuteType or this cast throws; with a follow list of fewer than two
        // items, the default index 1 would be out of range.
        applyExecuteType(getCurrentItems()[getSelectedIndex()].cameraMode as AiExecuteType)
        // Applies the same rule as the selection callback, so a refresh can also set gpsReady,
        // which starts the teaching video through the gpsState observer.
        if (mBind.rlCourseVideo.isVisible) {
            paramViewModel.gpsReady = true
        } else if (!isTeachVideoPlayed(aiViewModel.aiModeValue())) {
            paramViewModel.gpsReady = true
        }
    }

    /**
     * Same steps as applyParamsAndShowDelayed, used for target-type changes; the only difference
     * is the conditional selector update.
     */
    private fun applyParamsAndShow() {
        if (modeAdapter == null) {
            modeAdapter = CameraModeSelector(
                activity = requireActivity(),
                datas = getCurrentItems(),
                selectedPosition = getSelectedIndex(),
                recyclerView = mBind.rvAiModeParam,
                itemWidth = getSpanWidth()
            ) { position, itemData ->
                if (aiViewModel.aiModeValue() != itemData) {
                    modeIndexMap[aiMode] = position
                    applyExecuteType(itemData)
                    if (mBind.rlCourseVideo.isVisible) {
                        paramViewModel.gpsReady = true
                    } else if (!isTeachVideoPlayed(aiViewModel.aiModeValue())) {
                        paramViewModel.gpsReady = true
                    }
                }
            }
        } else {
            modeAdapter!!.updateDataIfChanged(getCurrentItems(), getSelectedIndex(), getSpanWidth())
        }

        // Runs even when the selector skipped its update, so the execute type stays in line with
        // the selected item.
        applyExecuteType(getCurrentItems()[getSelectedIndex()].cameraMode as AiExecuteType)
        if (mBind.rlCourseVideo.isVisible) {
            paramViewModel.gpsReady = true
        } else if (!isTeachVideoPlayed(aiViewModel.aiModeValue())) {
            paramViewModel.gpsReady = true
        }
    }

    /**
     * Updates the field before the tab highlight; the posted rebuild reads the field, not the
     * tabs.
     */
    private fun applyAiMode(aiMode: AiMode) {
        this.aiMode = aiMode
        when (aiMode) {
            AiMode.AI_SHORTFILM -> {
                mBind.tvAIShortFilm.isSelected = true
                mBind.tvAIFollow.isSelected = false
            }

            AiMode.AI_FOLLOW -> {
                mBind.tvAIShortFilm.isSelected = false
                mBind.tvAIFollow.isSelected = true
            }
        }
    }

    /**
     * Returns the stored played flag for the given type; null and any type without a teaching
     * video return true, so the gpsReady rules above never start a video for them.
     */
    fun isTeachVideoPlayed(executeType: AiExecuteType?): Boolean {
        val type = when (executeType) {
            AiExecuteType.CIRCLE -> {
                PreferenceStore.factory.store().getBoolean("key_circle_teach_video_played", false)
            }

            AiExecuteType.SCREW -> {
                PreferenceStore.factory.store().getBoolean("key_screw_teach_video_played", false)
            }

            AiExecuteType.COMET -> {
                PreferenceStore.factory.store().getBoolean("key_comet_teach_video_played", false)
            }

            AiExecuteType.RECESS -> {
                PreferenceStore.factory.store().getBoolean("key_recess_teach_video_played", false)
            }

            AiExecuteType.SHIFT -> {
                PreferenceStore.factory.store().getBoolean("key_shift_shuttle_teach_video_played", false)
            }

            AiExecuteType.HITCHCOCK -> {
                PreferenceStore.factory.store().getBoolean("key_hitchcock_teach_video_played", false)
            }

            AiExecuteType.SKYWARD -> {
                PreferenceStore.factory.store().getBoolean("key_skyward_teach_video_played", false)
            }

            AiExecuteType.AI_FOLLOW -> {
                PreferenceStore.factory.store().getBoolean("key_follow_teach_video_played", false)
            }

            AiExecuteType.AI_ADJOINT -> {
                PreferenceStore.factory.store().getBoolean("key_adjoint_teach_video_played", false)
            }

            AiExecuteType.WEIGHTLESS_SHUTTLE -> {
                PreferenceStore.factory.store().getBoolean("key_weightless_shuttle_teach_video_played", false)
            }

            AiExecuteType.AI_FOCUS -> {
                PreferenceStore.factory.store().getBoolean("key_focus_teach_video_played", false)
            }

            else -> {
                // A true result means callers treat these types as already played and do not set
                // gpsReady.
                true
            }
        }
        return type
    }

    /**
     * Sets the execute type on the live parameter object and loads its param1 and param2, then
     * publishes it again so observers of executeParamLive see the change.
     */
    private fun applyExecuteType(executeType: AiExecuteType) {
        // If a parameter object already exists, it is changed in place and the per-type defaults
        // go into executeParamMap; otherwise a new object is built with the same defaults and
        // published, and nothing is written to the map.
        if (null != aiViewModel.executeParamLive().value) {
            val value = aiViewModel.executeParamLive().value
            value?.let {
                it.executeType = executeType
                // Defaults are only seeded for a type that has no map entry, so values already
                // stored in the map for that type are kept and reused next time.
                if (null == aiViewModel.executeParamMap()[executeType]) {
                    aiViewModel.executeParamMap()[executeType] = ExecuteAIParam(executeType).apply {
                        when (executeType) {
                            AiExecuteType.CIRCLE -> {
                                this.param1 = 1
                                this.param2 = 0
                            }

                            AiExecuteType.SCREW -> {
                                this.param1 = 1
                                this.param2 = 0
                            }

                            AiExecuteType.COMET -> {
                                this.param1 = 1
                                this.param2 = 0
                            }

                            AiExecuteType.RECESS -> {
                                this.param1 = 1
                                this.param2 = 0
                            }

                            AiExecuteType.SHIFT -> {
                                this.param1 = 1
                                this.param2 = 0
                            }

                            AiExecuteType.HITCHCOCK -> {
                                // On ATOM3, HITCHCOCK starts with param1 129, while other models
                                // use 1; SKYWARD below likewise uses 128 on ATOM3 and 1 elsewhere,
                                // and param2 is 0 in both.
                                this.param1 = if (ModelProvider.instance.getModel() == DroneModel.ATOM3) {
                                    129
                                } else {
                                    1
                                }
                                this.param2 = 0
                            }

                            AiExecuteType.SKYWARD -> {
                                this.param1 = if (ModelProvider.instance.getModel() == DroneModel.ATOM3) {
                                    128
                                } else {
                                    1
                                }
                                this.param2 = 0
                            }

                            AiExecuteType.AI_FOLLOW -> {
                                this.param1 = 0
                                this.param2 = 1
                            }

                            AiExecuteType.AI_ADJOINT -> {
                                this.param1 = 0
                                this.param2 = 1
                            }

                            // AI_FOCUS, and any type that falls to else, keeps the constructor's
                            // values for param1 and param2.
                            AiExecuteType.AI_FOCUS -> {}
                            AiExecuteType.WEIGHTLESS_SHUTTLE -> {
                                this.param1 = 3
                                this.param2 = 1
                            }

                            else -> {}
                        }
                    }
                }
                // The map values overwrite the live object's param1 and param2, so the previous
                // type's parameters do not carry over, e.g. a switch from AI_FOLLOW (0, 1) to a
                // fresh CIRCLE gives (1, 0).
                aiViewModel.executeParamMap()[executeType]?.let { param ->
                    it.param1 = param.param1
                    it.param2 = param.param2
                }
                // The same object is set again, which still notifies observers even though its
                // identity is unchanged.
                aiViewModel.executeParamLive().value = it
            }
        } else {
            // This first-time path sets the same per-type defaults as the map seeding above but
            // keeps them only on the published object.
            aiViewModel.executeParamLive().value = ExecuteAIParam(executeType).apply {
                when (executeType) {
                    AiExecuteType.CIRCLE -> {
                        this.param1 = 1
                        this.param2 = 0
                    }

                    AiExecuteType.SCREW -> {
                        this.param1 = 1
                        this.param2 = 0
                    }

                    AiExecuteType.COMET -> {
                        this.param1 = 1
                        this.param2 = 0
                    }

                    AiExecuteType.RECESS -> {
                        this.param1 = 1
                        this.param2 = 0
                    }

                    AiExecuteType.SHIFT -> {
                        this.param1 = 1
                        this.param2 = 0
                    }

                    AiExecuteType.HITCHCOCK -> {
                        this.param1 = if (ModelProvider.instance.getModel() == DroneModel.ATOM3) {
                            129
                        } else {
                            1
                        }
                        this.param2 = 0
                    }

                    AiExecuteType.SKYWARD -> {
                        this.param1 = if (ModelProvider.instance.getModel() == DroneModel.ATOM3) {
                            128
                        } else {
                            1
                        }
                        this.param2 = 0
                    }

                    AiExecuteType.AI_FOLLOW -> {
                        this.param1 = 0
                        this.param2 = 1
                    }

                    AiExecuteType.AI_ADJOINT -> {
                        this.param1 = 0
                        this.param2 = 1
                    }

                    AiExecuteType.AI_FOCUS -> {}
                    AiExecuteType.WEIGHTLESS_SHUTTLE -> {
                        this.param1 = 3
                        this.param2 = 1
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Does not change aiMode here; the group only switches when a new modeLive value reaches the
     * observer.
     */
    private fun onAiShortfilmClick(view: View) {
        when (aiMode) {
            AiMode.AI_SHORTFILM -> {
                // ignore
            }

            else -> {
                // Sends the code of the short-film item picked last, or of item 0 if none was
                // stored, so the short-film group opens on that item.
                shortfilmItems[modeIndexMap[AiMode.AI_SHORTFILM] ?: 0].let {
                    KeyCommandSender.getInstance()
                        .sendValue(
                            CameraCommands2.getAiExecuteCommand(),
                            (it.cameraMode as AiExecuteType).code
                        )
                }
            }
        }
    }

    /**
     * Sends 0 for the follow group, the same value the modeLive observer maps to AI_FOLLOW; the
     * local mode again only changes through that observer.
     */
    private fun onAiFollowClick(view: View) {
        if (aiMode == AiMode.AI_FOLLOW) return
        KeyCommandSender.getInstance().sendValue(CameraCommands2.getAiExecuteCommand(), 0)
    }

    /**
     * Index for the current group: the stored position if there is one, otherwise that group's
     * default.
     */
    private fun getSelectedIndex() = modeIndexMap[aiMode] ?: getDefaultModeIndex()

    /**
     * Sets gpsReady to true, as the refresh methods and the selector callback do when they want
     * the teaching video shown.
     */
    private fun onDemoMaxClick(view: View) {
        paramViewModel.gpsReady = true
    }

    /**
     * Clears gpsReady, as the playOnce callbacks do when a first play ends.
     */
    private fun onDemoMinClick(view: View) {
        paramViewModel.gpsReady = false
    }

    /**
     * Releases the player before the base class tears down the fragment, so nothing it holds
     * outlives the fragment.
     */
    override fun onDestroy() {
        playerController.release()
        super.onDestroy()
    }
}
