/*
 * Lets the user pick Hindi or English and marks the choice with a tick icon. On continue it
 * applies the locale, logs an analytics event, broadcasts a locale-change action inside the app,
 * then starts the main navigation screen and closes. The picked locale is kept in mLocale between
 * clicks. If no row was tapped, continue falls back to the language stored in shared preferences.
 * At most one tick is shown, because each row click hides both ticks before showing its own.
 */
package com.paytm.goldengate.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

public class ChooseLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG_HOME = "home";

    private ImageView mLanguageHindiIcon, mLanguageEnglishIcon;
    private RelativeLayout mLanguageHindiLyt, mLanguageEnglishLyt;
    public static String CURRENT_TAG = TAG_HOME;
    private Button mContinueButtonLayout;
    private String mLocale;
    private Handler mHandler;
    /**
     * One map is reused for the analytics payload, and each continue overwrites its single
     * selected_language_name key.
     */
    private Map<String, Object> mEventCapture = new HashMap<String, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language_main_layout);
        Utils.pushDataToDataLayer(this, "general-choose-language");
        getSupportActionBar().setTitle(getString(R.string.choose_your_language));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(2);
        // initViews first sets the ticks by comparing LocaleHelper's language with the stored one.
        // The block below then overrides that by checking only whether the stored language is
        // "en", so this later check decides which tick the user sees.
        initViews();
        if (GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this).equalsIgnoreCase("en")) {
            mLanguageHindiIcon.setVisibility(View.GONE);
            mLanguageEnglishIcon.setVisibility(View.VISIBLE);
        } else {
            mLanguageHindiIcon.setVisibility(View.VISIBLE);
            mLanguageEnglishIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both ticks so that a row click can then show exactly one.
     */
    private void resetTicks() {
        mLanguageHindiIcon.setVisibility(View.GONE);
        mLanguageEnglishIcon.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        mLanguageHindiLyt = findViewById(R.id.lyt_language_hindi);
        mLanguageEnglishLyt = findViewById(R.id.lyt_language_english);
        mLanguageHindiIcon = findViewById(R.id.select_language_hindi_icon);
        mLanguageEnglishIcon = findViewById(R.id.select_language_english_icon);
        mContinueButtonLayout = findViewById(R.id.continue_button_layout);
        mContinueButtonLayout.setOnClickListener(this);

        mLanguageEnglishLyt.setOnClickListener(this);
        mLanguageHindiLyt.setOnClickListener(this);

        mHandler = new Handler();
        String mLang = GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this);
        if (LocaleHelper.getLanguage(this).equalsIgnoreCase(mLang)) {
            mLanguageEnglishIcon.setVisibility(View.VISIBLE);
            mLanguageHindiIcon.setVisibility(View.GONE);
        } else {
            mLanguageEnglishIcon.setVisibility(View.GONE);
            mLanguageHindiIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_language_hindi:
                resetTicks();
                mLanguageHindiIcon.setVisibility(View.VISIBLE);
                // Hindi takes index 1 of the supported locale array and is only stored here, to be
                // applied on continue. English takes index 0, so the array order must match these
                // two rows.
                mLocale = getResources().getStringArray(R.array.supported_language_local)[1];
                break;
            case R.id.lyt_language_english:
                resetTicks();
                mLanguageEnglishIcon.setVisibility(View.VISIBLE);
                mLocale = getResources().getStringArray(R.array.supported_language_local)[0];
                // The English choice is applied to the locale at once, and applied again when
                // continue is pressed.
                LocaleHelper.setLocale(this, mLocale);
                break;
            case R.id.continue_button_layout:
                // When no row was tapped, mLocale keeps the stored language, so setLocale
                // re-applies it and the event still fires with that value.
                if (TextUtils.isEmpty(mLocale)) {
                    mLocale = GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this);
                }
                LocaleHelper.setLocale(this, mLocale);
                mEventCapture.put("selected_language_name", mLocale);
                Utils.sendCustomEventWithMap("general_language_selected", mEventCapture, this);
                // LocalBroadcastManager delivers this only to receivers registered inside this app
                // for the locale-change action.
                Intent i = new Intent(Constants.ACTION_LOCALE_CHANGED);
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                Intent mainActivity = new Intent(this, NavigationMainActivity.class);
                // CLEAR_TOP removes any activities above an existing NavigationMainActivity in the
                // task instead of stacking a new one on top of them.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
                // Finishing here means the back button does not return to this screen.
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break, so after finishing, the item is still passed to the
                // superclass handler.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
