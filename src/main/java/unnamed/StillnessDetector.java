package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class StillnessDetector implements SensorEventListener {
    private SensorManager sensorManager;
    private SensorEventListener stillListener;
    public boolean still;

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public StillnessDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // This listener alone updates still. still is true only when every axis of the latest
        // event is within ±0.2.
        sensorManager.registerListener(stillListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                still = true;
                int arrlen = event.values.length;
                for(int i = 0; i < arrlen; i++) {
                    if(Math.abs(event.values[i]) > 0.2F) {
                        still = false;
                        break;
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        }, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void start() {
        still = false;
        // Registers this object, whose callbacks do nothing, so still is changed only by the
        // constructor's listener, which is registered again after a stop.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(stillListener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        still = false;
        // Unregisters this object and the constructor's listener, so still stays false until start.
        sensorManager.unregisterListener(this);
        sensorManager.unregisterListener(stillListener);
    }

    public boolean isStill() {
        return still;
    }
}
