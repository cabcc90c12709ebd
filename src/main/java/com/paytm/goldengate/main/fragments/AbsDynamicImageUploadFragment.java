/*
 * Builds a variable number of document-capture views from ImageInfo descriptions and handles their
 * submission. The base class fills contentLayout through getImageCount and createImageView, so
 * child j of that layout is read back as the view for imageList entry j. On submit, getJsonString
 * merges captured coordinates into the subclass's initial JSON for the create request. When the
 * server replies with code 201 or 204, storeImagesLocally records each captured file in the local
 * database with a query-string tag and starts syncing. A Play Services client created in onCreate
 * checks location settings and serves the location updates that views ask for through
 * setLocationRequest.
 */
package com.paytm.goldengate.main.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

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
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.main.model.ImageTemplates;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.AbsImageUploadFragment;
import com.paytm.goldengate.onBoardMerchant.widget.DynamicImageUploadView;
import com.paytm.goldengate.onBoardMerchant.widget.ImageUploadView;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dynamically created image upload fragment.
 * <p>
 * Use this class when there is a dynamic need of generating arbitrary amount of image upload views
 */

public abstract class AbsDynamicImageUploadFragment extends AbsImageUploadFragment<AbsDynamicImageUploadFragment.ImageInfo> implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Stays null when Play Services is unavailable, and every location method checks for that
     * before use.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set by checkPendingResult and passed to requestLocationUpdates later, so setLocationRequest
     * only has a usable request after onCreate has run that check.
     */
    private LocationRequest locationRequest;
    /**
     * Last create-merchant response, kept so subclasses can read the server's reply after
     * onResponse.
     */
    protected CreateMerchantModel merchantModel;
    /**
     * Titles of views whose spinner is set to "capture later"; rebuilt from scratch on each
     * shouldOpenDialogActivity call.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Next fallback view id, handed out and incremented for each ImageInfo without an explicit
     * viewID; for example, three such entries get 101, 102 and 103 in creation order.
     */
    private int viewId = 101;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the client only when Play Services is present; otherwise a blocking dialog is
        // shown and mGoogleApiClient stays null, so connect and the settings check below are
        // skipped.
        initGoogleApiClient();
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            // Runs right after connect() without waiting for onConnected; the settings check is
            // queued on the client and its callback fires once the result is known.
            checkPendingResult();
        }
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            // Disconnecting here ends the connection; location updates requested through
            // setLocationRequest need a connected client.
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }


    /**
     * True only when the map is non-null and its value for key equals "true" in any letter case; a
     * missing key yields null and therefore false.
     */
    protected boolean isFlagTrue(String key, Map<String, String> eligibleMap) {
        return eligibleMap != null && eligibleMap.size() >= 0 &&
                "true".equalsIgnoreCase(eligibleMap.get(key));
    }

    /**
     * Linear scan matching documentValue against submissionValue while ignoring case; returns the
     * first match, or null for a null or empty list or when nothing matches.
     */
    protected ImageInfo findImageInfo(String documentValue, ArrayList<ImageInfo> imageList) {
        if (imageList != null && imageList.size() > 0) {
            for (ImageInfo imageInfo : imageList) {
                if (imageInfo.submissionValue.equalsIgnoreCase(documentValue)) {
                    return imageInfo;
                }
            }
        }
        return null;
    }

    /**
     * Concatenates every entry's submissionValue in list order with no separator, so entries "A"
     * and "B" produce "AB"; this string is sent as the document filter in buildShowHideRequest.
     */
    protected String joinSubmissionValues() {
        String statusFilter = "";
        for (int i = 0; i < imageList.size(); i++) {
            statusFilter += imageList.get(i).submissionValue;
        }
        return statusFilter;
    }


    @Override
    protected int getImageCount() {
        // A null list counts as zero views, so the base class creates none.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    protected ImageUploadView createImageView(int position) {
        ImageInfo imageInfo = imageList.get(position);

        // Spinner options, gallery support and multi-document limits are fixed when the view is
        // constructed; the setters below only add metadata.
        final DynamicImageUploadView imageUploadView = new DynamicImageUploadView(this,
                imageInfo.viewType,
                imageInfo.mSpinnerValues,
                imageInfo.isGallerySupported, imageInfo.isMultipleDocAllowed,
                imageInfo.maxDocCount);
        // A title resource id of 0 or less, such as the builder default of -1 when the template
        // has none, leaves the view with an empty title.
        imageUploadView.setmTitle(imageInfo.title > 0 ? getResources().getString(imageInfo.title) : "");
        // Explicit ids from the builder take priority; any id of 0 or less draws from the viewId
        // counter instead.
        if (imageInfo.viewID > 0) {
            imageUploadView.setId(imageInfo.viewID);
        } else {
            imageUploadView.setId(viewId++);
        }
        // The submission key/value pair is later read back by getImageViewData and placed in each
        // image's upload query string.
        imageUploadView.setmSubmissionKeyName(imageInfo.submissionKey);
        imageUploadView.setmSubmissionKeyValue(imageInfo.submissionValue);
        // Together with the lat/long keys, this decides whether getJsonString writes the view's
        // captured coordinates into the request JSON.
        imageUploadView.setLocationRequired(imageInfo.isLocationRequired);
        imageUploadView.setLatitudeJsonKey(imageInfo.latJsonKey);
        imageUploadView.setLongitudeJsonKey(imageInfo.longJsonKey);
        imageUploadView.setOptional(imageInfo.isOptional);
        imageUploadView.setmSelectionchangeListener(imageInfo.mListener);
        return imageUploadView;
    }


    /**
     * Customer id sent with the status and create requests and appended to every stored image tag.
     */
    protected abstract String getMerchantCustId();

    protected abstract String getCompanyId();

    protected abstract String getOwnerId();

    /**
     * Lead id used in both server requests and in each stored image's tag and database row.
     */
    protected abstract String getLeadId2();

    @Override
    protected GGServerRequest buildShowHideRequest() {
        // Asks the server for the current status of the documents on this screen, identified by
        // the concatenated submission values together with the subclass's ids and status filter.
        return GGServerRequest.from(getContext(),
                RequestCreator.getInstance().getMerchantImageStatusWithLeadId(getContext(),
                        getMerchantCustId(),
                        joinSubmissionValues(),
                        getCompanyId(), getOwnerId(), getLeadId2(),
                        getStatusFilter()));
    }


    @Override
    protected GGServerRequest buildCreateMerchantRequest() {

        // The body is the JSON from getJsonString, so captured coordinates are included; the reply
        // arrives in onResponse as a CreateMerchantModel.
        return GGServerRequest.from(getContext(),
                RequestCreator.getInstance().createMerchantRequestForCompany(getContext(),
                        getJsonString(),
                        getMerchantCustId(),
                        getCompanyId(),
                        getOwnerId(), getLeadId2()));
    }

    protected abstract String getStatusFilter();

    /**
     * Passed as "docId" in every image's query string and used as the database key when images are
     * stored and their status updated.
     */
    protected abstract String getDocumentId();
    // --------------------------- Location related code -----------------------------------------------------------------------------------------------------------------------------------------------

    private void initGoogleApiClient() {
        // If Google Play Services is available
        if (isPlayServiceAvailable()) {
            // Create an instance of GoogleAPIClient.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    private void checkPendingResult() {
        // Balanced-power priority with a 500 ms interval; the same request object is reused by
        // setLocationRequest for actual updates.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(500);

        // setAlwaysShow(true) asks Play Services to show the enable-location dialog whenever
        // settings need changing.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                int code = status.getStatusCode();
                switch (code) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    // Opens the system dialog to turn location on; its result returns to the
                    // hosting activity with request code 100. It is skipped when the fragment is
                    // already detached.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            if(getActivity()!=null)
                                status.startResolutionForResult(getActivity(), 100);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Nothing is shown in this case, so views needing location may receive no
                    // updates.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }


    /**
     * Empty callbacks: connection state is checked on demand through isConnected() in
     * setLocationRequest and removeLocationRequest instead.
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

    public void setLocationRequest(LocationListener listener) {
        // On Android 6.0 and above the request is dropped silently when neither fine nor coarse
        // location permission is granted; having either one is enough.
        if (Utils.isVersionMarshmallowAndAbove() && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Also dropped silently while the client is still connecting or missing, so callers must
        // retry later to get updates.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, listener);
        }
    }

    /**
     * Will be used to remove location updates
     */

    public void removeLocationRequest(LocationListener listener) {
        // Removal only reaches the API while connected; after disconnect the listener is not
        // called anyway.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, listener);
        }
    }

    /**
     * Besides answering, this shows a non-cancelable dialog when services are missing. OK opens
     * the Play Services store page and Cancel calls onCancelRequested.
     */
    private boolean isPlayServiceAvailable() {
        // Check GooglePlayServices AVailability

        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());

        if (status != ConnectionResult.SUCCESS) {
            // Display an error dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.no_play_service_msg)).setTitle(getString(R.string.no_play_service_title));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The market: scheme needs a store app; when none handles it,
                        // ActivityNotFoundException triggers the web fallback below.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.gms")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancelRequested();
                }
            });
            builder.setCancelable(false);
            builder.show();
            // Returning false keeps mGoogleApiClient null, which disables all location features
            // for this fragment.
            return false;
        }

        return true;
    }

    /**
     * Starts from the subclass's initial JSON, or an empty object when that is null, and adds the
     * latitude and longitude of each location-enabled view under that view's own keys. If the
     * initial JSON fails to parse, kycJson stays null and the result is the text "null".
     */
    public String getJsonString() {
        JSONObject kycJson = null;
        try {
            if (getInitialJson() != null)
                kycJson = new JSONObject(getInitialJson());
            else
                kycJson = new JSONObject();
            int count = getImageCount();
            // Assumes the first getImageCount children of contentLayout are the created image
            // views, in imageList order; children of any other type are skipped.
            for (int j = 0; j < count; j++) {
                View v = contentLayout.getChildAt(j);
                if (v instanceof DynamicImageUploadView) {
                    DynamicImageUploadView imageUploadView = (DynamicImageUploadView) v;
                    // Views without a latitude key contribute nothing, even when location is
                    // required.
                    if (imageUploadView.isLocationRequired() && !TextUtils.isEmpty(imageUploadView.getLatitudeJsonKey())) {
                        try {
                            kycJson.put(imageUploadView.getLatitudeJsonKey(),
                                    imageUploadView.getLocation().getLatitude());
                            kycJson.put(imageUploadView.getLongitudeJsonKey(),
                                    imageUploadView.getLocation().getLongitude());
                        } catch (JSONException e) {
                            Log.e("Exception", "Json parsing exception", e);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
        return String.valueOf(kycJson);
    }


    protected abstract String getInitialJson();
    // --------------------------- Location related code ends-----------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected Intent getActivityIntent() {
        int size = 0;
        Intent requestIntent = null;
        if (mList != null)
            size = mList.size();
        return requestIntent;
    }

    /**
     * Joins entries as key=value pairs separated by '&', with each value URL-encoded as UTF-8. For
     * example {docId=7, docType=a b} gives "docId=7&docType=a+b" in HashMap iteration order, which
     * need not be insertion order.
     */
    protected String buildQueryString(HashMap<String, String> combinedParamsMap) {
        String parameterString = "";
        if (combinedParamsMap != null) {
            StringBuilder buffer = new StringBuilder();
            for (Map.Entry<String, String> entry : combinedParamsMap.entrySet()) {
                buffer.append(entry.getKey()).append("=");
                try {
                    buffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e("Exception", "map entry exception", e);
                }
                buffer.append("&");
            }
            // Removes the '&' appended after the last pair.
            buffer.deleteCharAt(buffer.length() - 1);
            parameterString = buffer.toString();
        }
        return parameterString;
    }

    protected abstract void onCancelRequested();


    /**
     * Returns one pair per captured image: the file path and the query string for its upload,
     * which holds docId and the view's submission key/value.
     */
    public ArrayList<String[]> getImageViewData() {
        ArrayList<String[]> imageNameList = new ArrayList<>();

        for (int j = 0; j < getImageCount(); j++) {
            View v = contentLayout.getChildAt(j);
            if (v instanceof DynamicImageUploadView) {
                DynamicImageUploadView imageUploadView = (DynamicImageUploadView) v;
                // Multi-document views emit one entry per child in their image container, taking
                // the path at the same index, so the path list is expected to be at least as long
                // as the child count.
                if (imageUploadView.isMultipleDocAllowed()) {
                    for (int i = 0; i < imageUploadView.getLlImageContainer().getChildCount(); i++) {
                        // A view counts as captured only when both a path list and an image are
                        // present; uncaptured views add no entries.
                        if (imageUploadView.getImagePathArrayList() != null && imageUploadView.getImage() != null) {
                            HashMap<String, String> combinedParams = new HashMap<>();
                            combinedParams.put("docId", getDocumentId());
                            combinedParams.put(imageUploadView.getmSubmissionKeyName(), imageUploadView.getmSubmissionKeyValue());
                            imageNameList.add(new String[]{imageUploadView.getImagePathArrayList().get(i),
                                    buildQueryString(combinedParams)});
                        }
                    }
                } else {
                    if (imageUploadView.getImagePathArrayList() != null && imageUploadView.getImage() != null) {
                        HashMap<String, String> combinedParams = new HashMap<>();
                        combinedParams.put("docId", getDocumentId());
                        combinedParams.put(imageUploadView.getmSubmissionKeyName(), imageUploadView.getmSubmissionKeyValue());
                        imageNameList.add(new String[]{imageUploadView.getImagePath(), buildQueryString(combinedParams)});
                    }
                }
            }
        }
        return imageNameList;

    }


    /**
     * Each image is stored under a tag made from its query string plus merchantCustId and leadId.
     * The shared-preference encryption flag selects 1 or 0 for the stored encryption value.
     */
    protected void storeImagesLocally() {
        ArrayList<String[]> fileNameList = getImageViewData();

        for (String[] fileInfo : fileNameList) {
            String imageTag =  fileInfo[1] + "&merchantCustId=" + getMerchantCustId();
            imageTag+= "&leadId=" + getLeadId2();
            if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                        fileInfo[0], imageTag, getDocumentId(), GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0, getCompanyId(), getOwnerId(), 1,"",getLeadId2());
            } else {
                GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                        fileInfo[0], imageTag, getDocumentId(), GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0, getCompanyId(), getOwnerId(), 0,"",getLeadId2());
            }
        }
        // Marks this document's stored images for upload; syncing starts only when at least one
        // row was updated.
        long uploadCount = GoldenGateDb.getInstance(getContext()).updateImageStatus(getDocumentId(),
                Constants.USER_TYPE_MERCHANT, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()));

        if (uploadCount > 0)
            startSyncService();

    }

    @Override
    public void onResponse(IDataModel responseModel) {
        super.onResponse(responseModel);

        // Other response types are left to the base class.
        if (responseModel instanceof CreateMerchantModel) {
            merchantModel = (CreateMerchantModel) responseModel;
             if (merchantModel.volleyError == null) {
                if (merchantModel.httpStatusCode == 200) {
                    // Success requires no network error, HTTP 200 and an error code of "201" or
                    // "204"; any other code shows the server message, or the default error when
                    // that message is empty.
                    if (merchantModel.getErrorCode() != null && (merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(201)) ||
                            merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(204)))) {

                        // Images are stored, and the sync started, before the success dialog
                        // appears, so the upload does not depend on the user pressing OK.
                        storeImagesLocally();
                        startSyncService();

                        CustomDialog.showAlert(getContext(), getString(R.string.success),
                                merchantModel.getMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        // Control passes to the subclass only after the user
                                        // dismisses the success alert.
                                        onFinishSubmission();
                                    }
                                });
                    } else {
                        if (!TextUtils.isEmpty(merchantModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), "", merchantModel.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    @Override
    protected boolean shouldOpenDialogActivity() {
        // Clearing first keeps titles from an earlier check out of the list.
        mList.clear();
        boolean shouldShowReasons = false;
        for (int j = 0; j < getImageCount(); j++) {
            View v = contentLayout.getChildAt(j);
            if (v instanceof DynamicImageUploadView) {
                DynamicImageUploadView imageUploadView = (DynamicImageUploadView) v;
                // Compares the spinner selection with the localized "capture later" text ignoring
                // case; each matching view's title is collected and makes the result true.
                if (!TextUtils.isEmpty(imageUploadView.getSelectedValue()) && getResources().getString(R.string.capture_later).equalsIgnoreCase(imageUploadView.getSelectedValue())) {
                    shouldShowReasons = true;
                    mList.add(imageUploadView.getmTitle());
                }
            }
        }
        return shouldShowReasons;
    }


    @Override
    protected boolean shouldShowFooter() {
        return false;
    }

    @Override
    protected View getFooterView() {
        return null;
    }

    @Override
    protected boolean needsShowHideRequest() {
        // Always true, so the base class always issues the request from buildShowHideRequest.
        return true;
    }

    @Override
    protected boolean hasSubTitle() {
        return false;
    }

    @Override
    protected Spanned getSubTitleText() {
        return null;
    }

    protected abstract void onFinishSubmission();

    /**
     * Description of one upload view. It is copied from an ImageTemplates entry and then
     * overridden by ImageInfoBuilder; createImageView reads it to construct and configure the
     * view.
     */
    public static class ImageInfo {
        public int viewType;
        private boolean isGallerySupported;
        public boolean isOptional;

        public int title;
        public String submissionKey = "docType";
        public String submissionValue;
        /**
         * Defaults to true but is always replaced by the template's value in the constructor.
         */
        public boolean isLocationRequired = true;
        public String latJsonKey;
        public String longJsonKey;
        public ArrayList<DynamicImageUploadView.SpinnerValue> mSpinnerValues = new ArrayList<>();
        private boolean isMultipleDocAllowed;
        private int maxDocCount;
        public DynamicImageUploadView.OnSpinnerSelectedChange mListener = null;
        /**
         * -1 means no fixed id; createImageView then assigns one from its counter.
         */
        public int viewID = -1;

        /**
         * Requires a non-null template, since every field is read from it; the builder's remaining
         * fields are applied afterwards.
         */
        private ImageInfo(ImageTemplates template) {
            this.title = template.title;
            this.viewType = template.viewType;
            this.isLocationRequired = template.isLocationRequired;
            this.submissionKey = template.submissionKey;
            this.submissionValue = template.submissionValue;
            this.latJsonKey = template.latJsonKey;
            this.longJsonKey = template.longJsonKey;
        }
    }

    /**
     * Fluent builder for ImageInfo; template() must be called before build(), and unset viewType
     * and title fall back to the template's values.
     */
    public static class ImageInfoBuilder {
        /**
         * Marker value meaning "keep the template's viewType"; build() applies viewType only when
         * it differs from -1001.
         */
        int viewType = -1001;
        ImageTemplates template;
        boolean optional;
        ArrayList<DynamicImageUploadView.SpinnerValue> spinnerValues = new
                ArrayList<>();
        public DynamicImageUploadView.OnSpinnerSelectedChange mListener = null;
        public int viewId = -1;
        /**
         * -1 keeps the template's title; build() applies only positive resource ids.
         */
        int title = -1;
        boolean gallerySupported;
        boolean multipleDocAllowed;
        /**
         * Passed to the view unchanged; defaults to 0 when never set.
         */
        int maxDocCount;

        public ImageInfoBuilder() {
        }

        public ImageInfoBuilder viewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public ImageInfoBuilder template(ImageTemplates template) {
            this.template = template;
            return this;
        }

        public ImageInfoBuilder optional(boolean optional) {
            this.optional = optional;
            return this;
        }

        public ImageInfoBuilder gallerySupported(boolean gallerySupported) {
            this.gallerySupported = gallerySupported;
            return this;
        }

        public ImageInfoBuilder isMultipleDocAllowed(boolean isMultipleDocAllowed) {
            this.multipleDocAllowed = isMultipleDocAllowed;
            return this;
        }

        public ImageInfoBuilder setMaxDocCount(int maxDocCount) {
            this.maxDocCount = maxDocCount;
            return this;
        }

        public ImageInfoBuilder title(int title) {
            this.title = title;
            return this;
        }

        public ImageInfoBuilder spinnerValues(ArrayList<DynamicImageUploadView.SpinnerValue> spinnerValues) {
            // The list is stored by reference, so the built ImageInfo shares it with the caller.
            this.spinnerValues = spinnerValues;
            return this;
        }

        public ImageInfoBuilder spinnerChangeListener(DynamicImageUploadView.OnSpinnerSelectedChange listener) {
            this.mListener = listener;
            return this;
        }

        public ImageInfoBuilder viewId(int id) {
            this.viewId = id;
            return this;
        }

        /**
         * Template values come first, then builder values override them; optional, listener, view
         * id, gallery and multi-document settings always come from the builder.
         */
        public ImageInfo build() {
            ImageInfo info = new ImageInfo(this.template);
            if (this.viewType != -1001) {
                info.viewType = viewType;
            }
            info.mSpinnerValues = spinnerValues;
            info.isOptional = optional;
            info.mListener = mListener;
            info.viewID = viewId;
            info.isGallerySupported = gallerySupported;
            info.isMultipleDocAllowed = multipleDocAllowed;
            info.maxDocCount = maxDocCount;
            if (title > 0) {
                info.title = title;
            }
            return info;
        }
    }
}
