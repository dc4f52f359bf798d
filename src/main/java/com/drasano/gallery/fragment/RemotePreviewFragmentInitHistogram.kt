/*
 * Builds an RGB histogram chart for the image at a path. The red, green and blue bins become point
 * lists, each list is styled into a line, and the chart view is filled and shown on the main
 * thread.
 */
package com.drasano.gallery.fragment

import android.graphics.Color
import android.view.View
import com.drasano.gallery.utils.HistogramUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue

internal suspend fun RemotePreviewFragment.initHistogram(path: String) {
    // runCatching catches and discards any exception thrown in this block, so a failed read leaves
    // the chart view unchanged.
    runCatching {
        val histogram = HistogramUtils.obtColorHistogram(path)
        val aListR: MutableList<PointValue> = mutableListOf()
        val aListG: MutableList<PointValue> = mutableListOf()
        val aListB: MutableList<PointValue> = mutableListOf()

        // Each bin index becomes the x value and its count becomes the y value, so rH[3] = 12
        // gives the point (3, 12).
        histogram.rH.forEachIndexed { index, it ->
            aListR.add(PointValue(index.toFloat(), it.toFloat()))
        }
        histogram.gH.forEachIndexed { index, it ->
            aListG.add(PointValue(index.toFloat(), it.toFloat()))
        }
        histogram.bH.forEachIndexed { index, it ->
            aListB.add(PointValue(index.toFloat(), it.toFloat()))
        }

        val aLine: MutableList<Line> = mutableListOf()

        // line Red
        aLine.add(configHistogramLine(aListR, Color.parseColor("#DC0100"), 180))

        // line Blue
        aLine.add(configHistogramLine(aListB, Color.parseColor("#0064E6"), 120))

        // line Green
        aLine.add(
            configHistogramLine(
                aListG,
                Color.parseColor("#5CDC03"),
                80
            )
        )

        val data = LineChartData().apply { lines = aLine }
        // View properties are set only after switching to the main dispatcher, while the histogram
        // work above runs in the caller's context.
        withContext(Dispatchers.Main) {
            mBind.flCalHistogramChart.apply {
                lineChartData = data
                visibility = View.VISIBLE

                //禁用交互操作
                isInteractive = false

                //禁止缩放
                isZoomEnabled = false

                //禁止滚动
                isScrollEnabled = false
                //禁用触摸选择点
                isValueTouchEnabled = false

                setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
}
