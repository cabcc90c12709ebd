/*
 * Collects the EDC machine order during merchant onboarding: machine type, model, price and SIM
 * number. If no catalogue is held yet, a network request fetches one, and onResponse stores it and
 * calls setUI. Otherwise setUI runs directly. setUI builds one radio button per machine type and
 * links the type radio group to the model spinner. It then pre-fills any saved order details from
 * the merchant model and fills the spinner. The Next button validates the form and writes the
 * choices into the request model passed in the arguments. It then replaces this screen with an
 * address selection screen when the merchant has addresses with non-zero coordinates, or an
 * address entry screen otherwise.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.edc.model.EdcMachineDetailModel;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.OrderDetailsRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.TaxDetails;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fields persist for the life of the instance, so a second setUI call can restore the remembered
 * type and model instead of falling back to the first entries.
 */
public class EdcMachineDetailFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {
    private static final String USER_TYPE = "user_type";
    private View mView;
    private Spinner mSpinnerEdcModel;
    private LinearLayout llEdcMachineRadioGroupLayout;
    private TextInputEditText mPriceAmount;
    private EditText mEtSimNumber;
    private TextView error_textview_spinner_edc_model;
    private Button btnNext;
    /**
     * Catalogue from the server. It stays null until a status-200 response arrives, and
     * onActivityCreated uses it to decide between fetching and only rebuilding the UI.
     */
    private EdcMachineDetailModel edcMachineDetailModel;

    private final String TAG = EdcMachineDetailFragment.class.getSimpleName();
    /**
     * Type label last picked in the radio group. When set, setUI fills the spinner with this type
     * instead of the first one.
     */
    private String selectedModelType;
    /**
     * Model name last picked, either by the spinner listener or from saved order details. It is
     * sent as the order model, and setEdcModalSpinner re-selects it when the spinner is refilled.
     */
    private String lastSelectedEdcModal;
    private TextView mGstText;
    private TextInputLayout mTilSimNumber;
    /**
     * Created in radioButtonUIforEdcMachine, so it stays null until setUI has run with at least
     * one type.
     */
    private DynamicRadioButton rbEdcMachine;

    private MerchantModel merchantModel;
private BusinessProfileModel businessProfileModel;
    private StringBuilder mImageName = new StringBuilder();

