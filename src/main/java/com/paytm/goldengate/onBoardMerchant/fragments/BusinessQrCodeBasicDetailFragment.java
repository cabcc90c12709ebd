/*
 * Collects the basic details of a QR-code merchant lead: business and display name, category and
 * subcategory, contact name, optional email, mobile, a business-proof checkbox and a
 * small-merchant declaration. onActivityCreated reads the host's bean data and the arguments, then
 * initView binds the views, adds the dynamic widgets and sends the first request. Every server
 * reply comes back through onResponse, which dispatches on the model type. A merchant reply fills
 * the form and requests categories, a category reply fills the spinner and chains a subcategory
 * request, and an email reply opens the OTP screen. Next validates the form, then goes to email
 * OTP or to an address form, carrying a request model built from the form.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.edc.model.EmailVerificationModel;
import com.paytm.goldengate.edc.model.fragment.EdcValidateOtpForEmailFragment;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.CategoryModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.SubCategoryModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the Next button and the success listener for every
 * request it sends, so onResponse must tell the replies apart by their model class.
 */
public class BusinessQrCodeBasicDetailFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    /**
     * Wrappers that show per-field errors; checkFormValidation sets them, and initView attaches a
     * Utils text watcher to each matching EditText.
     */
    private TextInputLayout mTilFullBusinessName;
    private TextInputLayout mTilDisplayName;
    private TextInputLayout mTilConatctPersonName;
    private TextInputLayout mTilContactPersonEmail;
    private TextInputLayout mTilContactPersonMobile;


    /**
     * Inputs read by checkFormValidation, filled by setUIData and copied into the request model by
     * makeQrMerchantRequestModel.
     */
    private EditText mEtFullBusinessName;
    private EditText mEtDisplayName;
    private EditText mEtContactPersonName;
    private EditText mEtContactPersonEmail;
    private EditText mEtContactPersonMobile;


    /**
     * Filled by setCategory and setSubCategory. Position 0 holds Constants.DROP_DOWN_FIRST_VALUE,
     * which is either prepended or already first in the server list.
     */
    private Spinner mSpinnerBusinessCategory;
    private Spinner mSpinnerBusinessSubCategory;

    /**
     * Spinners have no error slot, so these text views carry the selection errors;
     * checkFormValidation sets them and the selection listeners clear them.
     */
    private TextView error_textview_spinner_cat;
    private TextView error_textview_spinner_sub_cat;

    /**
     * Index into categoryList of the last category the listener resolved, or -1 before any
     * non-placeholder selection. setCategory uses it to decide which category's subcategories to
     * request.
     */
    private int iLastCategoryPosition = -1;
    /**
     * Last spinner positions accepted while online; with no network the listeners move the
     * spinners back to these.
     */
    private int mSelectcategoryPostion = 0;
    private int mSelectSubCategoryPosition = 0;
    /**
     * Set by the selection listeners from the server lists; a failed subcategory reply resets the
     * subcategory id to empty.
     */
    private String selectedCategoryId = "";
    private String selectedSubCategoryId = "";
    /**
     * Entity type from the arguments, converted by Utils before it goes into the category and
     * subcategory request bodies.
     */
    private String mEntity = "";
    private boolean isRejectedFields = false;
    private String rejectionReason;
    /**
     * Names to preselect in the spinners. They come from the merchant reply, and openNextForm
     * refreshes them from the spinners. The fragment instance survives on the back stack, so when
     * its view is rebuilt setCategory reselects them.
     */
    private String businessCategory, businessSubCategory;
    private TextView mErrorTextView;
    private DynamicCheckBoxLayout mBusinessProofNotRequiredCB;
    private Button mBtnNext;
    /**
     * Null until a merchant reply arrives. initView uses it to choose between fetching the lead
     * and reusing it, and openNextForm reads its addresses, so it must be set before Next reaches
     * that step.
     */
    private MerchantModel merchantModel;
    LinearLayout businessProofNotRequiredLayout;
    private StringBuilder mImageName = new StringBuilder();

    /**
     * Raw server lists. A spinner position maps to an index here with or without a one-step shift,
     * depending on whether entry 0 is already the placeholder.
     */
    ArrayList<CategoryModel.Category> categoryList = new ArrayList<>();
    ArrayList<SubCategoryModel.SubCategory> subCategoryList = new ArrayList<>();
    /**
     * Taken from the host activity; its isCallMerchantData flag decides whether getMerchantData
     * sends anything.
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    private BusinessProfileModel businessProfileModel;

    /**
     * Kept in step with the Yes/No radio by its change listener and copied into the request model.
     */
    private boolean smallMerchantDeclaration;
    private DynamicRadioButton rbForIncome;
    LinearLayout incomeRadioLayout;
    private View mView;


    /**
     * Packs the values into the argument bundle under the keys that the rest of the fragment reads
     * back with getArguments. The profile model travels as a Serializable.
     */
    public static BusinessQrCodeBasicDetailFragment newInstance(String mobile, String merchantId, String leadId, String kybLeadId
            , String entityType, BusinessProfileModel model, String platform) {
        BusinessQrCodeBasicDetailFragment fragment = new BusinessQrCodeBasicDetailFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", mobile);
        args.putString("merchant_id", merchantId);
        args.putString("entityType", entityType);
        args.putSerializable("BusinessProfileModel", model);
        args.putString("solution_lead_id", leadId);
        args.putString("kyb_lead_id", kybLeadId);
        args.putString("user_type", platform);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithUp("");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host is matched by its simple class name, ignoring case. Under any other host the
        // bean data stays null, and getMerchantData then sends no request.
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }
        mEntity = getArguments().getString("entityType");
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        // initView must run here rather than in onCreate because it calls getView, which is only
        // non-null after onCreateView has returned the inflated layout.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_business_qr_code_basic_detail, container, false);
        return mView;
    }

    /**
     * Binds all views and listeners, builds the dynamic checkbox and radio, and then starts the
     * data flow. The widgets must exist before any reply, because setUIData and
     * enableEditableFields use them.
     */
    private void initView() {
        mTilFullBusinessName = (TextInputLayout) getView().findViewById(R.id.float_fragment_full_business_name);
        mTilDisplayName = (TextInputLayout) getView().findViewById(R.id.float_fragment_display_name);
        mTilConatctPersonName = (TextInputLayout) getView().findViewById(R.id.float_fragment_contact_person_name);
        mTilContactPersonEmail = (TextInputLayout) getView().findViewById(R.id.float_fragment_email);
        mTilContactPersonMobile = (TextInputLayout) getView().findViewById(R.id.float_fragment_mob_of_contact_person);

        mEtFullBusinessName = (EditText) getView().findViewById(R.id.fragment_full_business_name_et);
        mEtDisplayName = (EditText) getView().findViewById(R.id.fragment_display_name_et);

        mSpinnerBusinessCategory = (Spinner) getView().findViewById(R.id.spinnerCategory);
        mSpinnerBusinessSubCategory = (Spinner) getView().findViewById(R.id.spinnerSubCategory);

        mEtContactPersonName = (EditText) getView().findViewById(R.id.fragment_contact_person_name_et);
        mEtContactPersonEmail = (EditText) getView().findViewById(R.id.fragment_email_et);
        mEtContactPersonMobile = (EditText) getView().findViewById(R.id.fragment_mob_of_contact_person_et);

        error_textview_spinner_cat = (TextView) getView().findViewById(R.id.error_textview_spinner_cat);
        error_textview_spinner_sub_cat = (TextView) getView().findViewById(R.id.error_textview_spinner_sub_cat);
        mErrorTextView = (TextView) getView().findViewById(R.id.fragment_create_merchant_add_more_error);
        businessProofNotRequiredLayout = (LinearLayout) getView().findViewById(R.id.businessProofNotRequired);
        incomeRadioLayout = (LinearLayout) getView().findViewById(R.id.llIncomeRG);
        mBtnNext = (Button) getView().findViewById(R.id.fragment_btn_next);
        mBtnNext.setOnClickListener(this);
        mEtFullBusinessName.addTextChangedListener(Utils.onTextWatcherRemoveError(mTilFullBusinessName));
        mEtDisplayName.addTextChangedListener(Utils.onTextWatcherRemoveError(mTilDisplayName));
        mEtContactPersonName.addTextChangedListener(Utils.onTextWatcherRemoveError(mTilConatctPersonName));
        mEtContactPersonEmail.addTextChangedListener(Utils.onTextWatcherRemoveError(mTilContactPersonEmail));
        mEtContactPersonMobile.addTextChangedListener(Utils.onTextWatcherRemoveError(mTilContactPersonMobile));

        // The listener also fires for selections made in code, such as setSelection in
        // setCategory, so a preselected category still sends a subcategory request. Every
        // non-placeholder selection sends one.
        mSpinnerBusinessCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                error_textview_spinner_cat.setText("");
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The position is stored only when online, so the offline branch falls back to
                    // the last choice that could be served.
                    mSelectcategoryPostion = position;
                    if (position != 0) {
                        // setCategory adds a placeholder only when the server list lacks one, and
                        // only then is the list index one less than the spinner position
                        int iNewPosition = Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(categoryList.get(0).getName()) ? position : position - 1;
                        // Example with a server list that has no placeholder: spinner position 3
                        // resolves to list index 2, which becomes the stored index.
                        if (iNewPosition != iLastCategoryPosition) {
                            iLastCategoryPosition = iNewPosition;
                        }

                        selectedCategoryId = categoryList.get(iNewPosition).getId();
                        Log.d("Selected Category id=", selectedCategoryId);
                        // The reply reaches onResponse as a SubCategoryModel, which rebuilds the
                        // subcategory spinner.
                        getSubCategory(selectedCategoryId);
                        error_textview_spinner_cat.setText("");
                    }
                } else {
                    // No request can be sent offline, so the spinner goes back to the stored
                    // position and stays consistent with selectedCategoryId.
                    mSpinnerBusinessCategory.setSelection(mSelectcategoryPostion);
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mSpinnerBusinessSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    mSelectSubCategoryPosition = position;
                    // Position 0 is the placeholder and leaves selectedSubCategoryId as it was.
                    // Position 1 maps to subCategoryList.get(0), or to get(1) when the server list
                    // already starts with the placeholder.
                    int categoryId = Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(subCategoryList.get(0).getName()) ? position : position - 1;
                    // Example without a placeholder in the server list: position 2 gives index 1,
                    // and position 0 gives -1, which the >= 0 test rejects.
                    if (position != 0 && categoryId >= 0) {
                        selectedSubCategoryId = subCategoryList.get(categoryId).getId();
                    }
                    Log.d("Selected Sub Category id=", selectedSubCategoryId);
                    error_textview_spinner_sub_cat.setText("");
                } else {
                    // The offline case mirrors the category spinner: the selection reverts and a
                    // network alert is shown.
                    mSpinnerBusinessSubCategory.setSelection(mSelectSubCategoryPosition);
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The checkbox and radio are created before any request is sent, since setUIData and
        // enableEditableFields dereference them when replies arrive.
        setCheckBox(getActivity());
        setRadioButtonUIforIncome();

        // On first creation the lead is fetched. When the view is rebuilt after returning from the
        // back stack, the kept merchantModel is reused: categories are reloaded and field states
        // and rejection text are reapplied from what Utils already holds.
        if (merchantModel == null) {
            getMerchantData(getArguments().getString("merchant_id"));
        } else {
            getCategory();
            enableEditableFields();
            checkErrorInGetApiForSolution();
        }
    }

    /**
     * The checkbox starts checked and mandatory, and setUIData later overwrites the checked state
     * from the lead. Its row is visible only when the entityType argument equals Proprietorship,
     * ignoring case.
     */
    private void setCheckBox(Activity activity) {
        mBusinessProofNotRequiredCB = new DynamicCheckBoxLayout(getActivity(), getString(R.string.business_proof_not_required), activity.getResources().getColor(R.color.hint_grey));
        mBusinessProofNotRequiredCB.setCheckBoxSubmitName("businessProofNotRequired");
        mBusinessProofNotRequiredCB.setTitle("");
        mBusinessProofNotRequiredCB.setmErrorText("");
        mBusinessProofNotRequiredCB.setMandatory(true);
        mBusinessProofNotRequiredCB.setChecked(true);
        businessProofNotRequiredLayout.addView(mBusinessProofNotRequiredCB);
        if ("Proprietorship".equalsIgnoreCase(getArguments().getString("entityType"))) {
            businessProofNotRequiredLayout.setVisibility(View.VISIBLE);
        } else {
            businessProofNotRequiredLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the Next button is registered with this listener.
        switch (view.getId()) {
            case R.id.fragment_btn_next:
                // checkFormValidation marks every failing field at once; nothing moves on unless
                // all checks pass.
                if (checkFormValidation()) {
                    // A given email is verified by OTP first; its screen then opens the address step.
                    if (!TextUtils.isEmpty(mEtContactPersonEmail.getText().toString())) {
                        validateEmail();
                    } else {
                        openNextForm();
                    }
                }
                break;
        }
    }

    @Override
    public void onResponse(IDataModel response) {
        // The progress dialog is hidden first for every reply, since each request shows one before
        // it is queued.
        hideProgressDialog2();
        if (response != null) {
            // A category reply changes the spinner only on status 200 with a non-empty list;
            // setCategory relies on this because it reads entry 0. Status 401 logs the user out.
            // Other statuses and Volley errors leave the spinner as it was.
            if (response instanceof CategoryModel) {
                hideProgressDialog2();
                CategoryModel categoryModel = (CategoryModel) response;
                if (categoryModel.volleyError == null) {
                    if (categoryModel.httpStatusCode == 200) {
                        if (categoryModel.getCategoryList() != null && categoryModel.getCategoryList().size() > 0) {
                            categoryList = categoryModel.getCategoryList();
                            Log.d("Category List=", "" + categoryList);
                            setCategory(getActivity(), categoryModel.getCategoryList());
                        }
                    } else if (categoryModel.httpStatusCode == 401) {

                        // Shows the server's error description, or "Invalid token" if there is
                        // none. On OK the shared preferences are cleared, login starts with
                        // FLAG_ACTIVITY_CLEAR_TOP and the host activity finishes.
                        if (categoryModel.getError_description() != null && !TextUtils.isEmpty(categoryModel.getError_description())) {
                            CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), categoryModel
                                    .getError_description(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(intent);
                                    ((Activity) getContext()).finish();
                                    CustomDialog.disableDialog();
                                }
                            });
                        } else {
                            CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), "Invalid token", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(intent);
                                    ((Activity) getContext()).finish();
                                    CustomDialog.disableDialog();
                                }
                            });
                        }

                    }
                }
            } else if (response instanceof SubCategoryModel) {
                hideProgressDialog2();
                SubCategoryModel subCategoryModel = (SubCategoryModel) response;
                // On failure the list, the id and the adapter are cleared so no stale subcategory
                // stays selectable. selectedSubCategory then returns an empty string, and
                // validation flags it.
                if (subCategoryModel.volleyError == null && subCategoryModel.httpStatusCode == 200) {
                    if (subCategoryModel.getCatSubList() != null && subCategoryModel.getCatSubList().size() > 0) {
                        subCategoryList = subCategoryModel.getCatSubList();
                        Log.d("Sub Category List=", "" + subCategoryList);
                        setSubCategory(getActivity(), subCategoryModel.getCatSubList());
                    }
                } else {
                    subCategoryList = new ArrayList<>();
                    selectedSubCategoryId = "";
                    mSpinnerBusinessSubCategory.setAdapter(null);
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else if (response instanceof EmailVerificationModel) {
                final EmailVerificationModel emailVerificationModel = (EmailVerificationModel) response;
                // Success is a status code equal to the ordinal of Constants.ResponseCode.SUCCESS.
                // Only when the user taps the dialog does the OTP screen open, with the state
                // string from the reply.
                if (emailVerificationModel.getStatusCode() == Constants.ResponseCode.SUCCESS.ordinal()) {
                    CustomDialog.showAlert(getContext(), "", emailVerificationModel.getSuccessMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openEmailValidateFragment(emailVerificationModel.getState());
                        }
                    });
                } else {
                    // On failure the reply's message is shown if present, otherwise the default
                    // error text.
                    if (!TextUtils.isEmpty(emailVerificationModel.getSuccessMsg()))
                        CustomDialog.showAlert(getContext(), "", emailVerificationModel.getSuccessMsg());
                    else
                        CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }

            } else if (response instanceof MerchantModel) {
                // Assigned before any status check, so from here on initView's null test treats
                // the lead as loaded.
                merchantModel = (MerchantModel) response;
                if (merchantModel.volleyError == null) {
                    if (merchantModel.httpStatusCode == 200) {
                        hideProgressDialog2();
                        // A lead that is not open for this form gets a status-change alert;
                        // tapping it goes to NavigationMainActivity.
                        if (!merchantModel.isMerchantOpenForm()) {
                            CustomDialog.disableDialog();

                            CustomDialog.showAlert(getActivity(), "", getResources().getString(R.string.new_status_change), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    CustomDialog.disableDialog();
                                    openNextFragment();
                                }
                            });
                        } else {
                            // The error code is compared as the string 200. Rejected and editable
                            // field maps go into Utils statics, which
                            // checkErrorInGetApiForSolution and enableEditableFields read later.
                            // Categories are requested only when the JSON has merchantDetails.
                            if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(200))) {
                                if (!TextUtils.isEmpty(merchantModel.jsonString)) {
                                    try {
                                        JSONObject merchantJsonObject = new JSONObject(merchantModel.jsonString);
                                        if (merchantJsonObject.has("merchantDetails")) {
                                            if (merchantModel.getRejectedFields() != null && merchantModel.getRejectedFields().size() > 0) {
                                                isRejectedFields = true;
                                                Utils.setRejectedFields(merchantModel.getRejectedFields());
                                                checkErrorInGetApiForSolution();
                                            } else {
                                                isRejectedFields = false;
                                                Utils.setRejectedFields(null);
                                            }

                                            if (merchantModel.getEditableFields() != null) {
                                                Utils.setEditableFields(merchantModel.getEditableFields());

                                            } else {
                                                Utils.setEditableFields(null);
                                            }
                                            hideProgressDialog2();
                                            getCategory();
                                        }
                                    } catch (JSONException e) {
                                        Log.e("Exception", "JSON Parsing exception", e);
                                        hideProgressDialog2();
                                    }
                                }
                                // These names are saved before the category request's reply can
                                // arrive, because replies are delivered later on the main thread.
                                // setCategory and setSubCategory then find them when preselecting.
                                if (!TextUtils.isEmpty(merchantModel.getCategory())) {
                                    businessCategory = merchantModel.getCategory();
                                }
                                if (!TextUtils.isEmpty(merchantModel.getSubCategory())) {
                                    businessSubCategory = merchantModel.getSubCategory();
                                }
                                setUIData(merchantModel);
                                enableEditableFields();
                            } else if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(404))) {
                                hideProgressDialog2();
                                JSONObject dataJSon = new JSONObject();
                                try {
                                    dataJSon.put("mobile", getArguments().getString("user_mobile"));
                                } catch (JSONException e) {
                                    Log.e("Exception", "JSON Parsing exception", e);
                                    hideProgressDialog2();
                                }
                                mEtContactPersonMobile.setText(getArguments().getString("user_mobile"));
                                getCategory();
                            } else {
                                // Any other error code shows the server message, and only if it is
                                // non-null.
                                if (merchantModel.getMessage() != null) {
                                    hideProgressDialog2();
                                    CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage());
                                    CustomDialog.disableDialog();
                                }
                            }
                        }
                    } else {
                        // A non-200 HTTP status shows the server message, or the default error if
                        // there is none.
                        hideProgressDialog2();
                        if (merchantModel.getMessage() != null) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    hideProgressDialog2();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        } else {
            hideProgressDialog2();
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Builds the display names, prepending the placeholder unless the server's first name already
     * matches it. A saved category name is reselected when found past position 0;
     * getSelectedPosition returns -1 for a missing name, which falls back to 0. The caller
     * guarantees that cList is non-empty.
     */
    private void setCategory(Activity activity, ArrayList<CategoryModel.Category> cList) {
        try {
            ArrayList<String> categoryList = new ArrayList<String>();
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(cList.get(0).getName())) {
                categoryList.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            }
            for (int iCount = 0; iCount < cList.size(); iCount++) {
                categoryList.add(cList.get(iCount).getName());
            }

            // select_dialog_singlechoice gives the drop-down rows radio-style markers, while the
            // closed spinner uses simple_spinner_item.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categoryList);
            dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            mSpinnerBusinessCategory.setAdapter(dataAdapter);
            if (!TextUtils.isEmpty(businessCategory)) {
                int categoryPosition = getSelectedPosition(businessCategory, mSpinnerBusinessCategory);
                if (categoryPosition > 0) {
                    mSpinnerBusinessCategory.setSelection(categoryPosition);
                } else {
                    mSpinnerBusinessCategory.setSelection(0);
                }
            } else {
                // With no saved category, a subcategory request is sent right away. It uses the
                // id of the last chosen list entry if there is one. Otherwise it uses the numeric id
                // of the cList entry at the spinner's current position, minus one. Any exception
                // here, a non-numeric id included, is caught below and only hides the progress
                // dialog.
                int iCategoryId = Integer.parseInt(cList.get(mSpinnerBusinessCategory.getSelectedItemPosition()).getId());
                if (iLastCategoryPosition != -1) {
                    getSubCategory(cList.get(iLastCategoryPosition).getId());
                } else {
                    iCategoryId = iCategoryId - 1;
                    getSubCategory(String.valueOf(iCategoryId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog2();
        }
    }

    /**
     * Same list building as setCategory, but no further request follows. Example: server names A,
     * B become placeholder, A, B, and a saved subcategory B is reselected at position 2.
     */
    private void setSubCategory(Activity activity, ArrayList<SubCategoryModel.SubCategory> subList) {
        try {
            ArrayList<String> subCategoryList = new ArrayList<String>();
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(subList.get(0).getName())) {
                subCategoryList.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            }
            for (int iCount = 0; iCount < subList.size(); iCount++) {
                subCategoryList.add(subList.get(iCount).getName());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, subCategoryList);
            dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            mSpinnerBusinessSubCategory.setAdapter(dataAdapter);
            if (!TextUtils.isEmpty(businessSubCategory)) {
                int subCategoryPosition = getSelectedPosition(businessSubCategory, mSpinnerBusinessSubCategory);
                if (subCategoryPosition > 0) {
                    mSpinnerBusinessSubCategory.setSelection(subCategoryPosition);
                } else {
                    mSpinnerBusinessSubCategory.setSelection(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog2();
        }
    }

    /**
     * ArrayAdapter.getPosition finds the first equal item, matching case, and returns -1 when
     * there is none; a null spinner gives 0. The cast assumes a String adapter is already set, as
     * both callers do just before.
     */
    public int getSelectedPosition(String category, Spinner spinnerSelect) {
        int selectPosition = 0;
        if (spinnerSelect != null) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<String> adapterSpinnerItems = (ArrayAdapter<String>) spinnerSelect.getAdapter();
            selectPosition = adapterSpinnerItems.getPosition(category);
        }
        return selectPosition;
    }

    /**
     * Joins every rejected field into one text. For example, a map with email -> Invalid gives "*
     * email\n Rejection Reason : Invalid\n". Nothing is shown when the map is null or empty.
     */
    private void checkErrorInGetApiForSolution() {
        String errorText = "";
        if (Utils.getRejectedFields() != null) {
            for (Map.Entry<String, String> rejectedFiledMap : Utils.getRejectedFields().entrySet()) {
                errorText = errorText + "* " + rejectedFiledMap.getKey() + "\n Rejection Reason : " + rejectedFiledMap.getValue() + "\n";
            }
        }

        if (!TextUtils.isEmpty(errorText)) {
            setError(errorText);
        }
    }

    /**
     * A null argument hides the banner; any other text shows it and keeps it in rejectionReason.
     */
    private void setError(String errorText) {
        if (errorText != null) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(errorText);
            rejectionReason = errorText;
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText("");
        }
    }

    /**
     * Request body: solutionName qr_merchant and the converted entity type. A JSONException is
     * only logged and the request is still sent with whatever keys were put. The progress dialog
     * stays up until onResponse hides it.
     */
    private void getCategory() {
        if (Utils.isNetworkAvailable(getActivity())) {
            JSONObject categoryJson = new JSONObject();
            try {
                categoryJson.put("solutionName", "qr_merchant");
                categoryJson.put("entityType", Utils.conversionFormEntityTypeValue(mEntity));
            } catch (JSONException e) {
                Log.e("Exception", "Json parsing exception", e);
            }
            showProgressDialog2(getString(R.string.please_wait), false);
            GGServerRequest ggServerRequest = GGServerRequest.from(getContext(), RequestCreator.getInstance().CategoryData(getContext(), categoryJson.toString()), this, this);
            GoldenGateVolley.getRequestQueue(getContext()).add(ggServerRequest);
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }

    }

    /**
     * Same body as getCategory plus categoryId. Every call shows its own progress dialog, and each
     * reply replaces the subcategory spinner.
     */
    private void getSubCategory(String categoryId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            JSONObject categoryJson = new JSONObject();
            try {
                categoryJson.put("solutionName", "qr_merchant");
                categoryJson.put("entityType", Utils.conversionFormEntityTypeValue(mEntity));
                categoryJson.put("categoryId", categoryId);
            } catch (JSONException e) {
                Log.e("Exception", "Json parsing exception", e);
            }
            showProgressDialog2(getString(R.string.please_wait), false);
            GGServerRequest ggServerRequest = GGServerRequest.from(getContext(), RequestCreator.getInstance().SubCategoryData(getContext(), categoryJson.toString()), this, this);
            GoldenGateVolley.getRequestQueue(getContext()).add(ggServerRequest);
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }

    }

    /**
     * Sends nothing when the bean data is null or its isCallMerchantData flag is true; the form
     * then gets neither lead data nor categories from this path. Otherwise it passes the merchant
     * id, entity type, user type and both lead ids from the arguments.
     */
    private void getMerchantData(String mMerchantId) {
        if (mMerchantBasicBeanData != null && !mMerchantBasicBeanData.isCallMerchantData()) {
            if (Utils.isNetworkAvailable(getActivity())) {
                showProgressDialog2(getString(R.string.please_wait), false);
                GGServerRequest ggServerRequest = GGServerRequest.from(getContext(), RequestCreator.getInstance().getMerchantCaLead(getContext(), mMerchantId,
                        getArguments().getString("entityType"), getArguments().getString("user_type"),
                        getArguments().getString("solution_lead_id"), getArguments().getString("kyb_lead_id")), this, this);
                GoldenGateVolley.getRequestQueue(getContext()).add(ggServerRequest);
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            }
        }
    }


    private void openNextFragment() {
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing NavigationMainActivity in the task and
        // finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Only non-empty server values overwrite the fields, so blank ones leave the current text. The
     * mobile always comes from the arguments, and the declaration flag maps to the Yes or No
     * label.
     */
    private void setUIData(final MerchantModel mModel) {
        if (!TextUtils.isEmpty(mModel.getNameOfBusiness())) {
            mEtFullBusinessName.setText(mModel.getNameOfBusiness());
        }
        if (!TextUtils.isEmpty(mModel.getNameOfShop())) {
            mEtDisplayName.setText(mModel.getNameOfShop());
        }
        if (!TextUtils.isEmpty(mModel.getPrimaryContact())) {
            mEtContactPersonName.setText(mModel.getPrimaryContact());
        }
        if (!TextUtils.isEmpty(mModel.getEmail())) {
            mEtContactPersonEmail.setText(mModel.getEmail());


        }
        mEtContactPersonMobile.setText(getArguments().getString("user_mobile"));
        mBusinessProofNotRequiredCB.setChecked(mModel.isBusinessProofNotRequired());

        if (mModel.isSmallMerchantDeclaration()) {
            rbForIncome.setSelectedValue(getResources().getString(R.string.yes));
        } else {
            rbForIncome.setSelectedValue(getResources().getString(R.string.no));
        }
    }


    /**
     * Each widget's enabled and clickable state follows Utils.isFieldEditable for its server field
     * name, and disabled text fields turn light grey. It relies on the editable map stored from
     * the merchant reply.
     */
    public void enableEditableFields() {
        if (Utils.isFieldEditable("nameOfBusiness")) {
            mEtFullBusinessName.setClickable(true);
            mEtFullBusinessName.setEnabled(true);
            mEtFullBusinessName.setTextColor(Color.BLACK);
        } else {
            mEtFullBusinessName.setClickable(false);
            mEtFullBusinessName.setEnabled(false);
            mEtFullBusinessName.setTextColor(Color.LTGRAY);
        }
        if (Utils.isFieldEditable("displayName")) {
            mEtDisplayName.setClickable(true);
            mEtDisplayName.setEnabled(true);
            mEtDisplayName.setTextColor(Color.BLACK);
        } else {
            mEtDisplayName.setClickable(false);
            mEtDisplayName.setEnabled(false);
            mEtDisplayName.setTextColor(Color.LTGRAY);
        }
        if (Utils.isFieldEditable("category")) {
            mSpinnerBusinessCategory.setClickable(true);
            mSpinnerBusinessCategory.setEnabled(true);
        } else {
            mSpinnerBusinessCategory.setClickable(false);
            mSpinnerBusinessCategory.setEnabled(false);
        }
        if (Utils.isFieldEditable("subCategory")) {
            mSpinnerBusinessSubCategory.setClickable(true);
            mSpinnerBusinessSubCategory.setEnabled(true);
        } else {
            mSpinnerBusinessSubCategory.setClickable(false);
            mSpinnerBusinessSubCategory.setEnabled(false);
        }
        if (Utils.isFieldEditable("primaryContact")) {
            mEtContactPersonName.setClickable(true);
            mEtContactPersonName.setEnabled(true);
            mEtContactPersonName.setTextColor(Color.BLACK);
        } else {
            mEtContactPersonName.setClickable(false);
            mEtContactPersonName.setEnabled(false);
            mEtContactPersonName.setTextColor(Color.LTGRAY);
        }
        if (Utils.isFieldEditable("email")) {
            mEtContactPersonEmail.setClickable(true);
            mEtContactPersonEmail.setEnabled(true);
            mEtContactPersonEmail.setTextColor(Color.BLACK);
        } else {
            mEtContactPersonEmail.setClickable(false);
            mEtContactPersonEmail.setEnabled(false);
            mEtContactPersonEmail.setTextColor(Color.LTGRAY);
        }
        if (Utils.isFieldEditable("mobile")) {
            mEtContactPersonMobile.setClickable(false);
            mEtContactPersonMobile.setEnabled(false);
            mEtContactPersonMobile.setTextColor(Color.BLACK);
        } else {
            mEtContactPersonMobile.setClickable(false);
            mEtContactPersonMobile.setEnabled(false);
            mEtContactPersonMobile.setTextColor(Color.LTGRAY);
        }
        if (Utils.isFieldEditable("businessProofNotRequired")) {
            mBusinessProofNotRequiredCB.setClickable(true);
            mBusinessProofNotRequiredCB.setEnabled(true);
            mBusinessProofNotRequiredCB.setCheckBoxTextColor(Color.LTGRAY);
        } else {
            mBusinessProofNotRequiredCB.setClickable(false);
            mBusinessProofNotRequiredCB.setEnabled(false);
            mBusinessProofNotRequiredCB.setCheckBoxTextColor(Color.LTGRAY);
        }
        // The radio state is applied per button through enableDisableRadioButton, because
        // DynamicRadioButton wraps a RadioGroup.
        if (Utils.isFieldEditable("smallMerchantDeclaration")) { //Radio group for small merchant declaration
            enableDisableRadioButton(rbForIncome, true);
        } else {
            enableDisableRadioButton(rbForIncome, false);
        }
    }


    /**
     * Sends the typed email for verification; the reply arrives as an EmailVerificationModel in
     * onResponse. When offline, the alert's OK presses back and leaves this form.
     */
    private void validateEmail() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GGServerRequest ggServerRequest = RequestCreator.getInstance().validateEmailRequest(getContext(), mEtContactPersonEmail.getText().toString());
            GoldenGateVolley.getRequestQueue(getContext()).add(ggServerRequest.listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CustomDialog.disableDialog();
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private void updateEmail() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GGServerRequest ggServerRequest = RequestCreator.getInstance().validateEmailRequest(getContext(), mEtContactPersonEmail.getText().toString());
            GoldenGateVolley.getRequestQueue(getContext()).add(ggServerRequest.listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CustomDialog.disableDialog();
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Runs every check without stopping early, so all errors show together. The spinner checks
     * compare the displayed text with an empty string or the placeholder.
     */
    private boolean checkFormValidation() {
        boolean isValid = true;
        if (TextUtils.isEmpty(mEtFullBusinessName.getText().toString())) {
            mTilFullBusinessName.setError(getResources().getString(R.string.error_full_business_name));
            isValid = false;
        } else {
            mTilFullBusinessName.setError("");
        }
        if (TextUtils.isEmpty(mEtDisplayName.getText().toString())) {
            mTilDisplayName.setError(getResources().getString(R.string.error_display_name));
            isValid = false;
        } else {
            mTilDisplayName.setError("");
        }
        // The spinner errors are only set here; the selection listeners clear them.
        if ("".equalsIgnoreCase(selectedCategory()) || Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(selectedCategory())) {
            error_textview_spinner_cat.setText(getString(R.string.please_select) + " " + getString(R.string.business_category));
            isValid = false;
        }
        if ("".equalsIgnoreCase(selectedSubCategory()) || Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(selectedSubCategory())) {
            error_textview_spinner_sub_cat.setText(getString(R.string.please_select) + " " + getString(R.string.business_sub_category));
            isValid = false;
        }
        if (TextUtils.isEmpty(mEtContactPersonName.getText().toString())) {
            mTilConatctPersonName.setError(getResources().getString(R.string.error_contact_person_name));
            isValid = false;
        } else {
            mTilConatctPersonName.setError("");
        }


        // The email is optional. A non-empty value must be at most 80 characters and must pass
        // Utils.isValidEmail.
        if (!TextUtils.isEmpty(mEtContactPersonEmail.getText().toString())) {
            if (mEtContactPersonEmail.getText().toString().length() > 80) {
                mTilContactPersonEmail.setError(getResources().getString(R.string.valid_email_length_error));
                isValid = false;
            } else if (Utils.isValidEmail(mEtContactPersonEmail.getText().toString())) {
                mTilContactPersonEmail.setError("");
            } else {
                mTilContactPersonEmail.setError(getResources().getString(R.string.valid_email_error));
                isValid = false;
            }
        } else {
            mTilContactPersonEmail.setError("");
        }


        // The trimmed mobile must be non-empty, pass Utils.isValidMobile and be exactly 10
        // characters long.
        if (TextUtils.isEmpty(mEtContactPersonMobile.getText().toString().trim())) {
            mTilContactPersonMobile.setError(getString(R.string.error_contact_person_mobile));
            isValid = false;
        } else if (!Utils.isValidMobile(mEtContactPersonMobile.getText().toString().trim())) {
            mTilContactPersonMobile.setError(getString(R.string.enter_valid_mobile));
            isValid = false;
        } else if (mEtContactPersonMobile.getText().toString().trim().length() >= 10 && mEtContactPersonMobile.getText().toString().trim().length() <= 10) {
            mTilContactPersonMobile.setError(null);
        } else {
            mTilContactPersonMobile.setError(getString(R.string.enter_valid_mobile));
            isValid = false;
        }

        // The radio's change listener sets isSelected once the user or code checks an option.
        if (!rbForIncome.isSelected()) {
            rbForIncome.setErrorText(getResources().getString(R.string.radio_button_error));
            isValid = false;
        }
        return isValid;

    }


    /**
     * Returns the displayed text of the selected item, or an empty string when there is no
     * adapter, no selection or blank text.
     */
    public String selectedCategory() {
        String categoryName = "";
        if (mSpinnerBusinessCategory != null && mSpinnerBusinessCategory.getSelectedItem() != null && !TextUtils.isEmpty(mSpinnerBusinessCategory.getSelectedItem().toString())) {
            categoryName = mSpinnerBusinessCategory.getSelectedItem().toString();
        }
        return categoryName;
    }

    public String selectedSubCategory() {
        String subCategoryName = "";
        if (mSpinnerBusinessSubCategory != null && mSpinnerBusinessSubCategory.getSelectedItem() != null && !TextUtils.isEmpty(mSpinnerBusinessSubCategory.getSelectedItem().toString())) {
            subCategoryName = mSpinnerBusinessSubCategory.getSelectedItem().toString();
        }
        return subCategoryName;
    }

    /**
     * Saves the current selections so that a rebuilt view reselects them. Leads that have
     * addresses go to the address selection screen, the rest to the address detail form. Both
     * replace the root container and add to the back stack. commitAllowingStateLoss lets the
     * commit go through even after the state has been saved.
     */
    private void openNextForm() {
        businessCategory = selectedCategory();
        businessSubCategory = selectedSubCategory();
        Fragment mFragment = null;
        if (merchantModel.getAddresses() != null && merchantModel.getAddresses().size() > 0) {
            mFragment = BusinessAddressSelectionFragment.newInstance(getArguments().getString("user_type"),
                    selectedCategory(), selectedSubCategory(), getArguments().getString("user_mobile"),
                    getArguments().getString("entityType"), getArguments().getString("called_from"),
                    "", false, getArguments().getString("merchant_id"), getArguments().getString("solution_lead_id"),
                    getArguments().getString("kyb_lead_id"), new HashMap<String, String>()
                    , getAddressList(), merchantModel, businessProfileModel, makeQrMerchantRequestModel());

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.replace(R.id.frame_root_container, mFragment).commitAllowingStateLoss();
        } else {
            mFragment = BusinessAddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"),
                    selectedCategory(), selectedSubCategory(), getArguments().getString("user_mobile"),
                    getArguments().getString("entityType"), getArguments().getString("called_from"),
                    "", false, getArguments().getString("merchant_id"), getArguments().getString("solution_lead_id"),
                    getArguments().getString("kyb_lead_id"), new HashMap<String, String>(), true
                    , getAddressList(), -1, false, merchantModel, businessProfileModel, makeQrMerchantRequestModel());
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.replace(R.id.frame_root_container, mFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Returns a new list holding the lead's addresses, or null when it has none or the read
     * throws; the exception is only logged.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList() {

        ArrayList<MerchantModel.Addresses> addressList = null;
        try {

            if (merchantModel.getAddresses() != null && !merchantModel.getAddresses().isEmpty()) {
                addressList = new ArrayList<>(merchantModel.getAddresses());
            }
        } catch (Exception e) {
            Log.e("exption in getAddressList", e.toString());
        }

        return addressList;
    }

    /**
     * Snapshot of the form for the next screens. The spinner texts are read directly, so both
     * spinners need an adapter and a selection, which validation ensures. The business-proof flag
     * is set only for Proprietorship; the declaration comes from the field the radio listener
     * updates.
     */
    private QrCodeMerchantRequestModel makeQrMerchantRequestModel() {
        QrCodeMerchantRequestModel model = new QrCodeMerchantRequestModel();
        model.setLeadId(getArguments().getString("solution_lead_id"));
        model.setNameOfBusiness(mEtFullBusinessName.getText().toString().trim());
        model.setNameOfShop(mEtDisplayName.getText().toString().trim());
        model.setCategory(mSpinnerBusinessCategory.getSelectedItem().toString());
        model.setSubCategory(mSpinnerBusinessSubCategory.getSelectedItem().toString());
        model.setPrimaryContact(mEtContactPersonName.getText().toString());
        model.setEmail(mEtContactPersonEmail.getText().toString().trim());

        if ("Proprietorship".equalsIgnoreCase(getArguments().getString("entityType"))) {
            model.setBusinessProofNotRequired(mBusinessProofNotRequiredCB.isChecked());
        }

        model.setSmallMerchantDeclaration(smallMerchantDeclaration);

        return model;
    }

    /**
     * Passes the same arguments as the address forms, plus the state string from the verification
     * reply; the OTP screen is pushed onto the back stack like the address forms.
     */
    private void openEmailValidateFragment(String state) {
        Fragment mFragment = null;
        mFragment = EdcValidateOtpForEmailFragment.newInstance(getArguments().getString("user_type"),
                selectedCategory(), selectedSubCategory(), getArguments().getString("user_mobile"),
                getArguments().getString("entityType"), getArguments().getString("called_from"),
                "", false, getArguments().getString("merchant_id"), getArguments().getString("solution_lead_id"),
                getArguments().getString("kyb_lead_id"), new HashMap<String, String>()
                , getAddressList(), merchantModel, businessProfileModel, makeQrMerchantRequestModel(), state);

        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.replace(R.id.frame_root_container, mFragment).commitAllowingStateLoss();
    }


    /**
     * Builds a two-option Yes/No radio with fixed view ids. The listener marks it selected, clears
     * its error and sets smallMerchantDeclaration true only when the selected label equals the Yes
     * string, ignoring case.
     */
    private void setRadioButtonUIforIncome() {
        ArrayList<String> labelList = new ArrayList<String>();
        labelList.add(getResources().getString(R.string.yes));
        labelList.add(getResources().getString(R.string.no));
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(1001);
        idList.add(1002);

        rbForIncome = new DynamicRadioButton(getActivity(), 2, labelList, idList, false, "", true);
        rbForIncome.setmButtonCount(2);
        rbForIncome.setTitle(getResources().getString(R.string.small_merchant_declaration));
        rbForIncome.setMandatory(true);
        incomeRadioLayout.addView(rbForIncome);
        rbForIncome.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                rbForIncome.setSelected(true);
                if (rbForIncome.isSelected()) {
                    rbForIncome.setErrorText(getString(R.string.blank));
                    if (getString(R.string.yes).equalsIgnoreCase(rbForIncome.getSelectedValue())) {
                        smallMerchantDeclaration = true;
                    } else {
                        smallMerchantDeclaration = false;
                    }
                }
            }
        });

    }

    /**
     * Applies the editable flag to every child of the radio group; a null widget is ignored.
     */
    private void enableDisableRadioButton(DynamicRadioButton mRadioButton, boolean isEditable) {
        if (mRadioButton != null) {
            for (int i = 0; i < mRadioButton.getRadioGroup().getChildCount(); i++) {
                View radioButton = mRadioButton.getRadioGroup().getChildAt(i);
                if (isEditable) {
                    radioButton.setEnabled(true);
                    radioButton.setClickable(true);

                } else {
                    radioButton.setEnabled(false);
                    radioButton.setClickable(false);
                }
            }
        }
    }



}
