/*
 * Shows a map for picking a store position, starting from the device's location, and passes the
 * chosen coordinates into a JSON string for the next screen. onCreate builds a Play services
 * client and checks location settings under request code 100. onViewCreated loads the map
 * asynchronously, and onMapReady attaches the listeners and calls initMap, which leads to
 * getCurrentLocation. A location fix flows through animateMarker, which stores currentLocation and
 * selectedLatLng, moves the camera and reveals the update button. Map taps and camera-idle events
 * then overwrite selectedLatLng, and onClick accepts the pick only when it lies within the
 * business solution's allowed distance of currentLocation.
 */
package com.paytm.goldengate.remerchant.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboButton;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GGSnackbar;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import org.json.JSONObject;

/**
 * Registers itself as the click, Play services connection, map-click and map-ready callback, so
 * these overrides are driven by the framework rather than called directly.
 */
public class MapsFragment extends GGBaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMapClickListener, OnMapReadyCallback {


    private final String TAG = MapsFragment.class.getSimpleName();
    /**
     * Passed to requestLocationUpdates for both providers, so the framework throttles updates to
     * at least 10 metres of movement and 5000 ms apart.
     */
    private final int LOCATION_UPDATE_MIN_DISTANCE = 10; // 10 meters
    private final int LOCATION_UPDATE_MIN_TIME = 5000;  //  5 second
    /**
     * Camera zoom used by both animateMarker and onMapClick, so the view scale stays the same
     * whichever one moves the camera.
     */
    private final int ZOOM_LEVEL = 15;
    /**
     * Request code handed to the Play services error dialog in initMap; onActivityResult does not
     * branch on it.
     */
    private final int PLAY_SERVICES_RESOLUTION_REQUEST = 201;

    /**
     * Stays null when Play services are unavailable, and onCreate and onDestroy check for that
     * before using it.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    /**
     * Coordinates sent on update. Set by animateMarker, by map taps and by camera idle. onClick
     * reads it without a null check, and the update button only becomes visible in animateMarker
     * after this field is assigned.
     */
    private LatLng selectedLatLng;
    private LocationRequest locationRequest;
    /**
     * Device fix used as the origin of the distance check in onClick; while it is non-null, a
     * successful settings check skips fetching again.
     */
    private Location currentLocation;

    private RoboButton btnUpdate;
    /**
     * Makes the adjust-marker snackbar appear at most once per fragment instance, however many
     * fixes arrive.
     */
    private boolean isAdjustMarkerMessageShown;
    private GoogleMap mMap;
    private LocationManager mLocationManager;
    private SupportMapFragment mapFragment;

