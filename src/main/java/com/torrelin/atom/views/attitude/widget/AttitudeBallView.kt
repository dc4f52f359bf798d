package com.torrelin.atom.views.attitude.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zenlenix.bean.CommonLatLng
import unnamed.AttitudeBallListener
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Attitude ball: sky and ground split by the drone's pitch and tilted by its roll, an arrow for
 * the drone's heading and a dot towards the home point. Grey while no drone is connected.
 */
open class AttitudeBallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), AttitudeBallListener {

    private val skyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(40, 120, 200) }
    private val groundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(150, 100, 50) }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeWidth = 3f }
    private val homePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.YELLOW }

    private var pitch = 0
    private var roll = 0
    private var yaw: Int? = null
    private var droneLatLng: CommonLatLng? = null
    private var homeLatLng: CommonLatLng? = null
    private var connected = false
    private var loadListener: ((Boolean) -> Unit)? = null
    private var loaded = false

    /** Scale of the ball inside the view (1 = the whole view). */
    protected var ballScale = 1f

    fun setOnLoadComplet(listener: (Boolean) -> Unit) {
        loadListener = listener
        if (loaded) listener(true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!loaded && w > 0 && h > 0) {
            loaded = true
            loadListener?.invoke(true)
        }
    }

    fun setConnect(connect: Boolean) {
        connected = connect
        invalidate()
    }

    fun setHomeLatLng(home: CommonLatLng?) {
        homeLatLng = home
        invalidate()
    }

    /** Pitch and roll in degrees; null keeps the previous value. */
    fun updateAttitudeBall(pitch: Int?, roll: Int?) =
        updateAttitudeBall(pitch, roll, null, null, null, null, null, null)

    override fun updateAttitudeBall(
        num: Int?, num2: Int?, num3: Int?, num4: Int?,
        commonLatLng: CommonLatLng?, commonLatLng2: CommonLatLng?, num5: Int?, f: Float?
    ) {
        num?.let { pitch = it }
        num2?.let { roll = it }
        yaw = num3 ?: yaw
        droneLatLng = commonLatLng ?: droneLatLng
        invalidate()
    }

    fun release() {
        loadListener = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val r = min(cx, cy) * ballScale
        if (r <= 0f) return
        if (!connected) {
            canvas.drawCircle(cx, cy, r, offPaint)
            return
        }
        val clip = Path().apply { addCircle(cx, cy, r, Path.Direction.CW) }
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawCircle(cx, cy, r, skyPaint)
        canvas.rotate(-roll.toFloat(), cx, cy)
        // 90 degrees of pitch moves the horizon by the ball's radius.
        val horizon = cy + r * pitch.coerceIn(-90, 90) / 90f
        canvas.drawRect(cx - 2 * r, horizon, cx + 2 * r, cy + 2 * r, groundPaint)
        canvas.restore()
        yaw?.let {
            val a = Math.toRadians(it.toDouble())
            canvas.drawLine(cx, cy, cx + (r * 0.8f * sin(a)).toFloat(), cy - (r * 0.8f * cos(a)).toFloat(), markPaint)
        }
        val home = homeLatLng
        val drone = droneLatLng
        if (home != null && drone != null && home.isValid() && drone.isValid()) {
            val a = atan2(home.lng - drone.lng, home.lat - drone.lat)
            canvas.drawCircle(cx + (r * 0.9f * sin(a)).toFloat(), cy - (r * 0.9f * cos(a)).toFloat(), r / 10f, homePaint)
        }
        val remoter = remoterLatLng
        if (remoter != null && drone != null && remoter.isValid() && drone.isValid()) {
            val a = atan2(remoter.lng - drone.lng, remoter.lat - drone.lat)
            val px = cx + (r * 0.9f * sin(a)).toFloat()
            val py = cy - (r * 0.9f * cos(a)).toFloat()
            canvas.drawCircle(px, py, r / 12f, remoterPaint)
            // The phone's facing, as a short stroke from its dot.
            val f = Math.toRadians(remoterAngle.toDouble())
            canvas.drawLine(px, py, px + (r / 5f * sin(f)).toFloat(), py - (r / 5f * cos(f)).toFloat(), remoterPaint)
        }
        windSpeed?.let { canvas.drawText("$windLevel  %.1fm/s".format(it), cx - r, cy + r, windPaint) }
    }

    // Called by FlightReplayDetailActivity: a recorded frame's attitude, heading, positions and wind.
    private val remoterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN }
    private val windPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var remoterAngle = 0
    private var remoterLatLng: CommonLatLng? = null
    private var windLevel = 0
    private var windSpeed: Float? = null

    fun setYawPitch(value: Int) { pitch = value; invalidate() }
    fun setRotate(value: Int) { roll = value; invalidate() }
    fun setAngleToNorth(value: Int) { yaw = value; invalidate() }
    fun setRemoterAngel(value: Int) { remoterAngle = value; invalidate() }
    fun setFlightLatLng(latLng: CommonLatLng?) { droneLatLng = latLng; invalidate() }
    fun setRemoterLatLng(latLng: CommonLatLng?) { remoterLatLng = latLng; invalidate() }
    fun setWindTextSize(size: Float) { windPaint.textSize = size; invalidate() }
    fun setWind(level: Int, speed: Float) { windLevel = level; windSpeed = speed; invalidate() }
}
