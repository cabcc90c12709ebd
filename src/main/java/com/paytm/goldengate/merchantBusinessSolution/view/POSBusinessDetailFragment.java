/*
 * Collects a POS merchant's business contact (SPOC) and store branch details, checks them, and
 * hands them to the next onboarding screen. getInstance packs every input into the fragment
 * arguments. onViewCreated binds the fields, attaches text watchers, fills the fields from the
 * MerchantModel and applies per-field editability. Each pin code edit blanks state and city; a
 * complete, valid code starts a network lookup, and onResponse fills state and city back in from
 * the reply. Pressing proceed validates the form and appends one key/value entry per non-empty
 * field to the request model's solution additional infos. It records those entries so a later
 * proceed replaces them, then opens POSAdditionalDetailFragment with the same arguments.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.SolutionAdditionalInfosRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.StateCityResponseModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the proceed button and as the Volley response listener for the
 * pin code lookup, so both the submit path and the lookup path end in methods of this class.
 */
public class POSBusinessDetailFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {


    /**
     * Each TextInputLayout shows the error for the EditText with the matching name on the next
     * line; checkValidation and the pin code logic set these errors, and the text watchers clear
     * them.
     */
    private TextInputLayout tilSPOCName, tilSPOCEmail, tilSPOCPhone, tilStoreName, tilBranchAddress, tilBranchEmail, tilBranchPhone, tilBranchState, tilBranchCity, tilBranchPinCode;
    private EditText etSPOCName, etSPOCEmail, etSPOCPhone, etStoreName, etBranchAddress, etBranchEmail, etBranchPhone, etBranchState, etBranchCity, etBranchPinCode;
    /**
     * Set only by getInstance, directly on the new instance; prefetchValues reads this field and
     * not the "merchant_model" argument, and when it is null no field is prefilled.
     */
    private MerchantModel merchantModel;
    /**
     * Entries this screen appended to the request model's additional infos on its last successful
     * proceed. onClick removes them from that list before adding fresh ones, so pressing proceed
     * again after coming back does not stack a second set of this screen's keys.
     */
    private final List<SolutionAdditionalInfosRequestModel> addedAdditionalInfos = new ArrayList<>();


