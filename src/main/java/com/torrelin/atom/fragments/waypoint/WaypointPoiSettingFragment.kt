/*
 * Lets the user edit the height of the selected POI and choose which waypoints link to it, with
 * all state kept in view models scoped to the activity. In mode 1 the height and link buttons show
 * only when POIs exist. A click records the chosen editor in targetModeLive (1 for height, 2 for
 * link), switches the mode to 3 and reveals either the seekbar or the waypoint list. Edits write
 * into the shared POI and waypoint objects and post a (event type, text) pair to infoLive. Changes
 * to poiLive, updateFlagLive and selectedIndexLive refresh the height, link text and list.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.resource.R
import unnamed.CameraViewModel
import unnamed.ResourceHelper
import unnamed.FlightViewModel
import unnamed.WaypointEventType
import unnamed.SpaceItemDecoration
import unnamed.UnitFormatter
import unnamed.WaypointAdapter
import unnamed.WaypointPoiSettingBinding

/**
 * POI 航点设置 Fragment
 *
 * 描述: POI 航点的高度设置和链接配置编辑界面
 */
class WaypointPoiSettingFragment : BaseFragment<WaypointPoiSettingBinding>() {
    /**
     * Obtained from the activity, so other screens of the same activity see the same POI, waypoint
     * and mode state.
     */
    private val waypointViewModel by activityViewModels<WaypointViewModel>()
    private val poiViewModel by activityViewModels<FlightViewModel>()
    private val settingViewModel by activityViewModels<CameraViewModel>()

    /**
     * Records which control the last button click revealed: the seekbar or the waypoint list.
     */
    private var activeView: View? = null
    /**
     * Created on the first updateWaypointList call and reused after that; it reads
     * waypointViewModel.waypoints directly.
     */
    private var linkAdapter: WaypointAdapter? = null

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        WaypointPoiSettingBinding.inflate(inflater, container, false)

    /**
     * maxHeightLive must already hold a value here, or the !! throws a NullPointerException.
     */
    override fun initData() {
        // 设置高度拖动范围
        mBind.seekbarHeight.setRange(
            50,
            0,
            poiViewModel.maxHeightLive.value!!.toInt()
        )
    }

    override fun initListener() {
        // 高度模式点击
        mBind.btnHeight.setOnClickListener { onHeightClick(it) }

        // 链接模式点击
        mBind.btnLink.setOnClickListener { onLinkClick(it) }

        // 高度拖动
        mBind.seekbarHeight.setOnSeekListener { _, _, value, fromUser ->
            if (fromUser) {
                // Only user drags are handled. The height is written into the current POI object
                // without reposting poiLive, so poiLive observers don't rerun while dragging. For
                // example, value 120 sends "120.0" to infoLive.
                waypointViewModel.poiLive.value?.height = value.toFloat()
                waypointViewModel.infoLive.value = Pair(WaypointEventType.POI_HEIGHT, value.toFloat().toString())
                mBind.tvHeight.text = UnitFormatter.formatWholeMeters(value)
            }
        }

        // 高度拖动结束
        mBind.seekbarHeight.setOnStopSeekListener { _, _, value ->
            waypointViewModel.seekValueLive.value = value
            // When the drag ends, the final value is copied into poiHeight of every selected
            // waypoint. Each index must be within waypoints, or the lookup throws.
            waypointViewModel.selectedIndices.forEach {
                waypointViewModel.waypoints[it].poiHeight = value.toFloat()
            }
        }
    }

