// Stand-in for com.google.zxing.client.android.AmbientLightManager of ZXing's "Barcode Scanner"
// Android app, which is not published as a library and which no registry serves. When the default
// shared preference KEY_AUTO_TORCH is on, it turns the torch on in the dark and off in bright light.
package com.google.zxing.client.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.google.zxing.client.android.camera.CameraManager;

public final class AmbientLightManager implements SensorEventListener {

    /** Default shared preference: torch follows the ambient light (default false). */
    public static final String KEY_AUTO_TORCH = "preferences_auto_torch";
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final Context mContext;
    private CameraManager mCameraManager;
    private Sensor mLightSensor;

    public AmbientLightManager(Context context) {
        mContext = context;
    }

    public void start(CameraManager cameraManager) {
        mCameraManager = cameraManager;
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(KEY_AUTO_TORCH, false)) {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            mLightSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (mLightSensor != null) {
                sensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        if (mLightSensor != null) {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            mCameraManager = null;
            mLightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float lux = sensorEvent.values[0];
        if (mCameraManager != null) {
            if (lux <= TOO_DARK_LUX) {
                mCameraManager.setTorch(true);
            } else if (lux >= BRIGHT_ENOUGH_LUX) {
                mCameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
