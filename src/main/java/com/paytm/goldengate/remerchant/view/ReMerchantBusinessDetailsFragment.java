/*
 * Shows a merchant's business details for a revisit: it loads the merchant by the mobile-number
 * argument and lists each business solution as a selectable row with its address. Tapping a row
 * sends the row's map key to the view model, and the proceed button sends the selected row
 * position. Results come back through the RemerchantBusinessDetailFragmentView callbacks. These
 * can trigger a location check: permissions first, then a Play services settings check, then one
 * fused location fix, which goes to compareLocation. They can also open the OTP,
 * additional-questions or location-error screens. One GoogleApiClient is built and connected in
 * onCreate, used by the settings check and the location updates, and disconnected in onDestroy.
 */
package com.paytm.goldengate.remerchant.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.GGMVVMBaseFragment;
import com.paytm.goldengate.main.fragments.LocationErrorFragment;
import com.paytm.goldengate.main.view.GGBaseView;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.remerchant.view.model.AddressDetailViewModel;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.remerchant.view.model.ReMarchantDetailViewModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for its view model and as the click listener, Play services connection callback
 * and fused location listener, so `this` is passed to each of those APIs.
 */
public class ReMerchantBusinessDetailsFragment extends GGMVVMBaseFragment<RemerchantBusinessDetailFragmentViewModal> implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, RemerchantBusinessDetailFragmentView {

    /**
     * Request code passed to the settings resolution dialog and matched in onActivityResult; only
     * this code leads to a location fetch, while the check in onCreate uses 100.
     */
    public static final int CHECK_IS_LOCATION_ENABLE = 121;

    private TextView mHeadingText;
    private TextView tvKYCStatus;
    private RadioGroup rgMerchant;
    private Button mProceedBtn;

    private ScrollView svContent;

    /**
     * mCheckedId holds the generated id of the checked radio button and lastSelectedViewIndex
     * holds the row's position in rgMerchant; both are -1 until a row is tapped, and the index is
     * what the proceed button sends to the view model.
     */
    private int mCheckedId = -1;
    private int lastSelectedViewIndex = -1;


    /**
     * Null until showMerchantDetail runs; showVollyError uses this to decide whether to leave the
     * screen, and the OTP and additional-questions screens are opened only once it is set.
     */
    private ReMarchantDetailViewModel mDetails;

    /**
     * Stays null when there is no activity or Play services are unavailable, so every use of it is
     * guarded.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationManager mLocationManager = null;
    /**
     * Rebuilt on each checkPendingResult and later reused by setLocationRequest, so the settings
     * check must run before updates are requested.
     */
    private LocationRequest locationRequest;

    public ReMerchantBusinessDetailsFragment() {

    }

    /**
     * The number is stored under "mobilenumber" and read back through getArguments() without a
     * null check, so instances must be built through this factory.
     */
    public static ReMerchantBusinessDetailsFragment newInstance(String mobile) {
        ReMerchantBusinessDetailsFragment fragment = new ReMerchantBusinessDetailsFragment();
        Bundle args = new Bundle();
        args.putString("mobilenumber", mobile);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Picks the server or timeout message by error type and falls back to the default one. On
     * dismiss it pops the back stack only while mDetails is null, so a failed initial load leaves
     * the screen but a later failure keeps the loaded details.
     */
    @Override
    public void showVollyError(VolleyError e) {
        if(isAdded()){
            hideProgressDialog2();
            String message = getString(R.string.default_error);
            if (e instanceof ServerError) {
                message = getString(R.string.server_error);
            } else if (e instanceof TimeoutError) {
                message = getString(R.string.timeout_error);
            }
            CustomDialog.showAlert(getContext(), getString(R.string.error), message,
                    (dialog, which) -> {
                        if (mDetails == null) {
                            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                getActivity().getSupportFragmentManager().popBackStackImmediate();
                            }
                        }
                    });
            CustomDialog.disableDialog();
        }
    }

    @Override
    protected Class getViewModelClass() {
        return RemerchantBusinessDetailFragmentViewModal.class;
    }

