/*
 * Fetches and lists the parties involved in a merchant's KYC. The merchant id, user type and
 * entity type come from the launching intent. onCreate shows a progress dialog and adds a request
 * built by RequestCreator to the Volley queue. The reply arrives through the default EventBus as
 * an IDataModel: OnEvent closes the dialog, then fills the RecyclerView through
 * KycInvolvedPartyAdapter or shows a generic error alert.
 */
package com.paytm.goldengate.onBoardMerchant.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.KycInvolvedPartyModel;
import com.paytm.goldengate.onBoardMerchant.adapters.KycInvolvedPartyAdapter;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Showing List of entities
 */
public class KycInvolvedPartiesActivity extends AppCompatActivity implements ISwipeRefreshInterface {

    /**
     * The adapter is replaced with a new one each time a successful response arrives.
     */
    RecyclerView recyclerView;
    KycInvolvedPartyAdapter adapter;
    /**
     * Read from the "merchant_id", "user_type" and "entityType" extras and passed unchanged to the
     * request.
     */
    private String mCustId, mUserType, mEntityType;
    private ProgressDialog mProgressDialog;
    private EventBus mEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_involved_parties);
        // Zero elevation removes the action bar's shadow.
        getSupportActionBar().setElevation(0);
        mEventBus = EventBus.getDefault();
        mCustId = getIntent().getStringExtra("merchant_id");
        mUserType = getIntent().getStringExtra("user_type");
        mEntityType = getIntent().getStringExtra("entityType");

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on destroy. The isRegistered checks keep
        // repeated resumes from registering twice. Responses posted while the screen is stopped
        // are still delivered here.
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventBus != null && mEventBus.isRegistered(this))
            mEventBus.unregister(this);
    }

    private void initUI() {
        // An empty title leaves only the back arrow in the action bar.
        setActionBarTitleWithBack("");
        recyclerView = (RecyclerView) findViewById(R.id.rvInvolvedParties);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getInvolvedPartyList();
    }

    private void setActionBarTitleWithBack(String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(null);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void swipeRefresh() {
        // A refresh only closes the progress dialog; it does not request the list again.
        dismissProgressDialog();
    }

    @Subscribe
    public void OnEvent(IDataModel event) {
        // The subscriber gets every IDataModel posted on the default bus; other model types are
        // ignored and leave the dialog showing.
        if (event != null && event instanceof KycInvolvedPartyModel) {
            dismissProgressDialog();
            KycInvolvedPartyModel mInvolvedPartyModel = (KycInvolvedPartyModel) event;
            // Success needs four checks to pass in order: no Volley error, HTTP 200, a body status
            // of "200" in any case, and a non-empty list; each failure shows the same default
            // error alert.
            if (mInvolvedPartyModel.volleyError == null) {
                if (mInvolvedPartyModel.httpStatusCode == 200) {
                    if (mInvolvedPartyModel.statusCode.equalsIgnoreCase("200")) {
                        if (mInvolvedPartyModel.getkycInvolvedDetailList() == null || mInvolvedPartyModel.getkycInvolvedDetailList().size() == 0) {
                            CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        } else {
                            this.setList(mInvolvedPartyModel.getkycInvolvedDetailList());
                        }
                    } else {
                        CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }

        }
    }

    private void showProgressDialog(boolean loadingData) {
        // The dialog is indeterminate and cannot be cancelled by the user; each call replaces the
        // stored reference.
        if (loadingData)
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data), true, false);
        else mProgressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true, false);
    }

    private void dismissProgressDialog() {
        // The null check covers the case where nothing was requested, such as when offline, so no
        // dialog was ever shown.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    private void getInvolvedPartyList() {
        // When no network is available nothing is requested, and the list stays empty with no
        // message shown.
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(this).add(RequestCreator.getInstance().getKycInvolvesPartyList(this, mCustId, mEntityType, mUserType));
        }
    }

    private void setList(ArrayList<KycInvolvedPartyModel.InvolvePartyDetails> list) {
        // The adapter is given the response's list directly.
        adapter = new KycInvolvedPartyAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }
}
