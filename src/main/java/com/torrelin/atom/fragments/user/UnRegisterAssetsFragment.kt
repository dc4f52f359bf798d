/*
 * Shows a screen saying the account still holds assets, with two numbered tips and a two-column
 * table that pairs each active flight's SN with a care flightSN. initData fills in the tips and
 * adds the header row as the table's first child. Each time the shared view model's user summary
 * changes, initObserver rebuilds the data rows below that header. buildRow builds each row from
 * two createCell text views with a divider between them, and createCell picks each cell's
 * background from the header, dark and bottom flags.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.bean.PlaneInfo
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.resource.R
import unnamed.RegisterViewModel
import unnamed.FragmentUnRegisterAssetsBinding
import unnamed.ViewUtils.setSafeClickListener

class UnRegisterAssetsFragment :
    BaseFragment<FragmentUnRegisterAssetsBinding>() {
    /**
     * Scoped to the host activity, so this fragment observes the same userSummary instance as the
     * activity and its other fragments.
     */
    private val viewModel by activityViewModels<RegisterViewModel>()
    /**
     * Cleared and refilled on every summary emission; it mirrors the data rows currently shown
     * under the header.
     */
    private val planeInfos = mutableListOf<PlaneInfo>()
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUnRegisterAssetsBinding {
        return FragmentUnRegisterAssetsBinding.inflate(inflater,container,false)
    }

    override fun initData() {
        // Each tip gets its number prefix, and its second string is placed on a new line indented
        // with spaces so it sits under the first.
        mBind.tvAssetsTip1.text =
            "1、" + getString(R.string.Popup_Account_Contains_Assets_Deletion_is_Not_Possible_tips_1) + "\n" + "     " + getString(
                R.string.Popup_Account_Contains_Assets_Deletion_is_Not_Possible_tips_11
            )
        mBind.tvAssetsTip2.text =
            "2、" + getString(R.string.Popup_Account_Contains_Assets_Deletion_is_Not_Possible_tips_2) + "\n" + "     " + getString(
                R.string.Popup_Account_Contains_Assets_Deletion_is_Not_Possible_tips_21
            )
        // The header becomes child 0 of the table, and initObserver keeps index 0 while removing
        // the rest, so this row must stay first.
        mBind.llAssetsTable.addView(
            buildRow(
                getString(R.string.Settings_About_Device_Model_Drone_SN),
                getString(R.string.Care_ID),
                isHeader = true,
                isDark = true,
                isBottom = false
            )
        )
    }

    /**
     * Returns a full-width horizontal row; the same isHeader, isDark and isBottom flags go to both
     * cells so the two halves always match.
     */
    fun buildRow(
        c1: String,
        c2: String,
        isHeader: Boolean = false,
        isDark: Boolean = false,
        isBottom: Boolean = false,
    ): LinearLayout {
        return LinearLayout(requireActivity())
            .apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // 左列单元格
                addView(
                    createCell(
                        text = c1,
                        isDark = isDark,
                        isHeader = isHeader,
                        isLeft = true,
                        isBottom = isBottom
                    )
                )
                // 中间竖线
                val tableCenterLine = View(requireActivity()).apply {
                    // The divider is one dp_1 wide and as tall as the row, so it spans whichever
                    // cell wraps to more lines.
                    layoutParams = LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp_1), ViewGroup.LayoutParams.MATCH_PARENT)
                    setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_555555))
                }
                addView(tableCenterLine)
                // 右列单元格
                addView(
                    createCell(
                        text = c2,
                        isDark = isDark,
                        isHeader = isHeader,
                        isLeft = false,
                        isBottom = isBottom
                    )
                )

            }
    }

    /**
     * Width 0 with weight 1 gives both cells an equal share of the row whatever their text length;
     * the background is rounded top corners for headers, rounded bottom corners for dark bottom
     * rows, flat black_third for other dark rows, and none otherwise.
     */
    fun createCell(
        text: String,
        isDark: Boolean,
        isHeader: Boolean,
        isLeft: Boolean,
        isBottom: Boolean,
    ): TextView {
        return TextView(requireActivity()).apply {
            this.text = text
            textSize = 14f
            gravity = android.view.Gravity.CENTER_VERTICAL  // 单元格内容左对齐
            val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.dp_30)
            val paddingVertical = resources.getDimensionPixelSize(R.dimen.dp_10)
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
            if (isHeader) {
                // 表头背景（左圆角/右圆角）
                background = if (isLeft) {
                    ContextCompat.getDrawable(requireActivity(), R.drawable.shape_top_left_555555_4)
                } else {
                    ContextCompat.getDrawable(requireActivity(), R.drawable.shape_top_right_555555_4)
                }
            } else if (isDark && isBottom){
                // 底部深色行背景（左圆角/右圆角）
                background = if (isLeft) {
                    ContextCompat.getDrawable(requireActivity(), R.drawable.shape_bottom_left_555555_4)
                } else {
                    ContextCompat.getDrawable(requireActivity(), R.drawable.shape_bottom_right_555555_4)
                }
            }else if (isDark){
                // 深色行背景
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black_third
                    )
                )
            }
        }
    }

    override fun initListener() {
        mBind.btnAssetsHome.setSafeClickListener {
            startActivity(Intent(requireActivity(), MainActivity::class.java))
        }
    }

    override fun initObserver() {
        viewModel.userSummary.observe(this) {
            // Falls back to 0 when data or cares is null, which gives every row an empty care ID.
            val careSize = (it.data as SummaryInfo?)?.cares?.size ?: 0
            planeInfos.clear()
            // Drops every view after the header, so repeated emissions replace the data rows
            // instead of stacking new ones under the old.
            if (mBind.llAssetsTable.childCount > 1) mBind.llAssetsTable.removeViews(1, mBind.llAssetsTable.childCount - 1)
            (it.data as SummaryInfo?)?.flights?.let { flights ->
                val activeFlights = flights.filter { it.isActive() }
                // Pairing is by position among active flights only; with 3 active flights and
                // careSize 2, indices 0 and 1 take cares[0] and cares[1] flightSN, and index 2
                // gets "".
                activeFlights.forEachIndexed { index, flight ->
                    LogUtil.infoWithTag(
                        "UnRegisterAssetsFragment",
                        "flightSN:${flight.flightSN} , isActive:${flight.isActive()}"
                    )
                    planeInfos.add(
                        PlaneInfo(
                            flight.flightSN,
                            if (index <= careSize - 1) (it.data as SummaryInfo?)?.cares?.get(index)?.flightSN
                                ?: "" else ""
                        )
                    )
                }
            }
            // Odd indices are dark and only the last row is bottom. With 2 rows, row 1 is dark and
            // bottom, so it gets rounded corners; with 3 rows, the last row is even and gets no
            // background at all.
            planeInfos.forEachIndexed { index,plannei->
                val isOdd = index % 2 != 0
                val isBottom = index == planeInfos.size - 1
                mBind.llAssetsTable.addView(buildRow(plannei.sn, plannei.careId, false, isOdd, isBottom))
            }
        }
    }

    companion object
}
