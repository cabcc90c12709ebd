/*
 * Shows a popup with a title, a message and an action button whose texts come from intent extras,
 * and reports back which button was pressed. The action button sets RESULT_OK with the button
 * name, sends an analytics event and closes. The close icon finishes without setting a result.
 */
package com.paytm.goldengate.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.KYCFormKeyConstants;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

public class IVRPopUpActivity extends AppCompatActivity {

    private TextView mTitleTv, mMessageTv;
    private Button mSubmitBtn;
    private ImageView mIvCloseBtn;
    private String mTitle,mMessage,mBtnName;
    private Map<String, Object> mEventCapture=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ivr_popup);
        mTitle           = getIntent().getStringExtra("title");
        mMessage           = getIntent().getStringExtra("message");
        mBtnName           = getIntent().getStringExtra(KYCFormKeyConstants.BUTTON_NAME);

        try {
            this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language on every resume, so the popup follows a language change
        // made while it was in the background.
        LocaleHelper.setLocale(this,GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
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
        mTitleTv = (TextView) findViewById(R.id.title);
        mMessageTv = (TextView) findViewById(R.id.message);
        mSubmitBtn = (Button) findViewById(R.id.button_proceed);
        mIvCloseBtn = (ImageView) findViewById(R.id.iv_close);

        // A missing or empty extra is shown as empty text, so the layout's own default text never
        // appears for any of the three views.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        } else {
            mTitleTv.setText("");
        }

        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTv.setText(mMessage);
        } else {
            mMessageTv.setText("");
        }

        if (!TextUtils.isEmpty(mBtnName)) {
            mSubmitBtn.setText(mBtnName);
        } else {
            mSubmitBtn.setText("");
        }

        mIvCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
            }
        });


        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The name from the extras is echoed back unchanged, even when it was null or
                // empty and the button showed no text.
                intent.putExtra(KYCFormKeyConstants.BUTTON_NAME, mBtnName);
                // setResult comes before finish so the result is delivered to the caller.
                setResult(RESULT_OK, intent);
                // The button text is compared with the send_otp string, ignoring case, to choose
                // the event. Any other text, including an empty one, is logged as the okay click
                // for the consent-not-found screen.
                if (getString(R.string.send_otp).equalsIgnoreCase(mSubmitBtn.getText().toString())) {
                    Utils.sendCustomEventWithMapNew("custom_event",
                            "lead_creation", "send_otp_clicked", "",
                            "lead-creation-kyc-ivr", IVRPopUpActivity.this);
                } else {
                    Utils.sendCustomEventWithMapNew("custom_event",
                            "lead_creation", "ohkay_clicked", "",
                            "lead-creation-consent-not-found", IVRPopUpActivity.this);
                }

                finish();
            }
        });


    }

}
