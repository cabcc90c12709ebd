/*
 * Walks the user through picking a bank, then a state, a city and a branch to find an IFSC code,
 * and returns that code with the bank name to the screen that opened it. Each choice is made on
 * SelectBankDetailActivity, started for result with the choices made so far passed as extras.
 * onClick opens a picker, and onActivityResult stores the value it returns. Picking a value clears
 * every later field and the IFSC, then opens the next picker at once. So one bank choice leads on
 * through state, city and branch, and only the branch result supplies mIfsc, which Continue
 * requires.
 */
package com.paytm.goldengate.onBoardMerchant.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

public class FindIfscActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Picker fields that display the chosen values; their text decides which pickers may be opened
     * by tapping.
     */
    private EditText mTvSelectBank, mTvSelectState, mTvSelectCity, mTvSelectBranch;
    private RoboTextView mTvIfscValue;
    private TextView mTvError;
    private Button mBtnContinue;

    /**
     * Cached choices sent as extras to later pickers; mIfsc is set only by the branch result and
     * reset to empty whenever an earlier level changes.
     */
    private String mBankName, mState, mCity, mIfsc;

    /**
     * Request codes 101 to 104 tell onActivityResult which picker has returned.
     */
    static int requestBank = 101;
    static int requestState = 102;
    static int requestCity = 103;
    static int requestBranch = 104;

    private Map<String, Object> mEventCapture = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_ifsc_code);
        Utils.pushDataToDataLayer(this, "p2p-100k-find-mIfsc");
        initUI();
    }


    /**
     * Initialize view
     */
    private void initUI() {
        // A failure in any lookup is printed and swallowed, and listeners after the failing step
        // stay unset.
        try {
            setActionBarTitleWithBack(getString(R.string.find_ifsc));
            mBtnContinue = (Button) findViewById(R.id.btn_continue);
            mTvError = (TextView) findViewById(R.id.txt_error);

            /**
             * Fields
             */
            mTvIfscValue = (RoboTextView) findViewById(R.id.ifsc_value);
            mTvSelectBank = (EditText) findViewById(R.id.txt_select_bank);
            mTvSelectState = (EditText) findViewById(R.id.txt_select_state);
            mTvSelectCity = (EditText) findViewById(R.id.txt_select_city);
            mTvSelectBranch = (EditText) findViewById(R.id.txt_select_branch);

            /**
             * Click listener
             */
            mBtnContinue.setOnClickListener(this);
            mTvSelectBank.setOnClickListener(this);
            mTvSelectState.setOnClickListener(this);
            mTvSelectCity.setOnClickListener(this);
            mTvSelectBranch.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setActionBarTitleWithBack(String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(null);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored language is applied again on every resume.
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like back, so the screen closes without setting RESULT_OK.
        if (id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.txt_select_bank:
                // The bank picker always opens and gets empty strings for all filters.
                openSelectBankDetailActivity("Select Bank", requestBank, "", "", "");
                mTvError.setVisibility(View.INVISIBLE);
                break;
            case R.id.txt_select_state:
                // Each later picker opens only once the previous field shows text; the extras come
                // from the cached strings, not from the field text.
                if (!TextUtils.isEmpty(mTvSelectBank.getText().toString()))
                    openSelectBankDetailActivity("Select State", requestState, mBankName, "", "");
                break;
            case R.id.txt_select_city:
                if (!TextUtils.isEmpty(mTvSelectState.getText().toString()))
                    openSelectBankDetailActivity("Select City", requestCity, mBankName, mState, "");
                break;
            case R.id.txt_select_branch:
                if (!TextUtils.isEmpty(mTvSelectCity.getText().toString()))
                    openSelectBankDetailActivity("Select Branch", requestBranch, mBankName, mState, mCity);
                break;
            case R.id.btn_continue:
                // mIfsc stays empty until a branch has been returned, and becomes empty again
                // after any earlier level is re-picked.
                if (!TextUtils.isEmpty(mIfsc)) {
                    Intent intent = new Intent();
                    intent.putExtra("ifscCode", mIfsc);
                    intent.putExtra("bankName", mBankName);
                    setResult(Activity.RESULT_OK, intent);
                    // The continue event is sent with mEventCapture, which nothing in this class
                    // fills.
                    Utils.sendCustomEventWithMap("p2p_100k_find_ifsc_continue", mEventCapture, this);
                    finish();
                } else {
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(getString(R.string.valid_ifsc_code_error));
                }
                break;

            default:
                Toast.makeText(getApplicationContext(), "Default", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of a picker, leaves all fields and
        // cached values as they were.
        if (resultCode == Activity.RESULT_OK) {
            // The "result" extra holds the chosen bank, state or city name; the branch case reads
            // branchName and ifscCode instead.
            String result = data.getStringExtra("result");
            if (requestCode == requestBank) {
                if (!TextUtils.isEmpty(result)) {
                    mTvSelectBank.setText(result);
                    mBankName = result;

                    // Clearing the later levels stops a new bank keeping the old bank's state,
                    // city, branch and IFSC; the state picker then opens right away to continue
                    // the chain.
                    mTvSelectState.setText("");
                    mTvSelectCity.setText("");
                    mTvSelectBranch.setText("");
                    mTvIfscValue.setText("");
                    mIfsc = "";

                    openSelectBankDetailActivity("Select State", requestState, mBankName, "", "");
                }
            } else if (requestCode == requestState) {
                if (!TextUtils.isEmpty(result)) {
                    mTvSelectState.setText(result);
                    mState = result;
                    mTvSelectCity.setText("");
                    mTvSelectBranch.setText("");
                    mTvIfscValue.setText("");
                    mIfsc = "";
                    openSelectBankDetailActivity("Select City", requestCity, mBankName, mState, "");
                }
            } else if (requestCode == requestCity) {
                if (!TextUtils.isEmpty(result)) {
                    mTvSelectCity.setText(result);
                    mCity = result;
                    mTvSelectBranch.setText("");
                    mTvIfscValue.setText("");
                    mIfsc = "";
                    openSelectBankDetailActivity("Select Branch", requestBranch, mBankName, mState, mCity);
                }
            } else if (requestCode == requestBranch) {
                // The branch result is not checked for emptiness: whatever ifscCode holds becomes
                // mIfsc, and an empty or absent code still makes Continue show the error.
                String branchName = data.getStringExtra("branchName");
                mTvError.setVisibility(View.GONE);
                mIfsc = data.getStringExtra("ifscCode");
                mTvSelectBranch.setText(branchName);
                mTvIfscValue.setText(mIfsc);
            }

        }
    }


    /**
     * Levels not yet chosen are passed as empty strings; for example, the city picker gets the
     * bank and state, with "" for city.
     */
    private void openSelectBankDetailActivity(String actionName, int requestCode, String bankName,
                                              String state, String city) {
        Intent intent = new Intent(this, SelectBankDetailActivity.class);
        intent.putExtra("ActionName", actionName);
        intent.putExtra("bankName", bankName);
        intent.putExtra("state", state);
        intent.putExtra("city", city);
        startActivityForResult(intent, requestCode);
    }

}
