/*
 * Collects an optional shop manager's name, email and phone, plus a required POS rental plan, and
 * forwards them with the merchant-creation request to PosDisplayBarCodeFragment. getInstance
 * stores the caller's state as arguments. onViewCreated binds the views, prefills and locks fields
 * from the merchant model, and registers the radio and click listeners. On proceed,
 * checkValidation gates the step; onClick then writes the non-empty contact fields into the
 * solution's additional infos and passes selectedPOSPlan and every stored argument onward. The
 * three text watchers clear each field's error as the user types.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.SolutionAdditionalInfosRequestModel;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class POSAdditionalDetailFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    private TextInputLayout tilEmail, tilName, tilPhone;
    private EditText etEmail, etName, etPhone;
    private RadioGroup rgPOSOption;
    /**
     * The plan string sent onward. It is set from the merchant model when a plan already exists,
     * otherwise by the radio listener, and stays null until one of those happens.
     */
    private String selectedPOSPlan;
    private TextView tvRadioGroupError;
    /**
     * The info entries this fragment last added to the request. They are kept so the next proceed
     * press can remove exactly those entries before adding new ones.
     */
    private final List<SolutionAdditionalInfosRequestModel> addedAdditionalInfos = new ArrayList<>();

    /**
     * Stores all inputs as arguments under the keys that onViewCreated and onClick read back. Note
     * that addressPosition goes under "position" and displayType under "solution_type".
     */
    public static POSAdditionalDetailFragment getInstance(String mobile, String merchantId,
                                                          CreateMerchantRequestModel createMerchantRequestModel,
                                                          String displayType, String businessType, String userType,
                                                          BusinessProfileModel businessProfileModel,
                                                          boolean nameMatchStatus, boolean isFromEditAddress,
                                                          boolean isFromAddNewAddress, boolean isFromWarehouseEditAddress,
                                                          boolean isFromWarehouseAddNewAddress, String leadId,
                                                          MerchantModel merchantModel, int addressPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantRequestModel);
        bundle.putString("user_type", userType);
        bundle.putString("solution_type", displayType);
        bundle.putString("entityType", businessType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putBoolean("nameMatchStatus", nameMatchStatus);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        bundle.putString("lead_id", leadId);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putInt("position", addressPosition);

        POSAdditionalDetailFragment fragment = new POSAdditionalDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up in onViewCreated, which runs after this
        // returns.
        return inflater.inflate(R.layout.fragment_pos_additional_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etEmail = view.findViewById(R.id.et_email);
        etName = view.findViewById(R.id.et_name);
        etPhone = view.findViewById(R.id.et_phone);
        tilName = view.findViewById(R.id.til_name);
        tilEmail = view.findViewById(R.id.til_email);
        tilPhone = view.findViewById(R.id.til_phone);
        rgPOSOption = view.findViewById(R.id.rg_pos_option);
        tvRadioGroupError = view.findViewById(R.id.tv_radio_button_error);

        // Each watcher clears its field's error on any text change, so an error set by
        // checkValidation disappears once the user edits that field.
        etEmail.addTextChangedListener(emailWatcher);
        etName.addTextChangedListener(nameWatcher);
        etPhone.addTextChangedListener(phoneWatcher);

        // This may be null; prefetchValues and the plan check below both guard for that case.
        MerchantModel merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");

        prefetchValues(merchantModel);
        // Editability is applied after prefilling, so a locked field still shows the merchant's
        // stored value, greyed out.
        enableEditableFields();

        // An existing plan from the merchant model is shown and then locked: the matching button
        // is checked and every child of the group is disabled. Buttons are picked by position 0 to
        // 3, which relies on the layout placing monthly, quarterly, half-yearly and yearly as the
        // group's first four children in that order. A stored plan matching none of the four
        // leaves no button checked while the group is still disabled.
        if (merchantModel != null && merchantModel.getMerchantDetails().getPosPlan() != null) {
            // The comparisons ignore case. selectedPOSPlan keeps the stored string exactly as it
            // came, not the constant's form.
            selectedPOSPlan = merchantModel.getMerchantDetails().getPosPlan();
            if (selectedPOSPlan.equalsIgnoreCase(Constants.PosRentalPlan.MONTHLY.toString()))
            {
                RadioButton rbButton = (RadioButton) rgPOSOption.getChildAt(0);
                rbButton.setChecked(true);
            }
            else if (selectedPOSPlan.equalsIgnoreCase(Constants.PosRentalPlan.QUARTERLY.toString()))
            {
                RadioButton rbButton = (RadioButton) rgPOSOption.getChildAt(1);
                rbButton.setChecked(true);
            }
            else if (selectedPOSPlan.equalsIgnoreCase(Constants.PosRentalPlan.HALF_YEARLY.toString()))
            {
                RadioButton rbButton = (RadioButton) rgPOSOption.getChildAt(2);
                rbButton.setChecked(true);
            }
            else if (selectedPOSPlan.equalsIgnoreCase(Constants.PosRentalPlan.YEARLY.toString()))
            {
                RadioButton rbButton = (RadioButton) rgPOSOption.getChildAt(3);
                rbButton.setChecked(true);
            }

            for (int i = 0; i < rgPOSOption.getChildCount(); i++) {
                rgPOSOption.getChildAt(i).setEnabled(false);
            }
        }

        // This listener is registered only after the preselection above, so those setChecked calls
        // do not reach it and selectedPOSPlan keeps the stored value. Any selection hides the
        // radio error shown by checkValidation, and an unknown id leaves the plan unchanged.
        rgPOSOption.setOnCheckedChangeListener((radioGroup, id) -> {
            tvRadioGroupError.setVisibility(View.GONE);
            switch (id) {
                case R.id.rb_monthly:
                    selectedPOSPlan = Constants.PosRentalPlan.MONTHLY.toString();
                    break;

                case R.id.rb_quarterly:
                    selectedPOSPlan = Constants.PosRentalPlan.QUARTERLY.toString();
                    break;

                case R.id.rb_half_yearly:
                    selectedPOSPlan = Constants.PosRentalPlan.HALF_YEARLY.toString();
                    break;

                case R.id.rb_yearly:
                    selectedPOSPlan = Constants.PosRentalPlan.YEARLY.toString();
                    break;
                default:
                    break;
            }
        });

        view.findViewById(R.id.btn_proceed).setOnClickListener(this);
    }

    /**
     * Copies only non-empty manager details into the fields and leaves the others as the layout
     * defined them.
     */
    private void prefetchValues(MerchantModel merchantModel) {
        if (merchantModel != null) {
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getShopManagerName()))
                etName.setText(merchantModel.getMerchantDetails().getShopManagerName());
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getShopManagerEmail()))
                etEmail.setText(merchantModel.getMerchantDetails().getShopManagerEmail());
            if (!TextUtils.isEmpty(merchantModel.getMerchantDetails().getShopManagerPhone()))
                etPhone.setText(merchantModel.getMerchantDetails().getShopManagerPhone());
        }
    }

    /**
     * Each field's enabled, clickable and text-colour state follows Utils.isFieldEditable for its
     * key: black when editable, light grey when locked.
     */
    private void enableEditableFields() {
        etName.setEnabled(Utils.isFieldEditable("shopManagerName"));
        etName.setClickable(Utils.isFieldEditable("shopManagerName"));
        etName.setTextColor(Utils.isFieldEditable("shopManagerName") ? Color.BLACK : Color.LTGRAY);
        etEmail.setEnabled(Utils.isFieldEditable("shopManagerEmail"));
        etEmail.setClickable(Utils.isFieldEditable("shopManagerEmail"));
        etEmail.setTextColor(Utils.isFieldEditable("shopManagerEmail") ? Color.BLACK : Color.LTGRAY);
        etPhone.setEnabled(Utils.isFieldEditable("shopManagerPhone"));
        etPhone.setClickable(Utils.isFieldEditable("shopManagerPhone"));
        etPhone.setTextColor(Utils.isFieldEditable("shopManagerPhone") ? Color.BLACK : Color.LTGRAY);
    }

    /**
     * Runs every check without stopping at the first failure, so all errors appear together. The
     * plan is required. Email and phone are optional but validated when present, and a non-empty
     * string from the Utils validator means the value is invalid. A name is required only when an
     * email or phone is given. For example, a filled phone with an empty name sets the name error
     * and returns false, while all three fields empty with a plan chosen returns true.
     */
    private boolean checkValidation() {
        boolean isValid = true;

        // -1 is the RadioGroup value for no checked button.
        if (rgPOSOption.getCheckedRadioButtonId() == -1) {
            tvRadioGroupError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        boolean isNamePresent = !TextUtils.isEmpty(etName.getText().toString());
        boolean isEmailPresent = !TextUtils.isEmpty(etEmail.getText().toString());
        boolean isPhonePresent = !TextUtils.isEmpty(etPhone.getText().toString());

        if (isEmailPresent) {
            String error = Utils.validateEmail(etEmail.getText().toString(), getActivity());
            if (!TextUtils.isEmpty(error)) {
                tilEmail.setError(error);
                isValid = false;
            }
        }

        if (isPhonePresent) {
            String error = Utils.validateMobileNumber(etPhone.getText().toString(), getActivity());
            if (!TextUtils.isEmpty(error)) {
                tilPhone.setError(error);
                isValid = false;
            }
        }

        // The else-if sets the name error once, even when both email and phone are present.
        if (isEmailPresent && !isNamePresent) {
            tilName.setError(getString(R.string.enter_shop_manager_name_error));
            isValid = false;
        }
        else if (isPhonePresent && !isNamePresent) {
            tilName.setError(getString(R.string.enter_shop_manager_name_error));
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void onClick(View view) {
        // Returns early when MultiClickManager reports the click as already handled.
        if (view.getId() == R.id.btn_proceed) {
            if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view))
                return;

            if (checkValidation()) {
                CreateMerchantRequestModel model = getArguments().getParcelable("createMerchantModel");
                // Removes the entries recorded on an earlier press before adding fresh ones, so
                // proceeding again does not stack a second set of manager entries from this
                // screen. The tracker is then emptied to match.
                model.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().removeAll(addedAdditionalInfos);
                addedAdditionalInfos.clear();

                // Each non-empty field becomes one key/value entry, added both to the request and
                // to the tracker; empty fields add nothing. For example, with only a name filled,
                // a single SHOP_MANAGER_NAME entry is added.
                if (!TextUtils.isEmpty(etEmail.getText().toString())) {
                    SolutionAdditionalInfosRequestModel emailRequestModel = new SolutionAdditionalInfosRequestModel();
                    emailRequestModel.setSolutionKey("SHOP_MANAGER_EMAIL_ID");
                    emailRequestModel.setSolutionValue(etEmail.getText().toString());
                    model.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().add(emailRequestModel);
                    addedAdditionalInfos.add(emailRequestModel);
                }

                if (!TextUtils.isEmpty(etName.getText().toString())) {
                    SolutionAdditionalInfosRequestModel nameRequestModel = new SolutionAdditionalInfosRequestModel();
                    nameRequestModel.setSolutionKey("SHOP_MANAGER_NAME");
                    nameRequestModel.setSolutionValue(etName.getText().toString());
                    model.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().add(nameRequestModel);
                    addedAdditionalInfos.add(nameRequestModel);
                }

                if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                    SolutionAdditionalInfosRequestModel phoneRequestModel = new SolutionAdditionalInfosRequestModel();
                    phoneRequestModel.setSolutionKey("SHOP_MANAGER_PHONE");
                    phoneRequestModel.setSolutionValue(etPhone.getText().toString());
                    model.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().add(phoneRequestModel);
                    addedAdditionalInfos.add(phoneRequestModel);
                }

                // Forwards every stored argument unchanged, plus the updated model and the chosen
                // plan.
                PosDisplayBarCodeFragment fragment = PosDisplayBarCodeFragment.getInstance(
                        getArguments().getString("user_mobile"),
                        getArguments().getString("merchant_id"),
                        model,
                        getArguments().getString("solution_type"),
                        getArguments().getString("entityType"),
                        getArguments().getString("user_type"),
                        (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                        getArguments().getBoolean("nameMatchStatus"),
                        getArguments().getBoolean("isFromEditAddress"),
                        getArguments().getBoolean("isFromAddNewAddress"),
                        getArguments().getBoolean("isFromWarehouseEditAddress"),
                        getArguments().getBoolean("isFromWarehouseAddNewAddress"),
                        getArguments().getString("lead_id"),
                        selectedPOSPlan,
                        (MerchantModel) getArguments().getSerializable("merchant_model"),
                        getArguments().getInt("position"));

                replaceFragment(fragment, R.id.frame_root_container, true);
            }
        }
    }

    /**
     * Required by Response.Listener; responses delivered here are ignored.
     */
    @Override
    public void onResponse(IDataModel response) {

    }

    /**
     * Field initializers run when the fragment is constructed, so all three watchers exist before
     * onViewCreated attaches them.
     */
    private final TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tilEmail.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tilName.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tilPhone.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