    override fun initObserver() {
        // 模式切换
        waypointViewModel.modeLive.observe(this) { mode ->
            when (mode) {
                // In mode 1 the buttons are shown only when at least one POI exists; otherwise the
                // no-POI tip and icon are shown.
                1 -> {
                    // 隐藏列表和高度调节, 按 POI 列表显示模式按钮
                    mBind.rvWaypoints.visibility = View.GONE
                    mBind.tvEmptyPoints.visibility = View.GONE
                    mBind.seekbarHeight.visibility = View.GONE

                    val emptyPoi = waypointViewModel.poiList.isEmpty()
                    mBind.noPoiTip.visibility = if (emptyPoi) View.VISIBLE else View.GONE
                    mBind.noPoiIcon.visibility = if (emptyPoi) View.VISIBLE else View.GONE
                    mBind.btnHeight.visibility = if (emptyPoi) View.GONE else View.VISIBLE
                    mBind.btnLink.visibility = if (emptyPoi) View.GONE else View.VISIBLE
                }
                // Mode 3 hides only the buttons. The seekbar or list stays as the click handler
                // left it.
                3 -> {
                    // 隐藏模式按钮
                    mBind.btnHeight.visibility = View.GONE
                    mBind.btnLink.visibility = View.GONE
                }
            }
        }

        // POI 点选择
        waypointViewModel.poiLive.observe(this) { poi ->
            if (poi != null) {
                // Moves the seekbar and labels to the newly selected POI before refreshPoiState
                // reposts the info for the active editor.
                mBind.tvHeight.text = UnitFormatter.formatShortDistance(poi.height)
                mBind.seekbarHeight.setValue(poi.height.toInt())
                mBind.tvLinkWaypoints.text = waypointViewModel.getLinkText(requireContext())
                refreshPoiState()
            }
            // 显示状态更新
            val emptyPoi = waypointViewModel.poiList.isEmpty()
            mBind.noPoiTip.visibility = if (emptyPoi) View.VISIBLE else View.GONE
            mBind.noPoiIcon.visibility = if (emptyPoi) View.VISIBLE else View.GONE
            mBind.btnHeight.visibility = if (emptyPoi) View.GONE else View.VISIBLE
            mBind.btnLink.visibility = if (emptyPoi) View.GONE else View.VISIBLE
            if (waypointViewModel.modeLive.value == 3) {
                mBind.btnHeight.visibility = View.GONE
                mBind.btnLink.visibility = View.GONE
            }
        }

        // 更新标志
        waypointViewModel.updateFlagLive.observe(this) { flag ->
            flag?.let {
                updateWaypointList()
            }
        }

        waypointViewModel.selectedIndexLive.observe(this) {
            it?.let {
                mBind.tvLinkWaypoints.text = waypointViewModel.getLinkText(requireContext())
            }
        }

        waypointViewModel.updateFlagLive.observe(this) {
            it?.let {
                mBind.tvLinkWaypoints.text = waypointViewModel.getLinkText(requireContext())
            }
        }

        // 拖动范围文字
        poiViewModel.seekRangeLive.observe(this) {
            mBind.seekbarHeight.setMinText(poiViewModel.formatAltitudeDefault(0))
            val maxHeight = poiViewModel.maxHeightLive.value!!
            mBind.seekbarHeight.setMaxText(poiViewModel.formatAltitudeDefault(maxHeight.toInt()))

            // 更新高度显示
            waypointViewModel.poiLive.value?.let { poi ->
                mBind.tvHeight.text = UnitFormatter.formatShortDistance(poi.height)
            }
        }

        // 重新设置拖动范围
        settingViewModel.regionLive.observe(this) {
            val maxHeight = poiViewModel.maxHeightLive.value!!
            mBind.seekbarHeight.setRange(
                50,
                0,
                maxHeight.toInt()
            )
            mBind.seekbarHeight.setMaxText(
                poiViewModel.formatAltitudeDefault(
                    poiViewModel.maxHeightLive.value!!.toInt()
                )
            )
        }
    }

    /**
     * 高度模式点击
     */
    private fun onHeightClick(v: View) {
        // refreshPoiState reads targetModeLive once the mode is 3, so targetModeLive is set before
        // switchMode(3).
        waypointViewModel.targetModeLive.value = 1
        waypointViewModel.switchMode(3)

        activeView = mBind.seekbarHeight
        mBind.seekbarHeight.visibility = View.VISIBLE

        val poi = waypointViewModel.poiLive.value
        // With no POI selected the height falls back to 0f, so "0.0" is posted.
        val height = poi?.height ?: 0f
        waypointViewModel.infoLive.value = Pair(WaypointEventType.POI_HEIGHT, height.toString())
    }