    /**
     * The client can stay null here (no activity or no Play services), in which case no connection
     * or settings check happens.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGoogleApiClient();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
            // initial settings check; only CHECK_IS_LOCATION_ENABLE triggers a location fetch
            checkPendingResult(100);
        }
    }

    /**
     * Returns true below Marshmallow, where runtime permissions do not apply, or when both fine
     * and coarse location are granted. Otherwise it fires a request with code 313 and returns
     * false; the answer arrives in onRequestPermissionsResult, which replays the proceed tap on
     * success.
     */
    private boolean checkAndRequestLocationPermissions() {

        if (!Utils.isVersionMarshmallowAndAbove())
            return true;

        int locationPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

        if (locationPermission == PackageManager.PERMISSION_GRANTED
                && coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            this.requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    313);

            return false;
        }
    }


    /**
     * Does nothing unless the client is connected, and bails out only when both permissions are
     * denied. The progress dialog shown here is hidden by onLocationChanged when the first fix
     * arrives.
     */
    private void setLocationRequest() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            showProgressDialog2(getString(R.string.please_wait), false);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    /**
     * No-op when the client is missing or disconnected; it is called after the first fix and in
     * onDestroy.
     */
    private void removeLocationRequest(com.google.android.gms.location.LocationListener locationListener) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
    }

    /**
     * Checks the network before asking for a location; when offline it only shows an alert, and
     * any exception from the dialog is swallowed.
     */
    private void fetchCurrentLocation() {

        if (Utils.isNetworkAvailable(getContext())) {
            setLocationRequest();
        } else {
            try {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
                CustomDialog.disableDialog();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a high-accuracy request with a 500 ms interval and asks Play services whether the
     * device settings satisfy it. On SUCCESS it fetches only for CHECK_IS_LOCATION_ENABLE. On
     * RESOLUTION_REQUIRED it launches the system dialog with the same request code, so the answer
     * is routed by that code. SETTINGS_CHANGE_UNAVAILABLE is ignored.
     */
    private void checkPendingResult(final int requestCode) {

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(500);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true);

        final PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(locationSettingsResult -> {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:

                    if (requestCode == CHECK_IS_LOCATION_ENABLE)
                        fetchCurrentLocation();

                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    try {
                        status.startResolutionForResult(getActivity(), requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    break;
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remerchant_business_detail_fragment, container, false);
    }

    /**
     * Tags the screen for analytics as "revisits-solution-details" and tints the action bar pale
     * grey; onDetach turns it back to white.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Utils.pushDataToDataLayer(getActivity(), "revisits-solution-details");
        setActionBarColor(getResources().getColor(R.color.pale_grey));
    }

    /**
     * Continues into fetchCurrentLocation only for RESULT_OK with CHECK_IS_LOCATION_ENABLE; a
     * cancelled dialog or any other code, including the 100 from onCreate, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CHECK_IS_LOCATION_ENABLE:
                        fetchCurrentLocation();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * After binding views it starts the merchant load when online, and the result arrives in
     * showMerchantDetail, showError or showVollyError. When offline it shows an alert whose button
     * pops the back stack.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeadingText = (TextView) view.findViewById(R.id.merchant_name);
        rgMerchant = (RadioGroup) view.findViewById(R.id.rg_merchant_detail);
        mProceedBtn = (Button) getView().findViewById(R.id.btn_proceed);
        tvKYCStatus = (TextView) getView().findViewById(R.id.tv_kyc_status_value);
        svContent = getView().findViewById(R.id.sv_content);

        mProceedBtn.setOnClickListener(this);
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog2(getString(R.string.loading_data), false);
            viewModel.showMerchantDetail(getArguments().getString("mobilenumber"), getActivity());
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error),
                    (dialog, which) -> {
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                    });
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 313 matches the request made in checkAndRequestLocationPermissions, so grantResults[0]
        // and [1] are fine and coarse location in that order.
        if (requestCode == 313) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Replays the proceed tap so the record-visit flow restarts now that both
                // permissions are granted.
                mProceedBtn.performClick();
            } else if (permissions.length > 1) {


                boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[0]);
                boolean showRationale2 = shouldShowRequestPermissionRationale(permissions[1]);

                // A false rationale after a denial means the system will not ask again (for
                // example "don't ask again" was ticked on fine location), so the only way forward
                // is this dialog that sends the user to settings.
                if (!showRationale1 || !showRationale2) {
                    CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_msg),
                            getString(R.string.grant), (dialogInterface, i) -> {

                                dialogInterface.dismiss();
                                CustomDialog.disableDialog();

                                // Opens this app's details page in system settings; the flags keep
                                // that screen out of the back history and the recents list.
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                getActivity().startActivity(intent);
                            });
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected GGBaseView getRegisteredView() {
        return this;
    }

    /**
     * Finishes the host activity and starts NavigationMainActivity with CLEAR_TOP, so an existing
     * instance of it is brought forward with the activities above it cleared.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_proceed:

                // A repeated tap already registered by MultiClickManager is dropped before any
                // analytics or view-model call.
                if(MultiClickManager.INSTANCE.validateIsAlreadyClicked(this,view))
                    return;

                Utils.sendCustomEventWithNewMapForRevisitMerchant("record_visit_click", "revisits-solution-details", getContext());

                // Sends -1 when no row has been tapped yet; the view model decides what to do with
                // that index.
                viewModel.handleRecordAVisit(lastSelectedViewIndex);
                break;
        }
    }

    /**
     * Adds one row per map entry in the map's iteration order. The row root is tagged with the
     * entry key and its radio button with its position. For keys "A" then "B", rows 0 and 1 are
     * added, and tapping the second row reads tag 1, then getChildAt(1).getTag() "B", and calls
     * handleCheckedEvent("B").
     */
    private void setupMerchantInfo(Map<String, BusinessSolutionDetailViewModel> model) {
        if (getActivity() == null) {
            return;
        }
        int childCount = 0;
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (Map.Entry<String, BusinessSolutionDetailViewModel> entrySet : model.entrySet()) {
            BusinessSolutionDetailViewModel solAddrMap = entrySet.getValue();
            // Inflated without attaching so the row is added only at the end of the loop, which
            // keeps its position in rgMerchant equal to childCount.
            View view = inflater.inflate(R.layout.custom_remerchant_radio_button_layout, rgMerchant, false);
            String merchantName = solAddrMap.getDisplayName();
            if (!TextUtils.isEmpty(merchantName)) {
                TextView tvMerchantName = view.findViewById(R.id.tv_merchant_name);
                tvMerchantName.setText(merchantName);
            }
            AddressDetailViewModel address = solAddrMap.getAddress();
            view.setTag(entrySet.getKey());
            // Address lines are joined with single spaces, so line1 "12", line2 "Main St" and no
            // line3 give "12 Main St". City is hidden when empty and pincode when it is 0.
            if (address != null && !TextUtils.isEmpty(address.getLine1())) {
                TextView tvMerchantHouseno = view.findViewById(R.id.tv_merchant_house_number);
                StringBuilder addressText = new StringBuilder("");
                addressText.append(address.getLine1());
                if (!TextUtils.isEmpty(address.getLine2())) {
                    addressText.append(" " + address.getLine2());
                }
                if (!TextUtils.isEmpty(address.getLine3())) {
                    addressText.append(" " + address.getLine3());
                }
                if (!TextUtils.isEmpty(addressText)) {
                    tvMerchantHouseno.setText(addressText);
                } else {
                    view.findViewById(R.id.tv_merchant_house_number).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(address.getCity())) {
                    TextView tvMerchantCity = view.findViewById(R.id.tv_merchant_city);
                    tvMerchantCity.setText(address.getCity());
                } else {
                    view.findViewById(R.id.tv_merchant_city).setVisibility(View.GONE);
                }

                if (address.getPincode() != 0) {
                    TextView tvMerchantPincode = view.findViewById(R.id.tv_merchant_pin_code);
                    tvMerchantPincode.setText(String.valueOf(address.getPincode()));
                } else {
                    view.findViewById(R.id.tv_merchant_pin_code).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.tv_merchant_house_number).setVisibility(View.GONE);
                view.findViewById(R.id.tv_merchant_city).setVisibility(View.GONE);
                view.findViewById(R.id.tv_merchant_pin_code).setVisibility(View.GONE);
            }

            RadioButton rbRemerchant = view.findViewById(R.id.rb_remerchant);
            // Every inflated row has the same rb_remerchant id, so each button gets a unique id
            // for findViewById(mCheckedId) to find the right one. View.generateViewId needs API
            // 17, and Utils supplies ids below that.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rbRemerchant.setId(Utils.generateViewId());
            } else {
                rbRemerchant.setId(View.generateViewId());
            }
            rbRemerchant.setTag(childCount);
            // The button ignores taps so the row container's listener alone drives checking. The
            // buttons sit inside row layouts rather than directly in rgMerchant, so the group does
            // not uncheck them and the listener does it by hand.
            rbRemerchant.setClickable(false);

            view.findViewById(R.id.llCheckViewParent).setOnClickListener(view1 -> {
                // Unchecks the previously checked button by looking up its id inside the
                // previously selected row, with the index bounds-checked against the current child
                // count.
                if (mCheckedId != -1 && lastSelectedViewIndex != -1 && lastSelectedViewIndex < rgMerchant.getChildCount()) {
                    View v = rgMerchant.getChildAt(lastSelectedViewIndex);
                    if (v != null) {
                        View radio = v.findViewById(mCheckedId);
                        if (radio != null && radio instanceof RadioButton)
                            ((RadioButton) radio).setChecked(false);
                    }
                }
                if (view1 instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view1;
                    if (linearLayout.getChildCount() > 0) {
                        // Assumes the radio button is the container's first child; any other first
                        // child would make this cast throw.
                        RadioButton radioButton = (RadioButton) linearLayout.getChildAt(0);
                        mCheckedId = radioButton.getId();
                        radioButton.setChecked(true);
                        lastSelectedViewIndex = (int) radioButton.getTag();
                        // The tag is the row position set at 401, so the row's own tag (the map
                        // key) is what gets reported to the view model.
                        if ((int) radioButton.getTag() != -1 && ((int) radioButton.getTag()) < rgMerchant.getChildCount()) {
                            View v = rgMerchant.getChildAt((int) radioButton.getTag());
                            if (v != null)
                                viewModel.handleCheckedEvent(v.getTag().toString());
                        }
                    }
                }

            });
            rgMerchant.addView(view);
            ++childCount;
        }
    }


    /**
     * Builds the JSON payload handed to the next screens. custId is left out while mDetails is
     * null. oTPValidated is written as the string "true" or "false" while locationChanged is a
     * JSON boolean, so getJsonString(false, false) yields "false" and false. On a JSONException
     * the partly filled object is still returned.
     */
    private String getJsonString(boolean isOTPValidated, boolean isCheckLocation) {
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("entityType", "INDIVIDUAL");

            if (mDetails != null)
                msgObj.put("custId", mDetails.getCustId());

            msgObj.put("solution", "revisit_merchant");
            msgObj.put("mobileNumber", getArguments().getString("mobilenumber"));
            msgObj.put("channel", "GG_APP");
            msgObj.put("oTPValidated", isOTPValidated ? "true" : "false");
            msgObj.put("locationChanged", isCheckLocation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgObj.toString();
    }


    /**
     * Also caches the system LocationManager; the client is built only when Play services pass the
     * availability check.
     */
    private void initGoogleApiClient() {
        if (getActivity() == null) {
            return;
        }
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (isPlayServiceAvailable()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    /**
     * When Play services are missing it shows a dialog the user cannot cancel. OK opens the Play
     * Store page for Play services and falls back to the web page if no store app handles the
     * market link. Cancel leaves through closeFragment.
     */
    private boolean isPlayServiceAvailable() {
        if (getActivity() == null) {
            return false;
        }
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());

        if (ConnectionResult.SUCCESS != resultCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.no_play_service_msg))
                    .setTitle(getString(R.string.no_play_service_title));
            builder.setPositiveButton(R.string.ok, (dialog, id) -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.google.android.gms")));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                }
            });
            builder.setNegativeButton(R.string.cancel, (dialog, id) -> closeFragment());
            builder.setCancelable(false);
            builder.show();
            return false;
        }
        return true;

    }


    /**
     * Nothing waits on the connection; setLocationRequest and removeLocationRequest check
     * isConnected themselves.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Hides the progress dialog from setLocationRequest, passes the coordinates to
     * compareLocation, then unregisters so each request feeds one comparison.
     */
    @Override
    public void onLocationChanged(Location location) {
        hideProgressDialog2();
        viewModel.compareLocation(location.getLatitude(), location.getLongitude());
        removeLocationRequest(this);
    }

    /**
     * Shows progress and asks the view model to send an OTP for the argument's mobile number with
     * fixed "Merchant", "INDIVIDUAL" and "revisit_merchant" values; skipped once the fragment is
     * detached.
     */
    public void hanldeUpdateLocationClick() {
        if(isAdded()){
            showProgressDialog2(getString(R.string.please_wait), false);
            viewModel.sendOTPRequest(getActivity(), getArguments().getString("mobilenumber"), "Merchant", false, "INDIVIDUAL", "revisit_merchant");
        }
    }

    /**
     * Updates are removed before disconnecting because removeLocationRequest only acts on a
     * connected client.
     */
    @Override
    public void onDestroy() {
        removeLocationRequest(this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        setActionBarColor(getResources().getColor(R.color.white));
    }


    /**
     * Reveals the content, uses the merchant name as heading or falls back to the mobile number in
     * a disabled colour, and shows KYC as "Verified" or "Not Verified". Solution rows are built
     * only when the map is non-empty.
     */
    @Override
    public void showMerchantDetail(ReMarchantDetailViewModel merchantDetail) {
        if(isAdded()){
            svContent.setVisibility(View.VISIBLE);
            String  mobileNumber = getArguments().getString("mobilenumber");
            mDetails = merchantDetail;
            if (!TextUtils.isEmpty(mDetails.getMerchantName())) {
                mHeadingText.setText(mDetails.getMerchantName());
            } else if (!TextUtils.isEmpty(mobileNumber)) {
                mHeadingText.setText(mobileNumber);
                mHeadingText.setTextColor(getResources().getColor(R.color.nav_disable_text_color));
            }
            tvKYCStatus.setText(mDetails.isKyc() ? "Verified" : "Not Verified");
            if (mDetails.getSolAddrMap() != null && mDetails.getSolAddrMap().size() > 0) {
                setupMerchantInfo(mDetails.getSolAddrMap());
            }
        }
    }

    /**
     * An empty message falls back to the default error. Unlike showVollyError, dismissing this one
     * always leaves through closeFragment.
     */
    @Override
    public void showError(String errorMessage) {
        if(isAdded()){
            String error = getString(R.string.default_error);
            if (!TextUtils.isEmpty(errorMessage)) {
                error = errorMessage;
            }
            CustomDialog.showAlert(getContext(), getString(R.string.error), error,
                    (dialog, which) -> closeFragment());
            CustomDialog.disableDialog();
        }
    }


    /**
     * A plain alert; the user stays on this screen and can try again.
     */
    @Override
    public void showOTPError(String message) {
        if(isAdded()){
            CustomDialog.showAlert(getActivity(), getString(R.string.error), message);
            CustomDialog.disableDialog();
        }
    }

    /**
     * Both progress methods delegate to the base fragment's second dialog pair, which the location
     * flow uses as well.
     */
    @Override
    public void showProgressDialog() {
        showProgressDialog2(getString(R.string.loading_data), false);
    }

    @Override
    public void hideProgressDialog() {
        hideProgressDialog2();
    }

    /**
     * Both location-error screens go into frame_root_container and differ only in their text: this
     * one for a location that does not match, the next for no stored location.
     */
    @Override
    public void showIncorrectLocationErrorFragment() {
        if(isAdded()){
            addFragment(LocationErrorFragment.getInstance(getString(R.string.are_you_at_right_loc), getString(R.string.location_error_sub_description_2), getString(R.string.update_store_location)), R.id.frame_root_container);
        }
    }

    @Override
    public void showNoLocationErrorFragment() {
        if(isAdded()){
            addFragment(LocationErrorFragment.getInstance(getString(R.string.location_error_description), getString(R.string.location_error_sub_description), getString(R.string.add_store_location)), R.id.frame_root_container);
        }
    }

    /**
     * Runs the permission gate first; if a request was fired, the flow resumes through the
     * replayed proceed tap. Otherwise the settings check runs with CHECK_IS_LOCATION_ENABLE, whose
     * success or accepted resolution reaches fetchCurrentLocation.
     */
    @Override
    public void checkIsLocationEnabled() {
        if (!checkAndRequestLocationPermissions())
            return;

        checkPendingResult(CHECK_IS_LOCATION_ENABLE);
    }

    @Override
    public void showSelectBusinessSolutionError() {
        Toast.makeText(getActivity(), getString(R.string.select_a_sol), Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs loaded details for custId; the payload passed on has oTPValidated "false" and
     * locationChanged false, together with the OTP state from the send-OTP response.
     */
    @Override
    public void showOTPFragment(SendOTPMerchantModel data, BusinessSolutionDetailViewModel businessSolutionDetailViewModel) {
        if(isAdded() && mDetails != null){
            Fragment fragment = RemerchantValidateOtpFragment.getInstance(getArguments().getString("mobilenumber"),
                    data.getState(),
                    mDetails.getCustId(),
                    getJsonString(false, false), businessSolutionDetailViewModel);
            addFragment(fragment, R.id.frame_root_container);
        }
    }

    /**
     * Same guard and payload as the OTP screen, with an extra false flag passed to the questions
     * screen.
     */
    @Override
    public void showReMerchantAdditionQuestionFragment(BusinessSolutionDetailViewModel businessSolutionDetailViewModel) {
        if(isAdded() && mDetails != null){
            Fragment fragment = ReMerchantAdditionalQuestionsFragment.getInstance(getArguments().getString("mobilenumber"),
                    mDetails.getCustId(),
                    getJsonString(false, false), false, businessSolutionDetailViewModel);
            addFragment(fragment, R.id.frame_root_container);
        }
    }
}
