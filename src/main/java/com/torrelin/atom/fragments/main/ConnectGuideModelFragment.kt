/*
 * Shows the drone models from GuideStore as a horizontal list and writes the tapped model to
 * selectedModel in the activity-scoped GuideViewModel, where other screens sharing that ViewModel
 * can read it. The list is built only after the root view has been laid out, because each item
 * width is derived from the root's measured width. Items darken their background while pressed and
 * restore it on release or cancel.
 */
package com.torrelin.atom.fragments.main

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import unnamed.BaseAdapter
import unnamed.ConnectGuideModelBinding
import unnamed.DroneModel
import unnamed.DroneModelResources
import unnamed.GuideStore
import unnamed.GuideViewModel
import unnamed.ModelItemBinding
import unnamed.ResourceHelper
import unnamed.SpaceItemDecoration

class ConnectGuideModelFragment : BaseFragment<ConnectGuideModelBinding>() {
    /**
     * Scoped to the activity, so the model selected here is visible to every other fragment of
     * that activity.
     */
    private val viewModel: GuideViewModel by activityViewModels()

    private var adapter: BaseAdapter<ModelItemBinding, DroneModel>? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConnectGuideModelBinding {
        return ConnectGuideModelBinding.inflate(inflater, container, false)
    }

    override fun initObserver() {

    }

    override fun initListener() {

    }

    override fun initData() {
        // Posting defers setup until after layout. Called directly, mBind.root.width would still
        // be 0, and every item width would come out zero or negative.
        mBind.root.post { setupAdapter() }
    }

    private fun setupAdapter() {
        // The posted runnable can run after the fragment has left its activity, when
        // requireActivity and requireContext would throw.
        if (!isAdded || isDetached) return
        val droneModelList = GuideStore.getModelList()
        mBind.rvModels.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mBind.rvModels.addItemDecoration(
            SpaceItemDecoration(
                ResourceHelper.dpToPx(
                    requireContext(),
                    15
                ), 0, true
            )
        )
        // With more than three models, each item is a third of the root width minus 35 dp, so the
        // row overflows and scrolls; otherwise three slots share the width left after 122 dp. With
        // a 900 px root and 2 px per dp, four models give 300 - 70 = 230 px, and three give (900 -
        // 244) / 3 = 218 px.
        val itemWidth: Int = if (droneModelList.size > 3) {
            (mBind.root.width / 3) - ResourceHelper.dpToPx(
                requireContext(),
                35
            )
        } else {
            (mBind.root.width - ResourceHelper.dpToPx(requireContext(), 122)) / 3
        }
        LogUtil.infoWithTag(
            "ConnectGuideModelFragment",
            "initData size:" + droneModelList.size + " width:" + mBind.root.width + " itemWidth:" + itemWidth
        )
        adapter = object : BaseAdapter<ModelItemBinding, DroneModel>(requireActivity(), droneModelList) {
            override fun initView(parent: ViewGroup): ModelItemBinding {
                return ModelItemBinding.inflate(LayoutInflater.from(requireActivity()), parent, false)
            }

            override fun convert(holder: ModelItemBinding, data: DroneModel, i: Int) {
                holder.root.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        holder.rootModelView.setBackgroundResource(R.drawable.shape_1d1d1d_8)
                    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        holder.rootModelView.setBackgroundResource(R.drawable.shape_121212_8)
                    }
                    // Returning false leaves the event unconsumed, so the click listener set below
                    // still fires.
                    false
                }

                val params = holder.rootModelView.layoutParams as FrameLayout.LayoutParams
                params.width = itemWidth
                params.height = FrameLayout.LayoutParams.MATCH_PARENT
                // Only the first item of a scrolling list (more than three models) gets a 20 dp
                // leading margin.
                params.leftMargin = if (droneModelList.size > 3 && i == 0) ResourceHelper.dpToPx(
                    requireContext(),
                    20
                ) else 0
                holder.rootModelView.layoutParams = params

                holder.ivModel.setImageResource(
                    DroneModelResources.getModelImageByName(
                        data.name
                    )
                )
                holder.ivModelIcon.setImageResource(
                    DroneModelResources.getGuideModelIcon(
                        data
                    )
                )
                holder.root.setOnClickListener {
                    viewModel.selectedModel.value = data
                }
            }
        }
        mBind.rvModels.adapter = adapter
    }
}
