/*
 * Shows a confirmation screen for a PAN and the name tied to it, and hands the confirmed name back
 * to the caller that started this activity for a result. The launching intent supplies the PAN, an
 * optional verified name and an isPropriter flag, and the flag decides which input is shown,
 * validated and returned. With isPropriter true the business-name field is used, and with it false
 * the PAN-name field is used. Confirm runs checkFormValidation and, on success, finishes with
 * RESULT_OK and a "PanVerifiedName" extra. The close icon finishes without setting a result, so
 * the caller gets RESULT_CANCELED.
 */
package com.paytm.goldengate.onBoardMerchant.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

public class PanStatusActivity extends AppCompatActivity {
    private TextView mTvMessage;
    private ImageView mIvClose;
    FrameLayout rootLayout;
    private Button mBtnPlacekycRequest;
    private String mPan;
    private String mPanVerifiedName;
    private EditText mETPropName;
    private EditText mEtBusinessName;
    private TextView mTvPropPan;
    private TextInputLayout mETPropNameLayout;
    private TextInputLayout mETBusinessNameLayout;
    private TextView mTvMessageUrl;
    private boolean isPropriter;
    /**
     * Sent with both analytics events; nothing in this class adds entries, so it is always passed
     * empty.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();
    private TextInputLayout mFloatPropName;
    private TextInputLayout mFloatPropPan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            Crashlytics.log("oreo 8.0 issue. orientation can not set.");
        }

        try {
            //do not allow landscape mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception err) {

        }
        // The layout must be set before initUI, because every findViewById there depends on it.
        setContentView(R.layout.activity_pan_status);

        // The extras are read before initUI because it uses all three to decide visibility,
        // prefill and editability.
        mPan = getIntent().getStringExtra("pan");
        mPanVerifiedName = getIntent().getStringExtra("mPanVerifiedName");
        isPropriter = getIntent().getBooleanExtra("isPropriter", false);
        try {
        // Makes the window span the full screen width while its height only wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize the views on screen
        initUI();


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language on every resume, so a language change made elsewhere shows
        // up when the user returns.
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initUI() {

        rootLayout = (FrameLayout) findViewById(R.id.llRoot);
        mTvMessage = (TextView) findViewById(R.id.tvMessage);
        mBtnPlacekycRequest = (Button) findViewById(R.id.button_proceed);
        mETPropName = (EditText) findViewById(R.id.tv_prop_name);
        mETPropNameLayout = (TextInputLayout) findViewById(R.id.float_tv_prop_name);
        mEtBusinessName = (EditText) findViewById(R.id.et_business_name);
        mETBusinessNameLayout = (TextInputLayout) findViewById(R.id.float_et_business_name);
        mTvPropPan = (TextView) findViewById(R.id.tv_prop_pan);
        mIvClose = (ImageView) findViewById(R.id.iv_close);


        // Each watcher clears the error that checkFormValidation put on its own field as soon as
        // the user types.
        mEtBusinessName.addTextChangedListener(businessNameWatcher);
        mETPropName.addTextChangedListener(panNameWatcher);


        // The business-name field is shown only in proprietor mode, because only that mode reads
        // and returns it.
        if (isPropriter) {
            mETBusinessNameLayout.setVisibility(View.VISIBLE);
            mETBusinessNameLayout.setVisibility(View.VISIBLE);

        } else {
            mETBusinessNameLayout.setVisibility(View.GONE);
            mETBusinessNameLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPan)) {
            mTvPropPan.setText(mPan);
        } else {
            mTvPropPan.setText("");
        }

        // A verified name arrives locked: no focus, no cursor, no clicks and a transparent
        // background. Without one the field is left empty and editable. In proprietor mode the
        // field is hidden then, so only the business name can be entered.
        if (!TextUtils.isEmpty(mPanVerifiedName)) {
            mETPropName.setText(mPanVerifiedName);
            mETPropName.setCursorVisible(false);
            mETPropName.setFocusable(false);
            mETPropName.setFocusableInTouchMode(false);
            mETPropName.setClickable(false);
            mETPropNameLayout.setVisibility(View.VISIBLE);
            mETPropName.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mETPropName.setText("");
            mETPropName.setCursorVisible(true);
            mETPropName.setFocusable(true);
            mETPropName.setFocusableInTouchMode(true);
            mETPropName.setClickable(true);
            if (isPropriter) {
                mETPropNameLayout.setVisibility(View.GONE);
            } else {
                mETPropNameLayout.setVisibility(View.VISIBLE);
            }

        }

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.sendCustomEventWithMap("business_profile_confirm_PAN_details_cancel_clicked", mEventCapture, PanStatusActivity.this);
                finish();
            }
        });

        mBtnPlacekycRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.sendCustomEventWithMap("business_profile_confirm_PAN_details_confirm_clicked", mEventCapture, PanStatusActivity.this);
                // The returned value comes from the field for the current mode. For example,
                // isPropriter true with business name "ABC Stores" returns "ABC Stores", even when
                // a verified PAN name is also shown. An empty field shows an error and the screen
                // stays open.
                if (checkFormValidation()) {
                    Intent intent = new Intent();
                    String panName = isPropriter ? mEtBusinessName.getText().toString() : mETPropName.getText().toString();
                    if (!TextUtils.isEmpty(panName)) {
                        intent.putExtra("PanVerifiedName", panName);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });

    }

    /**
     * Returns true only when the field for the current mode is non-empty. TextUtils.isEmpty checks
     * length only, so a single space passes. On failure it sets an error on that field's layout
     * and returns false.
     */
    private boolean checkFormValidation() {
        boolean isValidate = false;
        if (isPropriter) {
            if (TextUtils.isEmpty(mEtBusinessName.getText().toString())) {
                mETBusinessNameLayout.setError(getString(R.string.business_name_for_pan_error));
            } else {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(mETPropName.getText().toString())) {
                mETPropNameLayout.setError(getString(R.string.pan_name_blank_error));
            } else {
                return true;
            }
        }
        return isValidate;
    }

    /**
     * Clears the PAN-name error on any edit, including the setText calls that initUI makes when
     * prefilling.
     */
    private TextWatcher panNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mETPropNameLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private TextWatcher businessNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mETBusinessNameLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


}