    /**
     * The argument keys written here are the same keys onClick reads back to build
     * POSAdditionalDetailFragment, so a renamed key has to change in both places. Null strings and
     * models are stored as given and forwarded as null.
     */
    public static POSBusinessDetailFragment getInstance(String userMobile, String merchantId, CreateMerchantRequestModel createMerchantModel, String solutionType, String entity, String userType, BusinessProfileModel businessProfileModel, boolean nameMatched,
                                                        boolean isFromEditAddress, boolean isFromAddNewAddress, boolean isFromWarehouseEditAddress, boolean isFromWarehouseAddNewAddress, String leadId, MerchantModel merchantModel, int position) {
        POSBusinessDetailFragment posBusinessDetailFragment = new POSBusinessDetailFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", userMobile);
        args.putString("merchant_id", merchantId);
        args.putParcelable("createMerchantModel", createMerchantModel);
        args.putString("user_type", userType);
        args.putString("solution_type", solutionType);
        args.putString("entityType", entity);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putBoolean("nameMatchStatus", nameMatched);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        args.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        args.putString("lead_id", leadId);
        args.putSerializable("merchant_model", merchantModel);
        args.putInt("position", position);
        posBusinessDetailFragment.setArguments(args);
        posBusinessDetailFragment.merchantModel = merchantModel;
        return posBusinessDetailFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_pos_business_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etSPOCName = (EditText) view.findViewById(R.id.et_spoc_name);
        etSPOCEmail = (EditText) view.findViewById(R.id.et_spoc_email);
        etSPOCPhone = (EditText) view.findViewById(R.id.et_spoc_phone);
        etStoreName = (EditText) view.findViewById(R.id.et_store_name);
        etBranchAddress = (EditText) view.findViewById(R.id.et_branch_address);
        etBranchEmail = (EditText) view.findViewById(R.id.et_branch_email);
        etBranchPhone = (EditText) view.findViewById(R.id.et_branch_phone);
        etBranchState = (EditText) view.findViewById(R.id.et_state);
        etBranchCity = (EditText) view.findViewById(R.id.et_city);
        etBranchPinCode = (EditText) view.findViewById(R.id.et_pincode);

        tilSPOCName = (TextInputLayout) view.findViewById(R.id.til_spoc_name);
        tilSPOCEmail = (TextInputLayout) view.findViewById(R.id.til_spoc_email_id);
        tilSPOCPhone = (TextInputLayout) view.findViewById(R.id.til_spoc_phone_number);
        tilStoreName = (TextInputLayout) view.findViewById(R.id.til_store_name);
        tilBranchAddress = (TextInputLayout) view.findViewById(R.id.til_branch_address);
        tilBranchEmail = (TextInputLayout) view.findViewById(R.id.til_branch_email);
        tilBranchPhone = (TextInputLayout) view.findViewById(R.id.til_branch_phone);
        tilBranchState = (TextInputLayout) view.findViewById(R.id.til_state);
        tilBranchCity = (TextInputLayout) view.findViewById(R.id.til_city);
        tilBranchPinCode = (TextInputLayout) view.findViewById(R.id.til_pincode);

        // Watchers are attached before prefetchValues runs, so its setText calls fire them too.
        // Filling the pin code there runs onPinCodeChange, which blanks the state and city just
        // filled and, for a valid six-digit code, starts a lookup that refills them from the
        // server.
        etBranchPinCode.addTextChangedListener(getPinCodeWatcher);
        etSPOCPhone.addTextChangedListener(getSPOCPhoneWatcher);
        etSPOCEmail.addTextChangedListener(getSPOCEmailWatcher);
        etSPOCName.addTextChangedListener(getSPOCNameWatcher);
        etBranchEmail.addTextChangedListener(getBranchEmailWatcher);
        etStoreName.addTextChangedListener(getStoreNameWatcher);
        etBranchAddress.addTextChangedListener(getBranchAddressWatcher);
        etBranchPhone.addTextChangedListener(getBranchPhoneWatcher);
        // Watchers fire in the order they were added, so on each pin code change getPinCodeWatcher
        // clears the pin code error first and this one then runs its lookup logic.
        etBranchPinCode.addTextChangedListener(etPinCodeWatcher);
        etBranchCity.addTextChangedListener(getCityWatcher);


        view.findViewById(R.id.btn_proceed).setOnClickListener(this);
        // Text is filled first and editability applied after; setText still works on a disabled
        // EditText, so prefilled values appear in locked, read-only fields as well.
        prefetchValues();
        enableEditableFields();
    }

