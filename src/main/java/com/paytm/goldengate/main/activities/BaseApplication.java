package com.paytm.goldengate.main.activities;

import android.app.Application;

import com.paytm.goldengate.utilities.LocaleHelper;

/**
 * Application class. Requests built with this context (for example by LocationService) show no
 * dialogs: PaytmServerRequest skips them for a BaseApplication context.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /**
     * The running application, or null before onCreate.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Applies the saved app language before the first screen opens.
        LocaleHelper.onCreate(this);
    }
}
