package com.paytm.goldengate.onBoardMerchant.fragments;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Form screen that gathers merchant document images and queues them in the local database for
 * upload by SyncService.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DynamicImageView.LocationInterface, ISwipeRefreshInterface {

    MerchantModel merchantModel;

    /**
     * Each entry holds the image path and the URL-encoded form body built for it.
     */
    ArrayList<String[]> documentPairs = new ArrayList<>();

    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Starts empty, which the business_correspondent and reseller branches treat as "Mobile".
     */
    private String solutionTypeLevel2 = "";
    private LinearLayout ll_merchant_detail_parent;


    /**
     * Stores one row per visible image, then marks the stored rows and starts the sync. The
     * branches differ only in the request body, entity type, solution type, encryption flag and
     * subtype passed to storeImage.
     */
    private void saveImageDataToSync() {
        ArrayList<String[]> dataset = getImageViewData();
        for (String[] data : dataset) {
            // user_type is compared ignoring case; a null or unmatched value falls through to the
            // last branch. Only the current_account and reseller bodies carry leadId; the other
            // two send merchantCustId alone.
            if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id") +
                        "&leadId=" + getLeadId();
                // The int argument is 1 only when the image-encryption preference reads "true" in
                // any case; a null or other value stores 0.
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, getArguments().getString("entityType"), "current_account", 1,
                            "",
                            getLeadId());
                } else {
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, getArguments().getString("entityType"),
                            "current_account", 0, "", getLeadId());
                }
            } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // In this branch the entity type is always "INDIVIDUAL", and the solution type
                // comes from Utils.getSolutionType.
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id");
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    // Any solutionTypeLevel2 other than "Fixed", including its initial empty
                    // string, is stored as "Mobile".
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 1, "Fixed",
                                getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 1, "Mobile", getLeadId());

                    }
                } else {
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 0, "Fixed",
                                getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 0, "Mobile",
                                getLeadId());
                    }
                }

            } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // Here the entity type passes through Utils.conversionForEntityTypeValue, and the
                // raw user_type is stored as the solution type.
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id") +
                        "&leadId=" + getLeadId();
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 1, "Fixed"
                                , getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 1, "Mobile"
                                , getLeadId());

                    }
                } else {
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 0, "Fixed"
                                , getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 0, "Mobile"
                                , getLeadId());
                    }
                }

            } else {
                // The default branch sends an empty subtype regardless of solutionTypeLevel2.
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id");
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                            , 1, "",
                            getLeadId());
                } else {
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                            , 0, "",
                            getLeadId());
                }
            }

        }
        // The sync service starts only if this update touched at least one row; with no stored
        // images nothing is started.
        int status = GoldenGateDb.getInstance(getContext()).updateImageStatus(getArguments().getString("user_mobile"), Constants.USER_TYPE_MERCHANT, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()));
        if (status > 0) {
            startSyncService();
        }
    }

    private void startSyncService() {
        // Skips the start when SyncService is already running, so stored images are left to the
        // running instance.
        if (!Utils.isServiceRunning(SyncService.class, getActivity())) {
            Intent intent_service = new Intent(getContext(), SyncService.class);
            getContext().startService(intent_service);
        }

    }

    /**
     * Collects image views exactly three levels down: a visible LinearLayout child of the parent,
     * then a visible LinearLayout inside it, then its DynamicImageView children. Image views at
     * any other depth, or under a hidden container, are skipped. The image views' own visibility
     * is not checked.
     */
    public ArrayList<String[]> getImageViewData() {
        int count = ll_merchant_detail_parent.getChildCount();
        for (int position = 0; position < count; position++) {
            if (ll_merchant_detail_parent.getChildAt(position).getVisibility() == View.VISIBLE &&
                    ll_merchant_detail_parent.getChildAt(position) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) ll_merchant_detail_parent.getChildAt(position);
                int childCount = linearLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (linearLayout.getChildAt(i).getVisibility() == View.VISIBLE && linearLayout.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) linearLayout.getChildAt(i);

                        for (int j = 0; j < layout.getChildCount(); j++) {
                            if (layout.getChildAt(j) instanceof DynamicImageView) {
                                DynamicImageView dynamicImageView =
                                        (DynamicImageView) layout.getChildAt(j);
                                HashMap<String, String> mUserDetails = new HashMap<>();

                                mUserDetails.put("docId", getArguments().getString("user_mobile"));
                                mUserDetails.put(dynamicImageView.getmSubmissionKeyName(), dynamicImageView.getmSubmissionKeyValue());
                                // Index 0 is the image path and index 1 the form body. With docId
                                // "123", key "k" and value "a b", the body is "docId=123&k=a+b" or
                                // "k=a+b&docId=123", because HashMap order is unspecified.
                                String[] data = {dynamicImageView.getImagePath(), getHttpParamsFromMap(mUserDetails)};
                                // Results are appended to the documentPairs field, and that field
                                // is what is returned.
                                documentPairs.add(data);
                            }
                        }

                    }
                }
            }
        }
        return documentPairs;
    }


    /**
     * Builds "key=value" pairs joined by '&'. Values are URL-encoded as UTF-8; keys are appended
     * as given. A null map yields "".
     */
    private String getHttpParamsFromMap(HashMap<String, String> map) {
        String httpParamas = "";

        if (map != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> e : map.entrySet()) {

                stringBuilder.append(e.getKey());
                stringBuilder.append("=");

                try {
                    // The platform always supports UTF-8, so the catch below does not run in
                    // practice. If it did, the key and its '&' would still be written with an
                    // empty value.
                    stringBuilder.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException exception) {
                    Log.e("Exception", "map entry exception", exception);
                }

                // Every pair is followed by '&', so the last one is removed after the loop.
                stringBuilder.append("&");
            }

            // drop the trailing '&'
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            httpParamas = stringBuilder.toString();
        }
        return httpParamas;

    }
}
