/*
 * Runs one merchant onboarding screen that collects the marketplace category and sub-category, the
 * GSTIN, and extra values that depend on the solution type: a QR code id for deals_merchant, and a
 * brand name and code for mall_merchant. onCreate reads the draft MerchantModel from the
 * arguments, and onViewCreated binds the views, sets which fields can be edited, then calls
 * getCategory. onResponse sends a CategoryModel to setCategory and a SubCategoryModel to
 * setSubCategory; a real category selection in onItemSelected calls getSubCategory in turn. On
 * proceed, checkValidation gates the step that adds solution additional infos to the
 * CreateMerchantRequestModel from the arguments and then opens BankAccountDetailMerchantFragment.
 * A 401 on the category call clears the shared prefs and returns to login.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailBusinessSolutionMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailRelatedBusinessRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.SolutionAdditionalInfosRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.CategoryModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.SubCategoryModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantAdditionalDetailFragment extends GGBaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, Response.Listener<IDataModel> {

    private final String TAG = MerchantAdditionalDetailFragment.class.getSimpleName();
    /**
     * Draft loaded from the arguments in onCreate. Its editable-field map decides which spinners
     * are enabled, and its addresses supply the GSTIN.
     */
    private MerchantModel merchantModel;
    /**
     * Name of the current category choice. It is seeded from the draft and overwritten by
     * onItemSelected, and setCategory uses it to preselect by name after rebuilding the adapter.
     */
    private String category;
    /**
     * Sub-category counterpart of category. setSubCategory uses it to preselect by name once a
     * sub-category list arrives.
     */
    private String subCategory;
    private Spinner spinnerCategory;
    private Spinner spinnerSubCategory;
    /**
     * Index into categoryList (placeholder not counted) of the last chosen category, or -1 before
     * any real choice. When setCategory runs with no saved name, it sends this index as the
     * category id string.
     */
    private int iLastCategoryPosition = -1;
    /**
     * Replaced by onResponse with the server list. onItemSelected maps spinner positions to names
     * and ids through it, so it must match the adapter contents.
     */
    private ArrayList<CategoryModel.Category> categoryList = new ArrayList<>();
    private ArrayList<SubCategoryModel.SubCategory> subCategoryList = new ArrayList<>();
    /**
     * Last category spinner position accepted while online, placeholder included. It is restored
     * when a selection is made offline.
     */
    private int selectCategoryPostion = 0;
    /**
     * Holds the adapter position, placeholder included, like the category counterpart above.
     */
    private int selectSubCategoryPosition = 0;
    /**
     * Cleared when a real item is selected and filled with a "please select" message by
     * checkValidation.
     */
    private TextView errorTextViewSpinnerCat, errorTextViewSpinnerSubCat;
    private LinearLayout llSubCategory;

    private EditText etGSTTin;
    private TextInputLayout tilGST;

    private TextInputLayout tilQrCode;
    private EditText etQrCode;

    private TextInputLayout tilBrandCode;
    private EditText etBrandCode;

    private TextInputLayout tilBrandName;
    private EditText etBrandName;
    /**
     * Entries this fragment added to the shared request model on a previous proceed. The next
     * proceed removes them (matched through the model's equals) before adding fresh ones, so
     * returning to this screen and proceeding again does not duplicate keys.
     */
    private final List<SolutionAdditionalInfosRequestModel> addedAdditionalInfos = new ArrayList<>();


    /**
     * Packs every value into the argument bundle. The keys used here are read back by name later,
     * so any rename must change both places. On proceed, most of these values are forwarded to
     * BankAccountDetailMerchantFragment.newInstance, whose parameter order differs from this one.
     */
    public static MerchantAdditionalDetailFragment newInstance(String userType, String userMobile,
                                                               String merchantId,
                                                               CreateMerchantRequestModel createMerchantModel,
                                                               MerchantModel merchantModel,
                                                               int pos, boolean isFromAddNewAddress,
                                                               boolean isFromEditAddress,
                                                               String solution_type, String entityType,
                                                               BusinessProfileModel businessProfileModel,
                                                               String leadId, boolean isFromWarehouseAddNewAddress, boolean isFromWarehouseEditAddress,String qrCodeId) {
        MerchantAdditionalDetailFragment merchantAdditionalDetailFragment = new MerchantAdditionalDetailFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("user_mobile", userMobile);
        args.putString("merchant_id", merchantId);
        args.putParcelable("createMerchantModel", createMerchantModel);
        args.putSerializable("merchant_model", merchantModel);
        args.putInt("position", pos);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putString("solution_type", solution_type);
        args.putString("entityType", entityType);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putString("lead_id", leadId);
        args.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        args.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        args.putString("qr_code_id",qrCodeId);
        merchantAdditionalDetailFragment.setArguments(args);
        return merchantAdditionalDetailFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The merchant_model argument is required: without it, the calls that follow throw a
        // NullPointerException.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        // Only non-empty draft values are copied. Otherwise category stays null and setCategory
        // takes its branch with no preselection.
        if (!TextUtils.isEmpty(merchantModel.getMarketPlaceSegment())) {
            category = merchantModel.getMarketPlaceSegment();
        }
        if (!TextUtils.isEmpty(merchantModel.getMarketPlaceSubSegment())) {
            subCategory = merchantModel.getMarketPlaceSubSegment();
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llSubCategory = (LinearLayout) getView().findViewById(R.id.llSubCategory);
        errorTextViewSpinnerCat = (TextView) getView().findViewById(R.id.error_textview_spinner_cat);
        errorTextViewSpinnerSubCat = (TextView) getView().findViewById(R.id.error_textview_spinner_sub_cat);

        etGSTTin = (EditText) getView().findViewById(R.id.fragment_gstin_et);
        // Typed GSTIN input is capped at 15 characters and converted to upper case as it is
        // entered.
        etGSTTin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15), new InputFilter.AllCaps()});
        tilGST = (TextInputLayout) getView().findViewById(R.id.til_gst);

        spinnerCategory = (Spinner) getView().findViewById(R.id.spinnerCategory);
        spinnerSubCategory = (Spinner) getView().findViewById(R.id.spinnerSubCategory);

        //QR code field
        tilQrCode = (TextInputLayout) view.findViewById(R.id.til_qr_code);
        etQrCode = (EditText) view.findViewById(R.id.et_qr_code);


        // brand code field
        tilBrandCode = (TextInputLayout) view.findViewById(R.id.til_brand_code);
        etBrandCode = (EditText) view.findViewById(R.id.et_brand_code);

        // brand name field
        tilBrandName = (TextInputLayout) view.findViewById(R.id.til_brand_name);
        etBrandName = (EditText) view.findViewById(R.id.et_brand_name);

        // Both spinners report to this fragment, and onItemSelected tells them apart by view id.
        spinnerCategory.setOnItemSelectedListener(this);
        spinnerSubCategory.setSelected(false);
        spinnerSubCategory.setOnItemSelectedListener(this);

        // Only the presence of the key in the editable-field map matters; its value is not read.
        boolean cat_enabled = merchantModel.getEditableFields().containsKey("marketPlaceSegment");
        spinnerCategory.setClickable(cat_enabled);
        spinnerCategory.setEnabled(cat_enabled);

        boolean subcat_enabled = merchantModel.getEditableFields().containsKey("marketPlaceSubSegment");
        spinnerSubCategory.setClickable(subcat_enabled);
        spinnerSubCategory.setEnabled(subcat_enabled);

        // Position chooses which draft address supplies the GSTIN and its editability. A negative
        // or out-of-range position leaves the GST field as the layout defines it.
        int pos = getArguments().getInt("position");

        if (merchantModel.getAddresses() != null && pos >= 0 && pos < merchantModel.getAddresses().size()) {
            // The addresses are copied into an ArrayList so the entry can be fetched by index.
            MerchantModel.Addresses addressModel = new ArrayList<>(merchantModel.getAddresses()).get(pos);

            boolean gst_enabled = addressModel.getEditableFields().containsKey("gstin");
            // The warehouse add-new-address flow always allows GST entry, whatever the address
            // flags say.
            if(getArguments().getBoolean("isFromWarehouseAddNewAddress"))
                gst_enabled = true;
            etGSTTin.setClickable(gst_enabled);
            etGSTTin.setEnabled(gst_enabled);
            etGSTTin.setTextColor(gst_enabled ? Color.BLACK : Color.LTGRAY);
            if (!TextUtils.isEmpty(addressModel.getGstin())) {
                etGSTTin.setText(addressModel.getGstin().toUpperCase());
            }
        }

        // The solution_type argument must be present, because equalsIgnoreCase is called on it
        // directly here and again on proceed.
        if (getArguments().getString("solution_type").equalsIgnoreCase("deals_merchant")) {
            tilQrCode.setVisibility(View.VISIBLE);
            // The QR code id is shown in grey, but this code does not disable the field.
            String qrCodeId=getQrCodeId();
            etQrCode.setText(qrCodeId);
            etQrCode.setTextColor(Color.LTGRAY);
        } else {
            tilQrCode.setVisibility(View.GONE);
        }
        if (getArguments().getString("solution_type").equalsIgnoreCase("mall_merchant")) {
            tilBrandCode.setVisibility(View.VISIBLE);
            tilBrandName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(merchantModel.getBrandName())) {
                etBrandName.setText(merchantModel.getBrandName());
            }
            if (!TextUtils.isEmpty(merchantModel.getBrandCode())) {
                etBrandCode.setText(merchantModel.getBrandCode());
            }
            // Brand field editability comes from Utils.isFieldEditable, not from the merchantModel
            // map that governs the spinners.
            boolean brand_name_enabled = Utils.isFieldEditable("brandName");
            boolean brand_code_enable = Utils.isFieldEditable("brandCode");
            etBrandName.setClickable(brand_name_enabled);
            etBrandName.setEnabled(brand_name_enabled);
            etBrandName.setTextColor(brand_name_enabled ? Color.BLACK : Color.LTGRAY);
            etBrandCode.setClickable(brand_code_enable);
            etBrandCode.setEnabled(brand_code_enable);
            etBrandCode.setTextColor(brand_code_enable ? Color.BLACK : Color.LTGRAY);
        } else {
            tilBrandCode.setVisibility(View.GONE);
            tilBrandName.setVisibility(View.GONE);
        }
        // The watcher is attached after the GSTIN is prefilled, so it only reacts to later edits.
        etGSTTin.addTextChangedListener(gstinWatcher);
        getView().findViewById(R.id.btn_proceed).setOnClickListener(this);
        // The category request goes out last, after the spinners and their listeners are bound,
        // because its response fills spinnerCategory.
        getCategory();

    }

    /**
     * The qr_code_id argument wins when it is non-empty; otherwise the draft's value is used. For
     * example, an argument of "" with a draft value of "Q1" returns "Q1".
     */
    private String getQrCodeId() {
        String res="";
        String qrCodeIdFromCombo=getArguments().getString("qr_code_id");
        String qrCodeIdFromDraft=merchantModel.getQRCodeId();
        if(TextUtils.isEmpty(qrCodeIdFromCombo)){
            res=qrCodeIdFromDraft;
        }else{
            res=qrCodeIdFromCombo;
        }
        return res;
    }

    /**
     * Builds the display list from the server names and prepends the placeholder unless the
     * server's first entry already is it. For example, the server list ["A","B"] becomes
     * [placeholder,"A","B"]. The caller guarantees a non-empty list, since get(0) is read first.
     */
    private void setCategory(ArrayList<CategoryModel.Category> categoryList) {
        if (getActivity() == null)
            return;
        ArrayList<String> catList = new ArrayList<>();
        if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(categoryList.get(0).getName())) {

            catList.add(0, Constants.DROP_DOWN_FIRST_VALUE);
        }
        for (int i = 0; i < categoryList.size(); i++) {
            catList.add(categoryList.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, catList);
        dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinnerCategory.setAdapter(dataAdapter);
        // ArrayAdapter.getPosition returns -1 when the saved name is not in the new list.
        if (!TextUtils.isEmpty(category)) {
            spinnerCategory.setSelection(getSelectedPosition(category, spinnerCategory));
        } else {
            // No saved name: the first sub-category request is derived from the category list
            // instead of a user choice.
            int categoryId = 0;
            try {
                // Reads the category at the spinner's current position. For example, if that
                // category's id is "5" and no earlier pick exists, getSubCategory receives "4";
                // after an earlier pick at index 2, it receives "2". A non-numeric id is only
                // logged, and no sub-category request is made.
                categoryId = Integer.parseInt(categoryList.get(spinnerCategory.getSelectedItemPosition()).getId());
                if (iLastCategoryPosition != -1)
                    getSubCategory(String.valueOf(iLastCategoryPosition));
                else
                    getSubCategory(String.valueOf(categoryId - 1));
            } catch (NumberFormatException ex) {
                Log.e(TAG, "error in parsing category Id");
            }

        }
        hideProgressDialog2();
    }

    /**
     * Looks up the exact string in the spinner's adapter, returning -1 if it is absent and 0 if
     * the spinner is null. The cast relies on both setters installing an ArrayAdapter of strings.
     */
    private int getSelectedPosition(String source, Spinner spinner) {
        int index = 0;
        if (spinner != null) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
            index = adapter.getPosition(source);
        }

        return index;
    }


    /**
     * Shows the sub-category row, which checkValidation later reads, and builds its adapter with
     * the same placeholder rule as setCategory. The previously chosen sub-category is reselected
     * by name when one is known.
     */
    private void setSubCategory(ArrayList<SubCategoryModel.SubCategory> subCategoryList) {
        if (getActivity() == null)
            return;
        hideProgressDialog2();
        llSubCategory.setVisibility(View.VISIBLE);
        ArrayList<String> subCatList = new ArrayList<>();
        if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(subCategoryList.get(0).getName())) {

            subCatList.add(0, Constants.DROP_DOWN_FIRST_VALUE);
        }

        for (int i = 0; i < subCategoryList.size(); i++) {
            subCatList.add(subCategoryList.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, subCatList);
        dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinnerSubCategory.setAdapter(dataAdapter);

        if (!TextUtils.isEmpty(subCategory)) {
            spinnerSubCategory.setSelection(getSelectedPosition(subCategory, spinnerSubCategory));
        }

        hideProgressDialog2();

    }

    /**
     * Returns the displayed text, which may be the placeholder, or "" when nothing is selected.
     * checkValidation treats both as no selection, and proceed sends this text as the
     * MARKETPLACE_SEGMENT value.
     */
    private String getSelectedCategory() {
        String categoryName = "";
        if (spinnerCategory != null && spinnerCategory.getSelectedItem() != null && !TextUtils.isEmpty(spinnerCategory.getSelectedItem().toString())) {
            categoryName = spinnerCategory.getSelectedItem().toString();
        }
        return categoryName;
    }

    /**
     * Same rule as getSelectedCategory for the sub-category spinner. Its text becomes the
     * MARKETPLACE_SUB_SEGMENT value.
     */
    private String getSelectedSubCategory() {
        String subCategoryName = "";
        if (spinnerSubCategory != null && spinnerSubCategory.getSelectedItem() != null && !TextUtils.isEmpty(spinnerSubCategory.getSelectedItem().toString())) {
            subCategoryName = spinnerSubCategory.getSelectedItem().toString();
        }

        return subCategoryName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_merchant_additional_detail_fragment, container, false);
    }

    /**
     * Category changes are accepted only while the network is available, since each one triggers a
     * sub-category request; offline, the spinner is reset to the last accepted position. Position
     * 0 is recorded but loads nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View parentView, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinnerCategory:
                if (Utils.isNetworkAvailable(getActivity())) {
                    selectCategoryPostion = position;
                    if (position != 0) {
                        // When setCategory prepended the placeholder, the list index is one lower
                        // than the adapter position. For example, spinner position 3 then reads
                        // categoryList.get(2).
                        int selectedPosition = Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(categoryList.get(0).getName()) ? position : position - 1;
                        // The assignment below has the same result whether or not the index
                        // changed.
                        if (selectedPosition != iLastCategoryPosition) {
                            iLastCategoryPosition = selectedPosition;

                        }
                        category = categoryList.get(selectedPosition).getName();
                        // Every real category selection, including one set in code by setCategory,
                        // reloads the sub-category list.
                        getSubCategory(categoryList.get(selectedPosition).getId());
                        errorTextViewSpinnerCat.setText("");
                    }
                } else {
                    spinnerCategory.setSelection(selectCategoryPostion);
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                }
                break;
            case R.id.spinnerSubCategory:
                // The placeholder position is ignored, so choosing it neither changes subCategory
                // nor resets the spinner.
                if (position != 0) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        selectSubCategoryPosition = position;
                        // Uses the same offset rule as the category branch: with a prepended
                        // placeholder, spinner position 2 reads subCategoryList.get(1).
                        subCategory = subCategoryList.get(Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(subCategoryList.get(0).getName()) ? position : position - 1).getName();
                        errorTextViewSpinnerSubCat.setText("");
                    } else {
                        // The stored value is the last accepted spinner position.
                        spinnerSubCategory.setSelection(selectSubCategoryPosition);
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * All three checks always run, so every error message appears in one pass.
     */
    private boolean checkValidation() {

        String category = getSelectedCategory();
        String subCategory = getSelectedSubCategory();
        boolean isValidate = true;

        if ("".equalsIgnoreCase(category) || Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(category)) {
            errorTextViewSpinnerCat.setText(getString(R.string.please_select) + " " + getString(R.string.category));
            isValidate = false;
        }

        // Fails when the visible row has no selection, or whenever the placeholder is selected.
        // Because the placeholder only exists once a list has been loaded, a hidden row with
        // nothing selected passes.
        if ((llSubCategory.getVisibility() == View.VISIBLE && "".equalsIgnoreCase(subCategory))
                || Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(subCategory)) {
            errorTextViewSpinnerSubCat.setText(getString(R.string.please_select) + " " + getString(R.string.subCategory));
            isValidate = false;
        }


        //        calling GST validation
        String gstMessage = Utils.gstTinValidationNonOptional(etGSTTin.getText().toString(), getActivity());
        // A non-empty message from the GST check means the GSTIN is invalid; the field is required
        // here.
        if (!TextUtils.isEmpty(gstMessage)) {
            tilGST.setError(gstMessage);
            isValidate = false;
        }


        return isValidate;
    }

    @Override
    public void onClick(View view) {
        // A repeated tap on the same view is dropped before any work is done.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_proceed:

                if (checkValidation()) {

                    // This request model is modified here and then passed to the next screen. A
                    // null model means proceed does nothing.
                    CreateMerchantRequestModel createMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
                    if (createMerchantRequestModel != null) {

                        // Assumes the user business mapping and its related solution mapping
                        // already exist in the model.
                        RetailRelatedBusinessRequestModel retailRequestModel =
                                createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getRetailRelatedBusiness();

                        // An empty GSTIN leaves any value already in the retail model unchanged.
                        if (!TextUtils.isEmpty(etGSTTin.getText().toString())) {
                            retailRequestModel.setGstin(etGSTTin.getText().toString());
                        }
                        createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().setRetailRelatedBusiness(retailRequestModel);
                        SolutionAdditionalInfosRequestModel solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                        solutionAdditionalInfosRequestModel.setSolutionKey("MARKETPLACE_SEGMENT");
                        solutionAdditionalInfosRequestModel.setSolutionValue(getSelectedCategory());
                        SolutionAdditionalInfosRequestModel solutionAdditionalInfosRequestModelSub = new SolutionAdditionalInfosRequestModel();
                        solutionAdditionalInfosRequestModelSub.setSolutionKey("MARKETPLACE_SUB_SEGMENT");
                        solutionAdditionalInfosRequestModelSub.setSolutionValue(getSelectedSubCategory());
                        RetailBusinessSolutionMappingRequestModel retailBusinessSolutionMappingModelValue = createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping();
                        // The entries added by an earlier pass through here are removed first, so
                        // each key is sent once.
                        retailBusinessSolutionMappingModelValue.getSolution().getSolutionAdditionalInfos().removeAll(addedAdditionalInfos);
                        addedAdditionalInfos.clear();
                        retailBusinessSolutionMappingModelValue.getSolution().getSolutionAdditionalInfos().add(solutionAdditionalInfosRequestModel);
                        retailBusinessSolutionMappingModelValue.getSolution().getSolutionAdditionalInfos().add(solutionAdditionalInfosRequestModelSub);
                        addedAdditionalInfos.add(solutionAdditionalInfosRequestModel);
                        addedAdditionalInfos.add(solutionAdditionalInfosRequestModelSub);
                        // A QR_CODE_ID entry is added only for deals_merchant and only when the
                        // field holds text.
                        if (getArguments().getString("solution_type").equalsIgnoreCase("deals_merchant")) {
                            if (!TextUtils.isEmpty(etQrCode.getText().toString())) {
                                SolutionAdditionalInfosRequestModel qrCodeId = new SolutionAdditionalInfosRequestModel();
                                qrCodeId.setSolutionKey("QR_CODE_ID");
                                qrCodeId.setSolutionValue(etQrCode.getText().toString());
                                retailBusinessSolutionMappingModelValue.getSolution().getSolutionAdditionalInfos().add(qrCodeId);
                                addedAdditionalInfos.add(qrCodeId);
                            }
                        }
                        // For mall_merchant, BRAND_NAME and BRAND_CODE are each added only when
                        // their own field is non-empty.
                        if (getArguments().getString("solution_type").equalsIgnoreCase("mall_merchant")) {
                            if (!TextUtils.isEmpty(etBrandName.getText().toString())) {
                                SolutionAdditionalInfosRequestModel brandName = new SolutionAdditionalInfosRequestModel();
                                brandName.setSolutionKey("BRAND_NAME");
                                brandName.setSolutionValue(etBrandName.getText().toString());
                                retailBusinessSolutionMappingModelValue.getSolution().getSolutionAdditionalInfos().add(brandName);
                                addedAdditionalInfos.add(brandName);
                            }
                            if (!TextUtils.isEmpty(etBrandCode.getText().toString())) {
                                SolutionAdditionalInfosRequestModel brandCode = new SolutionAdditionalInfosRequestModel();
                                brandCode.setSolutionKey("BRAND_CODE");
                                brandCode.setSolutionValue(etBrandCode.getText().toString());
                                retailBusinessSolutionMappingModelValue.getSolution().getSolutionAdditionalInfos().add(brandCode);
                                addedAdditionalInfos.add(brandCode);
                            }
                        }

                        // Several arguments are passed in a different order from this fragment's
                        // factory: edit before add-new, position near the end, and warehouse edit
                        // before warehouse add. The qr_code_id argument is not forwarded.
                        replaceFragment(BankAccountDetailMerchantFragment.newInstance(getArguments().getString("user_type")
                                , getArguments().getString("user_mobile")
                                , getArguments().getString("merchant_id")
                                , createMerchantRequestModel
                                , (MerchantModel) getArguments().getSerializable("merchant_model")
                                , getArguments().getBoolean("isFromEditAddress")
                                , getArguments().getBoolean("isFromAddNewAddress")
                                , getArguments().getString("solution_type")
                                , getArguments().getString("entityType")
                                , (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")
                                , getArguments().getString("lead_id")
                                , getArguments().getInt("position")
                                , getArguments().getBoolean("isFromWarehouseEditAddress")
                                , getArguments().getBoolean("isFromWarehouseAddNewAddress"))
                                , R.id.frame_root_container, true);
                    }
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the loading dialog so a request still in flight does not leave it showing after
        // the view is gone.
        hideProgressDialog2();
    }

    /**
     * When offline, this only shows an alert; no request is sent and the category spinner stays
     * empty. A JSONException is logged and the request still goes out with whatever fields were
     * set.
     */
    private void getCategory() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("solutionName", getArguments().getString("solution_type"));
            jsonObject.put("entityType", Utils.conversionFormEntityTypeValue(getArguments().getString("entityType")));
        } catch (JSONException exception) {
            Log.e("Exception", "Json parsing exception", exception);
        }

        showProgressDialog2(getString(R.string.loading_data), false);
        // The response arrives in onResponse, which hides the dialog shown just above.
        GoldenGateVolley.getRequestQueue(getContext()).add(GGServerRequest.
                from(getContext(), RequestCreator.getInstance()
                        .CategoryData(getContext(), jsonObject.toString())).listeners(this, this));
    }

    /**
     * Sends the same body as getCategory plus the categoryId string. When offline, only the alert
     * is shown and the previous sub-category list stays in place.
     */
    private void getSubCategory(String categoryId) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            return;
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("solutionName", getArguments().getString("solution_type"));
            jsonObject.put("entityType", Utils.conversionFormEntityTypeValue(getArguments().getString("entityType")));
            jsonObject.put("categoryId", categoryId);
        } catch (JSONException exception) {
            Log.e("Exception", "Json parsing exception", exception);
        }
        showProgressDialog2(getString(R.string.loading_data), false);
        GoldenGateVolley.getRequestQueue(getContext()).add(GGServerRequest.
                from(getContext(), RequestCreator.getInstance()
                        .SubCategoryData(getContext(), jsonObject.toString())).listeners(this, this));

    }

    /**
     * Hides the loading dialog first, then branches on the model type. Only a 200 with a non-empty
     * list replaces the stored list and rebuilds a spinner; an empty list keeps the previous one.
     * For sub-categories, statuses other than 200 are not acted on.
     */
    @Override
    public void onResponse(IDataModel dataModel) {
        hideProgressDialog2();
        if (dataModel instanceof CategoryModel) {
            CategoryModel categoryModel = (CategoryModel) dataModel;
            if (categoryModel.volleyError == null) {
                if (categoryModel.httpStatusCode == 200) {
                    if (categoryModel.getCategoryList() != null && categoryModel.getCategoryList().size() > 0) {
                        // The list is stored before setCategory runs, because the selections that
                        // setCategory triggers index into categoryList.
                        categoryList = categoryModel.getCategoryList();
                        Log.d("category List=", categoryList + "");
                        setCategory(categoryModel.getCategoryList());
                    }
                } else if (categoryModel.httpStatusCode == 401) {
                    if (categoryModel.getError_description() != null && !TextUtils.isEmpty(categoryModel.getError_description())) {
                        // Shows the server's error description when one is present, otherwise the
                        // fixed text; dismissing either alert leads to the login screen.
                        CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), categoryModel.getError_description(), (dialog, which) -> {
                            dialog.dismiss();
                            moveBackToLoginScreen();
                        });
                    } else {
                        CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), "Invalid token", (dialog, which) -> {
                            dialog.dismiss();
                            moveBackToLoginScreen();
                        });
                    }
                }
            }
        } else if (dataModel instanceof SubCategoryModel) {
            SubCategoryModel subCategoryModel = (SubCategoryModel) dataModel;
            if (subCategoryModel.volleyError == null) {
                if (subCategoryModel.httpStatusCode == 200) {
                    if (subCategoryModel.getCatSubList() != null && subCategoryModel.getCatSubList().size() > 0) {
                        subCategoryList = subCategoryModel.getCatSubList();
                        Log.d("Sub category List=", subCategoryList + "");
                        setSubCategory(subCategoryModel.getCatSubList());
                    }
                }
            }
        }


    }

    /**
     * Clears all shared prefs, starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, and finishes the
     * host. The cast requires the fragment's context to be an Activity.
     */
    private void moveBackToLoginScreen() {
        GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
        ((Activity) getContext()).finish();
        CustomDialog.disableDialog();
    }


    /**
     * Removes the GST error as soon as the text changes, so a stale validation message disappears
     * while the user corrects the value.
     */
    private final TextWatcher gstinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tilGST.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


}
