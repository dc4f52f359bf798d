/*
 * Shows the POIs from the activity-scoped waypoint model as a horizontal list, with a delete
 * button and an extra trailing slot for adding a POI. Each LiveData observer below calls
 * refreshView, or just updates the adapter's selection or flight state. refreshView sets the
 * delete button's dimmed state, builds the adapter once, syncs the selection and list mode, and
 * then recenters the list. A new POI is added in two steps: a non-negative add index from the
 * waypoint model starts a video frame capture, and the captured bitmap is passed back with that
 * index. The list's left margin is recomputed after each refresh, once layout has run, and
 * whenever the root's width changes.
 */
package com.torrelin.atom.fragments.waypoint

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.protocol.data.bean.PoiBean
import com.torrelin.resource.R
import unnamed.FlightViewModel
import unnamed.FragmentWaypointPoiBottomBinding
import unnamed.PoiAdapter
import unnamed.ResourceHelper
import unnamed.VideoViewModel
import unnamed.ViewUtils

class WaypointPoiBottomFragment : BaseFragment<FragmentWaypointPoiBottomBinding>() {
    /**
     * All three models come from the activity's view model store, so this fragment shares its
     * instances with the rest of the activity; each is created on first use, which needs the
     * fragment to be attached.
     */
    private val waypointViewModelProvider = createViewModelLazy(
        WaypointViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val flightViewModelProvider = createViewModelLazy(
        FlightViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val imageViewModelProvider = createViewModelLazy(
        VideoViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * Created on the first refreshView and reused after that; later refreshes call
     * notifyDataSetChanged on it instead of building a new adapter.
     */
    private var poiAdapter: PoiAdapter? = null

    private fun requireWaypointViewModel(): WaypointViewModel {
        return waypointViewModelProvider.value
    }

    private fun requireFlightViewModel(): FlightViewModel {
        return flightViewModelProvider.value
    }

    private fun requireImageViewModel(): VideoViewModel {
        return imageViewModelProvider.value
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWaypointPoiBottomBinding {
        return FragmentWaypointPoiBottomBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        refreshView()
    }

    override fun initListener() {
        mBind.ivDelete.setOnClickListener { onDeleteClick(it) }
        // Forwards every layout change, but the handler only acts when the width has changed.
        mBind.flRoot.addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            onRootLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    override fun initObserver() {
        // 這個看初始值是否為-1，若為-1則不作動
        requireWaypointViewModel().poiChangeIndex().observe(this) { datum: Int ->
            if (datum >= 0) {
                refreshView()
                // Scrolls only when a POI is selected; a negative index means none is.
                val index = requireWaypointViewModel().currentPoiIndex()
                if (index >= 0) {
                    mBind.rvWaypoint.smoothScrollToPosition(index)
                }
            }
        }
        requireWaypointViewModel().addPoiIndex().observe(this) { integer ->
            if (integer >= 0) {
                // The POI is added only inside the capture callback, so it always carries the
                // captured frame and the index observed here.
                requireImageViewModel().captureFrame { bitmap: Bitmap ->
                    addPoiWithBitmap(integer, bitmap)
                }
            }
        }
        requireWaypointViewModel().poiListUpdated().observe(this) { _ ->
            refreshView()
            val index = requireWaypointViewModel().currentPoiIndex()
            if (index >= 0) {
                mBind.rvWaypoint.smoothScrollToPosition(index)
            }
        }
        requireWaypointViewModel().currentPoi().observe(this) { poiBean: PoiBean? ->
            if (poiBean != null) {
                val poiAdapter = poiAdapter
                if (poiAdapter != null) {
                    // Redraws the old selected row, moves the selection, then redraws the new row,
                    // so both rows update without a full rebind.
                    poiAdapter.notifyItemChanged(poiAdapter.selectedIndex())
                    poiAdapter.setSelectedIndex(requireWaypointViewModel().currentPoiIndex())
                    poiAdapter.notifyItemChanged(poiAdapter.selectedIndex())
                    mBind.rvWaypoint.smoothScrollToPosition(poiAdapter.selectedIndex())
                }
            }
        }
        requireWaypointViewModel().poiUpdate().observe(this) { pair: Pair<*, *> ->
            if ((pair.first as Number).toInt() >= 0) {
                refreshView()
            }
        }
        requireWaypointViewModel().poiNameUpdate().observe(this) { _ ->
            refreshView()
        }
        requireFlightViewModel().isFlight().observe(this) { flight: Boolean? ->
            poiAdapter?.setFlight(flight)
            // The trailing add slot is at position poiList().size, which is 0 for an empty list,
            // so only that row is redrawn after the flight state reaches the adapter.
            if (requireWaypointViewModel().poiList().isEmpty()) {
                poiAdapter?.notifyItemChanged(0)
            } else {
                poiAdapter?.notifyItemChanged(requireWaypointViewModel().poiList().size)
            }
        }
    }

    private fun onDeleteClick(view: View) {
        requireWaypointViewModel().deletePoi()
        refreshView()
    }

    private fun onRootLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val width = right - left
        val oldWidth = oldRight - oldLeft
        // A change that keeps the width, such as a height-only change, leaves the margin as it is.
        if (width == oldWidth) {
            return
        }
        updateListMargin(width)
    }

    private fun refreshView() {
        if (requireWaypointViewModel().poiList().isEmpty()) {
            ViewUtils.setAlphaDimmed(mBind.ivDelete, false)
        } else {
            ViewUtils.setAlphaDimmed(mBind.ivDelete, true)
        }

        if (poiAdapter == null) {
            poiAdapter = PoiAdapter(
                requireContext(),
                requireWaypointViewModel().poiList()
            )
            poiAdapter?.setOnItemClickListener { index: Int ->
                // An index equal to the list size is the extra slot after the last POI
                if (index == requireWaypointViewModel().poiList().size) {
                    if (requireFlightViewModel().isFlight().value == true) {
                        requireWaypointViewModel().addPoiRequest().value = 0
                    }
                } else {
                    // Tapping a real POI selects it in the model and publishes its index.
                    val poiBean = requireWaypointViewModel().poiList()[index]
                    requireWaypointViewModel().selectPoi(poiBean)
                    requireWaypointViewModel().poiClickIndex().value = index
                }
            }
        }
        poiAdapter?.setSelectedIndex(requireWaypointViewModel().currentPoiIndex())
        poiAdapter?.setListMode(requireWaypointViewModel().poiListMode())

        // The first time through, the adapter is attached and the item animator is removed; after
        // that, only the data is rebound.
        if (mBind.rvWaypoint.adapter !== poiAdapter) {
            mBind.rvWaypoint.adapter = poiAdapter
            mBind.rvWaypoint.itemAnimator = null
        } else {
            poiAdapter?.notifyDataSetChanged()
        }

        // Called without a width, so the margin is computed after the next layout pass.
        updateListMargin()
    }

    // Without a width, waits for the root to be laid out and measures it
    private fun updateListMargin(rootWidth: Int? = null) {
        if (rootWidth != null) {
            if (isAdded && !isDetached) {
                val rvWaypoint: RecyclerView = mBind.rvWaypoint
                val params = rvWaypoint.layoutParams as FrameLayout.LayoutParams
                // Centers the items using a slot width of dp_51 each. With a width of 600, dp_51
                // at 51 px and 4 items, this gives (600 - 204) / 2 = 198. With dp_50 at 50 px, the
                // margin becomes 198 + 25 = 223, since 600 > 223. When the items fill the width,
                // the value is 0 or less and the margin is set to 0.
                val marginLeft = (rootWidth - ResourceHelper.dimenPx(
                    requireActivity(),
                    R.dimen.dp_51
                ) * (poiAdapter?.itemCount ?: 0)) / 2
                if (marginLeft > 0 && rootWidth > (marginLeft + ResourceHelper.dimenPx(
                        requireActivity(),
                        R.dimen.dp_50
                    ) / 2)
                ) {
                    params.leftMargin = (marginLeft + ResourceHelper.dimenPx(requireActivity(), R.dimen.dp_50) / 2)
                } else {
                    params.leftMargin = 0
                }
                rvWaypoint.layoutParams = params
            }
            return
        }
        // Posting to the root makes the work wait until pending layout has run, so flRoot.width
        // holds a measured value.
        mBind.flRoot.post { updateListMarginOnLayout() }
    }

    private fun updateListMarginOnLayout() {
        // Uses the same formula as updateListMargin, but with the measured width of the root. The
        // check matters because the posted runnable can run after the fragment is no longer added.
        if (isAdded && !isDetached) {
            val rvWaypoint: RecyclerView = mBind.rvWaypoint
            val params = rvWaypoint.layoutParams as FrameLayout.LayoutParams
            val marginLeft = (mBind.flRoot.width - ResourceHelper.dimenPx(
                requireActivity(),
                R.dimen.dp_51
            ) * (poiAdapter?.itemCount ?: 0)) / 2
            if (marginLeft > 0 && mBind.flRoot.width > (marginLeft + ResourceHelper.dimenPx(
                    requireActivity(),
                    R.dimen.dp_50
                ) / 2)
            ) {
                params.leftMargin = (marginLeft + ResourceHelper.dimenPx(requireActivity(), R.dimen.dp_50) / 2)
            } else {
                params.leftMargin = 0
            }
            rvWaypoint.layoutParams = params
        }
    }

    private fun addPoiWithBitmap(index: Int, bitmap: Bitmap) {
        // Logs the index before passing the POI to the waypoint model.
        LogUtil.info("rcAddPoi index=$index")
        requireWaypointViewModel().addPoi(index, bitmap)
    }
}
