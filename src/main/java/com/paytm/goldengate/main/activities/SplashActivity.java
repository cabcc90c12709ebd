package com.paytm.goldengate.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;

/**
 * Launcher screen. After a short pause it opens NavigationMainActivity when a login token is
 * stored, otherwise LoginActivity, in a fresh task: ProfileFragment also starts it after a
 * language change so that every screen is recreated in the new language.
 */
public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_DELAY_MS = 1000;

    private final Handler mHandler = new Handler();
    private final Runnable mOpenNext = new Runnable() {
        @Override
        public void run() {
            openNextScreen();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.onCreate(this);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(mOpenNext, SPLASH_DELAY_MS);
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mOpenNext);
        super.onPause();
    }

    private void openNextScreen() {
        Class<?> next = GoldenGateSharedPrefs.INSTANCE.isLogin(this) ? NavigationMainActivity.class : LoginActivity.class;
        Intent intent = new Intent(this, next);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
