/*
 * Runs the taxation step of a merchant onboarding form. The user says whether the business has a
 * GST number; if not, they say whether it has applied for one or is exempt by goods category or
 * turnover. The radio groups, checkboxes and category spinner are built in code inside layout
 * containers, and the exemption categories are then fetched over the network. Only when that
 * response arrives is the spinner filled and the form prefilled from a saved bean or the merchant
 * model. On submit, validation() gates navigation to a billing-address screen (GST given) or the
 * banking-details screen (no GST), and each screen receives the request model updated by
 * updateQrMerchantRequestModel().
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.GstExemptionCategoryModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcTaxationDetailBean;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the submit button's click listener and as the Volley listener for the
 * exemption-category request, so that request's result arrives in onResponse on this same
 * instance.
 */
public class BusinessQrCodeTaxationDetailsFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    private View mView;
    private LinearLayout llGstRadioGroupLayout, llGstDetail, llAppropriateOptRGLayout;
    private DynamicRadioButton rbGST, rbAppropriateOpt;
    private TextInputLayout mTxtGstNumberInputLayout;
    private RoboTextView mTxtGstPanNumber;
    private LinearLayout mSpinnerLayout, mCategoryLinearLayout, mBelowTaxableLinearLayout, mLnrLytNotGST;
    private TextView checkBoxErrorTextView;
    private DynamicSpinnerLayout mCategorySpinner;
    private DynamicCheckBoxLayout mCategoryOfGoodsCheckBox, mBelowTaxableCheckBox;
    /**
     * Holds the answers from the last successful submit, written by saveDataToBean. When it is
     * non-null, setUIData prefills from it instead of the merchant model, so a rebuilt view of
     * this instance shows what the user last entered.
     */
    private EdcTaxationDetailBean edcTaxationDetailBean;
    /**
     * Both flags are copied into the request model and the bean when there is no GSTIN. The
     * turnover flag changes only through the turnover checkbox listener. The applied flag is set
     * by the appropriate-option listener, starts true when that group is built, and is set false
     * by the prefill methods when a GSTIN is present.
     */
    private boolean isTurnoverbelowTaxableLimitAsGstAct = false,
            isBusinessAppliedForGst = false;
    /**
     * The two option strings serve both as radio button titles and as the values the listeners and
     * validation compare against. They must therefore be built before
     * radioButtonUIforAppropriateOpt runs.
     */
    private String mBusinessName, appropriateOpt1, appropriateOpt2;
    private BusinessProfileModel businessProfileModel;
    private MerchantModel merchantModel = null;
    private Map<String, String> mImageStatusMap = new HashMap<>();
    public String rejectionReason = "";
    private boolean isCategorySelected = false;
    private boolean isAuthorizedSignatory = false;
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;
    private TextView mTxtRadioGroupError;
    /**
     * Rebuilt on each 200 response, with the prompt string at index 0. Spinner indexes above 0 are
     * therefore real categories, and validation, updateQrMerchantRequestModel and saveDataToBean
     * all rely on that.
     */
    private ArrayList<String> categoryList;
    /**
     * View ids for the two appropriate-option radio buttons and the two checkboxes. Validation
     * recognises the "applied for GST" answer by comparing the group's checked id with
     * rbIdAppliedForGSt.
     */
    private int rbIdAppliedForGSt = 1008,
            rbNotAppliedGst = 1009,
            cbId = 1010,
            cbIdTaxble = 1111;


    /**
     * Packs every value into the fragment's argument Bundle under string keys. The models go in as
     * Serializable and the request model as Parcelable. The same keys are read in
     * onActivityCreated and forwarded by the open* methods, so a key renamed here must also be
     * renamed there.
     */
    public static BusinessQrCodeTaxationDetailsFragment newInstance(String user_mobile,
                                                                    String merchantId,
                                                                    String lead_id,
                                                                    String kyb_lead_id,
                                                                    String entityType,
                                                                    String userType,
                                                                    int position,
                                                                    boolean isFromAddNewAddress,
                                                                    boolean isFromEditAddress,
                                                                    MerchantModel merchantModel,
                                                                    BusinessProfileModel businessProfileModel,
                                                                    QrCodeMerchantRequestModel qrCodeMerchantRequestModel) {

        BusinessQrCodeTaxationDetailsFragment openEdcTaxationDetailFragment = new BusinessQrCodeTaxationDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("user_mobile", user_mobile);
        arguments.putString("merchant_id", merchantId);
        arguments.putString("entityType", entityType);
        arguments.putString("lead_id", lead_id);
        arguments.putString("kyb_lead_id", kyb_lead_id);
        arguments.putString("user_type", userType);
        arguments.putInt("position", position);
        arguments.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        arguments.putBoolean("isFromEditAddress", isFromEditAddress);
        arguments.putSerializable("merchant_model", merchantModel);
        arguments.putSerializable("BusinessProfileModel", businessProfileModel);
        arguments.putParcelable("createMerchantModel", qrCodeMerchantRequestModel);

        openEdcTaxationDetailFragment.setArguments(arguments);
        return openEdcTaxationDetailFragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. initView later finds its
        // children through getView(), which returns this inflated view.
        mView = inflater.inflate(R.layout.fragment_offline_qr_code_taxation_detail, container, false);
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request model read here is the object that updateQrMerchantRequestModel later
        // changes in place and hands to the next fragment.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        if (businessProfileModel != null) {
            // Picks the name shown in both option labels. A proprietorship with a non-empty owner
            // name uses the owner name; otherwise the business name is used, then the KYC name.
            // For example, a proprietorship with an empty owner name but a business name gets the
            // business name. If no case matches, mBusinessName keeps its earlier value.
            if ("Proprietorship".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(businessProfileModel.getBusinessSRO().getEntityType()))
                    && !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getBusinessOwnerName()))
                mBusinessName = businessProfileModel.getBusinessSRO().getBusinessOwnerName();
            else if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getBusinessName()))
                mBusinessName = businessProfileModel.getBusinessSRO().getBusinessName();
            else if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKycName()))
                mBusinessName = businessProfileModel.getBusinessSRO().getKycName();
        }

        // The labels must exist before initView, because the second radio group uses them as
        // titles and its listener matches the selected value against appropriateOpt1.
        appropriateOpt1 = mBusinessName + " " +getString(R.string.appropriate_option_1);
        appropriateOpt2 = mBusinessName + " " +getString(R.string.appropriate_option_2);

        // initView creates every dynamic widget that the listeners below and enableEditableFields
        // dereference, so it has to run first.
        initView();

        // The PAN line is filled only when the business profile carries a non-empty PAN.
        if (businessProfileModel != null && !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getPan())) {
            mTxtGstPanNumber.setText(getString(R.string.gst_contain_business_pan) + " " +
                    businessProfileModel.getBusinessSRO().getPan());
        }

        // Ticking the category box shows the spinner. Unticking hides it and resets the spinner
        // selection by name, which keeps a hidden category from staying selected. In both cases
        // the shared checkbox error message is cleared.
        mCategoryOfGoodsCheckBox.getCheckBox().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                mSpinnerLayout.setVisibility(View.VISIBLE);
            } else {
                mSpinnerLayout.setVisibility(View.GONE);
                mCategorySpinner.setSelectedName("Select Category");
            }
            checkBoxErrorTextView.setText("");
        });

        // Mirrors the turnover box into the flag that updateQrMerchantRequestModel and
        // saveDataToBean read, because those methods never query the checkbox directly.
        mBelowTaxableCheckBox.getCheckBox().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            checkBoxErrorTextView.setText("");
            if (isChecked) {
                isTurnoverbelowTaxableLimitAsGstAct = true;
            } else {
                isTurnoverbelowTaxableLimitAsGstAct = false;
            }
        });

        // Runs after initView so that every radio group, checkbox and spinner it locks or unlocks
        // already exists.
        enableEditableFields();
    }

    /**
     * Finds the container views first, because the widget builders that follow add their widgets
     * into mGstRadioGroupLayout, mCategoryLinearLayout, mSpinnerLayout and
     * mBelowTaxableLinearLayout. The category request goes out last, so its response finds every
     * widget in place.
     */
    private void initView() {
        mLnrLytNotGST = (LinearLayout) getView().findViewById(R.id.leaner_lay_doesnot_have_gst);
        mTxtGstNumberInputLayout = (TextInputLayout) getView().findViewById(R.id.float_edit_gst_number);
        mSpinnerLayout = (LinearLayout) getView().findViewById(R.id.spinnerLayout);
        mCategoryLinearLayout = (LinearLayout) getView().findViewById(R.id.lnrlay_checkbox_category);
        mBelowTaxableLinearLayout = (LinearLayout) getView().findViewById(R.id.lnrlay_checkbox_below_taxable);
        mTxtGstPanNumber = (RoboTextView) getView().findViewById(R.id.txt_gst_pan_number);
        llGstRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.gstRadioGroupLayout);
        llGstDetail = (LinearLayout) getView().findViewById(R.id.llGstDetail);
        llAppropriateOptRGLayout = (LinearLayout) getView().findViewById(R.id.appropriateOptRGLayout);
        checkBoxErrorTextView = (TextView) getView().findViewById(R.id.error_textview_checkBox);
        getView().findViewById(R.id.button_submit).setOnClickListener(this);
        mTxtGstNumberInputLayout.getEditText().addTextChangedListener(Utils.onTextWatcherRemoveError(mTxtGstNumberInputLayout));
        // Caps the GST number at 15 characters and forces upper case while typing. Its format is
        // checked separately by Utils.isValidGstin on submit.
        mTxtGstNumberInputLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15), new InputFilter.AllCaps()});

        // The GST group's listener touches rbAppropriateOpt, and the appropriate-option listener
        // touches the checkboxes and spinner. Both listeners fire only on user changes, after all
        // of these calls have finished.
        radioButtonUIforGST();
        radioButtonUIforAppropriateOpt();
        setCheckBoxCategoryOfGoods(getActivity());
        setCategoryDropdownValues(getActivity());
        setCheckBoxBelowTaxable(getActivity());

        // The exemption block starts hidden. It is shown only for the second appropriate option or
        // by a prefill without a GSTIN.
        mLnrLytNotGST.setVisibility(View.GONE);

        getExamptedCategory();
    }

    /**
     * Builds the Yes/No group, giving the buttons ids 1006 and 1007, marks it mandatory and
     * preselects Yes.
     */
    private void radioButtonUIforGST() {
        ArrayList<String> tabTitleList = new ArrayList<>();
        tabTitleList.add(getResources().getString(R.string.yes));
        tabTitleList.add(getResources().getString(R.string.no));
        ArrayList<Integer> tabIdList = new ArrayList<>();
        tabIdList.add(1006);
        tabIdList.add(1007);
        rbGST = new DynamicRadioButton(getActivity(), 2, tabTitleList, tabIdList, false, "");
        rbGST.setmButtonCount(2);
        rbGST.setTitle(getResources().getString(R.string.do_you_have_gst_number));
        rbGST.setSelected(true);
        rbGST.setMandatory(true);
        rbGST.setSelectedValue(getResources().getString(R.string.yes));
        llGstRadioGroupLayout.addView(rbGST);
        // Yes shows the GST input and hides the appropriate options and the exemption block. No
        // hides the keyboard and the input, shows the options reset to the first one, and empties
        // the GST text.
        rbGST.getRadioGroup().setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (rbGST.isSelected()) {
                rbGST.setErrorText(getString(R.string.blank));
            }
            if (getString(R.string.yes).equalsIgnoreCase(rbGST.getSelectedValue())) {
                llGstDetail.setVisibility(View.VISIBLE);
                llAppropriateOptRGLayout.setVisibility(View.GONE);
                mLnrLytNotGST.setVisibility(View.GONE);
                isCategorySelected = false;
            } else {
                Utils.hideKeyboard(getActivity());
                llGstDetail.setVisibility(View.GONE);
                llAppropriateOptRGLayout.setVisibility(View.VISIBLE);
                rbAppropriateOpt.setSelectedValue(appropriateOpt1);
                // Emptying the text matters because updateQrMerchantRequestModel and
                // saveDataToBean choose the GST or no-GST branch from this text, not from the
                // radio value.
                mTxtGstNumberInputLayout.getEditText().setText("");
            }
        });
    }

    /**
     * Builds the applied / not-applied group. It preselects the first option and sets
     * isBusinessAppliedForGst to true so the flag matches that default before the user touches
     * anything.
     */
    private void radioButtonUIforAppropriateOpt() {
        ArrayList<String> tabTitleList = new ArrayList<>();
        tabTitleList.add(appropriateOpt1);
        tabTitleList.add(appropriateOpt2);
        ArrayList<Integer> tabIdList = new ArrayList<>();
        tabIdList.add(rbIdAppliedForGSt);
        tabIdList.add(rbNotAppliedGst);
        rbAppropriateOpt = new DynamicRadioButton(getActivity(), 2, tabTitleList, tabIdList, false, "", true);
        rbAppropriateOpt.setmButtonCount(2);
        rbAppropriateOpt.setTitle(getResources().getString(R.string.select_appropriate_option));
        rbAppropriateOpt.setSelected(true);
        rbAppropriateOpt.setMandatory(true);
        rbAppropriateOpt.setSelectedValue(appropriateOpt1);
        llAppropriateOptRGLayout.addView(rbAppropriateOpt);
        isBusinessAppliedForGst = true;
        // Any change unticks both checkboxes and resets the spinner, so exemption answers never
        // carry over between options. The first option hides the exemption block and sets the
        // applied flag to true. The second option shows the block and sets the flag to false.
        rbAppropriateOpt.getRadioGroup().setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (rbAppropriateOpt.isSelected()) {
                rbAppropriateOpt.setErrorText(getString(R.string.blank));
            }
            mCategoryOfGoodsCheckBox.setChecked(false);
            mBelowTaxableCheckBox.setChecked(false);
            mCategorySpinner.setSelectedName("Select Category");
            if (appropriateOpt1.equalsIgnoreCase(rbAppropriateOpt.getSelectedValue())) {
                mLnrLytNotGST.setVisibility(View.GONE);
                isBusinessAppliedForGst = true;
            } else {
                mLnrLytNotGST.setVisibility(View.VISIBLE);
                isBusinessAppliedForGst = false;
            }
        });
    }

    /**
     * Creates the "category of goods" checkbox with id cbId and adds it to its container. Its
     * checked-change listener is attached later in onActivityCreated.
     */
    private void setCheckBoxCategoryOfGoods(Activity mActivity) {
        mCategoryOfGoodsCheckBox = new DynamicCheckBoxLayout(getActivity(), mActivity.getResources().getString(R.string.gst_under_category_select),
                mActivity.getResources().getColor(R.color.text_color), 16.0F);
        mCategoryOfGoodsCheckBox.setmErrorText("");
        mCategoryOfGoodsCheckBox.setMandatory(true);
        mCategoryOfGoodsCheckBox.setChecked(false);
        mCategoryOfGoodsCheckBox.setId(cbId);
        mCategoryLinearLayout.addView(mCategoryOfGoodsCheckBox);
    }

    /**
     * Creates the turnover checkbox with id cbIdTaxble. Its state reaches the request only through
     * isTurnoverbelowTaxableLimitAsGstAct.
     */
    private void setCheckBoxBelowTaxable(Activity mActivity) {
        mBelowTaxableCheckBox = new DynamicCheckBoxLayout(getActivity(), mActivity.getResources().getString(R.string.gst_under_turnover),
                mActivity.getResources().getColor(R.color.text_color), 16.0F);
        mBelowTaxableCheckBox.setmErrorText("");
        mBelowTaxableCheckBox.setMandatory(true);
        mBelowTaxableCheckBox.setChecked(false);
        mBelowTaxableCheckBox.setId(cbIdTaxble);
        mBelowTaxableLinearLayout.addView(mBelowTaxableCheckBox);
    }

    /**
     * Acts only when validation passes. Yes goes to address selection when the merchant model has
     * suggested billing addresses, or to manual billing-address entry when it has none. No goes
     * straight to banking details. saveDataToBean runs after the next fragment's transaction has
     * been committed.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_submit) {
            if (validation()) {
                if (rbGST.getSelectedValue().equalsIgnoreCase(getString(R.string.yes))) {
                    // merchantModel is dereferenced without a check here, so this path needs it to
                    // have been passed in the arguments.
                    if (merchantModel.getSuggestedBillingAddress() != null && merchantModel.getSuggestedBillingAddress().size() > 0) {
                        openBillingAddressSelectionFragment();
                    } else {
                        openBillingAddressFragment();
                    }
                } else {
                    openQRCodeBankDetailFragment();
                }
                saveDataToBean();
            }
        }
    }

    /**
     * Returns true only for a complete answer, and sets the matching error on each failing path.
     * Yes needs a non-empty GSTIN that Utils.isValidGstin accepts. No with the first option passes
     * at once. No with the second option needs at least one box ticked, plus a spinner index above
     * 0 if the category box is ticked. For example, with only the turnover box ticked it passes;
     * with the category box ticked and the spinner at index 0 it fails with the category error.
     */
    private boolean validation() {
        boolean valid = false;
        if (rbGST.isSelected()) {
            if (rbGST.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.yes))) {
                // An empty value and an invalid value both show the same GST error and move focus
                // back to the input.
                if (TextUtils.isEmpty(mTxtGstNumberInputLayout.getEditText().getText().toString().trim())) {
                    mTxtGstNumberInputLayout.setErrorEnabled(true);
                    mTxtGstNumberInputLayout.setError(getString(R.string.error_gst_number));
                    mTxtGstNumberInputLayout.getEditText().requestFocus();
                } else if (Utils.isValidGstin(mTxtGstNumberInputLayout.getEditText().getText().toString())) {
                    valid = true;
                } else {
                    mTxtGstNumberInputLayout.setErrorEnabled(true);
                    mTxtGstNumberInputLayout.setError(getString(R.string.error_gst_number));
                    mTxtGstNumberInputLayout.getEditText().requestFocus();
                }
            } else {
                if (rbAppropriateOpt.getRadioGroup().getCheckedRadioButtonId() == rbIdAppliedForGSt) {
                    valid = true;
                } else if (!mCategoryOfGoodsCheckBox.isChecked() && !mBelowTaxableCheckBox.isChecked()) {
                    checkBoxErrorTextView.setText(getString(R.string.error_gst_under_2017));
                } else {
                    if (mCategoryOfGoodsCheckBox.isChecked()) {
                        checkBoxErrorTextView.setText(null);
                        if (mCategorySpinner.getSelectedIndex() == 0) {
                            mCategorySpinner.setErrorText(getString(R.string.error_select_category));
                            // Returns early with valid still false, so the category error is not
                            // overwritten by the valid = true below.
                            return valid;
                        }
                    }
                    // Reached when the turnover box alone is ticked, or when the category box is
                    // ticked with a real category chosen.
                    valid = true;
                }
            }
        } else {
            rbGST.setErrorText(getResources().getString(R.string.radio_button_error));
            valid = false;
        }
        return valid;
    }

    /**
     * The spinner gets no adapter here. Its entries arrive only in renderCategoryData after a 200
     * response.
     */
    private void setCategoryDropdownValues(Activity mActivity) {
        mCategorySpinner = new DynamicSpinnerLayout(mActivity);
        mCategorySpinner.setMandatory(true);
        mSpinnerLayout.addView(mCategorySpinner);
    }



    @Override
    public void onResume() {
        super.onResume();
        setGGActionBarTitle("");
    }
    /**
     * Handles only the exemption-category result. On status 200 it builds categoryList with the
     * prompt at index 0 followed by each non-null category name, gives the list to the spinner,
     * and then prefills the form. Prefill happens here and not in onActivityCreated because
     * selecting a stored category by name needs the spinner's entries. Every other status, a
     * Volley error and any other model type only hide the progress dialog. An exception is logged.
     */
    @Override
    public void onResponse(IDataModel iDataModel) {
        if (iDataModel instanceof GstExemptionCategoryModel) {
            try {
                GstExemptionCategoryModel gstExemptionCategoryModel = ((GstExemptionCategoryModel) iDataModel);
                if (gstExemptionCategoryModel.volleyError == null) {
                    switch (gstExemptionCategoryModel.httpStatusCode) {
                        case 200:
                            categoryList = new ArrayList<>();
                            categoryList.add(getString(R.string.category_prompt));
                            hideProgressDialog2();
                            List<GstExemptionCategoryModel.GstExemptionCategory> gstExemptionCategories = gstExemptionCategoryModel.getGstExemptionCategories();
                            // A null category list leaves the prompt as the only entry, so the
                            // category path can never pass validation.
                            if (gstExemptionCategories != null) {
                                for (int i = 0; i < gstExemptionCategories.size(); i++) {
                                    GstExemptionCategoryModel.GstExemptionCategory category = gstExemptionCategories.get(i);
                                    if (category != null) {
                                        categoryList.add(category.getCategory());
                                    }
                                }
                            }
                            renderCategoryData(categoryList);
                            setUIData(merchantModel);
                            break;
                        default:
                            hideProgressDialog2();
                            break;
                    }
                } else {
                    hideProgressDialog2();
                }
            } catch (Exception e) {
                Log.e("Taxation Detail", e.getMessage());
            }
        } else {
            hideProgressDialog2();
        }
    }

    /**
     * Binds the list to the spinner through a plain ArrayAdapter with single-choice dropdown rows.
     * Each call replaces any adapter set earlier.
     */
    private void renderCategoryData(ArrayList<String> categoryList) {
        Spinner spinner = mCategorySpinner.getSpinner();
        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, categoryList);
        dataAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * A bean from an earlier submit takes priority over the merchant model. With neither, the
     * widgets keep their defaults: Yes and the first appropriate option.
     */
    private void setUIData(MerchantModel merchantModel) {
        if (edcTaxationDetailBean != null) {
            setUIFromBean(edcTaxationDetailBean);
        } else if (merchantModel != null) {
            setUIFromModel(merchantModel);
        }
    }

    /**
     * A non-empty GSTIN is written into the input and Yes stays selected. Otherwise No is
     * selected, followed by the first option if the model says the business applied. If not, the
     * second option is selected, the block is shown and the checkboxes are set from the model. For
     * example, a stored category of "Support Services" ticks the box and selects that name, while
     * "Select Category" counts as no category and leaves the box unticked.
     */
    private void setUIFromModel(MerchantModel merchantModel) {
        if (!TextUtils.isEmpty(merchantModel.getGstin())) {
            mTxtGstNumberInputLayout.getEditText().setText(merchantModel.getGstin());
            // Clears the applied flag so that the flag matches a business that already has a
            // GSTIN.
            isBusinessAppliedForGst = false;
            mLnrLytNotGST.setVisibility(View.GONE);
        } else {
            rbGST.setSelectedValue(getResources().getString(R.string.no));
            mTxtGstNumberInputLayout.getEditText().setText("");
            if (merchantModel.getBusinessAppliedForGst()) {
                rbAppropriateOpt.setSelectedValue(appropriateOpt1);
            } else {
                mLnrLytNotGST.setVisibility(View.VISIBLE);
                rbAppropriateOpt.setSelectedValue(appropriateOpt2);
                if (!TextUtils.isEmpty(merchantModel.getGstExemptedCategory())) {
                    mCategoryOfGoodsCheckBox.setChecked(true);
                    if (!merchantModel.getGstExemptedCategory().equalsIgnoreCase("Select Category")) {
                        mCategorySpinner.setSelectedName(merchantModel.getGstExemptedCategory());
                    } else {
                        mCategoryOfGoodsCheckBox.setChecked(false);
                    }
                } else {
                    mCategoryOfGoodsCheckBox.setChecked(false);
                }
                // The turnover box is set from the model's flag. The tick itself then updates
                // isTurnoverbelowTaxableLimitAsGstAct only if setChecked triggers the checkbox
                // listener.
                if (merchantModel.getTurnOverBelowTaxableLimitAsGuest()) {
                    mBelowTaxableCheckBox.setChecked(true);
                } else {
                    mBelowTaxableCheckBox.setChecked(false);
                }
            }
        }
    }

    /**
     * Follows the same rules as setUIFromModel, but reads the bean. Here the exemption block is
     * made visible for any empty GSTIN before the applied flag is checked, so the first option is
     * prefilled with the block shown.
     */
    private void setUIFromBean(EdcTaxationDetailBean edcTaxationDetailBean) {
        if (!TextUtils.isEmpty(edcTaxationDetailBean.getGstin())) {
            mTxtGstNumberInputLayout.getEditText().setText(edcTaxationDetailBean.getGstin());
            isBusinessAppliedForGst = false;
            mLnrLytNotGST.setVisibility(View.GONE);
        } else {
            mLnrLytNotGST.setVisibility(View.VISIBLE);
            rbGST.setSelectedValue(getResources().getString(R.string.no));
            mTxtGstNumberInputLayout.getEditText().setText("");
            if (edcTaxationDetailBean.isBusinessAppliedForGst()) {
                rbAppropriateOpt.setSelectedValue(appropriateOpt1);
            } else {
                rbAppropriateOpt.setSelectedValue(appropriateOpt2);
                if (!TextUtils.isEmpty(edcTaxationDetailBean.getGstExemptedCategory())) {
                    mCategoryOfGoodsCheckBox.setChecked(true);
                    if (!edcTaxationDetailBean.getGstExemptedCategory().equalsIgnoreCase("Select Category")) {
                        mCategorySpinner.setSelectedName(edcTaxationDetailBean.getGstExemptedCategory());
                    } else {
                        mCategoryOfGoodsCheckBox.setChecked(false);
                    }
                } else {
                    mCategoryOfGoodsCheckBox.setChecked(false);
                }
                if (edcTaxationDetailBean.isTurnoverbelowTaxableLimitAsGstAct()) {
                    mBelowTaxableCheckBox.setChecked(true);
                } else {
                    mBelowTaxableCheckBox.setChecked(false);
                }
            }
        }
    }

    /**
     * Applies editability from Utils.isFieldEditable in nested order. If gstin is not editable,
     * every control is disabled and greyed. If gstin is editable but businessAppliedForGst is not,
     * the option group, both checkboxes and the spinner are disabled. Otherwise the category
     * controls and the turnover box each follow their own key. In the editable-category branch
     * only clickability changes, not the enabled state or colour.
     */
    public void enableEditableFields() {
        if (Utils.isFieldEditable("gstin")) {
            enableDisableRadioButton(rbGST, true);
            mTxtGstNumberInputLayout.getEditText().setClickable(true);
            mTxtGstNumberInputLayout.getEditText().setEnabled(true);
            mTxtGstNumberInputLayout.getEditText().setTextColor(Color.BLACK);
            if (Utils.isFieldEditable("businessAppliedForGst")) {
                enableDisableRadioButton(rbAppropriateOpt, true);
                if (Utils.isFieldEditable("gstExemptedCategory")) {
                    mCategoryOfGoodsCheckBox.setClickable(true);
                    mCategorySpinner.getSpinner().setClickable(true);
                } else {
                    mCategoryOfGoodsCheckBox.setClickable(false);
                    mCategorySpinner.getSpinner().setClickable(false);
                }
                if (Utils.isFieldEditable("turnoverbelowTaxableLimitAsGstAct")) {
                    mBelowTaxableCheckBox.setClickable(true);
                    mBelowTaxableCheckBox.setEnable(true);
                } else {
                    mBelowTaxableCheckBox.setClickable(false);
                    mBelowTaxableCheckBox.setEnable(false);
                }
            } else {
                enableDisableRadioButton(rbAppropriateOpt, false);
                mCategoryOfGoodsCheckBox.setClickable(false);
                mCategoryOfGoodsCheckBox.setEnable(false);
                mCategoryOfGoodsCheckBox.getCheckBox().setTextColor(Color.LTGRAY);
                mCategorySpinner.getSpinner().setClickable(false);
                mCategorySpinner.getSpinner().setEnabled(false);
                mBelowTaxableCheckBox.setClickable(false);
                mBelowTaxableCheckBox.setEnable(false);
                mBelowTaxableCheckBox.getCheckBox().setTextColor(Color.LTGRAY);
            }
        } else {
            enableDisableRadioButton(rbGST, false);
            enableDisableRadioButton(rbAppropriateOpt, false);
            mCategoryOfGoodsCheckBox.setClickable(false);
            mCategoryOfGoodsCheckBox.setEnable(false);
            mCategoryOfGoodsCheckBox.getCheckBox().setTextColor(Color.LTGRAY);
            mCategorySpinner.getSpinner().setClickable(false);
            mCategorySpinner.getSpinner().setEnabled(false);
            mBelowTaxableCheckBox.setClickable(false);
            mBelowTaxableCheckBox.setEnable(false);
            mBelowTaxableCheckBox.getCheckBox().setTextColor(Color.LTGRAY);
            mTxtGstNumberInputLayout.getEditText().setClickable(false);
            mTxtGstNumberInputLayout.getEditText().setEnabled(false);
            mTxtGstNumberInputLayout.getEditText().setTextColor(Color.LTGRAY);
        }
    }

    /**
     * Changes the enabled and clickable state of each child of the group's RadioGroup. The group's
     * own state is left alone, and a null group is ignored.
     */
    private void enableDisableRadioButton(DynamicRadioButton radioButton, boolean bEnable) {
        if(radioButton != null) {
            for (int i = 0; i < radioButton.getRadioGroup().getChildCount(); i++) {
                View view = radioButton.getRadioGroup().getChildAt(i);
                if (bEnable) {
                    view.setEnabled(true);
                    view.setClickable(true);
                } else {
                    view.setEnabled(false);
                    view.setClickable(false);
                }
            }
        }
    }

    /**
     * Looks up item in the spinner's adapter, which is assumed to be an ArrayAdapter<String>.
     * Returns 0 for a null spinner and -1 when the adapter does not contain the item, as
     * ArrayAdapter.getPosition does.
     */
    public int getSelectedPosition(String item, Spinner mSpinner) {
        int nSelectedPosition = 0;
        if(mSpinner != null) {
            ArrayAdapter<String> myAdap = (ArrayAdapter<String>) mSpinner.getAdapter();
            nSelectedPosition = myAdap.getPosition(item);
        }

        return nSelectedPosition;
    }

    /**
     * Wraps each suggested billing address of the merchant model in a new Addresses instance bound
     * to that model. It returns an empty list when there are none. On an exception it logs and
     * returns whatever was built so far.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList() {
        ArrayList<MerchantModel.Addresses> billingAddressList = new ArrayList<>();
        try {
            if (merchantModel.getSuggestedBillingAddress() != null && merchantModel.getSuggestedBillingAddress().size() > 0) {
                for (int i = 0; i < merchantModel.getSuggestedBillingAddress().size(); i++) {
                    MerchantModel.Addresses addresses = merchantModel.new Addresses();
                    addresses.setAddress(merchantModel.getSuggestedBillingAddress().get(i));
                    billingAddressList.add(addresses);
                }
            }
        } catch (Exception e) {
            Log.e("exption in getAddressList", e.toString());
        }
        return billingAddressList;
    }

    /**
     * Passes on the stored arguments and the updated request model. This screen adds the banking
     * fragment on top of this one instead of replacing it, so this view stays in the container
     * underneath. The back stack entry makes Back return to this form.
     */
    private void openQRCodeBankDetailFragment() {
        BusinessQrCodeBankingDetailsFragment businessQrCodeBankingDetailsFragment = BusinessQrCodeBankingDetailsFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"),
                getArguments().getString("merchant_id"), getArguments().getString("entityType"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"),
                getArguments().getInt("position"), getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"), mImageStatusMap, isAuthorizedSignatory,
                merchantModel, businessProfileModel,
                updateQrMerchantRequestModel());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.add(R.id.frame_root_container, businessQrCodeBankingDetailsFragment).commitAllowingStateLoss();
    }

    /**
     * Sends the category request only when a network is available, with a progress dialog that
     * onResponse later hides. Without a network, an alert is shown whose button closes the dialog
     * and calls onBackPressed, leaving this screen.
     */
    private void getExamptedCategory() {
        if (Utils.isNetworkAvailable(getContext()))
        {
            showProgressDialog2(getString(R.string.please_wait),false);
            // This fragment is passed to listeners(...), so the request's result is delivered to
            // onResponse.
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().ExemptedCategory(getContext()).listeners(this, this));
        }

        else
        {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CustomDialog.disableDialog();
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Forwards the GST number as typed, together with the stored arguments and the updated request
     * model. It replaces this fragment in the container, and the back stack entry allows returning
     * here.
     */
    private void openBillingAddressFragment() {
        BillingAddressDetailFragment billingAddressFragment = BillingAddressDetailFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"),
                getArguments().getString("merchant_id"), getArguments().getString("entityType"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"),
                getArguments().getInt("position"), getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"),
                mTxtGstNumberInputLayout.getEditText().getText().toString(), mImageStatusMap, isAuthorizedSignatory, merchantModel, businessProfileModel,
                updateQrMerchantRequestModel());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_root_container, billingAddressFragment).commitAllowingStateLoss();
    }

    /**
     * Builds the address-selection screen with fixed empty strings, false, a new empty map and the
     * wrapped suggested addresses. The remaining values come from the arguments and the updated
     * request model. The transaction replaces this fragment and goes on the back stack.
     */
    private void openBillingAddressSelectionFragment() {
        BillingAddressSelectionFragment billingAddressSelectionFragment = BillingAddressSelectionFragment.newInstance(getArguments().getString("user_type"), "", "",
                getArguments().getString("user_mobile"), getArguments().getString("called_from"), "",
                false, getArguments().getString("merchant_id"),
                getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"), getArguments().getInt("position"),
                getArguments().getBoolean("isFromAddNewAddress"),
                getArguments().getBoolean("isFromEditAddress"),
                new HashMap<>(), getAddressList(), merchantModel, businessProfileModel,
                getArguments().getString("entityType"), updateQrMerchantRequestModel());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_root_container, billingAddressSelectionFragment).commitAllowingStateLoss();
    }

    /**
     * Mutates the model passed in the arguments and returns it, or null if none was passed. With a
     * GSTIN, all exemption fields are cleared. Without one, the category is written only when the
     * spinner index is above 0; otherwise any category already in the model is cleared.
     */
    private QrCodeMerchantRequestModel updateQrMerchantRequestModel(){
        if (null != qrCodeMerchantRequestModel) {
            // Whether the business has a GSTIN is decided from the trimmed input text. The No
            // listener empties that text, which keeps it in step with the radio choice.
            if (!TextUtils.isEmpty(mTxtGstNumberInputLayout.getEditText().getText().toString().trim())) {
                qrCodeMerchantRequestModel.setGstin(mTxtGstNumberInputLayout.getEditText().getText().toString().trim());
                qrCodeMerchantRequestModel.setGstExemptedCategory(null);
                qrCodeMerchantRequestModel.setTurnoverbelowTaxableLimitAsGstAct(false);
                qrCodeMerchantRequestModel.setBusinessAppliedForGst(false);
            } else {
                qrCodeMerchantRequestModel.setGstin(null);
                if (mCategorySpinner.getSelectedIndex() > 0) {
                    qrCodeMerchantRequestModel.setGstExemptedCategory(mCategorySpinner.getSelectedName());
                } else {
                    qrCodeMerchantRequestModel.setGstExemptedCategory(null);
                }
                // Both flags come from the listener-kept fields, not from the current widget
                // state, so they show the last change made through those listeners.
                qrCodeMerchantRequestModel.setTurnoverbelowTaxableLimitAsGstAct(isTurnoverbelowTaxableLimitAsGstAct);
                qrCodeMerchantRequestModel.setBusinessAppliedForGst(isBusinessAppliedForGst);
            }
        }
        return qrCodeMerchantRequestModel;
    }

    /**
     * Builds a new bean on every submit, so nothing from an earlier submit lingers. In the GSTIN
     * branch the exemption fields keep the bean's defaults. A spinner at index 0 leaves the
     * category unset. setUIData reads this bean the next time categories load.
     */
    private void saveDataToBean() {
        edcTaxationDetailBean = new EdcTaxationDetailBean();
        if (!TextUtils.isEmpty(mTxtGstNumberInputLayout.getEditText().getText().toString().trim())) {
            edcTaxationDetailBean.setGstin(mTxtGstNumberInputLayout.getEditText().getText().toString().trim());
        } else {
            edcTaxationDetailBean.setGstin(null);
            if (mCategorySpinner.getSelectedIndex() > 0) {
                edcTaxationDetailBean.setGstExemptedCategory(mCategorySpinner.getSelectedName());
            }
            edcTaxationDetailBean.setTurnoverbelowTaxableLimitAsGstAct(isTurnoverbelowTaxableLimitAsGstAct);
            edcTaxationDetailBean.setBusinessAppliedForGst(isBusinessAppliedForGst);
        }
    }
}
