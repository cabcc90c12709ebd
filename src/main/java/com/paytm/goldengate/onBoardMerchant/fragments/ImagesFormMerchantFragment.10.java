package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DynamicImageView.LocationInterface so image views can start and stop fused location
 * updates through this fragment's GoogleApiClient.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {
    MerchantModel merchantModel;
    ArrayList<String> imagePaths = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialog1;
    private DynamicCheckBoxLayout mOSVChBox;
    private LinearLayout ll_merchant_detail_parent;
    private GoogleApiClient mGoogleApiClient;
    private boolean isPlayStoreLaunched;
    private LocationRequest locationRequest;


    /**
     * The flag only picks the message: true shows the loading text, false the please-wait text.
     * Both dialogs are indeterminate and cannot be cancelled by the user.
     */
    private void showProgressDialog(boolean showProgressBar) {
        if (showProgressBar) {
            mProgressDialog = ProgressDialog.show(getContext(), null,
                    getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getContext(), null,
                    getString(R.string.please_wait), true, false);
        }
    }

    /**
     * Kept in its own field so the image-status dialog can be dismissed separately from
     * mProgressDialog.
     */
    private void showProgressDialogForImagestatus(boolean showProgressBar) {
        if (showProgressBar) {
            mProgressDialog1 = ProgressDialog.show(getContext(), null,
                    getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog1 = ProgressDialog.show(getContext(), null,
                    getString(R.string.please_wait), true, false);
        }
    }

    /**
     * The fields added depend on user_type. current_account gets only oSV, and only when the
     * checkbox exists. business_correspondent is returned unchanged. Any other type gets category
     * and subCategory, each defaulting to an empty string when the argument is absent. If parsing
     * fails the result is "{}".
     */
    private String getMerchantFormData(String jsonString) {
        JSONObject MerchantFormJson;
        try {
            MerchantFormJson = new JSONObject(jsonString);


            if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (mOSVChBox != null) {
                    if (mOSVChBox.isChecked()) {
                        MerchantFormJson.put("oSV", true);
                    } else {
                        MerchantFormJson.put("oSV", false);
                    }
                }
            } else if (!"business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {

                String category = getArguments().getString("category", "");
                MerchantFormJson = new JSONObject(jsonString);
                MerchantFormJson.put("category", category);

                if (category.equalsIgnoreCase(getString(R.string.transport)) && getArguments().getString("subCategory", "").equalsIgnoreCase("taxi")) {
                    MerchantFormJson.put("subCategory", getArguments().getString("subCategory", ""));

                } else if (category.equalsIgnoreCase(getString(R.string.transport)) && getArguments().getString("subCategory", "").equalsIgnoreCase("auto")) {
                    MerchantFormJson.put("subCategory", getArguments().getString("subCategory", ""));
                } else {
                    MerchantFormJson.put("subCategory", getArguments().getString("subCategory", ""));

                }

            }

        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
            MerchantFormJson = new JSONObject();
        }
        return String.valueOf(MerchantFormJson);
    }

    /**
     * Copies each visible image's coordinates into the form JSON under that image's own latitude
     * and longitude keys. If the outer parse fails, locationJson stays null and the method returns
     * the string "null".
     */
    public String getJsonString() {
        JSONObject locationJson = null;
        try {
            locationJson = new JSONObject(getArguments().getString("jsonString"));

            int parent_child_count = ll_merchant_detail_parent.getChildCount();
            // Only visible LinearLayouts two levels deep are searched, and only their direct
            // DynamicImageView children. Images nested deeper or under hidden sections are never
            // read.
            for (int parentChildIndex = 0; parentChildIndex < parent_child_count; parentChildIndex++) {
                if (ll_merchant_detail_parent.getChildAt(parentChildIndex).getVisibility() == View.VISIBLE && ll_merchant_detail_parent.getChildAt(parentChildIndex) instanceof LinearLayout) {
                    LinearLayout childLayoutView = (LinearLayout) ll_merchant_detail_parent.getChildAt(parentChildIndex);

                    int child_layout_child_view_count = childLayoutView.getChildCount();
                    for (int childLayoutChildIndex = 0; childLayoutChildIndex < child_layout_child_view_count; childLayoutChildIndex++) {
                        if (childLayoutView.getChildAt(childLayoutChildIndex).getVisibility() == View.VISIBLE && childLayoutView.getChildAt(childLayoutChildIndex) instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) childLayoutView.getChildAt(childLayoutChildIndex);
                            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                                if (linearLayout.getChildAt(i) instanceof DynamicImageView) {
                                    DynamicImageView imageView = ((DynamicImageView) linearLayout.getChildAt(i));
                                    if (imageView.isLocationRequired() && !TextUtils.isEmpty(imageView.getLatitudeJsonKey())) {

                                        // A failure here skips just this image's coordinates, so
                                        // the other images are still written.
                                        try {
                                            locationJson.put(imageView.getLatitudeJsonKey(), imageView.getLocation().getLatitude());
                                            locationJson.put(imageView.getLongitudeJsonKey(), imageView.getLocation().getLongitude());
                                        } catch (JSONException e) {
                                            Log.e("Exception", "Json parsing exception", e);

                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
        return String.valueOf(locationJson);
    }


    /**
     * results[0] is the distance in metres; distanceBetween fills results[1] with the initial
     * bearing, which is ignored.
     */
    private float getDistance(DynamicImageView.DLocation initialLocation, DynamicImageView.DLocation markerLocation) {
        float results[] = new float[2];
        Location.distanceBetween(getDouble(initialLocation.getLatitude()), getDouble(initialLocation.getLongitude()), getDouble(markerLocation.getLatitude()), getDouble(markerLocation.getLongitude()), results);

        return results[0];

    }

    /**
     * Null or empty strings become 0.0, so a missing coordinate is measured as the point 0,0.
     * Non-numeric text throws NumberFormatException.
     */
    private double getDouble(String s) {
        double number = 0;
        if (!TextUtils.isEmpty(s)) {
            number = Double.valueOf(s);
        }
        return number;
    }

    /**
     * When Play services are missing the client is never built and stays null. The null checks in
     * setLocationRequest and removeLocationRequest depend on that.
     */
    private void initGoogleApiClient() {
        if (isPlayServiceAvailable()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
    }

    private boolean isPlayServiceAvailable() {
        final int isPlayServiceAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (isPlayServiceAvailable != ConnectionResult.SUCCESS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(getString(R.string.no_play_service_msg)).setTitle(getString(R.string.no_play_service_title));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The market URI needs a store app. Without one, the web URL is opened
                    // instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.gms")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                    // Set after either launch path so the caller can tell the user left to install
                    // Play services.
                    isPlayStoreLaunched = true;
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    closeFragment();
                }
            });
            // Not cancelable, so the user must choose between installing Play services and closing
            // the fragment.
            builder.setCancelable(false);
            builder.show();
            return false;
        }
        return true;
    }

    private void checkPendingResult() {

        // locationRequest is only assigned here, so this must run before setLocationRequest asks
        // for updates. Example: an interval of 500 gives one update about every half second.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(500);
        // setAlwaysShow(true) asks for the enable-location dialog to be offered whenever settings
        // need changing.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {

                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // Request code 100 comes back in the hosting activity's
                            // onActivityResult, not in this fragment.
                            status.startResolutionForResult(getActivity(), 100);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Settings cannot be fixed from here, so nothing is done and no location
                    // updates will follow.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }


    @Override
    public void setLocationRequest(LocationListener locationListener) {

        // Returns silently only on Marshmallow and above when neither fine nor coarse location is
        // granted. Either permission alone is enough to continue.
        if (Utils.isVersionMarshmallowAndAbove() && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            return;

        }
        // Requests made before the client connects are dropped, not queued.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, locationListener);
        }
    }

    @Override
    public void removeLocationRequest(LocationListener locationListener) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
    }
}
