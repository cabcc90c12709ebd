/*
 * Lets the user pick or type a server base URL, then applies it and restarts at the login screen.
 * init fills an ordered label-to-URL map, and initialisation binds the views and watches the
 * staging-number field. populateInformation shows build details and gives the map's labels to the
 * spinner. Picking an item copies its URL into the URL field and sets which field is editable. On
 * proceed, a non-empty URL is written into the shared Constants fields and preferences,
 * LoginActivity is started and this screen finishes.
 */
package com.paytm.goldengate.main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChangeBaseUrlActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText mUrl;
    private EditText mStagingNumber;
    private Button mButton;
    private Spinner mSpinner;
    /**
     * Insertion order is kept so a label's spinner position is also its index in keySet() and
     * values(); onItemSelected depends on that match. Select and Other map to an empty string.
     */
    private Map<String, String> urlMaps = new LinkedHashMap<>();
    private TextView tv_git_branch_name, tv_git_commit_info;
    private TextView tv_git_commit_time_stamp, tv_url_point;
    private TextView tv_flavor_type, tv_build_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_base_url);
        // init must run before populateInformation, which builds the spinner from urlMaps, and
        // initialisation must too, since populateInformation sets text on the views found there.
        init();
        initialisation();
        populateInformation();
        hideKeyboard();
    }


    private void initialisation() {

        mUrl = findViewById(R.id.editext);
        mButton = findViewById(R.id.btn_proceed);
        mSpinner = findViewById(R.id.spinner);
        tv_git_branch_name = findViewById(R.id.tv_git_branch_name);
        tv_git_commit_info = findViewById(R.id.tv_git_commit_info);
        tv_git_commit_time_stamp = findViewById(R.id.tv_git_commit_time_stamp);
        tv_url_point = findViewById(R.id.tv_url_point);
        tv_flavor_type = findViewById(R.id.tv_flavor_type);
        tv_build_type = findViewById(R.id.tv_build_type);
        mStagingNumber = findViewById(R.id.stagingNumber);
        mStagingNumber.setVisibility(View.GONE);

        mStagingNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mUrl.setText("https://merchant-staging" + s + ".example/MerchantService/");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void populateInformation() {
        tv_git_branch_name.setText("Branch Name : " + getResources().getString(R.string.git_branch_name));
        tv_git_commit_info.setText("Commit Info : " + getResources().getString(R.string.git_commit_info));
        tv_git_commit_time_stamp.setText("TimeStamp : " + getResources().getString(R.string.git_last_commit_timestamp));
        tv_url_point.setText("URL : " + Constants.BASE_URL_MIDDLEWARE_STAGING);
        tv_flavor_type.setText("FLAVOR TYPE : playstore");
        tv_build_type.setText("BUILD TYPE : release");
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, urlMaps.keySet().toArray());
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(this);
        mButton.setOnClickListener(this);
    }


    private void init() {
        urlMaps.put("Select", "");
        urlMaps.put("Staging", "https://merchant-staging.example/MerchantService/");
        urlMaps.put("app.example", "https://merchant-app.example/MerchantService/");
        urlMaps.put("web-diy.example", "https://merchant-web-diy.example/MerchantService/");
        urlMaps.put("mobileapp.example", "https://merchant-mobileapp.example/MerchantService/");
        urlMaps.put("web.example", "https://merchant-web.example/MerchantService/");
        urlMaps.put("Other", "");
    }


    @Override
    public void onClick(View v) {

        // While the staging field is showing, a blank number is rejected before the URL is read,
        // even though the URL field still holds the plain staging address.
        if (mStagingNumber.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mStagingNumber.getText().toString())) {
            Toast.makeText(this, "Staging server number is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = mUrl.getText().toString();
        if (!TextUtils.isEmpty(url)) {
            // The base is assigned first, and the endpoint URLs are then rebuilt from
            // Constants.getMiddleWareBaseUrl() right after the change.
            Constants.BASE_URL_MIDDLEWARE_STAGING = url;
            Constants.KYC_IMAGE_URL = Constants.getMiddleWareBaseUrl() + "v1/kyc/document?type=jpg&";
            Constants.CATEGORY_URL = Constants.getMiddleWareBaseUrl() + "v1/category";
            Constants.SUBCATEGORY_URL = Constants.getMiddleWareBaseUrl() + "v1/subcategory";
            Constants.PANVERIFICATION_URL = Constants.getMiddleWareBaseUrl() + "v2/validation/pancard/";
            Constants.MERCHANT_IMAGE_URL = Constants.getMiddleWareBaseUrl() + "v3/merchant/document?type=jpg&entityType=";
            // Preferences are cleared before the new URL is stored; in the opposite order the
            // clear would run after the URL was written.
            GoldenGateSharedPrefs.INSTANCE.clearAll(this);
            GoldenGateSharedPrefs.INSTANCE.storeStagingUrl(this, url);
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP removes activities above an existing LoginActivity, and finish() drops
            // this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "Url is empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the map's values in insertion order, so position 1 (Staging) fills
        // the field with the staging address. The spinner also reports its first item when it is
        // laid out, so the field starts empty under Select.
        mUrl.setText((String) urlMaps.values().toArray()[position]);
        if ("Staging".equalsIgnoreCase((String) urlMaps.keySet().toArray()[position])) {
            // Clearing the number fires the watcher, which rewrites the URL field to the staging
            // address with no number. The URL field is then locked, so only the number can change
            // it.
            mStagingNumber.setText("");
            mStagingNumber.setVisibility(View.VISIBLE);
            mUrl.setEnabled(false);
            mUrl.setClickable(false);
        } else if ("Other".equalsIgnoreCase((String) urlMaps.keySet().toArray()[position])) {
            mStagingNumber.setVisibility(View.GONE);
            // Only Other allows a typed URL; its map value is empty, so the field starts blank.
            mUrl.setEnabled(true);
            mUrl.setClickable(true);
        } else {
            mStagingNumber.setVisibility(View.GONE);
            mUrl.setEnabled(false);
            mUrl.setClickable(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    protected void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the URL field's window token. Failures are swallowed and are logged only when
            // Constants.IS_LOG_ENABLE is set.
            imm.hideSoftInputFromWindow(mUrl.getWindowToken(), 0);

        } catch (Exception e) {
            if(Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "Input method exception", e);
            }
        }
    }
}
