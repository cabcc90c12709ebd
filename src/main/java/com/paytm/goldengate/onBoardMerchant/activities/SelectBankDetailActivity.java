/*
 * Runs one of four picker screens for bank details, chosen by the "ActionName" extra: bank, state,
 * city or branch. Each mode builds a request from the earlier choices passed as extras
 * ("bankName", "state", "city") and queues it on Volley while a progress dialog is shown. The
 * reply arrives as a BankListModel on the default EventBus in OnEvent, which fills the ListView
 * through an adapter that the search box filters. Bank, state and city return the tapped row's
 * text as "result". Branch mode uses AutocompleteCustomArrayAdapter and returns "branchName" and
 * "ifscCode" through the FindIfscCodeInterface callback. The bus is registered in onResume and
 * unregistered in onDestroy or just before a branch result finishes the screen.
 */
package com.paytm.goldengate.onBoardMerchant.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BankListModel;
import com.paytm.goldengate.onBoardMerchant.adapters.AutocompleteCustomArrayAdapter;
import com.paytm.goldengate.onBoardMerchant.interfaces.FindIfscCodeInterface;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankDetailActivity
        extends AppCompatActivity
        implements ISwipeRefreshInterface, FindIfscCodeInterface {

    private ListView mLvSearchList;
    private SearchView mSvAutoSearch, mSvAutoSearchIfsc;
    /**
     * Plain string adapter for the bank, state and city modes; it is replaced on every successful
     * response and read by the first search box's filter.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * Branch-mode adapter, filtered by the second search box; it stays null in the other modes, so
     * that box's filter does nothing there.
     */
    private AutocompleteCustomArrayAdapter mAdapterIfsc;
    /**
     * Holds the most recent string list taken from a response; it is reassigned rather than
     * appended to.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private String mActionName;
    private EventBus mEventBus;
    private String mScreenHeaderName;
    private ProgressDialog mProgressDialog;
    private Map<String, Object> mEventCapture = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_detail);

        // The default bus is the channel that OnEvent receives IDataModel posts on; it is only
        // registered later, in onResume.
        mEventBus = EventBus.getDefault();

        // Each of the four action names, compared ignoring case, picks a header string and pushes
        // a matching data-layer tag. Any other value leaves the header null.
        if (getIntent().getStringExtra("ActionName") != null) {
            mActionName = getIntent().getStringExtra("ActionName");
            if (mActionName.equalsIgnoreCase("Select Bank")) {
                mScreenHeaderName = getString(R.string.select_bank_header);
                Utils.pushDataToDataLayer(this, "p2p-100k-bank-name");
            } else if (mActionName.equalsIgnoreCase("Select State")) {
                mScreenHeaderName = getString(R.string.select_state_header);
                Utils.pushDataToDataLayer(this, "p2p-100k-state");
            } else if (mActionName.equalsIgnoreCase("Select City")) {
                mScreenHeaderName = getString(R.string.select_city_header);
                Utils.pushDataToDataLayer(this, "p2p-100k-city");
            } else if (mActionName.equalsIgnoreCase("Select Branch")) {
                mScreenHeaderName = getString(R.string.select_branch_header);
                Utils.pushDataToDataLayer(this, "p2p-100k-branch");
            }
            initUI(mActionName, mScreenHeaderName);
        }


        // The ListView position maps to the adapter's current items, so after filtering the
        // returned row is the one the user tapped, not the row at that index in the full list.
        mLvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                setData(position);
            }
        });

        // Tapping anywhere on a collapsed search view expands it, so the user doesn't have to hit
        // its icon.
        mSvAutoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSvAutoSearch.setIconified(false);

            }
        });

        mSvAutoSearchIfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSvAutoSearchIfsc.setIconified(false);
            }
        });

    }

    private void setListToAutoTextView(ArrayList<String> list) {
        // Each call wraps the given list in a new adapter, which resets any filter the user had
        // typed.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        mLvSearchList.setAdapter(mAdapter);
    }

    private void setListToAutoTextView1(ArrayList<BankListModel.BranchDetails> list) {
        mAdapterIfsc = new AutocompleteCustomArrayAdapter(this, R.layout.activity_select_bank_detail, R.id.lbl_name, list);
        mLvSearchList.setAdapter(mAdapterIfsc);
    }

    private void initUI(String actionName, String headerName) {
        mSvAutoSearch = (SearchView) findViewById(R.id.txtAutoSearch);
        mSvAutoSearchIfsc = (SearchView) findViewById(R.id.txtAutoSearchIfsc);
        mLvSearchList = (ListView) findViewById(R.id.searchList);

        setActionBarTitleWithBack(headerName);

        // Only branch mode swaps in the IFSC search box, because its list holds branch objects
        // that the custom adapter filters rather than plain strings.
        if (actionName.equalsIgnoreCase("Select Bank")) {
            getBankList();
        } else if (actionName.equalsIgnoreCase("Select State")) {
            getStateList(getIntent().getStringExtra("bankName"));
        } else if (actionName.equalsIgnoreCase("Select City")) {
            getCityList(getIntent().getStringExtra("bankName"), getIntent().getStringExtra("state"));
        } else if (actionName.equalsIgnoreCase("Select Branch")) {
            mSvAutoSearch.setVisibility(View.GONE);
            mSvAutoSearchIfsc.setVisibility(View.VISIBLE);
            getBranchList(getIntent().getStringExtra("bankName"), getIntent().getStringExtra("state"),
                    getIntent().getStringExtra("city"));
        }


    }

    private void setActionBarTitleWithBack(String titleText) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(null);
        getSupportActionBar().setTitle(titleText);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes through onBackPressed, which finishes without a result, so the caller
        // sees RESULT_CANCELED.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setData(int position) {
        Intent returnIntent = new Intent();
        // Only the row's text is returned, under the "result" key that the bank, state and city
        // modes share.
        returnIntent.putExtra("result", mLvSearchList.getItemAtPosition(position).toString());
        setResult(Activity.RESULT_OK, returnIntent);
        sendEventToGA();
        finish();
    }

    /**
     * Without a network nothing happens: no dialog, no request and no message, so the list stays
     * empty.
     */
    private void getBankList() {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(true);
            StringRequest request = RequestCreator.getInstance().getDataList(this);
            RequestQueue volleyqueue = GoldenGateVolley.getRequestQueue(this);
            volleyqueue.add(request);
        }
    }

    /**
     * The JSON body grows by one key per step: state sends {"bankName": …}, city adds "state", and
     * branch adds "city". org.json's put with a null value removes the key, so a missing extra is
     * left out of the body.
     */
    private void getStateList(String bankName) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("bankName", bankName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the request is queued; OnEvent closes it when a BankListModel
        // arrives, and swipeRefresh can close it too.
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(true);
            StringRequest request = RequestCreator.getInstance().setBankDetails(this, jsonObject.toString());
            RequestQueue volleyqueue = GoldenGateVolley.getRequestQueue(this);
            volleyqueue.add(request);
        }
    }

    private void getCityList(String bankName, String stateName) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("bankName", bankName);
            jsonObject.put("state", stateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(true);
            StringRequest request = RequestCreator.getInstance().setBankDetails(this, jsonObject.toString());
            RequestQueue volleyqueue = GoldenGateVolley.getRequestQueue(this);
            volleyqueue.add(request);
        }
    }

    private void getBranchList(String bankName, String stateName, String cityName) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("bankName", bankName);
            jsonObject.put("state", stateName);
            jsonObject.put("city", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(true);
            StringRequest request = RequestCreator.getInstance().setBankDetails(this, jsonObject.toString());
            RequestQueue volleyqueue = GoldenGateVolley.getRequestQueue(this);
            volleyqueue.add(request);
        }
    }

    /**
     * Only BankListModel replies are handled; any other IDataModel is ignored and leaves the
     * dialog open. Success needs all three checks: no Volley error, HTTP 200, and a statusCode
     * string equal to "200" ignoring case. Every other outcome, including a null or empty list,
     * shows the same generic error alert.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {

        if (iDataModel != null) {
            if (iDataModel instanceof BankListModel) {
                dismissProgressDialog();
                BankListModel model = (BankListModel) iDataModel;

                if (model.volleyError == null) {
                    if (model.httpStatusCode == 200) {

                        if (model.statusCode.equalsIgnoreCase("200")) {

                            Log.d("List", "=" + model.getBankDetails().getList());

                            if (mActionName.equalsIgnoreCase("Select Bank")) {
                                mList = model.getBankDetails().getList();
                                if (mList != null && mList.size() != 0) {
                                    setListToAutoTextView(mList);
                                } else {
                                    CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }
                            } else if (mActionName.equalsIgnoreCase("Select State")) {
                                mList = model.getBankDetails().getList();
                                if (mList != null && mList.size() != 0) {
                                    setListToAutoTextView(mList);
                                } else {
                                    CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }
                            } else if (mActionName.equalsIgnoreCase("Select City")) {
                                mList = model.getBankDetails().getList();
                                if (mList != null && mList.size() != 0) {
                                    setListToAutoTextView(mList);
                                } else {
                                    CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }
                            } else if (mActionName.equalsIgnoreCase("Select Branch")) {
                                // Branch mode reads the branch list from bankDetails instead of
                                // getList(), because its rows are BranchDetails objects for the
                                // custom adapter.
                                if (model.bankDetails.getBankBranchList() != null && model.bankDetails.getBankBranchList().size() != 0) {
                                    setListToAutoTextView1(model.bankDetails.getBankBranchList());
                                } else {
                                    CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }
                            }
                        }
                        else{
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
    }

    /**
     * Both branches show an indeterminate dialog that the user can't cancel; only the message
     * differs. Every call here passes true, and each call replaces the stored reference, so only
     * the most recent dialog can be dismissed.
     */
    private void showProgressDialog(boolean loadingData) {
        if (loadingData) {
            mProgressDialog = ProgressDialog.show(this, null,
                    getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(this, null,
                    getString(R.string.please_wait), true, false);
        }
    }

    /**
     * The null and isShowing checks let this run when no dialog was ever shown, or when it was
     * already closed.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus is registered here and unregistered in onDestroy, so responses that arrive while
        // the screen is stopped are still handled here. The isRegistered check avoids registering
        // twice, which EventBus rejects.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
        // Setting the listeners again on each resume replaces the old ones. Returning false leaves
        // the default handling to the SearchView. A null adapter, before any response arrives,
        // makes typing do nothing.
        mSvAutoSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(s);
                }
                return false;
            }
        });

        mSvAutoSearchIfsc.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (mAdapterIfsc != null) {
                    mAdapterIfsc.getFilter().filter(s);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * A refresh request from ISwipeRefreshInterface only closes the progress dialog; it doesn't
     * fetch again.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
    }


    /**
     * Called with the branch and IFSC chosen in the branch list; it is the only way branch mode
     * returns a result.
     */
    @Override
    public void onClick(String branchName, String ifscCode) {
        setBranchNameAndIFSC(branchName, ifscCode);
    }

    /**
     * Unregisters before finishing, so no later response reaches the closing screen. onDestroy's
     * isRegistered check then skips a second unregister.
     */
    private void setBranchNameAndIFSC(String branchName, String ifscCode) {

        // Branch mode returns two extras, "branchName" and "ifscCode", rather than the single
        // "result" extra that setData uses.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("branchName", branchName);
        returnIntent.putExtra("ifscCode", ifscCode);
        setResult(AppCompatActivity.RESULT_OK, returnIntent);
        sendEventToGA();
        if (mEventBus != null) {
            mEventBus.unregister(SelectBankDetailActivity.this);
        }
        finish();
    }

    /**
     * Sends one analytics event for the current action name before the screen finishes; an
     * unrecognised name sends nothing. Both result paths call it after setResult.
     */
    private void sendEventToGA() {
        if (mActionName.equalsIgnoreCase("Select Bank")) {
            Utils.sendCustomEventWithMap("p2p_100k_select_bank_name", mEventCapture, this);
        } else if (mActionName.equalsIgnoreCase("Select State")) {
            Utils.sendCustomEventWithMap("p2p_100k_select_state", mEventCapture, this);
        } else if (mActionName.equalsIgnoreCase("Select City")) {
            Utils.sendCustomEventWithMap("p2p_100k_select_city", mEventCapture, this);
        } else if (mActionName.equalsIgnoreCase("Select Branch")) {
            Utils.sendCustomEventWithMap("p2p_100k_select_branch", mEventCapture, this);
        }
    }

}
