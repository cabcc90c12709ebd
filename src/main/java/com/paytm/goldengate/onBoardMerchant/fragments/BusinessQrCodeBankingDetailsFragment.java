/*
 * Collects a merchant's bank account number and IFSC code, checks them through a chain of network
 * calls, and then hands over to the image upload fragment with the penny drop result attached to
 * the shared request model. onActivityCreated reads the models from the arguments and works out
 * the display name. initUI then binds the views, prefills them from the merchant model and
 * requests the image status. On confirm, an editable IFSC field starts the chain: bank lookup,
 * then the Aadhar name fetch, then the penny drop, and finally openNextForm. A locked IFSC field
 * skips the chain and reuses the stored penny drop details. Every request reports back to the
 * single onResponse, which picks the step by the response's class; mBank, mKycName and
 * imagesStatusModelForCA carry results between steps.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.FetchAadharDetailsModel;
import com.paytm.goldengate.network.models.IfscModel;
import com.paytm.goldengate.network.models.ImagesStatusModelForCA;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.PennyDropModel;
import com.paytm.goldengate.onBoardMerchant.activities.FindIfscActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.PennyDropDetailRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its own views and as the Volley listener for every request
 * it sends, so all four request types come back through the same onResponse method.
 */
@SuppressWarnings("VisibleForTests")
public class BusinessQrCodeBankingDetailsFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    /**
     * Request code passed to startActivityForResult when opening the IFSC lookup screen;
     * onActivityResult only accepts a result carrying this code.
     */
    public final int REQUEST_FIND_IFSC = 101;
    Button confirmButton;
    BusinessProfileModel businessProfile;
    MerchantModel merchantModel;
    Map<String, Object> extraData = new HashMap<>();
    public static final int REQUEST_CHECK_SETTINGS = 100;
    private static int statePosition = 0;
    private TextInputLayout mBankAcNoLayout, mIFSCcodeLayout;
    private EditText mEtIFSCcode, mEtBankAcNo;
    private TextView tvFindIFSCc;
    private TextView tvMerchantName;
    private TextView tvBankTips;
    /**
     * Compared with the stored current language in setNameHeader. For this value the merchant name
     * goes after the header text, and for any other language it goes before it.
     */
    private final String LANGUAGE = "en";
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;
    private String mBusinessName;
    private String mBusinessType;
    /**
     * Bank name returned by the IFSC lookup. It is sent with the penny drop request and copied
     * into the penny drop details. When the IFSC field is locked, onClick overwrites it with the
     * stored bank name instead.
     */
    private String mBank = "";
    /**
     * KYC name from the merchant model, replaced by the Aadhar name when that fetch returns a
     * non-empty name. It decides whether callPennyDrop or callPennyDropOnly runs, and it is stored
     * in the penny drop details.
     */
    private String mKycName;
    private String mBankAccountHolderName = "";
    /**
     * The penny drop response sets these two flags, and they are then passed to openNextForm.
     */
    private boolean nameMatchStatus = false;
    private boolean pennyDropStatus = false;
    /**
     * Image status returned by fetchImageStatus and passed on to the next fragment. It stays null
     * if that request fails or has not answered before the merchant moves on.
     */
    private ImagesStatusModelForCA imagesStatusModelForCA;

    /**
     * Packs every input into the argument Bundle under string keys, which onActivityCreated,
     * fetchImageStatus, openNextForm and getFileName read back by the same names. The image status
     * map is cast to Serializable, so passing a Map type that is not Serializable throws
     * ClassCastException here.
     */
    public static BusinessQrCodeBankingDetailsFragment newInstance(String userType, String userMobile, String merchantId, String entityType,
                                                                   String mLeadId, String mKybLeadId, int position, boolean isFromAddNewAddress,
                                                                   boolean isFromEditAddress, Map<String, String> imageStatusMap,
                                                                   boolean authorizedSignatoryFlag, MerchantModel merchantModel,
                                                                   BusinessProfileModel businessProfileModel, QrCodeMerchantRequestModel createMerchantModel) {
        BusinessQrCodeBankingDetailsFragment fragment = new BusinessQrCodeBankingDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("user_type", userType);
        arguments.putString("user_mobile", userMobile);
        arguments.putString("merchant_id", merchantId);
        arguments.putString("entityType", entityType);
        arguments.putString("lead_id", mLeadId);
        arguments.putString("kyb_lead_id", mKybLeadId);
        arguments.putInt("position", position);
        arguments.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        arguments.putBoolean("isFromEditAddress", isFromEditAddress);
        arguments.putSerializable("image_status_map", (Serializable) imageStatusMap);
        arguments.putBoolean("authorizedSignatory", authorizedSignatoryFlag);
        arguments.putSerializable("merchant_model", merchantModel);
        arguments.putSerializable("BusinessProfileModel", businessProfileModel);
        arguments.putParcelable("createMerchantModel", createMerchantModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout. Views are looked up later in initUI, once getView() returns
        // this inflated tree.
        return inflater.inflate(R.layout.fragment_business_qr_code_banking_details_merchant_form, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The models and the display name are loaded only for the "qr_merchant" user type. For any
        // other type, businessProfile, merchantModel and qrCodeMerchantRequestModel stay null when
        // initUI runs.
        if ("qr_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            businessProfile = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
            merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
            qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
            if (null != merchantModel) {
                // Normalises a null or empty stored KYC name to "", so mKycName is non-null
                // whenever a merchant model was passed.
                if (null != merchantModel.getMerchantDetails().getPennyDropDetails().getKycName() && !TextUtils.isEmpty(merchantModel.getMerchantDetails().getPennyDropDetails().getKycName())) {
                    mKycName = merchantModel.getMerchantDetails().getPennyDropDetails().getKycName();
                } else {
                    mKycName = "";
                }
            }
            // The raw entity type is converted by Utils before it is compared with
            // "Proprietorship" below. If the raw value is empty, mBusinessType stays null and the
            // non-proprietorship branch is taken.
            if (!TextUtils.isEmpty(businessProfile.getBusinessSRO().getEntityType())) {
                mBusinessType = Utils.conversionFormEntityTypeValue(businessProfile.getBusinessSRO().getEntityType());
            }
            // Picks the first non-empty name in priority order. A proprietorship uses owner name,
            // then business name, then KYC name. Other entities use business name, then name as
            // per PAN. If none is set, mBusinessName stays null, which setNameHeader shows as an
            // empty name.
            if ("Proprietorship".equalsIgnoreCase(mBusinessType)) {
                if (!TextUtils.isEmpty(businessProfile.getBusinessSRO().getBusinessOwnerName())) {
                    mBusinessName = businessProfile.getBusinessSRO().getBusinessOwnerName();
                } else if (!TextUtils.isEmpty(businessProfile.getBusinessSRO().getBusinessName())) {
                    mBusinessName = businessProfile.getBusinessSRO().getBusinessName();
                } else if (!TextUtils.isEmpty(businessProfile.getBusinessSRO().getKycName())) {
                    mBusinessName = businessProfile.getBusinessSRO().getKycName();
                }
            } else {
                if (!TextUtils.isEmpty(businessProfile.getBusinessSRO().getBusinessName())) {
                    mBusinessName = businessProfile.getBusinessSRO().getBusinessName();
                } else if (!TextUtils.isEmpty(businessProfile.getBusinessSRO().getNameAsPerPan())) {
                    mBusinessName = businessProfile.getBusinessSRO().getNameAsPerPan();
                }
            }
        }
        // Runs for every user type, after the argument parsing above has finished.
        initUI();
    }

    /**
     * The order here matters. Views must be bound before listeners and text are set. Editability
     * must be set before the penny drop lock and the prefill. The image status request goes last.
     * Any exception thrown along the way is caught, and the screen is closed back to the main
     * activity.
     */
    private void initUI() {
        try {
            mIFSCcodeLayout = (TextInputLayout) getView().findViewById(R.id.float_p2p_ifsc_code);
            mBankAcNoLayout = (TextInputLayout) getView().findViewById(R.id.float_p2p_bank_ac_no);
            tvFindIFSCc = (TextView) getView().findViewById(R.id.tv_find_ifsc);
            tvMerchantName = (TextView) getView().findViewById(R.id.tv_merchant_header);
            mEtBankAcNo = (EditText) getView().findViewById(R.id.edit_p2b_bank_ac_no);
            mEtIFSCcode = (EditText) getView().findViewById(R.id.edit_p2b_ifsc_code);
            tvBankTips = (TextView) getView().findViewById(R.id.bank_tips_tv);
            confirmButton = (Button) getView().findViewById(R.id.btn_banking_confirm);

            confirmButton.setOnClickListener(this);
            tvFindIFSCc.setOnClickListener(this);
            mEtBankAcNo.addTextChangedListener(mBankAcNoWatcher);
            mEtIFSCcode.addTextChangedListener(mIFSCWatcher);
            setNameHeader(tvMerchantName, mBusinessName);
            tvBankTips.setText(String.format(getResources().getString(R.string.bank_tips), mBusinessName));
            // The editability set here later decides the confirm path: onClick runs the IFSC check
            // only when the IFSC field is enabled or clickable.
            enableEditableFields();

            // Once a penny drop has succeeded, the Find IFSC link is greyed out and its click
            // listener removed, so the lookup screen can no longer replace the verified IFSC.
            if (merchantModel.getMerchantDetails().getPennyDropDetails().isPennyDropStatus()) {
                tvFindIFSCc.setTextColor(Color.LTGRAY);
                tvFindIFSCc.setOnClickListener(null);
            }

            if (null != merchantModel)
                setUIData(merchantModel);

            // Sent at startup. It disables the confirm button until the image status response
            // comes back through onResponse, which stores the result for openNextForm.
            fetchImageStatus();
        } catch (Exception e) {
            e.printStackTrace();
            closeFragment();
        }
    }

    /**
     * Finishes the host activity and starts the main navigation activity with CLEAR_TOP. If that
     * activity is already in the task, everything above it is removed.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Clears the error that checkFormValidation placed on the account number field as soon as the
     * user edits it.
     */
    private TextWatcher mBankAcNoWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            mBankAcNoLayout.setError(null);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Same as the account number watcher, but for the IFSC field. It also fires when
     * onActivityResult writes a looked-up code into the field.
     */
    private TextWatcher mIFSCWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            mIFSCcodeLayout.setError(null);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the toolbar title to the blank string resource, with an up button, each time the
        // fragment resumes.
        setTitleWithUp(getString(R.string.blank));
    }

    @Override
    public void onPause() {
        // The keyboard is hidden both on pause and on stop, for example when the lookup activity
        // opens or the next fragment replaces this one.
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    /**
     * Dispatches on the response's class: IfscModel, PennyDropModel, FetchAadharDetailsModel and
     * ImagesStatusModelForCA. A null response is ignored. A response carrying a volleyError goes
     * to the final branch, which hides the progress dialog, shows a generic error and re-enables
     * confirm.
     */
    @Override
    public void onResponse(IDataModel response) {
        if (null != response) {
            if (null == response.volleyError) {
                // The bank lookup succeeds only with HTTP 200, a statusCode of "200" and a
                // non-empty bank name. In that case the name is stored in mBank and fetchKycName
                // starts the next request. Every other outcome shows an error dialog.
                if (response instanceof IfscModel) {
                    hideProgressDialog2();
                    IfscModel ifscModel = (IfscModel) response;
                    if (null == ifscModel.volleyError) {
                        if (ifscModel.httpStatusCode == 200) {
                            if (ifscModel.statusCode.equalsIgnoreCase("200")) {
                                if (null != ifscModel.getBankDetails()) {
                                    if (null != ifscModel.getBankDetails().getBankName() && !TextUtils.isEmpty(ifscModel.getBankDetails().getBankName())) {
                                        mBank = ifscModel.getBankDetails().getBankName();
                                        fetchKycName();
                                    } else {
                                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                                        CustomDialog.disableDialog();
                                    }
                                } else if (null != ifscModel.getSuccessMsg() && !TextUtils.isEmpty(ifscModel.getSuccessMsg())) {
                                    if (!TextUtils.isEmpty(ifscModel.getSuccessMsg()) && ifscModel.isAgentKycStatus()) {
                                        CustomDialog.showAlert(getContext(), getString(R.string.error), ifscModel.getSuccessMsg());
                                        CustomDialog.disableDialog();
                                    }
                                } else {
                                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }
                            } else {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                                CustomDialog.disableDialog();
                            }
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                    }
                } else if (response instanceof PennyDropModel) {
                    hideProgressDialog2();
                    PennyDropModel pennyDropModel = (PennyDropModel) response;
                    if (pennyDropModel.httpStatusCode == 200) {
                        nameMatchStatus = pennyDropModel.isNameMatchStatus();
                        mBankAccountHolderName = pennyDropModel.getBankAccountHolderName();
                        pennyDropStatus = true;
                        openNextForm(mBankAccountHolderName, pennyDropStatus, nameMatchStatus);
                    } else {
                        if (!TextUtils.isEmpty(pennyDropModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), pennyDropModel.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                } else if (response instanceof FetchAadharDetailsModel) {
                    hideProgressDialog2();
                    FetchAadharDetailsModel fetchAadharDetailsModel = (FetchAadharDetailsModel) response;
                    if (fetchAadharDetailsModel.httpStatusCode == 200) {
                        if (!TextUtils.isEmpty(fetchAadharDetailsModel.getName())) {
                            mKycName = fetchAadharDetailsModel.getName();
                            callPennyDrop();
                        } else
                            callPennyDropOnly();
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
                // Image status is checked with its own if rather than the else-if chain above. On
                // HTTP 200 it is stored for openNextForm. Otherwise an errorCode of "400" shows
                // the default error, a server message is shown if present, and the default error
                // covers the rest. Confirm is re-enabled on every path.
                if (response instanceof ImagesStatusModelForCA) {
                    hideProgressDialog2();
                    ImagesStatusModelForCA imagesStatusModelForCA = (ImagesStatusModelForCA) response;
                    if (null == imagesStatusModelForCA.volleyError) {
                        if (imagesStatusModelForCA.httpStatusCode == 200) {
                            this.imagesStatusModelForCA = imagesStatusModelForCA;
                        } else if (null != imagesStatusModelForCA.getErrorCode() && imagesStatusModelForCA.getErrorCode().equalsIgnoreCase(String.valueOf(400))) {
                            hideProgressDialog2();
                            CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        } else if (!TextUtils.isEmpty(imagesStatusModelForCA.getMessage())) {
                            hideProgressDialog2();
                            CustomDialog.showAlert(getContext(), "", imagesStatusModelForCA.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            hideProgressDialog2();
                            CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }

                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                    } else {

                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                hideProgressDialog2();
                CustomDialog.isDialogShowing = false;
                CustomDialog.disableDialog();
                CustomDialog.showAlert(getContext(), getActivity().getString(R.string.error), getActivity().getString(R.string.default_error));
                CustomDialog.disableDialog();
                confirmButton.setClickable(true);
                confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * On confirm the form is validated first; a failure leaves the errors on the fields and also
     * shows a toast. An enabled or clickable IFSC field starts the network chain. Otherwise the
     * stored penny drop details are loaded into mKycName and mBank and passed straight to
     * openNextForm.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_banking_confirm:
                if (checkFormValidation()) {
                    if (mEtIFSCcode.isEnabled() || mEtIFSCcode.isClickable()) {
                        validateIFSCCode();
                    } else {
                        mKycName = merchantModel.getMerchantDetails().getPennyDropDetails().getKycName();
                        mBank = merchantModel.getMerchantDetails().getPennyDropDetails().getBankName();
                        openNextForm(merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountHolderName(),
                                merchantModel.getMerchantDetails().getPennyDropDetails().isPennyDropStatus(),
                                merchantModel.getMerchantDetails().getPennyDropDetails().isNameMatchStatus());
                    }
                } else
                    Toast.makeText(getContext(), getResources().getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
                break;
            // Opens the IFSC lookup screen. Its answer comes back in onActivityResult under
            // REQUEST_FIND_IFSC.
            case R.id.tv_find_ifsc:
                Intent intent = new Intent(getContext(), FindIfscActivity.class);
                startActivityForResult(intent, REQUEST_FIND_IFSC);
                break;
        }
    }

    /**
     * Only a RESULT_OK for the lookup request code is used. The "ifscCode" extra is written into
     * the field, and this fires the IFSC watcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FIND_IFSC && resultCode == Activity.RESULT_OK) {
            String ifscCode = data.getStringExtra("ifscCode");
            mEtIFSCcode.setText(ifscCode);
        }
    }

    /**
     * All four checks run without returning early, so both fields can show an error at once and
     * the result is false if any check failed. For example, an account number of "12345" is
     * non-empty but has length 5, which is below 6, so the length error is set and false is
     * returned.
     */
    private boolean checkFormValidation() {
        boolean status = true;
        if (TextUtils.isEmpty(mEtIFSCcode.getText().toString())) {
            status = false;
            mIFSCcodeLayout.setError(getString(R.string.valid_ifsc_code_error));
        }

        // Only a non-empty IFSC is checked for format, so an empty field shows just the
        // empty-field error.
        if (!TextUtils.isEmpty(mEtIFSCcode.getText().toString()) && !Utils.isValidIfscCode(mEtIFSCcode.getText().toString())) {
            status = false;
            mIFSCcodeLayout.setError(getString(R.string.please_enter) + " " + getString(R.string.ifsc_code_valid));
        }

        if (TextUtils.isEmpty(mEtBankAcNo.getText().toString())) {
            status = false;
            mBankAcNoLayout.setError(getString(R.string.please_enter) + " " + getString(R.string.bank_ac_no));
        }
        if (!TextUtils.isEmpty(mEtBankAcNo.getText().toString())) {
            if (mEtBankAcNo.getText().length() < 6) {
                status = false;
                mBankAcNoLayout.setError(getString(R.string.bank_ac_no_length));
            }
        }
        return status;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Prefills both fields from the stored penny drop details, writing "" when a stored value is
     * null or empty. The fields keep whatever enabled state enableEditableFields gave them.
     */
    private void setUIData(MerchantModel data) {
        if (null != data.getMerchantDetails().getPennyDropDetails().getBankAccountNumber() && !TextUtils.isEmpty(data.getMerchantDetails().getPennyDropDetails().getBankAccountNumber()))
            mEtBankAcNo.setText(data.getMerchantDetails().getPennyDropDetails().getBankAccountNumber());
        else
            mEtBankAcNo.setText("");
        if (null != data.getMerchantDetails().getPennyDropDetails().getIfsc() && !TextUtils.isEmpty(data.getMerchantDetails().getPennyDropDetails().getIfsc()))
            mEtIFSCcode.setText(data.getMerchantDetails().getPennyDropDetails().getIfsc());
        else
            mEtIFSCcode.setText("");
    }

    /**
     * Each field's editability comes from Utils.isFieldEditable with its own key, and a disabled
     * field is greyed out. Only the IFSC field's state affects the confirm path in onClick.
     */
    public void enableEditableFields() {
        if (Utils.isFieldEditable("bankAccountNumber")) {
            mEtBankAcNo.setClickable(true);
            mEtBankAcNo.setEnabled(true);
            mEtBankAcNo.setTextColor(Color.BLACK);
        } else {
            mEtBankAcNo.setClickable(false);
            mEtBankAcNo.setEnabled(false);
            mEtBankAcNo.setTextColor(Color.LTGRAY);
        }
        if (Utils.isFieldEditable("ifsc")) {
            mEtIFSCcode.setClickable(true);
            mEtIFSCcode.setEnabled(true);
            mEtIFSCcode.setTextColor(Color.BLACK);
        } else {
            mEtIFSCcode.setClickable(false);
            mEtIFSCcode.setEnabled(false);
            mEtIFSCcode.setTextColor(Color.LTGRAY);
        }

    }

    /**
     * Disables confirm and shows a progress dialog, then queues the Aadhar data fetch for the
     * merchant_id argument. Its FetchAadharDetailsModel answer comes back to onResponse. With no
     * network only an alert is shown, and the button state is left as it was.
     */
    public void fetchKycName() {
        if (Utils.isNetworkAvailable(getContext())) {
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getActivity())
                    .add(GGServerRequest.from(getContext(), RequestCreator.getInstance()
                            .fetchAadharData(getContext(), getArguments().getString("merchant_id")))
                            .listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Sends the penny drop without a KYC name, using the JSON from setPennyDropData and the bank
     * name from the IFSC lookup. If the merchant model already records a successful penny drop, no
     * request is sent and the stored result goes to openNextForm.
     */
    public void callPennyDropOnly() {
        if (Utils.isNetworkAvailable(getContext())) {
            if (!merchantModel.getMerchantDetails().getPennyDropDetails().isPennyDropStatus()) {
                showProgressDialog2(getString(R.string.please_wait), false);
                GoldenGateVolley.getRequestQueue(getActivity())
                        .add(GGServerRequest.from(getContext(), RequestCreator.getInstance()
                                .checkPennyDropOnly(getContext(), setPennyDropData(),
                                        mBank, getArguments().getString("merchant_id")))
                                .listeners(this, this));
            } else {
                openNextForm(merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountHolderName(), merchantModel.getMerchantDetails().getPennyDropDetails().isPennyDropStatus(), merchantModel.getMerchantDetails().getPennyDropDetails().isNameMatchStatus());
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Same as callPennyDropOnly, but it also sends mKycName, which onResponse has just set from
     * the Aadhar fetch.
     */
    public void callPennyDrop() {
        if (Utils.isNetworkAvailable(getContext())) {
            if (!merchantModel.getMerchantDetails().getPennyDropDetails().isPennyDropStatus()) {
                showProgressDialog2(getString(R.string.please_wait), false);
                GoldenGateVolley.getRequestQueue(getActivity())
                        .add(GGServerRequest.from(getContext(), RequestCreator.getInstance()
                                .checkPennyDrop(getContext(), mKycName, setPennyDropData(),
                                        mBank, getArguments().getString("merchant_id")))
                                .listeners(this, this));
            } else {
                openNextForm(merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountHolderName(), merchantModel.getMerchantDetails().getPennyDropDetails().isPennyDropStatus(), merchantModel.getMerchantDetails().getPennyDropDetails().isNameMatchStatus());
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Sends the IFSC exactly as typed, untrimmed, to the bank lookup, and blocks confirm until the
     * IfscModel response re-enables it.
     */
    public void validateIFSCCode() {
        if (Utils.isNetworkAvailable(getContext())) {
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getContext())
                    .add(GGServerRequest.from(getContext(), RequestCreator.getInstance()
                            .getBankDetails(getContext(), mEtIFSCcode.getText().toString())).listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Requests the upload status of the document list built by getFileName, keyed by the merchant,
     * entity type, user type and both lead ids from the arguments. Confirm stays disabled until
     * the response arrives.
     */
    public void fetchImageStatus() {
        if (Utils.isNetworkAvailable(getContext())) {
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getContext())
                    .add(GGServerRequest.from(getContext(), RequestCreator.getInstance()
                            .getMerchantImageStatusWithLeadIdForCA(getContext(), getArguments().getString("merchant_id"),
                                    getFileName(), getArguments().getString("entityType"), getArguments().getString("user_type"),
                                    getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id")))
                            .listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Builds the penny drop body as a JSON string with the mobile from the arguments, the account
     * number as typed and the trimmed IFSC. The same field values are read again later by
     * setPennyDropDetail.
     */
    public String setPennyDropData() {
        JSONObject pennyDropdata = null;
        try {
            pennyDropdata = new JSONObject();
            pennyDropdata.put("mobile", getArguments().getString("user_mobile"));
            pennyDropdata.put("bankAccountNumber", mEtBankAcNo.getText().toString());
            pennyDropdata.put("ifsc", mEtIFSCcode.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        assert pennyDropdata != null;
        return pennyDropdata.toString();
    }

    /**
     * Replaces this fragment with the image upload fragment in the root container. It forwards the
     * original arguments, both models, the request model updated with the penny drop details, and
     * the image status, which may still be null.
     */
    public void openNextForm(String mBankAccountHolderName, boolean pennyDropStatus, boolean nameMatchStatus) {
        replaceFragment(BusinessQrCodeImageUploadFragment.getInstance(getArguments().getString("user_mobile"),
                getArguments().getString("user_type"), getArguments().getString("merchant_id"),
                getArguments().getString("entityType"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"),
                getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"),
                merchantModel, businessProfile, updateQrMerchantRequestModel(mBankAccountHolderName, pennyDropStatus, nameMatchStatus),
                imagesStatusModelForCA), R.id.frame_root_container, true);
    }

    /**
     * A null name is treated as "". For English, the title is the header, a space and the name,
     * and the last name.length() characters are bold. For any other language the name comes first
     * and characters 0 to name.length() are bold.
     */
    private void setNameHeader(TextView tvMerchantName, String merchantName) {
        if (merchantName == null) {
            merchantName = "";
        }
        if (GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(getActivity()).equalsIgnoreCase(LANGUAGE)) {
            SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.banking_header) + " " + merchantName);
            String title = getString(R.string.banking_header) + " " + merchantName;
            // Worked example: with a 12-character header and the name "ABC Stores", which has 10
            // characters, the title has 12 + 1 + 10 = 23 characters, so the bold span runs from 13
            // to 23.
            str.setSpan(new StyleSpan(Typeface.BOLD), title.length() - merchantName.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMerchantName.setText(str);
        } else {
            SpannableStringBuilder strLocale = new SpannableStringBuilder(merchantName + " " + getString(R.string.banking_header));
            String title = merchantName + " " + getString(R.string.banking_header);
            strLocale.setSpan(new StyleSpan(Typeface.BOLD), 0, merchantName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMerchantName.setText(strLocale);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Changes the request model taken from the arguments in place and returns that same object, so
     * the next fragment receives the updated instance.
     */
    private QrCodeMerchantRequestModel updateQrMerchantRequestModel(String mBankAccountHolderName, boolean pennyDropStatus, boolean nameMatchStatus) {
        qrCodeMerchantRequestModel.setPennyDropDetails(setPennyDropDetail(mBankAccountHolderName, pennyDropStatus, nameMatchStatus));
        return qrCodeMerchantRequestModel;
    }


    /**
     * Combines the bank name from the lookup, the trimmed current field values and mKycName with
     * the given result values. The values therefore reflect the fields at the moment the form is
     * opened.
     */
    private PennyDropDetailRequestModel setPennyDropDetail(String mBankAccountHolderName, boolean pennyDropStatus, boolean nameMatchStatus) {
        PennyDropDetailRequestModel pennyDropDetails = new PennyDropDetailRequestModel();
        pennyDropDetails.setBankName(mBank);
        pennyDropDetails.setBankAccountNumber(mEtBankAcNo.getText().toString().trim());
        pennyDropDetails.setIfsc(mEtIFSCcode.getText().toString().trim());
        pennyDropDetails.setKycName(mKycName);
        pennyDropDetails.setBankAccountHolderName(mBankAccountHolderName);
        pennyDropDetails.setPennyDropStatus(pennyDropStatus);
        pennyDropDetails.setNameMatchStatus(nameMatchStatus);
        return pennyDropDetails;
    }

    /**
     * Builds the comma-separated list of document names whose upload status is requested. It uses
     * the raw entityType argument, not the converted mBusinessType. Non-proprietorships get eight
     * base names plus at most one entity-specific deed; proprietorships get seven names. For
     * example, "PRIVATE_LIMITED" without GST gives nine entries, ending in "COI".
     */
    private String getFileName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!"Proprietorship".equalsIgnoreCase(getArguments().getString("entityType"))) {
            stringBuilder.append("pan").append(",");
            stringBuilder.append("Cancelled Cheque Photo").append(",");
            stringBuilder.append("Merchandise Photo 1").append(",");
            stringBuilder.append("Merchandise Photo 2").append(",");
            stringBuilder.append("Merchandise Photo 3").append(",");
            stringBuilder.append("Paytm Accepted Here Sticker").append(",");
            stringBuilder.append("Paytm Accepted Here Sticker 1").append(",");
            stringBuilder.append("paymentsAuthSignatoryDoc");

            // Each entity check is independent, but the values differ, so at most one extra deed
            // name is appended.
            if ("PUBLIC_LIMITED".equalsIgnoreCase(getArguments().getString("entityType")) || "PRIVATE_LIMITED".equalsIgnoreCase(getArguments().getString("entityType"))) {
                stringBuilder.append(",").append("COI");
            }
            if ("Partnership".equalsIgnoreCase(getArguments().getString("entityType"))) {
                stringBuilder.append(",").append("PartnershipDeed");
            }
            if ("TRUST".equalsIgnoreCase(getArguments().getString("entityType"))) {
                stringBuilder.append(",").append("TrustDeed");
            }
            if ("SOCIETY_ASSOCIATION_CLUB".equalsIgnoreCase(getArguments().getString("entityType"))) {
                stringBuilder.append(",").append("SocietyByeLaws");
            }
            if ("HINDU_UNDIVIDED_FAMILY".equalsIgnoreCase(getArguments().getString("entityType"))) {
                stringBuilder.append(",").append("HUFDeed");
            }
        } else {
            stringBuilder.append("pan").append(",");
            stringBuilder.append("Cancelled Cheque Photo").append(",");
            stringBuilder.append("Merchandise Photo 1").append(",");
            stringBuilder.append("Merchandise Photo 2").append(",");
            stringBuilder.append("Merchandise Photo 3").append(",");
            stringBuilder.append("Paytm Accepted Here Sticker").append(",");
            stringBuilder.append("Paytm Accepted Here Sticker 1");
        }
        // Appends the provisional GST certificate when the request model says GST was applied for.
        // This needs qrCodeMerchantRequestModel, which is loaded only for the qr_merchant user
        // type.
        if (qrCodeMerchantRequestModel.isBusinessAppliedForGst()) {
            stringBuilder.append(",").append("provisionalGstCertificate");
        }
        return stringBuilder.toString();
    }
}
