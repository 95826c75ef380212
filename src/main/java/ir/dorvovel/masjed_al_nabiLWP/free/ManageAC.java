/*
 * Holds one static accelerometer listener that forwards each reading's x, y and z to the
 * Accelerometer given to startListening, at the game delay rate. isListening is true from that
 * start until stopListening clears the listener. stopListening uses the manager saved by
 * startListening, so it must follow one.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer of Accelerometer.getContext() for one Accelerometer at a time.
 */
public class ManageAC {

	private static SensorManager sensorManager;
	private static SensorEventListener listener;

	private static SensorManager sensorManager() {
		return (SensorManager) Accelerometer.getContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public static boolean isSupported() {
		// Looks up the manager each time, so Accelerometer.getContext() must already be set.
		return !sensorManager().getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
	}

	public static boolean isListening() {
		return listener != null;
	}

	public static void startListening(final Accelerometer accelerometer) {
		sensorManager = sensorManager();
		listener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				accelerometer.onAccelerationChanged(event.values[0], event.values[1], event.values[2]);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sensorManager.registerListener(listener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		sensorManager.unregisterListener(listener);
		listener = null;
	}
}
