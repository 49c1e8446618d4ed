/*
 * Turns accelerometer readings into debounced shake callbacks. start() registers this object as
 * the sensor listener, onSensorChanged converts each reading to a g-force and calls the listener,
 * and stop() unregisters it. lastShakeTime is the only state kept between readings.
 */
package com.fenmezo.mocktools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake of the device with the accelerometer between {@link #start()} and
 * {@link #stop()}. A shake is an acceleration above 2.5 g; after one, further shakes are ignored
 * for a second.
 */
public class ShakeHelper implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final float SHAKE_G_FORCE = 2.5f;
    private static final long SHAKE_INTERVAL_MS = 1000;

    private final SensorManager sensorManager;
    private final OnShakeListener onShakeListener;
    private long lastShakeTime;

    public ShakeHelper(Context context, OnShakeListener onShakeListener) {
        // The application context is used, so the helper holds no reference to the Context it was
        // given.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        this.onShakeListener = onShakeListener;
    }

    public void start() {
        // When there is no sensor service or no accelerometer, start does nothing and no shake is
        // ever reported.
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // For example, a device lying still reads about 9.81 on one axis, giving 1.0 g, while a
        // reading of (25, 0, 0) gives about 2.55 g and counts as a shake.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce < SHAKE_G_FORCE) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime only moves forward, so a change of the wall clock cannot shorten or
        // lengthen the one-second pause.
        if (now - lastShakeTime < SHAKE_INTERVAL_MS) {
            return;
        }
        lastShakeTime = now;
        onShakeListener.onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