    /**
     * Each value is stored under the bundle key that onActivityCreated,
     * updateEdcMerchantRequestModel and openEdcAddressFragment read back, so a renamed key must be
     * changed in those places too.
     */
    public static EdcMachineDetailFragment newInstance(String userMobile, String currentMerchantId, String entityType, String solutionLeadId, String kybLeadId, String userType, BusinessProfileModel businessProfileModel, MerchantModel m, EdcMerchantRequestModel createMerchantModel, String mid) {
        EdcMachineDetailFragment fragment = new EdcMachineDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", currentMerchantId);
        bundle.putString("entityType", entityType);
        bundle.putString("solution_lead_id", solutionLeadId);
        bundle.putString("kyb_lead_id", kybLeadId);
        bundle.putString(USER_TYPE, userType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putSerializable("merchant_model", m);
        bundle.putParcelable("createMerchantModel", createMerchantModel);
        bundle.putString("mid", mid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The models are read before initView because prefetchMerchantDetails and the address step
        // both depend on them.
        merchantModel=(MerchantModel)getArguments().getSerializable("merchant_model");
        businessProfileModel=(BusinessProfileModel)getArguments().getSerializable("BusinessProfileModel");
        initView();
        // A catalogue already held from an earlier response is reused rather than fetched again.
        if (edcMachineDetailModel == null) {
            getEdcMachineDetail();
        } else {
            setUI();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_edc_machine_basic_detail, container, false);
        return mView;
    }

    /**
     * A null value clears the field. Otherwise the float is shown through string concatenation, so
     * a price of 12999 appears as "12999.0", and updateEdcMerchantRequestModel parses that text
     * back to the same value.
     */
    private void setPrice(EdcMachineModelValues edcMachineModelValues) {
        mPriceAmount.setText((edcMachineModelValues != null) ? (edcMachineModelValues.price + "") : "");
    }

    /**
     * Joins each tax as percentage, percent sign and type, separated by commas, then appends
     * "included". If getPercentage gives 18 and getType gives GST, the text is "18% GST included".
     * An empty list yields just " included".
     */
    private void setGstText(ArrayList<TaxDetails> taxArrayList) {
        String gstPercent = "";
        for (int i = 0; i < taxArrayList.size(); i++) {
            TaxDetails edcMachineDetailModelTaxList = taxArrayList.get(i);
            gstPercent = gstPercent + edcMachineDetailModelTaxList.getPercentage() + "%" + " " + edcMachineDetailModelTaxList.getType();
            if (i < taxArrayList.size() - 1) {
                gstPercent = gstPercent + ", ";
            }
        }
        gstPercent = gstPercent + " " + "included";
        mGstText.setText(gstPercent);

    }

    /**
     * Keeps only addresses whose latitude and longitude both parse to non-zero floats: latitude
     * "28.6" with longitude "0" is dropped. Any exception, such as an unparsable coordinate, is
     * logged, and the entries gathered before it are returned. The result is never null but may be
     * empty or partial.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList() {
        ArrayList<MerchantModel.Addresses> allAddresses = new ArrayList<>();
        try {
            if (merchantModel.getAddresses() != null && !merchantModel.getAddresses().isEmpty()) {
                ArrayList<MerchantModel.Addresses> addresses = new ArrayList<>(merchantModel.getAddresses());

                for (int i = 0; i < addresses.size(); i++) {
                    float lat = Float.parseFloat(addresses.get(i).getAddress().getLatitude());
                    float lng = Float.parseFloat(addresses.get(i).getAddress().getLongitude());
                    if (lat != 0 && lng != 0)
                        allAddresses.add(addresses.get(i));
                }
            }
        } catch (Exception e) {
            com.paytm.goldengate.utilities.Log.e("exception in getAddressList", e.toString());
        }
        return allAddresses;
    }

    /**
     * Must run after onCreateView, since every lookup goes through getView().
     */
    private void initView() {
        mSpinnerEdcModel = (Spinner) getView().findViewById(R.id.spinnerEdcModel);
        llEdcMachineRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.edcMachineRadioGroupLayout);
        mPriceAmount = (TextInputEditText) getView().findViewById(R.id.fragment_amount_et);
        error_textview_spinner_edc_model = (TextView) getView().findViewById(R.id.error_textview_spinner_edc_model);
        btnNext = (Button) getView().findViewById(R.id.fragment_btn_next);
        mGstText = (TextView) getView().findViewById(R.id.gst_text);
        mTilSimNumber = (TextInputLayout) getView().findViewById(R.id.float_fragment_sim_number);
        mEtSimNumber = (EditText) getView().findViewById(R.id.fragment_sim_number_et);
        mEtSimNumber.addTextChangedListener(Utils.onTextWatcherRemoveError(mTilSimNumber));
        btnNext.setOnClickListener(this);
    }

    /**
     * Order matters here. The radio group must exist before a listener is attached to it. Saved
     * order details are applied before the spinner is filled, so lastSelectedEdcModal can be
     * re-selected. Taxes from the saved order win, because the catalogue taxes are used only when
     * the GST text is still empty.
     */
    private void setUI() {
        radioButtonUIforEdcMachine(edcMachineDetailModel.getTypeToModelPriceMap());
        mSpinnerEdcModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                error_textview_spinner_edc_model.setText("");
                // Position 0 is the placeholder row, so picking it changes neither the price nor
                // the remembered model.
                if (position != 0) {
                    ArrayAdapter adapter = (ArrayAdapter) parent.getAdapter();

                    EdcMachineModelValues edcMachineModelValues = (EdcMachineModelValues) adapter.getItem(position);
                    setPrice(edcMachineModelValues);
                    error_textview_spinner_edc_model.setText("");
                    lastSelectedEdcModal = edcMachineModelValues.modelName;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Switching type refills the spinner with that type's models and clears the price.
        // selectedModelType is kept so that a later setUI shows the same type.
        rbEdcMachine.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Marking the group as selected is the state formValidation checks before allowing
                // Next.
                rbEdcMachine.setSelected(true);
                rbEdcMachine.setErrorText("");
                RadioButton radio = (RadioButton) group.findViewById(checkedId);
                selectedModelType = radio.getText().toString();
                // changes modal spinner
                setEdcModalSpinner(edcMachineDetailModel.getTypeToModelPriceMap(), selectedModelType);
                setPrice(null);
            }
        });

