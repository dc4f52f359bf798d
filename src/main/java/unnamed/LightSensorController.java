/*
 * Watches the light sensor and tells a listener when readings fall to a low threshold or rise to a
 * high one. start registers for readings only when preferences allow it and a light sensor exists.
 * onSensorChanged classifies each reading and posts the result through a Handler, and stop
 * unregisters when start did register.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public final class LightSensorController implements SensorEventListener {

    public LightListener listener;
    public Preferences preferences;
    public Context context;
    public Sensor sensor;
    public Handler handler;

    public LightSensorController(Context context, LightListener listener, Preferences prefs) {
        this.context = context;
        this.listener = listener;
        this.preferences = prefs;
        // The no-argument Handler binds to the Looper of the thread that builds this object, so
        // listener callbacks run on that thread.
        this.handler = new Handler();
    }

    public final void notifyLightChanged(final boolean z) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                LightSensorController.this.listener.onLightChanged(z);
            }
        });
    }

    public void start() {
        if (this.preferences.isEnabled()) {
            SensorManager sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // Stays null when no light sensor exists, so a later stop does nothing.
            this.sensor = defaultSensor;
            if (defaultSensor != null) {
                sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        if (this.sensor != null) {
            ((SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            this.sensor = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings at or below 45 report true and readings at or above 450 report false. Values in
        // between, such as 200, send nothing, so the last report stands.
        float f = event.values[0];
        if (this.listener != null) {
            if (f <= 45.0f) {
                notifyLightChanged(true);
            } else if (f >= 450.0f) {
                notifyLightChanged(false);
            }
        }
    }
}
