/*
 * Lists the merchant's MIDs for EDC mapping, creates an EDC map lead for the chosen MID, and moves
 * on to the machine detail screen. When the view is ready, initViews either fetches the MID list
 * or rebinds a list kept from before. A row tap records the position and MID and reports the
 * position to the host activity. Next then calls createLead; its 204 reply supplies leadId for
 * getMerchantData, and an open merchant form opens EdcMachineDetailFragment. The three requests
 * share the single onResponse, which branches on the reply type, and most failure dialogs return
 * to NavigationMainActivity.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.EdcCreateLeadResponseModel;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AllMerchantIdListModel;
import com.paytm.goldengate.network.models.AllMerchantIdsModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.adapters.MIDListAdapter;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.interfaces.RecyclerViewClickListener;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

/**
 * Lets the user pick one of the merchant's MIDs to map an EDC machine to.
 */
public class EdcMerchantIdSelectionFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener, RecyclerViewClickListener {

    private Button mBtnNext;
    private RecyclerView mRecyclerViewMidListEdcMachine;
    private MIDListAdapter mAdapter;
    /**
     * Stays null until a fetch returns a non-empty list; the field outlives view recreation, so
     * coming back from the back stack rebinds the same rows instead of fetching again.
     */
    private ArrayList<AllMerchantIdsModel> mMerchantIdList = null;
    /**
     * Filled only from a 204 create-lead reply, then used by getMerchantData and passed to the
     * next fragment.
     */
    private String leadId;
    /**
     * -1 means no row picked, and onClick refuses to create a lead in that state; the value is
     * also handed to the adapter so a rebuilt list shows the earlier choice.
     */
    private int iSelectedPosition = -1;
    private MerchantModel merchantModel;
    private String selectedMID;
    /**
     * Read from the arguments in onActivityCreated; createLead reads its business SRO lead id and
     * KYB business id, so it must not be null when Next is pressed.
     */
    private BusinessProfileModel businessProfileModel;


