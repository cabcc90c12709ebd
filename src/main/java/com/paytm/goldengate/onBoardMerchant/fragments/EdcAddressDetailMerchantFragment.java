/*
 * Collects the correspondence address in an EDC merchant onboarding flow, reusing the fields and
 * checks of the generic address screen. On Next it requires valid fields plus a device location
 * with non-zero coordinates. It then writes an AddressRequestModel into the
 * EdcMerchantRequestModel taken from the arguments and sends an update-lead request through
 * Volley, with this fragment as listener. CurrentLocationHelper delivers the location to
 * onLocationFetched and gets the permission and settings results this fragment forwards.
 * onResponse then chooses the next screen: resend OTP if the QR code was already scanned, a QR
 * scan if payment is done, otherwise the rental QR screen.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.EdcCreateLeadResponseModel;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.utilities.CurrentLocationHelper;
import com.paytm.goldengate.utilities.CurrentLocationUpdateListener;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class EdcAddressDetailMerchantFragment extends AddressDetailMerchantFragment implements Response.Listener<IDataModel>, CurrentLocationUpdateListener {

    private Location currentLocation;
    private CurrentLocationHelper currentLocationHelper;
    private EdcMerchantRequestModel edcMerchantRequestModel;
    /**
     * Caps the shop address, street and area fields at 130 characters each, applied in
     * populateViews.
     */
    private final int ADDRESS_MAX_LENGTH = 130;

    /**
     * onViewCreated and onResponse read these keys back; the "isFromAddNewAddress" entry stores
     * the isFromEditMarchant parameter.
     */
    public static EdcAddressDetailMerchantFragment newInstance(String type, String mobileNumber, String merchantId,
                                                               EdcMerchantRequestModel edcMerchantRequestModel, MerchantModel merchantModel,
                                                               HashMap allIfscDetailsMap, boolean isFromEditMarchant, ArrayList<MerchantModel.Addresses> listAddress,
                                                               int position, boolean isFromEditAddress, String entityType, BusinessProfileModel businessProfileModel, String leadId, String kybLeadId,String mid) {
        EdcAddressDetailMerchantFragment fragment = new EdcAddressDetailMerchantFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", type);
        bundle.putString("user_mobile", mobileNumber);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", edcMerchantRequestModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("hash_map", allIfscDetailsMap);
        bundle.putBoolean("isFromAddNewAddress", isFromEditMarchant);
        bundle.putSerializable("address", listAddress);
        bundle.putInt("position", position);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("solution_lead_id", leadId);
        bundle.putString("kyb_lead_id", kybLeadId);
        bundle.putString("mid",mid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        headerTextView.setText(getString(R.string.add_correspondence_address));
        // One array holding a single length filter is shared by all three fields; setFilters
        // replaces any filters the parent screen put on them.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(ADDRESS_MAX_LENGTH);
        streetEditText.setFilters(filterArray);
        areaEditText.setFilters(filterArray);
        shopAddressEditText.setFilters(filterArray);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper gets a weak reference to the activity and is released in onDestroyView, so it
        // must exist before the view is torn down.
        currentLocationHelper = new CurrentLocationHelper(this, new WeakReference<FragmentActivity>(getActivity()));
    }

    @Override
    public void onLocationFetched(Location currentLocation) {
        // Holds only the most recent fix, which validateInput requires and
        // updateCreateMerchantRequestModel copies into the address.
        this.currentLocation = currentLocation;
    }

    @Override
    public void askPermission() {

    }

    @Override
    public void onLocationPermissionDenied() {
        // The Grant button opens this app's system settings page, started from the activity with
        // the helper's settings request code.
        CustomDialog.showAlert(getActivity(), getActivity().getString(R.string.location_title),
                getActivity().getString(R.string.location_message), getActivity().getString(R.string.grant), (dialog, which) -> {
                    dialog.dismiss();
                    CustomDialog.disableDialog();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    getActivity().startActivityForResult(intent, CurrentLocationHelper.REQUEST_CODE_SETTINGS);
                });
    }

    @Override
    public void onLocationPermissionDeniedPermanently() {
        // The isAdded guard avoids calling getActivity on a detached fragment; when added, it
        // leaves this screen by popping the back stack at once.
        if (isAdded())
            getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If no model was passed this is null, and updateCreateMerchantRequestModel then returns
        // null without building an address.
        edcMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentLocationHelper.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the helper's permission request code is forwarded, and super is not called, so
        // other results are ignored here.
        if (requestCode == CurrentLocationHelper.REQUEST_CODE_PERMISSION) {
            currentLocationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CurrentLocationHelper.REQUEST_CODE_SETTINGS) {
            currentLocationHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private EdcMerchantRequestModel updateCreateMerchantRequestModel(EdcMerchantRequestModel creationrequestmodel) {
        if (creationrequestmodel != null) {
            AddressRequestModel addressRequestModel = new AddressRequestModel();

            try {
                // An empty or non-numeric pin such as "" or "56a" throws NumberFormatException,
                // which is logged, and the pincode is left unset.
                int pin = Integer.parseInt(pinCodeEditText.getText().toString());
                addressRequestModel.setPincode(pin);
            } catch (final NumberFormatException nfe) {
                Log.e(tag, "error in parsing pin code");
            }

            addressRequestModel.setState(stateEditText.getText().toString());
            addressRequestModel.setCity(cityEditText.getText().toString());
            addressRequestModel.setLine1(shopAddressEditText.getText().toString());
            addressRequestModel.setLine2(streetEditText.getText().toString());
            addressRequestModel.setLine3(areaEditText.getText().toString());
            addressRequestModel.setAddressUuid(null);

            // validateInput has already rejected a missing location, so this guard matters only if
            // the method is reached another way.
            if (currentLocation != null) {
                addressRequestModel.setLattitude(currentLocation.getLatitude());
                addressRequestModel.setLongitude(currentLocation.getLongitude());
            }

            // The same model object held in the field is changed and returned, so each
            // resubmission overwrites the previous address.
            creationrequestmodel.setAddress(addressRequestModel);
        }
        return creationrequestmodel;
    }

    private void updateLead() {
        // Without a network it sends nothing, shows an alert and dismisses any progress dialog
        // that may be showing.
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog3(getString(R.string.please_wait), false);
            // This fragment is passed for both listener arguments, so replies come back to
            // onResponse below.
            GoldenGateVolley.getRequestQueue(getActivity())
                    .add(RequestCreator.getInstance(getContext())
                            .updateEdcLead(getContext(), updateCreateMerchantRequestModel(edcMerchantRequestModel)).listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            dismissProgressDialog2();
        }
    }

    @Override
    public void onClick(View view) {
        // A repeated tap on the same view is dropped before any validation or request starts.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view)) return;
        int id = view.getId();
        if (id == R.id.fragment_address_btn_next) {
            if (validateInput()) {
                updateLead();
            }
        }
    }

    @Override
    protected boolean validateInput() {
        boolean isValid = super.validateInput();
        // A valid current location is required in addition to the address fields
        if (isValid && (currentLocation == null || currentLocation.getLatitude() == 0 || currentLocation.getLongitude() == 0)) {
            Toast.makeText(getActivity(), getString(R.string.location_message), Toast.LENGTH_SHORT).show();
            isValid = false;
            // After the toast, a failed location check also leaves the screen; for example,
            // latitude 0.0 with longitude 77.5 fails because either zero coordinate is rejected.
            onLocationPermissionDeniedPermanently();
        }
        return isValid;
    }

    @Override
    public void onResponse(IDataModel response) {
        // The progress dialog is dismissed first so it closes on success, server error or an
        // unexpected response type.
        dismissProgressDialog2();
        if (response instanceof EdcCreateLeadResponseModel) {
            EdcCreateLeadResponseModel createMerchantResponseModel = (EdcCreateLeadResponseModel) response;

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The transaction is prepared before the status is checked but committed only in the
            // 200 branches; on error it is dropped without being committed.
            fragmentTransaction.addToBackStack(null);

            if (createMerchantResponseModel.httpStatusCode == 200) {
                // The scanned flag is checked before the payment flag, so if both are true the
                // resend OTP screen wins; a null merchantModel skips both checks.
                if (merchantModel != null && merchantModel.getMerchantDetails().isQRCodeScannedForEDC()) {
                    fragmentTransaction.replace(R.id.frame_root_container,
                            com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"), getArguments().getString("entityType"), getArguments().getString("merchant_id"),
                                    getArguments().getString("solution_lead_id"),getArguments().getString("kyb_lead_id"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")))
                            .commitAllowingStateLoss();
                } else if (merchantModel != null && merchantModel.getMerchantDetails().isPaymentDoneForEDC()) {
                    // A detector is built only to test whether the vision QR scanner can run, then
                    // released at once; if it cannot, the ZXing scanner screen is used, otherwise
                    // the sticker-mapping screen.
                    BarcodeDetector detector = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(Barcode.QR_CODE).build();
                    boolean isDetectorOperational = detector.isOperational();
                    detector.release();
                    if (!isDetectorOperational) {
                        fragmentTransaction.replace(R.id.frame_root_container,
                                EdcQRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), getArguments().getString("entityType"), getArguments().getString("solution_lead_id"),getArguments().getString("kyb_lead_id"),
                                        getArguments().getString("user_type"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), (MerchantModel) getArguments().getSerializable("merchant_model"), edcMerchantRequestModel))
                                .commitAllowingStateLoss();
                    } else {
                        fragmentTransaction.replace(R.id.frame_root_container,
                                EdcMapStickerIdQRCodeFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), getArguments().getString("entityType"), getArguments().getString("solution_lead_id"),getArguments().getString("kyb_lead_id"),
                                        getArguments().getString("user_type"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), (MerchantModel) getArguments().getSerializable("merchant_model"), edcMerchantRequestModel,getArguments().getString("mid")))
                                .commitAllowingStateLoss();
                    }
                } else {
                    // Reached on status 200 when neither flag is set or merchantModel is null.
                    fragmentTransaction.replace(R.id.frame_root_container,
                            EdcRentalQrCodeFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), getArguments().getString("entityType"), getArguments().getString("solution_lead_id"),getArguments().getString("kyb_lead_id"),
                                    getArguments().getString("user_type"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), (MerchantModel) getArguments().getSerializable("merchant_model"), edcMerchantRequestModel,getArguments().getString("mid")))
                            .commitAllowingStateLoss();
                }
            } else {
                // A server message is shown when present; an empty or null one falls back to the
                // default error text.
                if (!TextUtils.isEmpty(createMerchantResponseModel.getDisplayMessage())) {
                    CustomDialog.showAlert(getContext(), "", createMerchantResponseModel.getDisplayMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        } else {
            // Any response that is not an EdcCreateLeadResponseModel shows the default error and
            // does not navigate.
            CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }
}
