/*
 * Builds a red, green and blue histogram chart for the image at a path and shows it on the
 * fragment's chart view. HistogramUtils supplies the per-channel values, each channel becomes one
 * point list and then one Line via configHistogramLine, and only the view update switches to
 * Dispatchers.Main.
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

suspend fun initHistogram(path: String, fragment: LocalPreviewFragment) {
    // runCatching swallows any failure, from reading the histogram to updating the view, so on
    // error the chart is left untouched.
    runCatching {
        val histogram = HistogramUtils.obtColorHistogram(path)
        //红色直方图
        val redLine = mutableListOf<PointValue>()
        val greenLine = mutableListOf<PointValue>()
        val blueLine = mutableListOf<PointValue>()
        // Each array index becomes x and its value y, so index 5 holding 12 gives the point (5,
        // 12).
        histogram.rH.forEachIndexed { index, fl ->
            redLine.add(PointValue(index.toFloat(), fl.toFloat()))
        }
        histogram.gH.forEachIndexed { index, fl ->
            greenLine.add(PointValue(index.toFloat(), fl.toFloat()))
        }

        histogram.bH.forEachIndexed { index, fl ->
            blueLine.add(PointValue(index.toFloat(), fl.toFloat()))
        }
        val lines = mutableListOf<Line>()
        //红色直方图
        val redHistogramLine = fragment.configHistogramLine(redLine, Color.parseColor("#DC0100"), 180)
        lines.add(redHistogramLine)

        //蓝色直方图
        val blueHistogramLine = fragment.configHistogramLine(blueLine, Color.parseColor("#0064E6"),120)
        lines.add(blueHistogramLine)

        //绿色直方图
        val greenHistogramLine = fragment.configHistogramLine(greenLine, Color.parseColor("#5CDC03"),80)
        lines.add(greenHistogramLine)
        // 将所有的线放到一个data中
        val chartData = LineChartData()
        chartData.lines = lines

        // 在UI线程设置数据
        withContext(Dispatchers.Main) {
            fragment.mBind.flCalHistogramChart.lineChartData = chartData
            fragment.mBind.flCalHistogramChart.also {
                it.visibility = View.VISIBLE
                // The chart is display-only, with touch, zoom, scroll and value selection all
                // disabled.
                it.isInteractive = false
                it.isZoomEnabled = false
                it.isScrollEnabled = false
                it.isValueTouchEnabled = false
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
}