    /**
     * Stores every value in the argument bundle under fixed keys that the rest of the class reads
     * back; the second parameter goes in as "merchant_id", the id used by the MID fetch, the lead
     * calls and the next fragment.
     */
    public static EdcMerchantIdSelectionFragment newInstance(String userMobileNo
            , String merchantType
            , String entityType
            , String solutionLeadId
            , String kybLeadId
            , BusinessProfileModel businessProfileModel,
                                                             String userType) {
        EdcMerchantIdSelectionFragment merchantTypeSelectionFragment =
                new EdcMerchantIdSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobileNo);
        bundle.putString("merchant_id", merchantType);
        bundle.putString("entityType", entityType);
        bundle.putString("solution_lead_id", solutionLeadId);
        bundle.putString("kyb_lead_id", kybLeadId);
        bundle.putString("user_type", userType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        merchantTypeSelectionFragment.setArguments(bundle);
        return merchantTypeSelectionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_business_qrcode_merchant_type_selection_form,
                container,
                false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        businessProfileModel =
                (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        setTitleWithUp(getString(R.string.blank));
        Utils.pushDataToDataLayer(getActivity(), "qrcode-choose-solution");
        // Must run here and not earlier, because initViews uses getView(), which only returns the
        // view once onCreateView has run.
        initViews();
    }

    private void initViews() {
        mRecyclerViewMidListEdcMachine = getView().findViewById(R.id.recyclerViewMidListEdcMachine);
        mRecyclerViewMidListEdcMachine.setLayoutManager(new LinearLayoutManager(getContext()));
        mBtnNext = getView().findViewById(R.id.fragment_merchant_btn_next);
        mBtnNext.setOnClickListener(this);
        // A null list means no usable list has arrived yet, so it is fetched; otherwise the kept
        // list is shown with no network call.
        if (mMerchantIdList == null) {
            fetchMids();
        } else {
            bindMidListAdapterEdcMachine(mMerchantIdList);
        }

    }

    /**
     * Builds a new adapter each time, passing the user type and the current selection, and passes
     * this fragment, which implements the click interface that recyclerViewListClicked belongs to.
     */
    private void bindMidListAdapterEdcMachine(ArrayList<AllMerchantIdsModel> mMerchantIdList){
        this.mMerchantIdList = mMerchantIdList;
        mAdapter = new MIDListAdapter(this, getActivity(),
                this.mMerchantIdList,
                getArguments().getString("user_type"),
                iSelectedPosition);
        mRecyclerViewMidListEdcMachine.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the blank title comes back after returning from a screen
        // further on.
        setTitleWithUp(getString(R.string.blank));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_merchant_btn_next) {
            // The lead request indexes the list with this position, so it must not go out while it
            // is still -1.
            if (iSelectedPosition == -1) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.radio_button_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                createLead();
            }
        }
    }



    /**
     * The reply arrives in onResponse as an AllMerchantIdListModel, because this fragment is both
     * the success and the error listener.
     */
    private void fetchMids() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getContext(), RequestCreator.getInstance(getContext()).getAllMerchantEdcIds(getContext(),
                    getArguments().getString("merchant_id"), "EDC"))
                    .listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(),
                    getString(R.string.error),
                    getString(R.string.network_error));
            // Offline no progress dialog has been shown in this method; hiding it only clears one
            // that may still be up from an earlier call.
            hideProgressDialog2();
        }
    }

    /**
     * Relies on the list and a valid position, both guaranteed by the onClick guard, because a row
     * can only be tapped once the list is bound. The reply is handled by the
     * EdcCreateLeadResponseModel branch of onResponse.
     */
    private void createLead() {

        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator
                    .getInstance(getContext()).createEdcMapLead(getContext(),
                            getArguments().getString("entityType"),
                            getArguments().getString("merchant_id"),
                            getArguments().getString("user_mobile"),
                            businessProfileModel.getBusinessSRO().getLeadId(),
                            mMerchantIdList.get(iSelectedPosition).getMid(),
                            businessProfileModel.getBusinessSRO().getKybBusinessId())
                    .listeners(EdcMerchantIdSelectionFragment.this, EdcMerchantIdSelectionFragment.this));
        } else {
            CustomDialog.showAlert(getContext(),
                    getString(R.string.error),
                    getString(R.string.network_error));
            hideProgressDialog2();
        }
    }

    /**
     * Sends a new, empty EdcMerchantRequestModel along with the lead id from creation, the
     * merchant model from getMerchantData and the tapped MID. The final true adds the change to
     * the back stack, so Back returns here and rebinds the kept list.
     */
    private void openEdcMachineDetailFragment() {
        EdcMerchantRequestModel edcCreateMerchantRequest = new EdcMerchantRequestModel();
        replaceFragment(EdcMachineDetailFragment.newInstance(getArguments().getString("user_mobile"),
                getArguments().getString("merchant_id"),
                getArguments().getString("entityType"),
                leadId, getArguments().getString("kyb_lead_id"),
                getArguments().getString("user_type"),
                businessProfileModel,
                merchantModel,
                edcCreateMerchantRequest,
                selectedMID), R.id.frame_root_container, true);
    }

    @Override
    public void onEditMerchantAddress(int iSelectedPosition) {

    }

    @Override
    public void recyclerViewListClicked(int iSelectedPosition) {
        this.iSelectedPosition = iSelectedPosition;
        selectedMID = mMerchantIdList.get(this.iSelectedPosition).getMid();

        // The host is matched by its simple class name, so only these two activities are told the
        // position; any other host just keeps it here.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity)getActivity()).setMid_position(this.iSelectedPosition);
        }
        else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            ((OnBoardMerchantActivity)getActivity()).setMid_position(this.iSelectedPosition);
        }

    }

    /**
     * Tells the three replies apart by runtime type: create-lead, merchant data and the MID list.
     * The progress dialog is hidden first, whatever the reply is.
     */
    @Override
    public void onResponse(Object response) {
        hideProgressDialog2();

        if (response instanceof EdcCreateLeadResponseModel) {
            EdcCreateLeadResponseModel edcCreateLeadResponseModel = (EdcCreateLeadResponseModel) response;
            // For this call success is 204, not 200. For example, a 204 reply stores its lead id
            // and chains straight into getMerchantData, while any other code shows the server
            // message or the default error.
            if (edcCreateLeadResponseModel.getStatusCode() == 204) {
                leadId = edcCreateLeadResponseModel.getLeadId();
                getMerchantData();
            } else {
                if (!TextUtils.isEmpty(edcCreateLeadResponseModel.getDisplayMessage())) {
                    CustomDialog.showAlert(getContext(),
                            "",
                            edcCreateLeadResponseModel.getDisplayMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(),
                            "",
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }

        else if (response instanceof MerchantModel) {
            hideProgressDialog2();
            merchantModel = (MerchantModel) response;
            // A non-null volleyError marks a failed request, which gets the default error whatever
            // the status.
            if (merchantModel.volleyError == null) {
                if (merchantModel.httpStatusCode == 200) {
                    // A form that is not open shows a status message, and closing the dialog
                    // leaves for the main screen instead of going on.
                    if (!merchantModel.isMerchantOpenForm()) {
                        //status not open simply show dialog error message and stop further execution
                        CustomDialog.disableDialog();
                        CustomDialog.showAlert(getActivity(), "",
                                getResources().getString(R.string.new_status_change),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    openNextFragment();
                                });

                    } else {
                        // Here the error code is a string, so success is the text "200"; it is
                        // compared ignoring case and checked for null first.
                        if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(200))) {
                            // The editable field list is stored before the detail screen opens, so
                            // that screen can read it.
                            Utils.setEditableFields(merchantModel.getEditableFields());
                            openEdcMachineDetailFragment();
                        } else if (!TextUtils.isEmpty(merchantModel.getMessage())) {
                            hideProgressDialog2();
                            CustomDialog.showAlert(getContext(),
                                    getString(R.string.error),
                                    merchantModel.getMessage());
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    hideProgressDialog2();
                    if (!TextUtils.isEmpty(merchantModel.getMessage())) {
                        CustomDialog.showAlert(getContext(),
                                getString(R.string.error),
                                merchantModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getContext(),
                                getString(R.string.error),
                                getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }

                }
            } else {
                hideProgressDialog2();
                CustomDialog.showAlert(getContext(),
                        getString(R.string.error),
                        getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
            }
        else if (response instanceof AllMerchantIdListModel) {
            AllMerchantIdListModel allMerchantIdListModel = (AllMerchantIdListModel) response;

            // A non-empty list is shown whatever the HTTP status. A 200 with a null or empty list
            // shows the no-MID dialog, and any other reply shows its message or the default error;
            // closing these dialogs goes to the main screen.
            if (allMerchantIdListModel.getMerchantIds() != null && allMerchantIdListModel.getMerchantIds().size() > 0) {
                bindMidListAdapterEdcMachine(allMerchantIdListModel.getMerchantIds());
            }else if(allMerchantIdListModel.httpStatusCode == 200 && (allMerchantIdListModel.getMerchantIds()==null || allMerchantIdListModel.getMerchantIds().size()==0)){
                CustomDialog.disableDialog();
                CustomDialog.showAlert(getActivity(), "",
                        getString(R.string.no_mid_found),
                        (dialog, which) -> {
                            dialog.dismiss();
                            CustomDialog.disableDialog();
                            openNextFragment();
                        });
            }else {
                if(!TextUtils.isEmpty(allMerchantIdListModel.getMessage())) {
                    CustomDialog.disableDialog();
                    CustomDialog.showAlert(getActivity(), "",
                            allMerchantIdListModel.getMessage(),
                            (dialog, which) -> {
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                openNextFragment();
                            });
                }else{
                    CustomDialog.disableDialog();
                    CustomDialog.showAlert(getActivity(), "",
                            getString(R.string.default_error),
                            (dialog, which) -> {
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                openNextFragment();
                            });
                }
            }
        }

    }

    /**
     * Needs leadId from a 204 create-lead reply; the result comes back to onResponse as a
     * MerchantModel.
     */
    private void getMerchantData() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait),
                    false);

            GoldenGateVolley.getRequestQueue(getContext()).add(
                    GGServerRequest.from(getContext(), RequestCreator.getInstance().getMerchantCaLead(getContext(),
                            getArguments().getString("merchant_id"), getArguments().getString("entityType"),
                            getArguments().getString("user_type"),
                            leadId, getArguments().getString("kyb_lead_id")),
                            this, this));

        } else {
            CustomDialog.showAlert(getContext(),
                    getString(R.string.error),
                    getString(R.string.network_error));
        }
    }

    private void openNextFragment() {
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing NavigationMainActivity
        // in the task, so the user lands back on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
