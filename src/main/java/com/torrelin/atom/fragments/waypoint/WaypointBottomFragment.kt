/*
 * Shows the waypoint list from the activity-scoped waypoint view model in a RecyclerView and
 * redraws it whenever that view model emits add, select, error, state, bean or scroll events.
 * refreshWaypointList is the central path: it sets the delete icon's dimming, builds the adapter
 * on first use, copies the selection and editable flags into it, and then recomputes the list's
 * left margin. Layout width changes recompute the margin through the same centerListMargin step.
 * Cache-add events capture a video frame and hand it back to the waypoint view model.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.protocol.data.bean.WaypointBean
import com.torrelin.resource.R
import unnamed.FlightViewModel
import unnamed.ResourceHelper
import unnamed.VideoViewModel
import unnamed.ViewUtils
import unnamed.WaypointAdapter
import unnamed.WaypointBottomBinding

class WaypointBottomFragment : BaseFragment<WaypointBottomBinding>() {

    private val waypointViewModel by activityViewModels<WaypointViewModel>()
    private val flightViewModel by activityViewModels<FlightViewModel>()
    private val imageViewModel by activityViewModels<VideoViewModel>()

    private var adapter: WaypointAdapter? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): WaypointBottomBinding =
        WaypointBottomBinding.inflate(inflater, container, false)

    override fun initData() {
        refreshWaypointList()
    }

    override fun initListener() {
        mBind.ivDelete.setOnClickListener {
            waypointViewModel.deleteSelected()
        }

        // Only a change in width recomputes the margin, so layout passes that keep the same width
        // are skipped.
        mBind.rootLayout.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val currentWidth = right - left
            val oldWidth = oldRight - oldLeft
            if (currentWidth != oldWidth) {
                updateMargin(currentWidth)
            }
        }
    }

    private fun refreshWaypointList() {
    
        if(waypointViewModel.getWaypointList().isEmpty()){
             ViewUtils.setAlphaDimmed(mBind.ivDelete,false)
        }else{
            ViewUtils.setAlphaDimmed(mBind.ivDelete,true)
        }

        // The adapter is built once, from the list returned at that moment; later refreshes only
        // update its flags and notify it.
        if (adapter == null) {
            adapter = WaypointAdapter(requireContext(), waypointViewModel.getWaypointList())
            adapter?.setOnItemClickListener {
                // A position equal to the list size is one past the last waypoint, the extra
                // trailing row; tapping it selects index 0, but only while flying.
                if (it == waypointViewModel.getWaypointList().size) {
                    if (flightViewModel.isFlight.value == true) waypointViewModel.selectIndex.value = 0
                } else {
                    val item = waypointViewModel.getWaypointList()[it]
                    waypointViewModel.selectWaypoint(item)
                }
            }
        }
        adapter?.setSelectedIndex(waypointViewModel.getSelectedIndex())
        adapter?.setEditable(waypointViewModel.getEditable())
        // With no item decorations the adapter is assigned again with animations off; otherwise
        // the rows are only notified of a full data change.
        if (mBind.rvWaypoint.itemDecorationCount == 0) {
            mBind.rvWaypoint.adapter = adapter
            mBind.rvWaypoint.itemAnimator = null
        } else {
            adapter?.notifyDataSetChanged()
        }

        updateMargin()
    }

    /**
     * With no width given, the work is posted so that it runs after layout, when rootLayout.width
     * is measured, and it is skipped if the fragment has left its host.
     */
    fun updateMargin(width: Int? = null) {
        if (width != null) {
            centerListMargin(width)
        } else {
            mBind.rootLayout.post {
                if (isAdded && !isDetached) {
                    centerListMargin(mBind.rootLayout.width)
                }
            }
        }
    }

    private fun centerListMargin(width: Int) {
        if (!isAdded || isDetached) return
        val param = mBind.rvWaypoint.layoutParams as FrameLayout.LayoutParams
        // Example: if dp_51 is 153 px and there are 4 items, listWidth is 612; a width of 1080
        // leaves 468, so margin is 234; if dp_50 is 150 px, threshold is 75 and the left margin
        // becomes 309.
        val listWidth = ResourceHelper.getDimensionPx(requireActivity(), R.dimen.dp_51) * (adapter?.itemCount ?: 0)
        val spaceWidth = width - listWidth
        val margin = spaceWidth / 2
        // A margin of zero or less means the items fill or exceed the width, so the list starts at
        // the left edge.
        val tmp = if (margin <= 0) {
            0
        } else {
            val threshold = ResourceHelper.getDimensionPx(requireActivity(), R.dimen.dp_50) / 2
            if (width > margin + threshold) {
                margin + threshold
            } else {
                0
            }
        }
        param.leftMargin = tmp
        mBind.rvWaypoint.layoutParams = param
    }

    override fun initObserver() {

        waypointViewModel.addPointEvent.observe(this) { index ->
            if (index >= 0) {
                LogUtil.info("mapAddPoint index=$index")
                refreshWaypointList()
                val selectIndex = waypointViewModel.getSelectedIndex()
                // A negative selected index means nothing is selected, so there is nothing to
                // scroll to.
                if (selectIndex >= 0) mBind.rvWaypoint.smoothScrollToPosition(selectIndex)
            }
        }

        waypointViewModel.cacheAddEvent.observe(this) { index ->
            if (index >= 0) {
                // The frame arrives in a callback, and the index captured here tags the cached
                // waypoint.
                imageViewModel.captureFrame {
                    LogUtil.info("rcAddPoint index=$index")
                    waypointViewModel.cacheWaypoint(index, it)
                }
            }
        }

        waypointViewModel.selectEvent.observe(this) {
            refreshWaypointList()
            val selectIndex = waypointViewModel.getSelectedIndex()
            if (selectIndex >= 0) mBind.rvWaypoint.smoothScrollToPosition(selectIndex)
        }

        waypointViewModel.scrollToEndEvent.observe(this) {
            if (it >= 0) {
                refreshWaypointList()
                // The last adapter position can be the trailing row rather than a waypoint.
                mBind.rvWaypoint.smoothScrollToPosition(adapter!!.itemCount - 1)
            }
        }

        waypointViewModel.errorEvent.observe(this) {
            refreshWaypointList()
        }

        waypointViewModel.stateChangeEvent.observe(this) {
            // The event carries a pair of states, and the list is refreshed only when they differ.
            if (it.first != it.second) {
                refreshWaypointList()
            }
        }

        waypointViewModel.beanChangeEvent.observe(this) {
            if (it != null && adapter != null) {
                // lastPosition is read both before and after setSelectedIndex, so if that call
                // moves it, both the old row and the new row are redrawn.
                adapter?.notifyItemChanged(adapter!!.lastPosition)
                adapter?.setSelectedIndex(waypointViewModel.getSelectedIndex())
                adapter?.notifyItemChanged(adapter!!.lastPosition)
                mBind.rvWaypoint.smoothScrollToPosition(adapter!!.lastPosition)
            }
        }

        flightViewModel.isFlight.observe(this) {
            adapter?.setFlightMode(it)
            // Only the trailing row depends on flight mode; it sits at position 0 for an empty
            // list and at the list size otherwise.
            if (waypointViewModel.getWaypointList().isEmpty()) {
                adapter?.notifyItemChanged(0)
            } else {
                adapter?.notifyItemChanged(waypointViewModel.getWaypointList().size)
            }
        }
    }

}