    /**
     * Packs the arguments under the keys that onClick later reads back: "user_mobile", "custId",
     * "business_sol" and "json_string".
     */
    public static MapsFragment getInstance(String userMobileNumber, String custID, BusinessSolutionDetailViewModel businessSolution, String json) {
        MapsFragment fragment = new MapsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobileNumber);
        bundle.putString("custId", custID);
        bundle.putParcelable("business_sol", businessSolution);
        bundle.putString("json_string", json);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is usable here because onCreate runs after the fragment is attached;
        // initGoogleApiClient also caches the LocationManager.
        initGoogleApiClient();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
            // Code 100 is the value onActivityResult checks, so a resolved settings dialog that
            // reports back under it leads to a location fetch.
            checkPendingResult(100);
        }
    }

    /**
     * Builds a high-accuracy request with a 500 ms interval only to ask the Settings API whether
     * the device settings can satisfy it; setAlwaysShow(true) asks for the resolution dialog to be
     * shown. On SUCCESS it fetches a location unless one is already held. On RESOLUTION_REQUIRED
     * it launches the system dialog under the given request code. Any other status code is
     * ignored.
     */
    private void checkPendingResult(final int requestChkSettings) {

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(500);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true);
        final MapsFragment mapsFragment = this;
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.
                checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        if (currentLocation == null) {
                            mapsFragment.getCurrentLocation();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(mapsFragment.getActivity(), requestChkSettings);
                        } catch (IntentSender.SendIntentException e) {
                            // A failure to launch the resolution dialog is only printed, so no
                            // fetch follows from this path.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Caches the LocationManager even when Play services are missing, so getCurrentLocation still
     * works with the framework providers when mGoogleApiClient stays null.
     */
    private void initGoogleApiClient() {
        mLocationManager = (LocationManager) getActivity().getSystemService(Service.LOCATION_SERVICE);
        if (isPlayServiceAvailable()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }


    /**
     * Any result other than SUCCESS, including states that an update could repair, shows a
     * non-cancelable dialog and returns false. OK opens the Play services page through the market:
     * scheme and falls back to the web store URL when no app can handle that scheme.
     */
    private boolean isPlayServiceAvailable() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(getString(R.string.no_play_service_msg)).setTitle(getString(R.string.no_play_service_title));
            dialog.setPositiveButton(R.string.ok, (dialog1, id) -> {
                // Display Play Store on the device
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            });

            dialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
            });
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Runs from onMapReady and repeats the availability check. On failure it shows the library's
     * error dialog, which can be null for codes that cannot be resolved, and pops this fragment
     * off the back stack at once. Otherwise it fetches a location and enables the my-location
     * button and all gestures.
     */
    private void initMap() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), result,
                    PLAY_SERVICES_RESOLUTION_REQUEST);
            if (dialog != null) {
                dialog.show();
            }
            getFragmentManager().popBackStackImmediate();
        } else {
            if (mMap != null) {
                getCurrentLocation();
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                mMap.getUiSettings().setAllGesturesEnabled(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 234 is the code used by getCurrentLocation. Success needs both entries granted, in the
        // fine-then-coarse order of the request array. An interrupted request delivers an empty
        // array and matches neither branch.
        if (requestCode == 234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            } else if (grantResults.length > 0) {
                boolean shouldShowFineLocationPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0]);
                boolean shouldShowCoarseLocationPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[1]);
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the dialog sends the user to this app's settings page instead. A false
                // flag for either permission is enough.
                if (!shouldShowFineLocationPermission || !shouldShowCoarseLocationPermission)
                    CustomDialog.showAlert(getActivity(), getString(R.string.location_title),
                            getString(R.string.location_message), getString(R.string.grant), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    final Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    final Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    // Reuses 234 as the activity request code; onActivityResult
                                    // only acts on code 100, so coming back from settings starts
                                    // no fetch from here.
                                    startActivityForResult(intent, 234);
                                }
                            });
            }
        }
    }

    /**
     * Asks for both location permissions and returns when neither is held; the permission result
     * calls back into this method. Otherwise it subscribes mLocationListener to each enabled
     * provider and takes that provider's last known fix. With both providers on, the GPS value
     * replaces the network one. For example, a network fix followed by a null GPS fix leaves
     * myLocation null, and the wait snackbar is shown.
     */
    public void getCurrentLocation() {
        if (getActivity() == null) {
            return;
        }
        // Either permission alone lets execution continue.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 234);
            return;
        }
        // mMap can still be null here when the settings callback arrives before onMapReady; the
        // my-location layer is then skipped.
        if (mMap != null)
            mMap.setMyLocationEnabled(true);

        final boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        Location myLocation = null;

        if (isNetworkEnabled) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
            myLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (isGPSEnabled) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
            myLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        Log.i(TAG, "getCurrentLocation -> location " + myLocation);
        // A null value means no cached fix. The snackbar tells the user to wait, and the
        // registered listener moves the camera once a fix arrives.
        if (myLocation != null) {
            animateMarker(myLocation);
        } else {
            if (getActivity() != null && getActivity().findViewById(android.R.id.content) != null && isVisible()) {
                GGSnackbar.instance()
                        .action(getString(R.string.snackbar_dismiss), () -> {
                        })
                        .duration(GGSnackbar.SHORT_DURATION)
                        .build(getActivity().findViewById(android.R.id.content),
                                getString(R.string.location_wait));
            }

        }
    }

    /**
     * The same instance is registered for both providers, so removeUpdates after the first
     * non-null fix stops delivery from both and the camera is moved only once per subscription.
     */
    private final LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location newLocation) {
            if (newLocation != null) {
                Log.d(TAG, String.format("%f, %f", newLocation.getLatitude(),
                        newLocation.getLongitude()));
                animateMarker(newLocation);
                mLocationManager.removeUpdates(mLocationListener);
            } else {
                Log.d(TAG, "Location is null");
            }
        }

        @Override
        public void onStatusChanged(final String provider, final int status,
                                    final Bundle extras) {
        }

        @Override
        public void onProviderEnabled(final String provider) {
        }

        @Override
        public void onProviderDisabled(final String provider) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maps, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_update).setOnClickListener(this);
        this.btnUpdate = (RoboButton) view.findViewById(R.id.btn_update);
        // Assigned again here, so the field is set even on paths where onCreate's initialisation
        // did not run first.
        mLocationManager = (LocationManager) getActivity().getSystemService(Service.LOCATION_SERVICE);
        // The map is a child fragment declared in fragment_maps under R.id.map. getMapAsync calls
        // onMapReady later rather than returning the map directly.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // The idle listener is built before the map exists so that onMapReady can attach it
        // straight away.
        configureCameraIdle();
    }


    /**
     * Does nothing before onMapReady, so a fix that arrives earlier is dropped without being
     * stored. mMap.clear() removes any overlays before the camera animates to the fix.
     */
    private void animateMarker(final Location location) {
        if (mMap != null) {
            this.currentLocation = location;
            this.selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            Log.i(TAG, "animateMarker -> lat " + location.getLatitude() + " lng " + location.getLongitude());
            btnUpdate.setVisibility(View.VISIBLE);
            mMap.clear();
            LatLng startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, ZOOM_LEVEL));
            if (getActivity() != null && getActivity().findViewById(android.R.id.content) != null && isVisible() &&
                    !isAdjustMarkerMessageShown) {
                this.isAdjustMarkerMessageShown = true;
                GGSnackbar.instance()
                        .action(getString(R.string.snackbar_dismiss), () ->  {
                        })
                        .duration(GGSnackbar.SHORT_DURATION)
                        .build(getActivity().findViewById(android.R.id.content),
                                getString(R.string.map_snackbar_message));
            }
        }
    }

    private void configureCameraIdle() {
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The camera centre after any movement becomes the selection. This includes the
                // end of the animations started by animateMarker and onMapClick, so a pan
                // overrides a tap.
                selectedLatLng = mMap.getCameraPosition().target;
                Log.d(TAG, "configureCameraIdle - lat - " + selectedLatLng.latitude + " lng - " +
                        selectedLatLng.longitude);
            }
        };
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Listeners are attached before initMap, so the first camera animation it triggers already
        // updates selectedLatLng on idle.
        this.mMap = googleMap;
        mMap.setOnCameraIdleListener(onCameraIdleListener);
        mMap.setOnMapClickListener(this);
        initMap();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the settings request code 100 triggers a fetch; any other
        // code or result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 100) {
                    getCurrentLocation();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarColor(getResources().getColor(R.color.white));
        setGGActionBarTitle(getString(R.string.save_your_store_location));
        Utils.pushDataToDataLayer(getActivity(), "revisits-map-details");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocationListener != null) {
            // Unsubscribes from both providers so that fixes arriving after the view is gone do
            // not call animateMarker on a dead map.
            mLocationManager.removeUpdates(mLocationListener);
        }
        // Dismisses any snackbar still showing, since it is attached to the activity's content
        // view and would otherwise outlive this screen.
        GGSnackbar.instance().dismissSnackBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            // Pairs with the connect() call in onCreate; the client is only created when Play
            // services are available.
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the action bar title that onActivityCreated set.
        hideGGActionBarTitle();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap sets the selection directly, and the camera then centres on it; when the animation
        // ends, camera idle stores the same target.
        this.selectedLatLng = latLng;
        Log.i(TAG, "onMapClick : lat - " + selectedLatLng.latitude + " lng - " + selectedLatLng.longitude);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, ZOOM_LEVEL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // Returns early when validateIsAlreadyClicked reports true, so a repeated tap does
                // not add the next fragment twice.
                if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) return;
                final BusinessSolutionDetailViewModel bundle = getArguments().getParcelable("business_sol");
                if (bundle != null) {
                    // Wraps selectedLatLng in a Location so that it can be measured against
                    // currentLocation.
                    Location selectedLocation = new Location("");
                    selectedLocation.setLatitude(selectedLatLng.latitude);
                    selectedLocation.setLongitude(selectedLatLng.longitude);
                    // The result of distanceInMeters is compared directly with
                    // getLocationDistance(), so the limit must be in metres. For example, with a
                    // limit of 100 a pick 80 m from the fix moves on to the next screen, while one
                    // 150 m away shows the error snackbar.
                    if (Utils.distanceInMeters(currentLocation, selectedLocation) <= bundle.getLocationDistance()) {
                        Utils.sendCustomEventWithNewMapForRevisitMerchant("map_update_click", "revisits-map-details", getActivity());
                        // The third argument carries the selected coordinates and flags merged
                        // into the original JSON by appendValidateFlag.
                        addFragment(ReMerchantAdditionalQuestionsFragment
                                .getInstance(getArguments().getString("user_mobile"),
                                        getArguments().getString("custId"),
                                        appendValidateFlag(getArguments().getString("json_string")),
                                        false, bundle),
                                R.id.frame_root_container, true);
                    } else {
                        if (getActivity() != null && getActivity().findViewById(android.R.id.content) != null && isVisible()) {
                            GGSnackbar.instance()
                                    .action(getString(R.string.snackbar_dismiss), () -> {
                                    })
                                    .duration(GGSnackbar.SHORT_DURATION)
                                    .build(getActivity().findViewById(android.R.id.content),
                                            getString(R.string.location_update_error));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Parses the argument JSON and sets "locationChanged" to boolean true and "oTPValidated" to
     * the string "true". It then replaces any existing "address" with an object holding only
     * latitude and longitude from selectedLatLng. If anything throws, for example with unparsable
     * input, the original string is returned unchanged.
     */
    private String appendValidateFlag(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("locationChanged", true);
            jsonObject.put("oTPValidated", "true");
            JSONObject address = new JSONObject();
            address.put("latitude", selectedLatLng.latitude);
            address.put("longitude", selectedLatLng.longitude);
            jsonObject.put("address", address);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, "maps -> error in parsing json");
        }
        return json;
    }

}