    /**
     * Copies each non-empty merchant detail into its field and leaves the field as it is
     * otherwise. The pin code is set after city and state, so its watcher wipes those two again
     * (see onViewCreated); the SPOC phone is set last and only clears its own error.
     */
    private void prefetchValues() {
        if (merchantModel != null) {
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getBusinessSpocName())) {
                etSPOCName.setText(merchantModel.getMerchantDetails().getBusinessSpocName());
            }

            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getBusinessSpocEmail())) {
                etSPOCEmail.setText(merchantModel.getMerchantDetails().getBusinessSpocEmail());
            }

            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getStoreName())) {
                etStoreName.setText(merchantModel.getMerchantDetails().getStoreName());
            }

            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getStoreAddress())) {
                etBranchAddress.setText(merchantModel.getMerchantDetails().getStoreAddress());
            }
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getStoreNumber())) {
                etBranchPhone.setText(merchantModel.getMerchantDetails().getStoreNumber());
            }

            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getStoreEmail())) {
                etBranchEmail.setText(merchantModel.getMerchantDetails().getStoreEmail());
            }
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getStoreCity())) {
                etBranchCity.setText(merchantModel.getMerchantDetails().getStoreCity());
            }
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getStoreState())) {
                etBranchState.setText(merchantModel.getMerchantDetails().getStoreState());
            }
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getStorePincode())) {
                etBranchPinCode.setText(merchantModel.getMerchantDetails().getStorePincode());
            }
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getBusinessSpocNumber())) {
                etSPOCPhone.setText(merchantModel.getMerchantDetails().getBusinessSpocNumber());
            }

        }
    }

    /**
     * For each field, the same Utils.isFieldEditable key, named like the MerchantDetails property,
     * decides enabled, clickable and colour: editable fields are black and locked ones light grey.
     * Locked fields keep their prefilled text and are still validated and submitted. A successful
     * pin code lookup later disables the state field regardless of what is set here.
     */
    private void enableEditableFields() {
        etSPOCName.setEnabled(Utils.isFieldEditable("businessSpocName"));
        etSPOCName.setClickable(Utils.isFieldEditable("businessSpocName"));
        etSPOCName.setTextColor(Utils.isFieldEditable("businessSpocName") ? Color.BLACK : Color.LTGRAY);

        etSPOCPhone.setEnabled(Utils.isFieldEditable("businessSpocNumber"));
        etSPOCPhone.setClickable(Utils.isFieldEditable("businessSpocNumber"));
        etSPOCPhone.setTextColor(Utils.isFieldEditable("businessSpocNumber") ? Color.BLACK : Color.LTGRAY);

        etSPOCEmail.setEnabled(Utils.isFieldEditable("businessSpocEmail"));
        etSPOCEmail.setClickable(Utils.isFieldEditable("businessSpocEmail"));
        etSPOCEmail.setTextColor(Utils.isFieldEditable("businessSpocEmail") ? Color.BLACK : Color.LTGRAY);

        etStoreName.setEnabled(Utils.isFieldEditable("storeName"));
        etStoreName.setClickable(Utils.isFieldEditable("storeName"));
        etStoreName.setTextColor(Utils.isFieldEditable("storeName") ? Color.BLACK : Color.LTGRAY);

        etBranchPhone.setEnabled(Utils.isFieldEditable("storeNumber"));
        etBranchPhone.setClickable(Utils.isFieldEditable("storeNumber"));
        etBranchPhone.setTextColor(Utils.isFieldEditable("storeNumber") ? Color.BLACK : Color.LTGRAY);

        etBranchEmail.setEnabled(Utils.isFieldEditable("storeEmail"));
        etBranchEmail.setClickable(Utils.isFieldEditable("storeEmail"));
        etBranchEmail.setTextColor(Utils.isFieldEditable("storeEmail") ? Color.BLACK : Color.LTGRAY);

        etBranchAddress.setEnabled(Utils.isFieldEditable("storeAddress"));
        etBranchAddress.setClickable(Utils.isFieldEditable("storeAddress"));
        etBranchAddress.setTextColor(Utils.isFieldEditable("storeAddress") ? Color.BLACK : Color.LTGRAY);

        etBranchCity.setEnabled(Utils.isFieldEditable("storeCity"));
        etBranchCity.setClickable(Utils.isFieldEditable("storeCity"));
        etBranchCity.setTextColor(Utils.isFieldEditable("storeCity") ? Color.BLACK : Color.LTGRAY);

        etBranchState.setEnabled(Utils.isFieldEditable("storeState"));
        etBranchState.setClickable(Utils.isFieldEditable("storeState"));
        etBranchState.setTextColor(Utils.isFieldEditable("storeState") ? Color.BLACK : Color.LTGRAY);

        etBranchPinCode.setEnabled(Utils.isFieldEditable("storePincode"));
        etBranchPinCode.setClickable(Utils.isFieldEditable("storePincode"));
        etBranchPinCode.setTextColor(Utils.isFieldEditable("storePincode") ? Color.BLACK : Color.LTGRAY);
    }

    /**
     * Runs every check without stopping at the first failure, so all invalid fields show their
     * errors at once, and returns false if any failed. Required fields are both emails, both
     * phones, SPOC name, store name, branch address, pin code and city; state is not checked.
     */
    private boolean checkValidation() {
        boolean valid = true;
        if (TextUtils.isEmpty(etSPOCEmail.getText().toString())) {
            tilSPOCEmail.setError(getString(R.string.please_enter_business_spoc_email));
            valid = false;
        } else {
            // Utils.validateEmail and validateMobileNumber return an error text; the code treats
            // an empty result as valid and shows a non-empty one on the layout.
            String email = Utils.validateEmail(etSPOCEmail.getText().toString(), getActivity());
            if (!TextUtils.isEmpty(email)) {
                tilSPOCEmail.setError(email);
                valid = false;
            }
        }

        if (TextUtils.isEmpty(etSPOCPhone.getText().toString())) {
            tilSPOCPhone.setError(getString(R.string.please_enter_business_spoc_phone));
            valid = false;
        } else {
            String phoneNumber = Utils.validateMobileNumber(etSPOCPhone.getText().toString(), getActivity());
            if (!TextUtils.isEmpty(phoneNumber)) {
                tilSPOCPhone.setError(phoneNumber);
                valid = false;
            }
        }

        if (TextUtils.isEmpty(etSPOCName.getText().toString())) {
            tilSPOCName.setError(getString(R.string.please_enter_business_spoc_name));
            valid = false;
        }

        if (TextUtils.isEmpty(etStoreName.getText().toString())) {
            tilStoreName.setError(getString(R.string.please_enter_store_name));
            valid = false;
        }

        if (TextUtils.isEmpty(etBranchAddress.getText().toString())) {
            tilBranchAddress.setError(getString(R.string.please_enter_branch_address));
            valid = false;
        }

        if (TextUtils.isEmpty(etBranchEmail.getText().toString())) {
            tilBranchEmail.setError(getString(R.string.please_enter_branch_email));
            valid = false;
        } else {
            String email = Utils.validateEmail(etBranchEmail.getText().toString(), getActivity());
            if (!TextUtils.isEmpty(email)) {
                tilBranchEmail.setError(email);
                valid = false;
            }
        }

        if (TextUtils.isEmpty(etBranchPhone.getText().toString())) {
            tilBranchPhone.setError(getString(R.string.please_enter_branch_phone));
            valid = false;
        } else {
            String phoneNumber = Utils.validateMobileNumber(etBranchPhone.getText().toString(), getActivity());
            if (!TextUtils.isEmpty(phoneNumber)) {
                tilBranchPhone.setError(phoneNumber);
                valid = false;
            }
        }
        // Only emptiness is checked here; the pin code format is checked in onPinCodeChange once
        // the length reaches six.
        if(TextUtils.isEmpty(etBranchPinCode.getText().toString())){
            tilBranchPinCode.setError(getString(R.string.please_enter_store_pin_code));
            valid = false;
        }
        // City is blanked on every pin code change and refilled only by a successful lookup, so
        // unless typed in it stays empty until a lookup succeeds.
        if (TextUtils.isEmpty(etBranchCity.getText().toString())) {
            tilBranchCity.setError(getString(R.string.please_enter_branch_city));
            valid = false;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_proceed) {
            // Returns before validating or navigating when MultiClickManager reports this view as
            // already clicked.
            if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) return;
            if (checkValidation()) {
                CreateMerchantRequestModel createMerchantModel = getArguments().getParcelable("createMerchantModel");
                // The chain expects the model from the arguments to hold a user business mapping,
                // solution mapping and solution with a non-null additional infos list; that list
                // is changed in place.
                List<SolutionAdditionalInfosRequestModel> solutionAdditionalInfosRequestModels = createMerchantModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos();
                // Drops the entries recorded on the last proceed (matched through the model
                // class's equals) and forgets them, so the list is back to whatever other screens
                // put there.
                solutionAdditionalInfosRequestModels.removeAll(addedAdditionalInfos);
                addedAdditionalInfos.clear();
                // Marks where this proceed's entries start. Example: the list holds 3 entries
                // after the removal and 9 fields are non-empty, so it grows to 12 and subList(3,
                // 12) below records exactly those 9 new entries.
                int sizeBeforeAdd = solutionAdditionalInfosRequestModels.size();
                SolutionAdditionalInfosRequestModel solutionAdditionalInfosRequestModel;
                // After checkValidation has passed, every field except state is non-empty, so
                // these checks always add an entry; only the STORE_STATE check below can skip.
                if (!TextUtils.isEmpty(etSPOCName.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("BUSINESS_SPOC_NAME");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etSPOCName.getText().toString());
                    // Entries are appended to the list held by the request model from the
                    // arguments. Entries this screen added on an earlier proceed are removed
                    // first; other entries with the same key are neither checked nor replaced,
                    // and this same model object is passed on below.
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etSPOCEmail.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("BUSINESS_SPOC_EMAIL");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etSPOCEmail.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etSPOCPhone.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("BUSINESS_SPOC_NUMBER");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etSPOCPhone.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etStoreName.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("STORE_NAME");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etStoreName.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etBranchAddress.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("STORE_ADDRESS");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etBranchAddress.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etBranchEmail.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("STORE_EMAIL");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etBranchEmail.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etBranchPhone.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("STORE_NUMBER");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etBranchPhone.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etBranchCity.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("STORE_CITY");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etBranchCity.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                // State is the one field checkValidation does not require, so this check alone
                // decides whether a STORE_STATE entry is sent.
                if (!TextUtils.isEmpty(etBranchState.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("STORE_STATE");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etBranchState.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                if (!TextUtils.isEmpty(etBranchPinCode.getText().toString())) {
                    solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                    solutionAdditionalInfosRequestModel.setSolutionKey("STORE_PINCODE");
                    solutionAdditionalInfosRequestModel.setSolutionValue(etBranchPinCode.getText().toString());
                    solutionAdditionalInfosRequestModels.add(solutionAdditionalInfosRequestModel);
                }
                // subList is a view of the shared list, so its entries are copied out here; a kept
                // view would stop working once the list changes size.
                addedAdditionalInfos.addAll(solutionAdditionalInfosRequestModels.subList(sizeBeforeAdd, solutionAdditionalInfosRequestModels.size()));

                // Every argument is forwarded unchanged except createMerchantModel, which now
                // carries this screen's entries; the new fragment replaces this one in
                // frame_root_container.
                replaceFragment(POSAdditionalDetailFragment.getInstance(getArguments().getString("user_mobile")
                        , getArguments().getString("merchant_id")
                        , createMerchantModel, getArguments().getString("solution_type"),
                        getArguments().getString("entityType"), getArguments().getString("user_type"),
                        (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                        getArguments().getBoolean("nameMatchStatus"),
                        getArguments().getBoolean("isFromEditAddress"),
                        getArguments().getBoolean("isFromAddNewAddress"),
                        getArguments().getBoolean("isFromWarehouseEditAddress"),
                        getArguments().getBoolean("isFromWarehouseAddNewAddress"),getArguments().getString("lead_id")
                        ,(MerchantModel) getArguments().getSerializable("merchant_model"),getArguments().getInt("position")), R.id.frame_root_container, true);
            }
        }
    }


    /**
     * Passes every pin code change to onPinCodeChange, including the setText calls in
     * prefetchValues, requestStateCityDetails and onResponse.
     */
    private final TextWatcher etPinCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onPinCodeChange(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Clears the SPOC email error on any change, so an error from checkValidation disappears as
     * soon as the user edits the field; the other single-field watchers below do the same for
     * their own layouts.
     */
    private final TextWatcher getSPOCEmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilSPOCEmail.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher getSPOCNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilSPOCName.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher getSPOCPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilSPOCPhone.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher getStoreNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilStoreName.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher getBranchAddressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilBranchAddress.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher getBranchEmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilBranchEmail.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher getBranchPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilBranchPhone.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private final TextWatcher getPinCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilBranchPinCode.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Also fires when onPinCodeChange blanks the city or onResponse fills it, so the city error is
     * cleared on each of those as well.
     */
    private final TextWatcher getCityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tilBranchCity.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Runs on every pin code change and first blanks state and city, since they belonged to the
     * previous code; the state field has no watcher of its own. Example: typing "56003" gives
     * length 5, so the state and city layouts are hidden. A sixth digit makes the length 6: a code
     * that passes Utils.isValidPinCode starts a lookup, and one that fails shows pin_code_error_2.
     * A length above 6 also takes the hiding branch.
     */
    private void onPinCodeChange(CharSequence s, int start, int before, int count) {
        tilBranchState.setError("");
        etBranchState.setText("");
        etBranchCity.setText("");
        // A complete pin code has 6 digits; only then look up state and city
        if (s.length() == 6) {
            if (!Utils.isValidPinCode(s.toString())) {
                tilBranchCity.setError(null);
                tilBranchPinCode.setError(getString(R.string.pin_code_error_2));
            } else {
                tilBranchPinCode.setError(null);
                tilBranchCity.setError(null);
                requestStateCityDetails(s.toString());

            }
        } else {
            tilBranchState.setVisibility(View.GONE);
            tilBranchCity.setVisibility(View.GONE);
        }

    }

    /**
     * Called from inside the pin code watcher. Without network it clears the pin code, which
     * re-enters onPinCodeChange with empty text and hides state and city, and shows an alert
     * without sending a request. With network it hides the keyboard, shows a progress dialog and
     * queues the pin request with this fragment in both listener slots. The reply therefore comes
     * to onResponse, which handles both a result and a volleyError carried on the model.
     */
    private void requestStateCityDetails(String pin) {
        if (Utils.isNetworkAvailable(getActivity())) {
            Utils.hideKeyboard(getActivity());
            showProgressDialog2(getString(R.string.pin_code_loader_status), false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getActivity(),
                    RequestCreator.getInstance().getPinCodeRequest(getActivity(), pin)).listeners(this, this));
        } else {
            etBranchPinCode.setText("");
            CustomDialog.showAlert(getContext(), getActivity().getString(R.string.error),
                    getActivity().getString(R.string.network_error));
        }
    }

    /**
     * Acts only on a StateCityResponseModel; a null reply or any other model type is ignored.
     */
    @Override
    public void onResponse(IDataModel response) {
        StateCityResponseModel responseStateCity;
        if (response != null && response instanceof StateCityResponseModel) {
            responseStateCity = (StateCityResponseModel) response;
            if (responseStateCity.volleyError == null) {
                // On HTTP 200 the state and city layouts are shown and filled with any non-empty
                // values. A filled state field is also disabled, so a state taken from the server
                // cannot be edited, whatever enableEditableFields set.
                if (responseStateCity.httpStatusCode == 200) {
                    hideProgressDialog2();
                    tilBranchState.setVisibility(View.VISIBLE);
                    tilBranchCity.setVisibility(View.VISIBLE);
                    tilBranchPinCode.setError(null);
                    if (!TextUtils.isEmpty(responseStateCity.getCity())) {
                        etBranchCity.setText(responseStateCity.getCity());
                    }
                    if (!TextUtils.isEmpty(responseStateCity.getState())) {
                        etBranchState.setText(responseStateCity.getState());
                        etBranchState.setEnabled(false);
                    }
                    hideProgressDialog2();
                } else {
                    // Any other status hides and blanks state and city. With no message, the
                    // generic pin_code_error_2 is shown; a server message is shown only when
                    // isAgentKycStatus is true, and otherwise no pin code error is set.
                    tilBranchCity.setVisibility(View.GONE);
                    tilBranchState.setVisibility(View.GONE);
                    etBranchCity.setText("");
                    etBranchState.setText("");
                    hideProgressDialog2();
                    if (TextUtils.isEmpty(responseStateCity.getMessage())) {
                        tilBranchPinCode.setError(getString(R.string.pin_code_error_2));
                    } else if (!TextUtils.isEmpty(responseStateCity.getMessage()) && responseStateCity.isAgentKycStatus()) {
                        tilBranchPinCode.setError(responseStateCity.getMessage());
                    }
                }

            } else {
                // For transport errors, timeouts and lost connections show no dialog, while other
                // errors show the default error alert. In every case the pin code is cleared,
                // which re-runs onPinCodeChange with empty text, hides state and city, and leaves
                // the user to type the code again.
                hideProgressDialog2();
                if (responseStateCity.volleyError instanceof TimeoutError || responseStateCity.volleyError instanceof NoConnectionError) {
                } else {
                    String errorMsg = getResources().getString(R.string.default_error);
                    CustomDialog.showAlert(getContext(), getString(R.string.error), errorMsg);
                    CustomDialog.disableDialog();
                }
                etBranchPinCode.setText("");
                return;
            }
        }
    }
}
