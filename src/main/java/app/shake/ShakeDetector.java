/*
 * Turns accelerometer readings into shake events. startListening registers the detector with the
 * SensorManager at game rate, or throws if that fails. onSensorChanged then samples at most once
 * every 100 ms, turns the change in acceleration into a rate, and notifies every registered
 * OnShakeListener when the rate exceeds threshold. stopListening unregisters it.
 */
package app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

public class ShakeDetector implements SensorEventListener {

	/**
	 * sensor 管理器
	 */
	public SensorManager sensorManager;
	/**
	 * 摇动监听器
	 */
	public ArrayList<OnShakeListener> listeners;
	/**
	 * These fields start at zero, so the first event is compared against a zero vector over a huge
	 * time gap; the resulting delta is near zero and fires no shake.
	 */
	public long lastTime;
	public float lastX, lastY, lastZ;
	/**
	 * 松动阀值。颠簸力度
	 */
	public int threshold = 2000;

	public ShakeDetector(Context context) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		listeners = new ArrayList<OnShakeListener>();
	}

	public final void notifyShake() {
		for (OnShakeListener listener : listeners) {
			listener.onShake();
		}
	}

	/**
	 * 开启监听
	 */
	public void startListening() {
		// Each of the three checks throws UnsupportedOperationException: no sensor service, no
		// accelerometer, or registration refused.
		if (this.sensorManager == null) {
			throw new UnsupportedOperationException();
		}

		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			throw new UnsupportedOperationException();
		}
		boolean supported = this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		if (!supported) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * 停止监听
	 */
	public void stopListening() {
		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}
	}

	/**
	 * 监听回调
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long diffTime = (currentTime - lastTime);
		// Events closer than 100 ms apart are dropped, which also keeps diffTime at least 100 so
		// the division below never divides by zero.
		if (diffTime < 100) {
			return;
		}
		lastTime = currentTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: a change of 25 over 100 ms gives 25/100*10000 = 2500, which is above 2000, so
		// listeners fire; a change of 15 gives 1500 and does not.
		float delta = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000);
		if (delta > threshold) {
			notifyShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// required method
	}

	/**
	 * 注册摇动监听器
	 */
	public void registerOnShakeListener(OnShakeListener listener) {
		// Duplicates are ignored, so each listener is notified once per shake.
		if (listeners.contains(listener)) {
			return;
		}
		this.listeners.add(listener);
	}

	/**
	 * 取消摇动监听器
	 */
	public void unregisterOnShakeListener(OnShakeListener listener) {
		this.listeners.remove(listener);
	}

	public interface OnShakeListener {

		public void onShake();
	}
}
