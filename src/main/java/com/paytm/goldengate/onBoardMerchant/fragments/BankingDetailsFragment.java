/*
 * Checks a merchant's bank account and then opens the image capture step. A confirm tap first
 * validates both fields. If the lead's stored penny drop still matches the typed values, that
 * result is reused. Otherwise two requests run one after the other: the IFSC reply reaching
 * OnEvent sets bankName and starts callPennyDrop, and the penny drop reply sets the match result
 * and calls openNextForm. bankName, accountHolderName, kycName and nameMatchStatus are filled by
 * the prefill, by these replies or by the stored result, and openNextForm reads them to build the
 * form JSON. The arguments from newInstance are passed on to the next step.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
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

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.IfscModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.PennyDropModel;
import com.paytm.goldengate.onBoardMerchant.activities.FindIfscActivity;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank account step of merchant onboarding. The agent enters the account number and IFSC; the
 * IFSC lookup gives the bank name, the penny drop checks the account against the merchant's name,
 * and the result goes with the form JSON to the image capture step. Replies arrive on the default
 * EventBus while the fragment is started. BankAccountDetailMerchantFragment reuses the screen,
 * its fields and the validation, and runs its own request chain.
 */
public class BankingDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for FindIfscActivity. onActivityResult acts only on this code with RESULT_OK
     * and non-null data.
     */
    private static final int REQUEST_FIND_IFSC = 101;
    /**
     * Compared, ignoring case, with the stored app language in setHeaderText to choose where the
     * name goes.
     */
    private static final String LANGUAGE = "en";

    /**
     * Default bus, set in onActivityCreated. It is registered in onStart and unregistered in
     * onStop and again in openNextForm, so replies that arrive after navigation no longer reach
     * OnEvent here.
     */
    protected EventBus eventBus;
    /**
     * Lead from the "merchant_model" argument; may be null, so each read of its penny drop details
     * first checks the whole chain for null.
     */
    protected MerchantModel merchantModel;
    protected Button confirmButton;
    protected EditText bankAcNoEditText;
    protected EditText ifscEditText;
    protected TextView headerText;
    /**
     * Set by the lead prefill, the IFSC reply or the stored result. It is sent with the penny drop
     * and written into the form JSON.
     */
    protected String bankName = "";
    /**
     * Set by the lead prefill, the penny drop reply or the stored verified result.
     */
    protected String accountHolderName = "";
    /**
     * Name the account must match. When it is empty, callPennyDrop sends the request without a
     * name.
     */
    protected String kycName = "";
    /**
     * False until a penny drop reply or the stored result sets it. The flow moves on whether it is
     * true or false.
     */
    protected boolean nameMatchStatus;

    private TextInputLayout mBankAcNoLayout;
    private TextInputLayout mIfscLayout;
    private ProgressDialog mProgressDialog;
    /**
     * Form data of the host activity. It stays null for any other host, and then the earlier
     * step's person name is not used.
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData;

    /**
     * Takes the same arguments as the other steps of the flow, under the same keys. jsonString is
     * the form JSON built so far.
     */
    public static BankingDetailsFragment newInstance(String user_type, String category, String sub_category, String mobile, String mCaptureItem, String onBoardType, boolean from_media_capture, String merchant_id, String key, MerchantModel beneficiaryObj, int position, HashMap beneficiartObjHashMap, ArrayList<MerchantModel.Addresses> address, boolean cameFromEditAddressFlow, boolean cameFromAddingNewAddress) {
        BankingDetailsFragment fragment = new BankingDetailsFragment();
        Bundle args = new Bundle();
        // Some keys differ from the parameter names: sub_category is stored as "subCategory",
        // mCaptureItem as "called_from", mobile as "user_mobile" and from_media_capture as
        // "is_direct_call". openNextForm reads them back by these keys.
        args.putString("user_type", user_type);
        args.putString("category", category);
        args.putString("subCategory", sub_category);
        args.putString("called_from", mCaptureItem);
        args.putString("onBoardType", onBoardType);
        args.putString("merchant_id", merchant_id);
        args.putString("user_mobile", mobile);
        args.putBoolean("is_direct_call", from_media_capture);
        args.putSerializable("merchant_model", beneficiaryObj);
        args.putString("jsonString", key);
        args.putInt("position", position);
        // The map and the address list are cast back in openNextForm and passed on unchanged.
        args.putSerializable("hash_map", beneficiartObjHashMap);
        args.putSerializable("address", address);
        args.putBoolean("isFromEditAddress", cameFromEditAddressFlow);
        args.putBoolean("isFromAddNewAddress", cameFromAddingNewAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_banking_details_merchant_form, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        eventBus = EventBus.getDefault();
        // Only these two host types supply form data; under any other host the field stays null.
        if (getActivity() instanceof OnBoardMerchantActivity) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity() instanceof StartNewActivity) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }
        // Read before initUI because setValuesFromBean prefills the form from it.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        initUI();
    }

    private void initUI() {
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        headerText = (TextView) getView().findViewById(R.id.tv_merchant_header);
        TextView bankTips = (TextView) getView().findViewById(R.id.bank_tips_tv);
        mBankAcNoLayout = (TextInputLayout) getView().findViewById(R.id.float_p2p_bank_ac_no);
        mIfscLayout = (TextInputLayout) getView().findViewById(R.id.float_p2p_ifsc_code);
        bankAcNoEditText = (EditText) getView().findViewById(R.id.edit_p2b_bank_ac_no);
        ifscEditText = (EditText) getView().findViewById(R.id.edit_p2b_ifsc_code);
        confirmButton = (Button) getView().findViewById(R.id.btn_banking_confirm_p2p_100k);
        TextView findIfsc = (TextView) getView().findViewById(R.id.tv_find_ifsc);

        confirmButton.setOnClickListener(this);
        findIfsc.setOnClickListener(this);
        // Each watcher clears only its own layout's error, so errors set by validateBankDetails go
        // away field by field as the agent types.
        bankAcNoEditText.addTextChangedListener(new ErrorClearingWatcher(mBankAcNoLayout));
        ifscEditText.addTextChangedListener(new ErrorClearingWatcher(mIfscLayout));

        // The person name from the earlier step is the name the account must match.
        if (mMerchantBasicBeanData != null && !TextUtils.isEmpty(mMerchantBasicBeanData.getmPersonName())) {
            kycName = mMerchantBasicBeanData.getmPersonName();
        }
        // Runs after the earlier step's name is taken, so a non-empty kycName stored on the lead
        // replaces it. The header then shows whichever name is left.
        setValuesFromBean();
        // With no name, the header and tips keep the text from the layout.
        if (!TextUtils.isEmpty(kycName)) {
            setHeaderText(headerText, kycName);
            bankTips.setText(String.format(getString(R.string.bank_tips), kycName));
        }
    }

    /**
     * Prefills the form from the penny drop details stored on the lead.
     */
    public void setValuesFromBean() {
        // With no stored details the fields stay as they are, and so does the name from the
        // earlier step.
        if (merchantModel == null || merchantModel.getMerchantDetails() == null
                || merchantModel.getMerchantDetails().getPennyDropDetails() == null) {
            return;
        }
        MerchantModel.MerchantDetails.PennyDropDetails details = merchantModel.getMerchantDetails().getPennyDropDetails();
        // Null or empty stored values are written as "".
        bankAcNoEditText.setText(TextUtils.isEmpty(details.getBankAccountNumber()) ? "" : details.getBankAccountNumber());
        ifscEditText.setText(TextUtils.isEmpty(details.getIfsc()) ? "" : details.getIfsc());
        bankName = TextUtils.isEmpty(details.getBankName()) ? "" : details.getBankName();
        accountHolderName = TextUtils.isEmpty(details.getBankAccountHolderName()) ? "" : details.getBankAccountHolderName();
        // Only a non-empty stored name replaces the current one.
        if (!TextUtils.isEmpty(details.getKycName())) {
            kycName = details.getKycName();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when an object already registered is registered again, so the check
        // comes first.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Clears a dialog and a disabled button left by a request that was in flight when the
        // fragment stopped. Its reply was missed while unregistered, so without this the button
        // would stay disabled.
        dismissProgressDialog();
        if (confirmButton != null) {
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onStop() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The progress dialog is tied to the activity window, so it is closed before the view
        // goes.
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find_ifsc:
                // The chosen code comes back to onActivityResult as the "ifscCode" extra.
                startActivityForResult(new Intent(getActivity(), FindIfscActivity.class), REQUEST_FIND_IFSC);
                break;
            case R.id.btn_banking_confirm_p2p_100k:
                if (!validateBankDetails()) {
                    Toast.makeText(getActivity(), getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
                } else if (isPennyDropDone()) {
                    // A verified account is not checked again; the stored result goes on.
                    MerchantModel.MerchantDetails.PennyDropDetails details = merchantModel.getMerchantDetails().getPennyDropDetails();
                    // These details are non-null because isPennyDropDone just checked the same
                    // chain.
                    bankName = details.getBankName();
                    accountHolderName = details.getBankAccountHolderName();
                    nameMatchStatus = details.isNameMatchStatus();
                    openNextForm();
                } else {
                    // Not verified, or the values changed: the IFSC lookup starts the request
                    // chain.
                    validateIFSCCode();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filling the field through setText also fires its watcher, which clears any IFSC error.
        if (requestCode == REQUEST_FIND_IFSC && resultCode == Activity.RESULT_OK && data != null) {
            ifscEditText.setText(data.getStringExtra("ifscCode"));
        }
    }

    /**
     * Both values are trimmed. The account number must match exactly, while the IFSC ignores case.
     * For example, a typed " hdfc0001234 " matches a stored "HDFC0001234", but "0123456" does not
     * match "123456", so a new check runs.
     */
    protected boolean isPennyDropDone() {
        return merchantModel != null && merchantModel.getMerchantDetails() != null
                && merchantModel.getMerchantDetails().getPennyDropDetails() != null
                && merchantModel.getMerchantDetails().getPennyDropDetails().isPennyDropStatus()
                && bankAcNoEditText.getText().toString().trim().equals(merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountNumber())
                && ifscEditText.getText().toString().trim().equalsIgnoreCase(merchantModel.getMerchantDetails().getPennyDropDetails().getIfsc());
    }

    /**
     * Checks every field so each shows its own error. The account number needs at least 6
     * digits and the IFSC must be well formed.
     */
    protected boolean validateBankDetails() {
        // valid is set to false step by step, with no early return.
        boolean valid = true;
        String ifsc = ifscEditText.getText().toString().trim();
        String accountNumber = bankAcNoEditText.getText().toString().trim();
        // An empty IFSC and a malformed one get different messages.
        if (TextUtils.isEmpty(ifsc)) {
            valid = false;
            mIfscLayout.setError(getString(R.string.valid_ifsc_code_error));
        } else if (!Utils.isValidIfscCode(ifsc)) {
            valid = false;
            mIfscLayout.setError(getString(R.string.please_enter) + " " + getString(R.string.ifsc_code_valid));
        }
        if (TextUtils.isEmpty(accountNumber)) {
            valid = false;
            mBankAcNoLayout.setError(getString(R.string.please_enter) + " " + getString(R.string.bank_ac_no));
        } else if (accountNumber.length() < 6) {
            valid = false;
            mBankAcNoLayout.setError(getString(R.string.bank_ac_no_length));
        }
        return valid;
    }

    /**
     * Looks up the bank of the IFSC. The reply comes to OnEvent as an IfscModel.
     */
    public void validateIFSCCode() {
        // With no network an alert is shown and the button stays enabled, since no request is
        // outstanding.
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            // The button stays disabled until OnEvent gets the IfscModel reply, or onStart runs,
            // so a second tap cannot send a parallel lookup.
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            // Sends the trimmed IFSC, the same value later used in the penny drop body and the
            // form JSON.
            GoldenGateVolley.getRequestQueue(getActivity()).add(
                    RequestCreator.getInstance().getBankDetails(getContext(), ifscEditText.getText().toString().trim()));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Sends the penny drop, with the name to match when there is one. The reply comes to OnEvent
     * as a PennyDropModel.
     */
    private void callPennyDrop() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            // Both variants also send bankName from the IFSC reply and the "merchant_id" argument.
            if (!TextUtils.isEmpty(kycName)) {
                GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().checkPennyDrop(getContext(),
                        kycName, setPennyDropData(), bankName, getArguments().getString("merchant_id")));
            } else {
                GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().checkPennyDropOnly(getContext(),
                        setPennyDropData(), bankName, getArguments().getString("merchant_id")));
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Request body of the penny drop: mobile, account number and IFSC.
     */
    public String setPennyDropData() {
        // A JSONException is logged, and the object built up to that point is still returned.
        JSONObject pennyDropData = new JSONObject();
        try {
            pennyDropData.put("mobile", getArguments().getString("user_mobile"));
            pennyDropData.put("bankAccountNumber", bankAcNoEditText.getText().toString().trim());
            pennyDropData.put("ifsc", ifscEditText.getText().toString().trim());
        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
        return pennyDropData.toString();
    }

    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        if (iDataModel == null) {
            return;
        }
        if (iDataModel instanceof IfscModel) {
            // The dialog closes and the button is re-enabled on every IFSC reply, whether it
            // succeeded or not.
            dismissProgressDialog();
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
            IfscModel ifscModel = (IfscModel) iDataModel;
            // Success needs no Volley error, HTTP 200 and a non-empty bank name. For example, a
            // 200 reply without bank details falls through to the message branch.
            if (ifscModel.volleyError == null && ifscModel.httpStatusCode == 200
                    && ifscModel.getBankDetails() != null && !TextUtils.isEmpty(ifscModel.getBankDetails().getBankName())) {
                bankName = ifscModel.getBankDetails().getBankName();
                callPennyDrop();
            } else if (ifscModel.volleyError == null && !TextUtils.isEmpty(ifscModel.getSuccessMsg())) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), ifscModel.getSuccessMsg());
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        } else if (iDataModel instanceof PennyDropModel) {
            dismissProgressDialog();
            PennyDropModel pennyDropModel = (PennyDropModel) iDataModel;
            // Here success is only no error and HTTP 200. A false name match still opens the next
            // form, and nameMatchStatus carries false forward.
            if (pennyDropModel.volleyError == null && pennyDropModel.httpStatusCode == 200) {
                nameMatchStatus = pennyDropModel.isNameMatchStatus();
                accountHolderName = pennyDropModel.getBankAccountHolderName();
                openNextForm();
            } else if (!TextUtils.isEmpty(pennyDropModel.getMessage())) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), pennyDropModel.getMessage());
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    /**
     * Adds the bank details and the penny drop result to the form JSON and opens the photo step.
     * The photo step asks for a cancelled cheque only when the names did not match.
     */
    private void openNextForm() {
        // Form JSON from earlier steps; an empty string starts a new object.
        String jsonString = getArguments().getString("jsonString");
        try {
            JSONObject formJson = TextUtils.isEmpty(jsonString) ? new JSONObject() : new JSONObject(jsonString);
            JSONObject pennyDropDetails = new JSONObject();
            pennyDropDetails.put("bankName", bankName);
            pennyDropDetails.put("bankAccountNumber", bankAcNoEditText.getText().toString().trim());
            pennyDropDetails.put("ifsc", ifscEditText.getText().toString().trim());
            pennyDropDetails.put("kycName", kycName);
            pennyDropDetails.put("bankAccountHolderName", accountHolderName);
            // Written true because both ways into this method follow a verified account: the
            // stored result or a successful penny drop reply.
            pennyDropDetails.put("pennyDropStatus", true);
            pennyDropDetails.put("nameMatchStatus", nameMatchStatus);
            // JSONObject.put replaces any earlier "pennyDropDetails" entry.
            formJson.put("pennyDropDetails", pennyDropDetails);
            jsonString = formJson.toString();
        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
        // The direct-call flag goes as false and "called_from" is not passed; the other arguments
        // go through as they were received.
        HundredKMerchantNewImageUploadFragment fragment = HundredKMerchantNewImageUploadFragment.newInstance(
                getArguments().getString("user_type"), getArguments().getString("category"),
                getArguments().getString("subCategory"), getArguments().getString("user_mobile"),
                getArguments().getString("onBoardType"), false, getArguments().getString("merchant_id"),
                jsonString, merchantModel, getArguments().getInt("position"),
                (HashMap) getArguments().getSerializable("hash_map"),
                (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address"),
                getArguments().getBoolean("isFromEditAddress"), getArguments().getBoolean("isFromAddNewAddress"));
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The step goes on the back stack, so Back returns here. commitAllowingStateLoss does not
        // throw if the activity has already saved its state.
        transaction.addToBackStack(null);
        transaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
        // Unregisters right away so this replaced fragment stops getting replies; the later check
        // in onStop then skips.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * English puts the name after the header, other languages before it. Only the name is bold.
     */
    protected void setHeaderText(TextView textView, String name) {
        SpannableStringBuilder header;
        int start;
        // Example: for a header of 10 characters and a name of 4, the text is 15 characters long,
        // so start = 15 - 4 = 11 and the bold span covers 11 to 15.
        if (LANGUAGE.equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(getActivity()))) {
            header = new SpannableStringBuilder(getString(R.string.banking_header) + " " + name);
            start = header.length() - name.length();
        } else {
            header = new SpannableStringBuilder(name + " " + getString(R.string.banking_header));
            // The name comes first, so the span covers 0 to name.length().
            start = 0;
        }
        header.setSpan(new StyleSpan(Typeface.BOLD), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(header);
    }

    protected void showProgressDialog() {
        // Closes any earlier dialog first, so a second show leaves no dialog behind on screen.
        dismissProgressDialog();
        // Indeterminate, and it cannot be cancelled, so the agent cannot dismiss it while a
        // request is in flight.
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait), true, false);
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Clears a field's error as soon as it is edited.
     */
    private static class ErrorClearingWatcher implements TextWatcher {
        private final TextInputLayout layout;

        ErrorClearingWatcher(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on any change, including setText from the prefill or the IFSC search.
            layout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
