/*
 * Walks the user through powering on and pairing, driven by the connection state in the
 * activity-scoped GuideViewModel. handleConnectState maps each ConnectState to a NoteStep and
 * toggles the pair button. Writing currentNoteStep then reaches the observer, which calls
 * updateSteps to redraw the steps and replay a guide video. updateSteps uses playerController, so
 * initData must create it before any step arrives there. Screen-RC devices get a single panel;
 * others get two step panels, and only the active one shows its tips.
 */
package com.torrelin.atom.fragments.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.GuideStep
import com.torrelin.atom.controllers.VideoPlayerController
import com.torrelin.resource.R
import unnamed.ConnectGuideNoteBinding
import unnamed.ConnectState
import unnamed.DroneModelResources
import unnamed.FeatureFlags
import unnamed.GuideViewModel
import unnamed.ViewUtils

class ConnectGuideNoteFragment : BaseFragment<ConnectGuideNoteBinding>() {
    private val viewModel: GuideViewModel by activityViewModels()

    /**
     * Bound to the fragment lifecycle when it is created in initData.
     */
    private lateinit var playerController: VideoPlayerController

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConnectGuideNoteBinding {
        return ConnectGuideNoteBinding.inflate(inflater, container, false)
    }

    override fun initObserver() {
        // Only the first element of the connectInfo pair is used here.
        viewModel.connectInfo.observe(this) { helpConnect ->
            handleConnectState(helpConnect.first)
        }
        viewModel.currentNoteStep.observe(this) { noteStep ->
            if (noteStep == null) return@observe
            updateSteps(noteStep)
        }
    }

    override fun initListener() {
        mBind.tvPairDrone.setOnClickListener {
            // When a pairing note is required, the guide moves to the PAIR_NOTE step first;
            // otherwise pairEvent is raised straight away.
            if (viewModel.needPairNote.value == true) {
                viewModel.goToStep(GuideStep.PAIR_NOTE)
            } else {
                viewModel.pairEvent.call()
            }
        }
    }

    override fun initData() {
        playerController =
            VideoPlayerController(requireActivity(), lifecycle, mBind.videoView)
        // With no connection info yet, the state defaults to DISCONNECT, which selects STEP1.
        val connectState = viewModel.connectInfo.value?.first ?: ConnectState.DISCONNECT
        handleConnectState(connectState)
    }

    /**
     * Both connected states select STEP2, but the pair button is visible only for RC_CONNECT. Any
     * other state leaves the current step and the button visibility unchanged.
     */
    private fun handleConnectState(it: ConnectState) {
        when (it) {
            ConnectState.FLIGHT_CONNECT -> {
                viewModel.currentNoteStep.value = GuideViewModel.NoteStep.STEP2
                mBind.tvPairDrone.visibility = View.GONE
            }

            ConnectState.DISCONNECT -> {
                viewModel.currentNoteStep.value = GuideViewModel.NoteStep.STEP1
                mBind.tvPairDrone.visibility = View.GONE
            }

            ConnectState.RC_CONNECT -> {
                viewModel.currentNoteStep.value = GuideViewModel.NoteStep.STEP2
                mBind.tvPairDrone.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    private fun updateSteps(noteStep: GuideViewModel.NoteStep) {
        // The screen-RC panel ignores noteStep and always plays the drone video.
        if (FeatureFlags.isScreenRc()) {
            mBind.photoStepRoot.visibility = View.GONE
            mBind.screenStepRoot.visibility = View.VISIBLE
            // The model name, padded with a space on each side, fills the format placeholder of
            // the Power_on_the_drone string.
            mBind.tvScreenDesc.text =
                String.format(
                    getString(R.string.Power_on_the_drone),
                    " " + viewModel.currentModel.name + " ")
            playerController.replay(
                DroneModelResources.getConnectGuideDroneVideo(
                    requireContext(),
                    viewModel.currentModel
                )
            )
        } else {
            mBind.photoStepRoot.visibility = View.VISIBLE
            mBind.screenStepRoot.visibility = View.GONE
            mBind.tvCatalogue2Desc.text =
                String.format(
                    getString(R.string.Power_on_the_drone),
                    " " + viewModel.currentModel.name + " ")
            // Identity comparison is enough because enum constants are single instances. The
            // inactive step's marker becomes INVISIBLE so it keeps its space, while its tips
            // become GONE and collapse.
            val isStep1 = noteStep === GuideViewModel.NoteStep.STEP1
            mBind.ivCatalogue1.visibility = if (isStep1) View.VISIBLE else View.INVISIBLE
            ViewUtils.setAlphaDimmed(mBind.tvCatalogue1, isStep1)
            ViewUtils.setAlphaDimmed(mBind.tvCatalogue1Desc, isStep1)
            mBind.vCatalogue1Tip1.visibility = if (isStep1) View.VISIBLE else View.GONE
            mBind.tvCatalogue1Tip1.visibility = if (isStep1) View.VISIBLE else View.GONE
            mBind.vCatalogue1Tip2.visibility = if (isStep1) View.VISIBLE else View.GONE
            mBind.tvCatalogue1Tip2.visibility = if (isStep1) View.VISIBLE else View.GONE
            mBind.vCatalogue1Tip3.visibility = if (isStep1) View.VISIBLE else View.GONE
            mBind.tvCatalogue1Tip3.visibility = if (isStep1) View.VISIBLE else View.GONE
            val isStep2 = noteStep === GuideViewModel.NoteStep.STEP2
            mBind.ivCatalogue2.visibility = if (isStep2) View.VISIBLE else View.INVISIBLE
            ViewUtils.setAlphaDimmed(mBind.tvCatalogue2, isStep2)
            ViewUtils.setAlphaDimmed(mBind.tvCatalogue2Desc, isStep2)
            mBind.vCatalogue2Tip1.visibility = if (isStep2) View.VISIBLE else View.GONE
            mBind.tvCatalogue2Tip1.visibility = if (isStep2) View.VISIBLE else View.GONE
            mBind.vCatalogue2Tip2.visibility = if (isStep2) View.VISIBLE else View.GONE
            mBind.tvCatalogue2Tip2.visibility = if (isStep2) View.VISIBLE else View.GONE
            mBind.vCatalogue2Tip3.visibility = if (isStep2) View.VISIBLE else View.GONE
            mBind.tvCatalogue2Tip3.visibility = if (isStep2) View.VISIBLE else View.GONE
            mBind.vCatalogue2Tip4.visibility = if (isStep2) View.VISIBLE else View.GONE
            mBind.tvCatalogue2Tip4.visibility = if (isStep2) View.VISIBLE else View.GONE
            // STEP2 plays the drone video; any other step plays the Rc video.
            val videoUrl =
                if (isStep2) DroneModelResources.getConnectGuideDroneVideo(
                    requireContext(),
                    viewModel.currentModel
                ) else DroneModelResources.getConnectGuideRcVideo(
                    requireContext(),
                    viewModel.currentModel
                )
            playerController.replay(videoUrl)
        }
    }

}
