/*
 * Plays an animated GIF from the app's assets with android.graphics.Movie. Setting gifResource
 * decodes the asset and requests layout. onMeasure scales the movie down to fit the measure specs,
 * and onLayout centers it. onDraw picks a frame from the elapsed uptime and, unless paused, asks
 * for another frame while the view counts as visible. That visible flag is refreshed by layout,
 * screen-state and visibility callbacks, and each of these callbacks, except layout, also requests
 * a redraw.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.lorrovia.common.R
import unnamed.MathUtils

class GifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.gifViewStyle) : View(context, attrs, defStyle) {

    private var movie: Movie? = null

    var gifResource: String =""
        set(value) {
            field = value
            // Decodes on the calling thread; use closes the asset stream afterwards, and a missing
            // asset path makes open throw an IOException.
            movie = context.assets.open(value).use { Movie.decodeStream(it) }
            requestLayout()
        }

    /**
     * A startTime of 0 means playback has not started; updateTime sets it on the first animated
     * frame.
     */
    private var startTime: Long = 0
    private var movieTime: Int = 0

    /**
     * Volatile so that a pause flag written from another thread is seen by the drawing code.
     */
    @Volatile
    private var paused: Boolean = false

    private var offsetX: Float = 0.toFloat()
    private var offsetY: Float = 0.toFloat()

    private var scale: Float = 0f
    private var scaledWidth: Int = 0
    private var scaledHeight: Int = 0

    private var visible = true

    init {
        initAttributes(context, attrs, defStyle)
    }

    private fun drawFrame(canvas: Canvas) {
        movie!!.setTime(movieTime)
        canvas.save()
        canvas.scale(scale,scale)
        // The offsets are divided by scale because the canvas is already scaled: an offset of 20px
        // at scale 0.5 becomes 40 movie units, which lands back at 20px.
        movie!!.draw(canvas,offsetX/scale,offsetY/scale)
        canvas.restore()
    }

    private fun postInvalidateIfVisible() {
        if (visible){
            postInvalidateOnAnimation()
        }
    }

    /**
     * Only flips the flag: it neither moves startTime nor redraws, so after unpausing this way
     * playback continues from the current elapsed time. resume keeps the paused position.
     */
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun resume(){
        if (paused){
            paused = false
            // Back-dates the start by the frame shown when paused, so the next updateTime
            // continues from that frame; paused at 300ms with uptime 10000 gives a startTime of
            // 9700.
            startTime = SystemClock.uptimeMillis()-movieTime
            invalidate()
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Forces a software layer for the whole view, so the Movie is drawn onto a software
        // canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val attributeArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.GifView,
            defStyle,
            R.style.Widget_GifView
        )
        paused = attributeArray.getBoolean(R.styleable.GifView_paused, false)

        attributeArray.recycle()
    }

    private fun updateTime(){
        val now = SystemClock.uptimeMillis()
        if (startTime==0L){
            startTime = now
        }

        val duration = movie!!.duration()

        // A zero duration is replaced by 1000ms, so the modulo below never divides by zero.
        val relTime = if (duration==0) DEFAULT_MOVIE_DURATION else  duration

        // The elapsed time wraps around the duration so the GIF loops: an 800ms movie at 2500ms
        // elapsed shows the frame at 100ms.
        movieTime = ((now-startTime)%relTime).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        // Without a decoded movie nothing is drawn and no further frames are scheduled.
        if (movie!=null){
            if (!paused){
                updateTime()
                drawFrame(canvas)
                postInvalidateIfVisible()
            }else{
                drawFrame(canvas)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Centers the scaled image; the offsets are nonzero only when the parent gives the view
        // more room than the measured scaled size.
        offsetX = (width-scaledWidth)/2f
        offsetY = (height-scaledHeight)/2f
        visible = visibility == VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (movie!=null){
            val movieWidth = movie!!.width()
            val movieHeight = movie!!.height()

            // The factor by which the movie is wider than the available width, or 1 when it fits
            // or the width is unconstrained.
            val scaleH = if (MeasureSpec.getMode(widthMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                val maximumWidth = MeasureSpec.getSize(widthMeasureSpec)
                if (movieWidth > maximumWidth){
                    movieWidth.toFloat().div(maximumWidth) } else 1f
            }else 1f

            val scaleW = if (MeasureSpec.getMode(heightMeasureSpec)!=MeasureSpec.UNSPECIFIED){
                val maximumHeight = MeasureSpec.getSize(heightMeasureSpec)
                if (movieHeight > maximumHeight) movieHeight.toFloat().div(maximumHeight)
                else 1f
            }else 1f

            // The larger overflow factor wins so both sides fit, and the movie is never enlarged:
            // a 400x200 movie in 200x200 gives factors 2 and 1, scale 0.5, size 200x100.
            scale = 1f/MathUtils.max(scaleH,scaleW)
            scaledWidth = (movieWidth*scale).toInt()
            scaledHeight = (movieHeight*scale).toInt()
            setMeasuredDimension(scaledWidth,scaledHeight)
        }else{
            // With no movie the view takes its suggested minimum size.
            setMeasuredDimension(suggestedMinimumWidth,suggestedMinimumHeight)
        }
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        // A screen that is off sets visible to false, which stops postInvalidateIfVisible from
        // scheduling frames until it is on again.
        visible = screenState == SCREEN_STATE_ON
        postInvalidateIfVisible()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visible = visibility == VISIBLE
        postInvalidateIfVisible()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visible = visibility == VISIBLE
        postInvalidateIfVisible()
    }


    companion object {
        private const val DEFAULT_MOVIE_DURATION = 1000
    }

}
