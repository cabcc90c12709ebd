/*
 * Lets the user build a list of extra mobile numbers in addition to the customer number passed in
 * the "user_mobile" argument, then hands that list to the host activity and moves on. initUI runs
 * from onActivityCreated: it reads the merchant ID list from the host, binds the views, creates
 * mobileList, attaches the adapter to that same list, and then copies in any numbers the host
 * already holds. The Add button validates the typed number and appends it to mobileList. The Next
 * button stores the list on the host and replaces the container with either a merchant-ID
 * selection screen or a QR scan screen.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.network.models.AllMerchantIdsModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.adapters.AddAlternateMobileAdapter;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public class AdditionalMobileNumberFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mADDNumberLayout;
    private EditText mETMobileNumber;
    private Button mNextButton;
    private Button mAddButton;
    private TextInputLayout mAdditionalNumberInputLayout;
    private RelativeLayout mAdditionalNumberLayout;
    /**
     * Holds a reference to mobileList, so every change to that list must be followed by
     * notifyDataSetChanged to show up on screen.
     */
    private AddAlternateMobileAdapter mAdapter;

    private RecyclerView mAdditionalMobileRecyclerView;
    /**
     * Created in initUI and filled from the host activity's saved list and from the Add button;
     * handed back to the host on Next.
     */
    ArrayList<String> mobileList;
    RoboTextView customerMobileNumber;
    RoboTextView subHeadingOne;
    RoboTextView subHeadingTwo;
    private LinearLayout mHeadingLayout;
    /**
     * Stays null unless the host is a StartNewActivity or OnBoardMerchantActivity; a null or empty
     * list sends Next to QR mapping instead of merchant-ID selection.
     */
    ArrayList<AllMerchantIdsModel> merchantIdList = null;

    /**
     * Only the customer number goes into the arguments; the merchantIds parameter is not stored
     * here.
     */
    public static AdditionalMobileNumberFragment newInstance(String param1, ArrayList<AllMerchantIdsModel> merchantIds) {
        AdditionalMobileNumberFragment fragment = new AdditionalMobileNumberFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_additional_mobile, viewGroup,
                false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleWithUp(getString(R.string.blank));
        showActionBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showActionBar();
        // initUI needs getView(), which is set by this point because onCreateView has already
        // returned the inflated layout.
        Utils.pushDataToDataLayer(getActivity(), "qrcode-additional-mobile");
        initUI();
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
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Hides the keyboard before the fragment stops so it does not stay open over the next
        // screen.
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the add-number row swaps it for the input row, clears any old error and
            // text, and focuses the field for a fresh entry.
            case R.id.add_number_layout:
                mAdditionalNumberLayout.setVisibility(View.VISIBLE);
                mADDNumberLayout.setVisibility(View.GONE);
                mAdditionalNumberInputLayout.setError(null);
                mETMobileNumber.setText("");
                mETMobileNumber.requestFocus();
                mETMobileNumber.setFocusable(true);
                mETMobileNumber.setFocusableInTouchMode(true);
                mAdditionalNumberInputLayout.setFocusable(true);
                break;
            case R.id.additional_mobile_number_add_button:
                Utils.sendCustomEventWithMapNew("custom_event", "qrcode", "add_mobile_number_clicked", "", "qrcode-additional-mobile", getActivity());
                Utils.hideKeyboard(getActivity());

                // The limit check runs before any validation. With 25 numbers stored it passes and
                // a 26th can be added; with 26 stored, the max-limit error is shown.
                if (mobileList.size() > 25) {
                    mAdditionalNumberInputLayout.setError(getString(R.string.max_limit_mobile));
                    return;
                }
                // Checks run in order and each failure sets one error message and stops. They are
                // empty input, isValidMobile, a trimmed length other than 10, the customer's own
                // number, and a duplicate already in the list.
                if (TextUtils.isEmpty(mETMobileNumber.getText().toString().trim())) {
                    mAdditionalNumberInputLayout.setError(getString(R.string.plz_enter_your_mobile));
                    return;
                } else if (!Utils.
                        isValidMobile(mETMobileNumber.getText().toString().trim())) {
                    mAdditionalNumberInputLayout.setError(
                            getString(R.string.enter_valid_mobile));
                    return;
                } else if (mETMobileNumber.getText().toString().trim().length() < 10 || mETMobileNumber.getText().toString().trim().length() > 10) {
                    mAdditionalNumberInputLayout.setError(
                            getString(R.string.enter_valid_mobile));
                    return;
                } else if (mETMobileNumber.getText().toString().
                        equalsIgnoreCase(getArguments().getString("user_mobile"))) {
                    mAdditionalNumberInputLayout.setError(
                            getString(R.string.cant_add_customer_mobile));
                    return;

                } else if (mobileList.contains(mETMobileNumber.getText().toString())) {
                    mAdditionalNumberInputLayout.setError(
                            getString(R.string.mobile_already_exist));
                    return;

                } else {

                    // On success the number is appended, the input row is hidden again, the
                    // headings and Next button are shown, and the adapter is told that its shared
                    // list changed.
                    mNextButton.setVisibility(View.VISIBLE);
                    mobileList.add(mETMobileNumber.getText().toString());
                    mAdditionalNumberLayout.setVisibility(View.GONE);
                    mADDNumberLayout.setVisibility(View.VISIBLE);
                    mAdditionalMobileRecyclerView.invalidate();
                    mHeadingLayout.setVisibility(View.VISIBLE);
                    subHeadingOne.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.additional_mobile_number_next_button:
                Utils.sendCustomEventWithMapNew("custom_event", "qrcode", "additional_mobile_proceed_clicked", "", "qrcode-additional-mobile", getActivity());
                // Matches on the exact runtime class name, so a subclass of these activities
                // matches no branch and the list is not stored. Only StartNewActivity and
                // OnBoardMerchantActivity also have their mid position reset to -1.
                if (getActivity().getClass().getSimpleName().equalsIgnoreCase("NavigationMainActivity")) {
                    ((NavigationMainActivity) getActivity()).setMobileList(mobileList);
                } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                    ((StartNewActivity) getActivity()).setMobileList(mobileList);
                    (((StartNewActivity) getActivity())).setMid_position(-1);
                } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
                    ((OnBoardMerchantActivity) getActivity()).setMid_position(-1);
                    (((OnBoardMerchantActivity) getActivity())).setMobileList(mobileList);
                }

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding to the back stack means Back returns here. commitAllowingStateLoss lets
                // the replace run even after the activity state is saved, at the cost of the
                // transaction not being restored.
                ft.addToBackStack(null);
                // A non-empty merchant ID list taken from the host in initUI sends the user to
                // merchant-ID selection first; otherwise they go straight to QR mapping.
                if (merchantIdList != null && merchantIdList.size() > 0) {
                    ft.replace(R.id.frame_root_container, QRCodeMerchantIDSelectionFragment.newInstance(getArguments().getString("user_mobile", ""), mobileList, (ArrayList<AllMerchantIdsModel>) getArguments().getSerializable("merchantIds"))).commitAllowingStateLoss();

                } else {
                    startQRMapping(ft);
                }

                break;

        }
    }

    // Falls back to the ZXing scanner when the Play Services barcode detector is not operational.
    private void startQRMapping(FragmentTransaction ft) {
        // The detector is built only to ask isOperational and is released at the end whichever
        // branch runs.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(getActivity())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();

        if (!barcodeDetector.isOperational()) {
            // Both scan screens get the customer number and the current mobileList, with empty
            // strings for the remaining text arguments.
            ft.replace(R.id.frame_root_container, QRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_mobile", ""), mobileList, "", "", false)).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.frame_root_container, MapStickerIdQRCodeFragment.newInstance(getArguments().getString("user_mobile", ""),
                    mobileList, "", "")).commitAllowingStateLoss();
        }
        barcodeDetector.release();
    }

    private void initUI() {

        // Uses instanceof here, unlike the class-name matching used elsewhere. A
        // NavigationMainActivity host leaves merchantIdList null.
        if (getActivity() instanceof StartNewActivity) {
            merchantIdList = ((StartNewActivity) getActivity()).getMidList();
        }else if (getActivity() instanceof OnBoardMerchantActivity) {
            merchantIdList = ((OnBoardMerchantActivity) getActivity()).getMidList();
        }

        mAdditionalMobileRecyclerView = (RecyclerView) getView()
                .findViewById(R.id.all_additional_mobile_recycler_view);
        mAdditionalMobileRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecor =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(getContext().getResources().getDrawable(R.drawable.list_divider));
        mAdditionalMobileRecyclerView.addItemDecoration(itemDecor);
        mHeadingLayout = (LinearLayout) getView().findViewById(R.id.fragment_heading);

        subHeadingOne = (RoboTextView) getView().findViewById(R.id.fragment_sub_heading1);
        subHeadingTwo = (RoboTextView) getView().findViewById(R.id.fragment_sub_heading2);

        // Must be created before bindAdditionalMobileListAdapter, which wraps this list in the
        // adapter.
        mobileList = new ArrayList<>();

        mETMobileNumber = (EditText) getView().findViewById(R.id.mobile_number);
        // Attached before any text is set, so the Add button's enabled state follows every edit of
        // the field.
        mETMobileNumber.addTextChangedListener(etAddMobileNumberTextWatcher);

        customerMobileNumber = (RoboTextView) getView().findViewById(R.id.customer_mobile_number);
        customerMobileNumber.setText(getArguments().getString("user_mobile"));
        mAdditionalNumberInputLayout = (TextInputLayout) getView()
                .findViewById(R.id.float_mobile_number);
        mADDNumberLayout = (LinearLayout) getView().findViewById(R.id.add_number_layout);
        mADDNumberLayout.setOnClickListener(this);
        mAddButton = (Button) getView().findViewById(R.id.additional_mobile_number_add_button);
        mAddButton.setOnClickListener(this);
        mNextButton = (Button) getView().findViewById(R.id.additional_mobile_number_next_button);
        mNextButton.setOnClickListener(this);
        mAdditionalNumberLayout = (RelativeLayout) getView()
                .findViewById(R.id.additional_mobile_number_layout);
        // Binding must come before the update call, because UpdateMobileListAdapter calls
        // notifyDataSetChanged on mAdapter.
        bindAdditionalMobileListAdapter();
        UpdateAdditionalMobileListAdapter();
        mETMobileNumber.setFocusable(true);
    }


    /**
     * Clears the error on each change and enables Add only when the untrimmed text is exactly 10
     * characters. For example, "98765 4321" is 10 characters including the space, so it enables
     * Add but then fails the trimmed checks.
     */
    private TextWatcher etAddMobileNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mAdditionalNumberInputLayout.setError("");
            if (mETMobileNumber.getText().toString().length() == 10) {
                mAddButton.setEnabled(true);
            } else {
                mAddButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The adapter shares mobileList rather than a copy, so later adds need only a notify call.
     */
    private void bindAdditionalMobileListAdapter() {
        mAdapter = new AddAlternateMobileAdapter(getActivity(), mobileList);
        mAdditionalMobileRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Restores the numbers the host activity already holds, for example when the user returns to
     * this screen. Nothing is copied when the host's list is null or empty, or the host is none of
     * the three activity types.
     */
    private void UpdateAdditionalMobileListAdapter() {

        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("NavigationMainActivity")) {
            if (((NavigationMainActivity) getActivity()).getMobileList() != null && ((NavigationMainActivity) getActivity()).getMobileList().size() > 0) {
                UpdateMobileListAdapter(((NavigationMainActivity) getActivity()).getMobileList());
            }
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            if (((StartNewActivity) getActivity()).getMobileList() != null && ((StartNewActivity) getActivity()).getMobileList().size() > 0) {
                UpdateMobileListAdapter(((StartNewActivity) getActivity()).getMobileList());
            }
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            if (((OnBoardMerchantActivity) getActivity()).getMobileList() != null && ((OnBoardMerchantActivity) getActivity()).getMobileList().size() > 0) {
                UpdateMobileListAdapter(((OnBoardMerchantActivity) getActivity()).getMobileList());
            }
        }
    }

    /**
     * Appends rather than replaces. Because initUI creates a fresh mobileList each time, the
     * host's numbers are not doubled when the view is rebuilt.
     */
    private void UpdateMobileListAdapter(ArrayList<String> mList) {
        mobileList.addAll(mList);
        mAdditionalMobileRecyclerView.invalidate();
        mAdapter.notifyDataSetChanged();
    }

}
