/*
 * Chooses the app language, stores it through GoldenGateSharedPrefs and applies it to the default
 * Locale and the context's resources. Both onCreate overloads read the saved language and use the
 * device language or the given string only if that read throws. They then call setLocale, which
 * saves before it updates, so the language is written even when the update fails.
 */
package com.paytm.goldengate.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    public static void onCreate(Context context) {
        String lang = Locale.getDefault().getLanguage();
        setLocale(context, getSavedLanguage(context, lang));
    }

    /**
     * The argument is only a fallback: a saved language that can be read takes precedence over it.
     */
    public static void onCreate(Context context, String saved) {
        setLocale(context, getSavedLanguage(context, saved));
    }

    public static String getLanguage(Context context) {
        String lang = Locale.getDefault().getLanguage();
        return getSavedLanguage(context, lang);
    }
    private static String getSavedLanguage(Context context, String fallback) {
        try {
            String saved = GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(context);
            return saved;
        }catch (Exception ex){
            // Reading the preference failed, use the given fallback language
        }
        return fallback;
    }

    public static void setLocale(Context context, String lang) {
        saveLanguage(context, lang);
        updateResources(context, lang);
    }

    public static void saveLanguage(Context context, String lang) {
        try {
            GoldenGateSharedPrefs.INSTANCE.storeCurrentLanguage(context, lang);
        } catch (Exception e) {
            Log.e("Exception", "Store shared pref exception", e);
        }
    }

    /**
     * Sets the process-wide default Locale as well as this Resources configuration. Failures are
     * logged rather than thrown, so callers never see them.
     */
    private static void updateResources(Context context, String language) {
        try {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);

            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            Log.e("Exception", "update resource exception", e);
        }
    }
}