        prefetchMerchantDetails();


        //set GST
        if (TextUtils.isEmpty(mGstText.getText().toString()) && edcMachineDetailModel.getApplicableTaxes() != null) {
            setGstText(edcMachineDetailModel.getApplicableTaxes());
        }

        // Types come in the map's insertion order, so without a remembered type the first type in
        // the server's map fills the spinner.
        String[] edcTypeList = edcMachineDetailModel.getTypeToModelPriceMap().keySet().toArray(new String[0]);
        if (edcTypeList != null && edcTypeList.length > 0) {
            setEdcModalSpinner(edcMachineDetailModel.getTypeToModelPriceMap(), selectedModelType == null ? edcTypeList[0] : selectedModelType);
        }


    }

    /**
     * Acts only when the merchant already has order details. It restores the type, model, price,
     * SIM number and saved taxes, then applies the editability rule to the type, model and SIM
     * fields.
     */
    private void prefetchMerchantDetails() {
        if (merchantModel != null && merchantModel.getMerchantDetails().getOrderDetails() != null) {
            MerchantModel.OrderDetails orderDetails = merchantModel.getMerchantDetails().getOrderDetails();
            rbEdcMachine.setSelectedValue(orderDetails.getType());
            lastSelectedEdcModal = orderDetails.getModel();
            mPriceAmount.setText(String.valueOf(orderDetails.getPrice()));
            mEtSimNumber.setText(merchantModel.getEdcSim());
            if (orderDetails.getApplicableTaxes() != null) {
                setGstText(orderDetails.getApplicableTaxes());
            }
            enableEditableFields();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_btn_next:
                // formValidation shows every failing error at once, and navigation happens only
                // when all checks pass.
                if (formValidation())
                    openEdcAddressFragment();
                break;
        }
    }

    @Override
    public void onResponse(IDataModel response) {
        hideProgressDialog2();
        if (response != null) {
            if (response instanceof EdcMachineDetailModel) {
                // Only status 200 keeps the catalogue and builds the UI. Any other status shows
                // the server's display message, or the default error when that message is empty.
                if (response.httpStatusCode == 200) {
                    edcMachineDetailModel = (EdcMachineDetailModel) response;
                    hideProgressDialog2();
                    setUI();
                } else {
                    EdcMachineDetailModel m = (EdcMachineDetailModel) response;
                    if (!TextUtils.isEmpty(m.getDisplayMessage())) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), m.getDisplayMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                // A response of any other model type is shown as the default error.
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    /**
     * Fills the EDC model spinner with the models and prices that {@code hashMap} maps to {@code edcType}.
     */
    private void setEdcModalSpinner(LinkedHashMap<String, LinkedHashMap<String, Float>> hashMap, String edcType) {
        // Precondition: edcType must be a key that maps to at least one model, because these two
        // lookups sit outside the try block.
        Set<Map.Entry<String, Float>> set = hashMap.get(edcType).entrySet();
        String edcModelFirstValue = hashMap.get(edcType).keySet().toArray(new String[0])[0];
        try {

            List<EdcMachineModelValues> values = new ArrayList();

            // adds the placeholder first entry
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(edcModelFirstValue))
                values.add(0, new EdcMachineModelValues(Constants.DROP_DOWN_FIRST_VALUE));

            Iterator<Map.Entry<String, Float>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Float> me = iterator.next();

                EdcMachineModelValues edcMachineModelValues = new EdcMachineModelValues();
                edcMachineModelValues.modelName = me.getKey();
                edcMachineModelValues.price = me.getValue();
                values.add(edcMachineModelValues);

            }


            // Each row's visible text comes from EdcMachineModelValues.toString.
            ArrayAdapter<EdcMachineModelValues> adapter =
                    new ArrayAdapter<EdcMachineModelValues>(getActivity(),
                            android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            mSpinnerEdcModel.setAdapter(adapter);
            // Restores the remembered model if this type contains it. Otherwise
            // getSelectedModelPosition returns 0, the placeholder.
            if (!TextUtils.isEmpty(lastSelectedEdcModal)) {
                mSpinnerEdcModel.setSelection(getSelectedModelPosition(lastSelectedEdcModal));
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog2();
        }
    }

    /**
     * Checks type, model and SIM number. Each failing check sets its own error, and the method
     * returns false if any check failed.
     */
    private boolean formValidation() {
        boolean flag = true;
        if (!rbEdcMachine.isSelected()) {
            rbEdcMachine.setErrorText(getResources().getString(R.string.radio_button_error));
            flag = false;
        }

        if (mSpinnerEdcModel.getSelectedItemPosition() == 0) {
            error_textview_spinner_edc_model.setText(getResources().getString(R.string.error_model_of_edc_machine));
            flag = false;
        }

        if (TextUtils.isEmpty(mEtSimNumber.getText().toString().trim())) {
            mTilSimNumber.setError(getString(R.string.sim_number_error));
            flag = false;
        } else if (mEtSimNumber.getText().toString().trim().length() < 10 || mEtSimNumber.getText().toString().trim().length() > 10) {
            mTilSimNumber.setError(getString(R.string.sim_number_error_valid));
            flag = false;
        } else {
            mTilSimNumber.setError(null);
        }

        return flag;
    }

    /**
     * One spinner row holding a model name and its price. The one-argument constructor makes the
     * placeholder row, whose price stays 0.
     */
    class EdcMachineModelValues {
        String modelName;
        float price;

        EdcMachineModelValues() {

        }

        EdcMachineModelValues(String modelName) {
            this.modelName = modelName;
        }

        /**
         * ArrayAdapter renders rows through toString, so this model name is the visible label.
         */
        @Override
        public String toString() {
            return this.modelName;
        }
    }

    /**
     * Linear scan by exact, case-sensitive model name. Returns the first match, or 0 (the
     * placeholder) when there is no adapter or no match.
     */
    private int getSelectedModelPosition(String lastSelectedEdcModal) {
        if (mSpinnerEdcModel != null && mSpinnerEdcModel.getAdapter() != null)
            for (int i = 0; i < mSpinnerEdcModel.getAdapter().getCount(); i++) {
                if (((EdcMachineModelValues) mSpinnerEdcModel.getAdapter().getItem(i)).modelName.equals(lastSelectedEdcModal)) {
                    return i;
                }
            }
        return 0;
    }

    /**
     * Uses ArrayAdapter.getPosition, which compares edcMachineType with each item by equals.
     * Returns 0 when the spinner is null.
     */
    public int getSelectedPosition(String edcMachineType, Spinner spinnerEdcMachineModel) {
        return spinnerEdcMachineModel != null ? ((ArrayAdapter) spinnerEdcMachineModel.getAdapter())
                .getPosition(edcMachineType) : 0;
    }

    /**
     * Sends the catalogue request with this fragment passed for both listener arguments, so a
     * successful result arrives in onResponse. When offline, only a network error alert is shown
     * and no UI is built.
     */
    private void getEdcMachineDetail() {

        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getResources().getString(R.string.loading_data), false);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().
                    getEdcDetail(getActivity()).listeners(this, this));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }

    }

    /**
     * Applies the editable flag of the edc field group to every type radio button, the model
     * spinner and the SIM field, and changes the SIM text colour for each state. The price field
     * is not touched.
     */
    public void enableEditableFields() {
        boolean editable = Utils.isFieldEditable("edcFieldsGroup");
        for (int i = 0; i < rbEdcMachine.getRadioGroup().getChildCount(); i++) {
            rbEdcMachine.getRadioGroup().getChildAt(i).setEnabled(editable);
        }
        this.mSpinnerEdcModel.setClickable(editable);
        this.mSpinnerEdcModel.setEnabled(editable);
        if (editable) {
            this.mEtSimNumber.setClickable(true);
            this.mEtSimNumber.setEnabled(true);
            this.mEtSimNumber.setTextColor(-16777216);
            return;
        }
        this.mEtSimNumber.setClickable(false);
        this.mEtSimNumber.setEnabled(false);
        this.mEtSimNumber.setTextColor(-3355444);
    }

    /**
     * Builds one radio button per type in map order, with view ids counting up from 1003, so two
     * types get 1003 and 1004. The first type is pre-selected and the group is marked selected.
     * Nothing is created or added for an empty map.
     */
    private void radioButtonUIforEdcMachine(LinkedHashMap<String, LinkedHashMap<String, Float>> hashMap) {
        ArrayList<String> l = new ArrayList<>();
        Iterator it = hashMap.entrySet().iterator();
        ArrayList<Integer> i = new ArrayList<>();
        int ii = 1003;
        while (it.hasNext()) {
            l.add(((Map.Entry) it.next()).getKey().toString());
            i.add(ii);
            ii++;
        }
        if (l.size() > 0) {
            rbEdcMachine = new DynamicRadioButton(getActivity(), l.size(), l, i, false);
            rbEdcMachine.setmButtonCount(l.size());
            rbEdcMachine.setTitle(getResources().getString(R.string.type_of_edc_machine));
            rbEdcMachine.setSelected(true);
            rbEdcMachine.setMandatory(true);
            if (l.size() > 0) {
                rbEdcMachine.setSelectedValue(l.get(0));
            }
            llEdcMachineRadioGroupLayout.addView(rbEdcMachine);
        }
    }

    /**
     * Fills the request model from the arguments in place and returns that same instance. An empty
     * or unparsable price leaves the order price unset, and the SIM text is stored untrimmed.
     */
    private EdcMerchantRequestModel updateEdcMerchantRequestModel(EdcMerchantRequestModel createMerchantModel) {
        OrderDetailsRequestModel orderDetailsModel = new OrderDetailsRequestModel();
        orderDetailsModel.setModel(lastSelectedEdcModal);
        if (!TextUtils.isEmpty(mPriceAmount.getText().toString())) {
            try {
                orderDetailsModel.setPrice(Float.parseFloat(mPriceAmount.getText().toString()));
            } catch (NumberFormatException e) {
                com.paytm.goldengate.utilities.Log.e(TAG, "error in parcing amount");
            }
        }
        orderDetailsModel.setType(rbEdcMachine.getSelectedValue());
        createMerchantModel.setLeadId(getArguments().getString("solution_lead_id"));
        createMerchantModel.setEdcSim(mEtSimNumber.getText().toString());
        createMerchantModel.setOrderDetails(orderDetailsModel);
        return createMerchantModel;
    }

    /**
     * Merchants with at least one address with non-zero coordinates go to the address selection
     * screen. All others, including when the merchant model is null, go to the address detail
     * screen. Each getAddressList call rebuilds the list from scratch.
     */
    private void openEdcAddressFragment() {
        EdcMerchantRequestModel m = updateEdcMerchantRequestModel((EdcMerchantRequestModel) getArguments().getParcelable("createMerchantModel"));
        if (merchantModel != null && getAddressList() != null && getAddressList().size() > 0) {
            replaceFragment(EdcAddressSelectionFragment.newInstance(getArguments().getString(USER_TYPE), getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), m, merchantModel, getAddressList(), getArguments().getString("entityType"), new HashMap(), businessProfileModel, getArguments().getString("solution_lead_id"), false, false, getArguments().getString("kyb_lead_id"), getArguments().getString("mid")), R.id.frame_root_container, true);
        } else {
            replaceFragment(EdcAddressDetailMerchantFragment.newInstance(getArguments().getString(USER_TYPE), getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), m, merchantModel, new HashMap(), true, getAddressList(), -1, false, getArguments().getString("entityType"), businessProfileModel, getArguments().getString("solution_lead_id"), getArguments().getString("kyb_lead_id"), getArguments().getString("mid")), R.id.frame_root_container, true);
        }
    }
}
