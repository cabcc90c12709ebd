/*
 * Shows an agent's lead counts for a chosen date range, fetched from the server and handled in
 * OnEvent. Each resume reads the saved filter from Utils, falling back to "Today". It then shows a
 * blocking progress dialog and queues a dashboard request from RequestCreator on the shared Volley
 * queue. The AgentDashBoardModel reply copies its non-empty counts into the matching TextViews.
 * Tapping the date row instead requests the list of filter options and, when that list is
 * non-empty, opens DashBoardFilterActivity with it. Failed replies dismiss the dialog and show a
 * CustomDialog error alert.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AgentDashBoardModel;
import com.paytm.goldengate.network.models.DateFilterDropDownModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, ISwipeRefreshInterface {
    /**
     * Default bus instance. It is registered in onStart and unregistered only in onDestroy, so
     * replies are still delivered while the activity is paused or stopped.
     */
    private EventBus mEventBus;
    /**
     * Points at the dialog from the latest showProgressDialog call; every call overwrites it, and
     * dismissProgressDialog acts on that reference.
     */
    private ProgressDialog mProgressDialog;
    private TextView mLastUpdatedTime;
    private TextView mFromDate;
    /**
     * Shows the filter label. OnEvent reads its text back to choose between a single date and a
     * range.
     */
    private TextView mFilterValue;
    private TextView mToDate;
    private TextView mCountLeads;
    /**
     * One count view per merchant category, filled from the matching AgentDashBoardModel getter in
     * OnEvent.
     */
    private TextView m25kMerchantNo, m100kMerchantNo, mBankingMerchantNo, mBusinessSolutionNo, mRevisitMerchantNo, mCIPMerchantNo;
    private TextView mQrMerchantCount;
    private TextView mMapEdcCount;
    private LinearLayout mDateDetailsLayout;
    /**
     * Latest dashboard reply, assigned and read only inside OnEvent.
     */
    private AgentDashBoardModel mAgentDashBoardModel;
    private TextView tvPaytmMallCount, tvPOSCount, tvFoodDeliveryCount,
            tvPharmacyDeliveryCount, tvGroceryDeliveryCount, tvDealCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_dashboard_layout);
        // The instance is only obtained here; registration waits until onStart.
        mEventBus = EventBus.getDefault();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.nav_earnings));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(2);
        Utils.pushDataToDataLayer(this, "general-dashboard");
        // Binds all views before onResume, which writes to mFilterValue straight away.
        initViews();
    }

    @Override
    protected void onStart() {
        // onStart runs again after each onStop, but unregistering happens only in onDestroy. The
        // isRegistered check avoids a second register call, which EventBus rejects.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The dialog is closed on stop as well as on pause, so it never outlives the visible
        // window. A reply arriving later is still handled by OnEvent.
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onPause() {
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onStart so the bus no longer holds this destroyed
        // activity.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Looks up every view the reply handler writes to. It must run after setContentView, otherwise
     * each lookup returns null.
     */
    private void initViews() {
        m25kMerchantNo = findViewById(R.id.dashboard_new_tv_lead_no_merchant);
        m100kMerchantNo = findViewById(R.id.dashboard_new_tv_lead_no_merchant_p2p_100k);
        mCIPMerchantNo = findViewById(R.id.dashboard_new_tv_lead_no_merchant_cip);
        mLastUpdatedTime = (findViewById(R.id.last_updated_time));
        mFilterValue = findViewById(R.id.filter);
        mBankingMerchantNo = findViewById(R.id.dashboard_new_tv_lead_no_merchant_banking_outlet);
        mBusinessSolutionNo = findViewById(R.id.dashboard_new_tv_lead_no_business_solution);
        mRevisitMerchantNo = findViewById(R.id.dashboard_new_tv_lead_no_revisit_merchant);
        mQrMerchantCount = findViewById(R.id.dashboard_new_tv_lead_no_qr_merchant);

        tvPaytmMallCount = findViewById(R.id.dashboard_new_tv_lead_no_paytm_mall);
        tvPOSCount = findViewById(R.id.dashboard_new_tv_lead_no_pos);
        tvFoodDeliveryCount = findViewById(R.id.dashboard_new_tv_lead_no_food_delivery);
        tvPharmacyDeliveryCount = findViewById(R.id.dashboard_new_tv_lead_no_pharmacy_delivery);
        tvGroceryDeliveryCount = findViewById(R.id.dashboard_new_tv_lead_no_grocery_delivery);
        tvDealCount = findViewById(R.id.dashboard_new_tv_lead_no_deal);

        mMapEdcCount = findViewById(R.id.dashboard_new_tv_lead_no_map_edc);
        mDateDetailsLayout = findViewById(R.id.date_details_layout);
        // The whole date row acts as the filter button and is routed through onClick to
        // getDateFilter.
        mDateDetailsLayout.setOnClickListener(this);
        mFromDate = findViewById(R.id.from_date_value);
        mToDate = findViewById(R.id.to_date_value);
        mCountLeads = findViewById(R.id.count_leads);
    }

    /**
     * Fetches fresh data each time the screen returns to the front. An empty saved filter is both
     * shown and sent as "Today". Any other saved value, for example "YESTERDAY", is shown and sent
     * unchanged.
     */
    @Override
    public void onResume() {
        if (Utils.getFilterValue().equalsIgnoreCase("")) {
            mFilterValue.setText("Today");
            getAgentDashBoardData("Today");
        } else {
            mFilterValue.setText(Utils.getFilterValue());
            getAgentDashBoardData(Utils.getFilterValue());
        }
        super.onResume();
        // Re-applies the language stored in GoldenGateSharedPrefs on every resume.
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
    }

    @Override
    public void onClick(View v) {
        // Only the date row is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.date_details_layout:
                getDateFilter();
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen. The super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when no dialog has been created yet or the current one is already hidden, so
     * the lifecycle callbacks and every reply branch can call it.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows an indeterminate, non-cancelable dialog with the loading text. The user cannot close
     * it, so it stays until a reply branch or onPause/onStop dismisses it.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(this,
                null, getString(R.string.loading_data), true,
                false);
    }

    /**
     * Queues the dashboard request for the given filter label; the reply is handled in OnEvent as
     * an AgentDashBoardModel.
     */
    private void getAgentDashBoardData(String filterValue) {
        if (Utils.isNetworkAvailable(this)) {
            // While Utils.isFormShowFirst is true, no dialog is shown and nothing is sent, so the
            // counts keep their previous values.
            if (!Utils.isFormShowFirst) {
                showProgressDialog();
                GoldenGateVolley.getRequestQueue(this)
                        .add(RequestCreator.getInstance()
                                .getAgentDashBoardDetails(this, filterValue));
            }
        } else {
            // When offline, only an alert is shown; no progress dialog was opened, so none needs
            // dismissing.
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Routes each IDataModel by its concrete type. Dashboard replies fill the screen, filter-list
     * replies open the filter screen, and any other type is ignored.
     */
    @Subscribe
    public void OnEvent(final IDataModel iDataModel) {
        if (iDataModel == null)
            return;
        if (iDataModel instanceof AgentDashBoardModel) {
            mAgentDashBoardModel = (AgentDashBoardModel) iDataModel;
            // Success needs three checks in this order: no Volley error, HTTP status 200, and an
            // error code string equal to "200". Failing the last check shows the default error. A
            // non-200 status shows the server's own message when it has one, and the default text
            // otherwise.
            if (mAgentDashBoardModel.volleyError == null) {
                if (mAgentDashBoardModel.httpStatusCode == 200) {
                    if (mAgentDashBoardModel.getErrorCode() != null && mAgentDashBoardModel.getErrorCode().equalsIgnoreCase("200")) {
                        // The date text is updated only when both dates are present and non-empty;
                        // otherwise the previous text stays.
                        if (mAgentDashBoardModel.getFromDate() != null && !TextUtils.isEmpty(mAgentDashBoardModel.getFromDate())
                                && mAgentDashBoardModel.getToDate() != null && !TextUtils.isEmpty(mAgentDashBoardModel.getToDate())) {
                            // The choice depends on the label set in onResume, not on the reply.
                            // For "Today" or "YESTERDAY" (any case), only the to-date is shown, as
                            // "(<to>)". Every other label shows "(<from> - <to>)".
                            if (mFilterValue.getText().toString().equalsIgnoreCase("Today") ||
                                    mFilterValue.getText().toString().equalsIgnoreCase("YESTERDAY")) {
                                mFromDate.setText("(" + mAgentDashBoardModel.getToDate() + ")");
                            } else {
                                mFromDate.setText("(" + mAgentDashBoardModel.getFromDate() + " - " + mAgentDashBoardModel.getToDate() + ")");
                            }
                        }
                        // A count is copied only when it is non-empty, so a missing field leaves
                        // that view showing its earlier value instead of blanking it.
                        if (!TextUtils.isEmpty(mAgentDashBoardModel.getQrMerchantCount())) {
                            mQrMerchantCount.setText(mAgentDashBoardModel.getQrMerchantCount());
                        }
                        if (!TextUtils.isEmpty(mAgentDashBoardModel.getMapEDCCount())) {
                            mMapEdcCount.setText(mAgentDashBoardModel.getMapEDCCount());
                        }
                        if (!TextUtils.isEmpty(mAgentDashBoardModel.getRevisitLeadCount())) {
                            mRevisitMerchantNo.setText(mAgentDashBoardModel.getRevisitLeadCount());
                        }
                        if (mAgentDashBoardModel.getCashInPointRecordsCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getCashInPointRecordsCount())) {
                            mCIPMerchantNo.setText(mAgentDashBoardModel.getCashInPointRecordsCount());
                        }
                        if (mAgentDashBoardModel.getP2PMerchantRecordsCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getP2PMerchantRecordsCount())) {
                            m25kMerchantNo.setText(mAgentDashBoardModel.getP2PMerchantRecordsCount());
                        }
                        if (mAgentDashBoardModel.getP2p100KRecordsCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getP2p100KRecordsCount())) {
                            m100kMerchantNo.setText(mAgentDashBoardModel.getP2p100KRecordsCount());
                        }
                        if (mAgentDashBoardModel.getBankingOutletRecordsCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getBankingOutletRecordsCount())) {
                            mBankingMerchantNo.setText(mAgentDashBoardModel.getBankingOutletRecordsCount());
                        }
                        if (mAgentDashBoardModel.getCompanyRecordsCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getCompanyRecordsCount())) {
                            mBusinessSolutionNo.setText(mAgentDashBoardModel.getCompanyRecordsCount());
                        }
                        if (mAgentDashBoardModel.getPaytmMallLeadCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getPaytmMallLeadCount())) {
                            tvPaytmMallCount.setText(mAgentDashBoardModel.getPaytmMallLeadCount());
                        }
                        if (mAgentDashBoardModel.getPosLeadCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getPosLeadCount())) {
                            tvPOSCount.setText(mAgentDashBoardModel.getPosLeadCount());
                        }
                        if (mAgentDashBoardModel.getFoodDeliveryLeadCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getFoodDeliveryLeadCount())) {
                            tvFoodDeliveryCount.setText(mAgentDashBoardModel.getFoodDeliveryLeadCount());
                        }
                        if (mAgentDashBoardModel.getPharmacyDeliveryLeadCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getPharmacyDeliveryLeadCount())) {
                            tvPharmacyDeliveryCount.setText(mAgentDashBoardModel.getPharmacyDeliveryLeadCount());
                        }
                        if (mAgentDashBoardModel.getGroceryDeliveryLeadCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getGroceryDeliveryLeadCount())) {
                            tvGroceryDeliveryCount.setText(mAgentDashBoardModel.getGroceryDeliveryLeadCount());
                        }
                        if (mAgentDashBoardModel.getDealLeadCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getDealLeadCount())) {
                            tvDealCount.setText(mAgentDashBoardModel.getDealLeadCount());
                        }

                        if (mAgentDashBoardModel.getTotalRecordsCount() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getTotalRecordsCount())) {
                            // Joins the total and the completed_tasks string with one space; for
                            // example, a total of "12" gives "12 " followed by that text.
                            mCountLeads.setText(mAgentDashBoardModel.getTotalRecordsCount() + " " + getString(R.string.completed_tasks));
                        }
                        if (mAgentDashBoardModel.getLastSyncTime() != null
                                && !TextUtils.isEmpty(mAgentDashBoardModel.getLastSyncTime())) {
                            // Prefixes the server's sync time with the fixed English text "Last
                            // Updated ".
                            mLastUpdatedTime.setText("Last Updated " + mAgentDashBoardModel.getLastSyncTime());
                        }
                        // The dialog closes only after every view has been filled.
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(this, getString(R.string.error),
                                getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }

                } else if (mAgentDashBoardModel.getMessage() != null &&
                        !TextUtils.isEmpty(mAgentDashBoardModel.getMessage())) {
                    // A non-200 status with a non-empty server message shows that message
                    // verbatim.
                    dismissProgressDialog();
                    CustomDialog.showAlert(this, getString(R.string.error),
                            mAgentDashBoardModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                // A Volley-level failure always shows the generic text; the specific error class
                // is not inspected here.
                dismissProgressDialog();
                CustomDialog.showAlert(this, getString(R.string.error),
                        getString(R.string.default_error));
                CustomDialog.disableDialog();
            }

        } else if (iDataModel instanceof DateFilterDropDownModel) {
            // Reply to the request sent by getDateFilter.
            final DateFilterDropDownModel treeModel = (DateFilterDropDownModel) iDataModel;
            if (treeModel.volleyError == null) {
                if (treeModel.httpStatusCode == 200) {
                    // An empty or null option list counts as an error, so DashBoardFilterActivity
                    // is opened only when there is at least one option.
                    if (treeModel.getData() != null && treeModel.getData().size() > 0) {
                        dismissProgressDialog();
                        Intent intent = new Intent(this, DashBoardFilterActivity.class);
                        // The options travel under the key "filters"; the receiving activity has
                        // to read that same key.
                        intent.putStringArrayListExtra("filters", treeModel.getData());
                        startActivity(intent);
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(this, getString(R.string.error),
                                getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                dismissProgressDialog();
                CustomDialog.showAlert(this, getString(R.string.error),
                        getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }


    /**
     * Requests the filter choices on each tap of the date row. The blocking dialog stays up until
     * OnEvent handles the DateFilterDropDownModel reply.
     */
    private void getDateFilter() {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(this)
                    .add(RequestCreator.getInstance()
                            .getDateFilterDropDownDataRequest(this));
        } else {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * The ISwipeRefreshInterface callback does not reload anything here. It only closes any
     * progress dialog and shows the generic error alert.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(this, getString(R.string.error),
                getString(R.string.default_error));
        CustomDialog.disableDialog();
    }
}
