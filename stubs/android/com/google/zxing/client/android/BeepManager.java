// Stand-in for com.google.zxing.client.android.BeepManager of ZXing's "Barcode Scanner" Android
// app, which is not published as a library and which no registry serves. Beeps and vibrates when a
// code is read, as the default shared preferences allow.
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

public final class BeepManager {

    private static final String TAG = "BeepManager";
    /** Default shared preference: beep on a read (default true). */
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";
    /** Default shared preference: vibrate on a read (default true). */
    public static final String KEY_VIBRATE = "preferences_vibrate";
    private static final int BEEP_VOLUME = 60;
    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity mActivity;
    private ToneGenerator mToneGenerator;
    private boolean mPlayBeep;
    private boolean mVibrate;

    public BeepManager(Activity activity) {
        mActivity = activity;
    }

    /** Reads the preferences again. No beep while the phone is silent or on vibrate. */
    public synchronized void updatePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mPlayBeep = prefs.getBoolean(KEY_PLAY_BEEP, true);
        AudioManager audioService = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mPlayBeep = false;
        }
        mVibrate = prefs.getBoolean(KEY_VIBRATE, true);
        if (mPlayBeep && mToneGenerator == null) {
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, BEEP_VOLUME);
            } catch (RuntimeException e) {
                Log.w(TAG, "No beep on this device", e);
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mPlayBeep && mToneGenerator != null) {
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        if (mVibrate && mActivity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }

    /** Frees the tone player; updatePrefs makes a new one. */
    public synchronized void close() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
