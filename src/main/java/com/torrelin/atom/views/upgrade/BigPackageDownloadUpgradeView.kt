package com.torrelin.atom.views.upgrade

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Progress bar of a firmware download or upgrade, 0 to 100 percent. setProgress may be called from
 * any thread; the bar redraws on the main thread.
 */
class BigPackageDownloadUpgradeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    @Volatile
    var progress: Long = 0
        private set
    private val track = Paint().apply { color = Color.DKGRAY }
    private val bar = Paint().apply { color = Color.rgb(46, 125, 50) }

    fun setProgress(value: Long) {
        progress = value.coerceIn(0, 100)
        postInvalidate()
    }

    fun setProgress(value: Int) = setProgress(value.toLong())

    /** Back to an empty bar for the next download. */
    fun resetDownload() = setProgress(0L)

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), track)
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), bar)
    }
}
