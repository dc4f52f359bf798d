package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.MutableLiveData
import kotlin.math.abs

/**
 * The phone's heading from its rotation vector sensor, in degrees from north (0 to 360), with the
 * pitch and roll beside it. scaleInfo holds the latest heading.
 */
class OrientationSensor(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val scaleInfo = MutableLiveData<Float>()
    private var listener: OnCameraChangeListener? = null
    private var minChange = 0
    private var lastHeading = Float.NaN

    init {
        sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun getScaleInfo(): MutableLiveData<Float> = scaleInfo

    /**
     * The listener hears a heading once it has moved at least minChange degrees from the last one
     * it heard; notifyNow hands it the current heading at once, when there is one.
     */
    fun addCameraListener(listener: OnCameraChangeListener, notifyNow: Boolean, minChange: Int) {
        this.listener = listener
        this.minChange = minChange
        val heading = scaleInfo.value
        if (notifyNow && heading != null) listener.onCameraChanged(heading, 0f, 0f)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        val angles = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, angles)
        val heading = (Math.toDegrees(angles[0].toDouble()).toFloat() + 360f) % 360f
        scaleInfo.postValue(heading)
        val diff = abs(heading - lastHeading)
        if (lastHeading.isNaN() || minOf(diff, 360f - diff) >= minChange) {
            lastHeading = heading
            listener?.onCameraChanged(heading, Math.toDegrees(angles[1].toDouble()).toFloat(), Math.toDegrees(angles[2].toDouble()).toFloat())
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun destroy() {
        sensorManager?.unregisterListener(this)
        listener = null
    }
}
