package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

/**
 * This Activity show the filters attach with a page
 */
public class DashBoardFilterActivity extends AppCompatActivity implements View.OnClickListener {

    private Button mBtnProceed;
    private ArrayList<String> mFilterList = new ArrayList<>();
    private DynamicRadioButton mFilterRadioGroup;
    private LinearLayout mFilterRadioLayout;
    /**
     * Base for radio button ids. Each new activity instance starts again from 100.
     */
    private int id = 100;


    /**
     * Called when the activity is first created. This is where you should do all of your normal static
     * set up create views bind data to lists and so on. This method is passed a Bundle object containing
     * the activity's previous state if the state was captured or null if there was no state. Always followed
     * by onStart.
     *
     * @param savedInstanceState State which was captured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_filter_layout);

        getSupportActionBar().setTitle("Select Duration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(2.0f);

        Utils.pushDataToDataLayer(DashBoardFilterActivity.this, "general-dashboard-period-selection");

        mBtnProceed = (Button) findViewById(R.id.button_submit);
        mBtnProceed.setOnClickListener(this);
        // Without a "filters" extra the activity shows no radio group, and submit then does
        // nothing.
        mFilterList = getIntent().getStringArrayListExtra("filters");

        if (mFilterList == null)
            return;
        ArrayList<Integer> list = new ArrayList<>();
        // Ids accumulate rather than step by one: four filters give 100, 101, 103, 106. Each i
        // after the first adds at least 1, so ids stay distinct.
        for (int i = 0; i < mFilterList.size(); i++) {
            id = id + i;
            list.add(id);
        }
        //create a RadioGroup
        mFilterRadioGroup = new DynamicRadioButton(
                this, mFilterList.size(), mFilterList, list, true);
        mFilterRadioGroup.setmButtonCount(mFilterList.size());
        // Starts unselected, so submit is refused until the user picks an option.
        mFilterRadioGroup.setMandatory(true);
        mFilterRadioGroup.setSelected(false);
        mFilterRadioLayout = (LinearLayout) findViewById(R.id.filterRadioGroupLayout);
        mFilterRadioLayout.addView(mFilterRadioGroup);
        mFilterRadioGroup.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is stored as soon as it changes, so leaving by Up still keeps the
                // last selection.
                Utils.setFilterValue(mFilterRadioGroup.getSelectedValue());
                mFilterRadioGroup.setTextBold();
                mFilterRadioGroup.setSelected(true);
                mFilterRadioGroup.setErrorText("");
            }
        });
    }

    /**
     * This method will be called when activity will resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up only closes the activity and does not reset the stored filter value.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when Activity has been visible to user.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when Activity has been stopped
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called when Activity has been paused
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when Activity is being destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when View has been clicked
     *
     * @param v : Clicked view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.button_submit:
                if (mFilterList == null)
                    return;

                // Shows the error under the group and keeps the activity open until an option is
                // chosen.
                if (mFilterRadioGroup.isMandatory() && !mFilterRadioGroup.isSelected()) {
                    mFilterRadioGroup.setErrorText(getResources().getString(R.string.radio_button_error));
                    return;
                }
                // Stored again on submit, matching what the change listener already saved.
                Utils.setFilterValue(mFilterRadioGroup.getSelectedValue());

                finish();
                break;
        }
    }
}