    /**
     * 链接模式点击
     */
    private fun onLinkClick(v: View) {
        waypointViewModel.targetModeLive.value = 2
        waypointViewModel.switchMode(3)

        activeView = mBind.rvWaypoints
        mBind.rvWaypoints.visibility = View.VISIBLE

        // The posted text has the form "<link label>: <link text>".
        val linkText = waypointViewModel.getLinkText(requireContext())
        waypointViewModel.infoLive.value = Pair(
            WaypointEventType.POI_LINK,
            getString(R.string.Waypoint_Link_Waypoint) + ": " + linkText
        )
        updateWaypointList()
    }

    /**
     * 更新航点列表
     */
    private fun updateWaypointList() {
        // The empty-list tip appears only when there are no waypoints while in mode 3.
        mBind.tvEmptyPoints.visibility =
            if (waypointViewModel.waypoints.isEmpty() && waypointViewModel.modeLive.value == 3) View.VISIBLE else View.GONE

        if (linkAdapter == null) {
            linkAdapter = WaypointAdapter(requireContext(), waypointViewModel.waypoints).apply {
                // Tapping a row toggles that waypoint's link to the current POI, matched by
                // lat/lng. With no POI selected nothing is toggled, but the selection and info
                // text are still refreshed.
                setItemClickListener { position ->
                    val poi = waypointViewModel.waypoints[position]
                    val poiInfo = waypointViewModel.poiLive.value
                    if (poiInfo != null) {
                        if (poi.isLinkedPoi(poiInfo.lat, poiInfo.lng)) {
                            poi.unlinkPoi()
                        } else {
                            poi.linkPoi(poiInfo.lat, poiInfo.lng, poiInfo.height)
                        }
                    }
                    linkAdapter?.setSelectedPositions(waypointViewModel.selectedIndices)
                    // Posting the index fires the selectedIndexLive observer, which updates
                    // tvLinkWaypoints.
                    waypointViewModel.selectedIndexLive.value = position

                    linkAdapter?.notifyItemChanged(position)
                    val linkText = waypointViewModel.getLinkText(requireContext())
                    waypointViewModel.infoLive.value = Pair(
                        WaypointEventType.POI_LINK,
                        getString(R.string.Waypoint_Link_Waypoint) + ": " + linkText
                    )
                }
            }
        }
        linkAdapter?.setSelectedPositions(waypointViewModel.selectedIndices)

        // The decoration count serves as a first-bind check: the 20 dp spacing and the adapter are
        // attached once, and later calls only call notifyDataSetChanged.
        if (mBind.rvWaypoints.itemDecorationCount == 0) {
            mBind.rvWaypoints.addItemDecoration(SpaceItemDecoration(ResourceHelper.dpToPx(requireContext(), 20), 0))
            mBind.rvWaypoints.adapter = linkAdapter
        } else {
            linkAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 刷新 POI 状态
     */
    fun refreshPoiState() {
        // Does nothing outside mode 3. Inside it, the info for the editor chosen in targetModeLive
        // is reposted: the height for 1, or the link text plus a list rebuild for 2.
        if (waypointViewModel.modeLive.value == 3) {
            mBind.btnHeight.visibility = View.GONE
            mBind.btnLink.visibility = View.GONE

            val poi = waypointViewModel.poiLive.value
            if (poi != null) {
                when (waypointViewModel.targetModeLive.value) {
                    1 -> {
                        // The height is read again from poiLive; 0f is used if it has become null.
                        val height = waypointViewModel.poiLive.value?.height ?: 0f
                        waypointViewModel.infoLive.value = Pair(WaypointEventType.POI_HEIGHT, height.toString())
                    }
                    2 -> {
                        val linkText = waypointViewModel.getLinkText(requireContext())
                        waypointViewModel.infoLive.value = Pair(
                            WaypointEventType.POI_LINK,
                            getString(R.string.Waypoint_Link_Waypoint) + ": " + linkText
                        )
                        updateWaypointList()
                    }
                }
            }
        }
    }
}
