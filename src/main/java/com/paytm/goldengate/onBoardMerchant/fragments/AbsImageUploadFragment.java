/*
 * Runs a shared screen that collects several images, with each subclass supplying its texts,
 * footer, image views and server requests through the abstract hooks. onCreate fills imageList
 * through setupImageList, and onViewCreated then binds the common layout. If isDataReady() is
 * false, it checks four permissions and either sends a show/hide request or builds the image views
 * at once; a show/hide response first passes through handleResponseData, and the views are built
 * only when that returns true. Proceed validates every image view, then either opens a subclass
 * activity whose OK result sends the create-merchant request, or sends that request directly.
 * Capture results are routed back to the matching view through an id carried in the request code.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.onBoardMerchant.widget.ImageUploadView;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

/**
 * T is the subclass's element type for imageList; the base class only stores the list and hands it
 * to setupImageList and handleResponseData.
 */
public abstract class AbsImageUploadFragment<T> extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    /**
     * Checked before the capture-code parsing in onActivityResult, so a result with this code
     * always triggers the create-merchant request.
     */
    private static final int REQUEST_OPEN_DIALOG_ACTIVITY = 1001;
    private LinearLayout mFooterLayout;
    private TextView mSubTitle;
    private TextView mTitle;
    private Button mProceedButton;
    private TextView mRejectionReasonTv;

    // container that holds the image upload views
    protected LinearLayout contentLayout;
    /**
     * Starts false and is set true by checkAndLoad or a successful show/hide response; no shown
     * code sets it back to false, and refreshImageViews applies it to the button.
     */
    private boolean isProceedButtonEnable = false;

    /**
     * Filled once in onCreate, so it is populated before any show/hide response arrives and is
     * handed to handleResponseData.
     */
    protected ArrayList<T> imageList = new ArrayList<>();

    abstract protected boolean shouldShowFooter();

    abstract protected View getFooterView();

    abstract protected int getImageCount();

    abstract protected boolean needsShowHideRequest();

    abstract protected GGServerRequest buildShowHideRequest();

    abstract protected GGServerRequest buildCreateMerchantRequest();

    abstract protected Intent getActivityIntent();


    abstract protected boolean shouldOpenDialogActivity();

    abstract protected String getTitleText();

    abstract protected boolean hasChecklist();

    abstract protected boolean hasSubTitle();

    abstract protected Spanned getSubTitleText();

    abstract protected SpannableString getChecklistText();

    abstract protected boolean canCreateMerchant();

    abstract protected boolean isDataReady();

    abstract protected void showLoadingState();

    abstract protected void setupImageList(ArrayList<T> imageList);

    /**
     * A true return enables Proceed and rebuilds the image views; false leaves the screen as it
     * was.
     */
    abstract protected boolean handleResponseData(IDataModel response, ArrayList<T> imageList);

    public AbsImageUploadFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so subclasses must not touch views here.
        setupImageList(imageList);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_abs_image_upload, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        mProceedButton = (Button) view.findViewById(R.id.btn_proceed);
        mRejectionReasonTv = (TextView) view.findViewById(R.id.rejection_error);
        mFooterLayout = (LinearLayout) view.findViewById(R.id.footer_layout);

        // setup footer layout
        if (shouldShowFooter()) {
            mFooterLayout.setVisibility(View.VISIBLE);
            mFooterLayout.addView(getFooterView());
        } else {
            mFooterLayout.setVisibility(View.GONE);
        }

        // setup the Title of the Fragment
        mTitle = (TextView) view.findViewById(R.id.capture_photos_tv);
        mTitle.setText(getTitleText());

        // setup the sub title of the Fragment
        mSubTitle = (TextView) view.findViewById(R.id.fragment_image_capture_company_on_board_docs_tv);
        if (hasSubTitle()) {
            mSubTitle.setText(getSubTitleText());
            mSubTitle.setVisibility(View.VISIBLE);
        } else {
            mSubTitle.setVisibility(View.GONE);
        }

        View checklistLayout = getView().findViewById(R.id.current_ac_checklist_layout);

        if (hasChecklist()) {
            checklistLayout.setVisibility(View.VISIBLE);
            TextView account_check_list_tv = (TextView) getView().findViewById(R.id.check_list_tv);
            account_check_list_tv.setText(getChecklistText());
            // Without LinkMovementMethod, clickable spans in the checklist text would not respond
            // to taps.
            account_check_list_tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            checklistLayout.setVisibility(View.GONE);

        mProceedButton.setOnClickListener(this);
        // The button takes the flag's current value, which is normally false until loading
        // completes.
        mProceedButton.setEnabled(isProceedButtonEnable);
        // Only a false isDataReady() starts the permission check and load; otherwise the subclass
        // shows its loading state and the button keeps its current state.
        if (!isDataReady()) {
            checkAndLoad();
        } else {
            showLoadingState();
        }
    }

    /**
     * Does nothing when permissions are missing, because checkRequiredPermissions has already
     * fired the request and the permission callback calls this method again.
     */
    protected void checkAndLoad() {
        if (checkRequiredPermissions()) {
            if (needsShowHideRequest()) {
                requestForShowHide();
            } else {
                // With no show/hide step, the screen is usable as soon as permissions are granted.
                isProceedButtonEnable = true;
                refreshImageViews();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used in checkRequiredPermissions.
            case 5134:
                //If Permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    // Re-enters checkAndLoad, which rechecks all four permissions before loading.
                    checkAndLoad();

                } else if (grantResults.length > 0) {
                    //If permission are not granted
                    boolean storageRequest = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean fineLocationRequest = shouldShowRequestPermissionRationale(permissions[1]);
                    boolean coarseLocationRequest = shouldShowRequestPermissionRationale(permissions[2]);
                    boolean cameraRequest = shouldShowRequestPermissionRationale(permissions[3]);

                    // When this condition holds, an alert offers a button that opens this app's
                    // system settings page so permissions can be granted by hand.
                    if (!storageRequest || !fineLocationRequest || coarseLocationRequest || !cameraRequest) {

                        CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_storage_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Open Settings from Here
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The package: URI points the settings screen at this app's own
                                // details page.
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                // These flags start settings as a separate task that leaves no
                                // history or recents entry.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                getActivity().startActivity(intent);
                            }
                        });
                    }

                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true only when all four permissions are granted; otherwise it requests all four
     * together and returns false, and the flow resumes in onRequestPermissionsResult.
     */
    private boolean checkRequiredPermissions() {
        int wResult = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int fResult = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        int cResult = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraResult = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (wResult == PackageManager.PERMISSION_GRANTED
                && fResult == PackageManager.PERMISSION_GRANTED
                && cResult == PackageManager.PERMISSION_GRANTED
                && cameraResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA}, 5134);
        return false;
    }

    /**
     * Rebuilds from scratch: removing the old children first keeps repeated calls, such as after a
     * show/hide response, from adding the views twice.
     */
    protected void refreshImageViews() {
        // first set the button status
        mProceedButton.setEnabled(isProceedButtonEnable);

        // create all image views and add them to layout
        contentLayout.removeAllViews();
        // Creates one view per index from 0 to getImageCount()-1; for example, a count of 3 calls
        // createImageView with 0, 1 and 2.
        for (int i = 0; i < getImageCount(); i++) {
            ImageUploadView imageView = createImageView(i);
            contentLayout.addView(imageView);
        }
    }

    @Override
    public void onClick(View view) {
        // When the manager reports the click as already handled, it is ignored.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_proceed:
                // All images must pass validation before any activity or request is started.
                if (validateAllImages()) {
                    if (shouldOpenDialogActivity()) {
                        // The result comes back to onActivityResult under
                        // REQUEST_OPEN_DIALOG_ACTIVITY.
                        startActivityForResult(getActivityIntent(), REQUEST_OPEN_DIALOG_ACTIVITY);
                    } else {
                        if (canCreateMerchant()) {
                            requestForCreateMerchant();
                        }
                    }
                }

                break;
        }
    }

    /**
     * The id given to each returned view is what getImageUploadView and the capture request-code
     * routing look up.
     */
    abstract protected ImageUploadView createImageView(int index);

    @Nullable
    protected ImageUploadView getImageUploadView(int viewId) {
        // Returns null when contentLayout has no view with that id or the view is not an
        // ImageUploadView.
        return contentLayout.findViewById(viewId) instanceof ImageUploadView
                ? (ImageUploadView) contentLayout.findViewById(viewId)
                : null;
    }

    /**
     * Declares the pair of calls that validateAllImages makes on each image view: a check, then a
     * failure hook when the check fails.
     */
    public interface validable {
        boolean checkValidation();

        void onValidationFailed();
    }

    public void setRejectionText(String text) {
        // Null or empty text hides the rejection label instead of showing it blank.
        if (!TextUtils.isEmpty(text)) {
            mRejectionReasonTv.setVisibility(View.VISIBLE);
            mRejectionReasonTv.setText(text);
        } else {
            mRejectionReasonTv.setVisibility(View.GONE);
        }
    }

    public String getRejectionText() {
        // Returns the label's current text even when it is hidden.
        return mRejectionReasonTv.getText().toString();
    }

    /**
     * The tag set here is what onResponse switches on to recognise this response.
     */
    private void requestForShowHide() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // The progress dialog is hidden again in onResponse.
            showProgressDialog2(getString(R.string.please_wait), false);

            final GGServerRequest request = buildShowHideRequest()
                    .listeners(this, this)
                    .tag("s_h_r_t");
            GoldenGateVolley.getRequestQueue(getActivity()).add(request);
        } else {
            // Offline, no request is sent and the button stays disabled.
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Its response carries a tag that onResponse does not match, so for that response only the
     * progress dialog is hidden.
     */
    private void requestForCreateMerchant() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);

            final GGServerRequest request = buildCreateMerchantRequest()
                    .listeners(this, this)
                    .tag("c_m_r_t");
            GoldenGateVolley.getRequestQueue(getActivity()).add(request);
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results that are not OK skip all handling here but still reach super.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_OPEN_DIALOG_ACTIVITY) {
                // An OK result from the subclass activity leads straight to the create-merchant
                // request.
                requestForCreateMerchant();
            } else {
                try {
                    // request codes of the form "3<viewId>" come from image capture
                    String requestCodeInString = String.valueOf(requestCode);
                    // A single-digit code such as 3 has no id part and is skipped.
                    if (requestCodeInString.length() > 1) {
                        if (requestCodeInString.substring(0, 1).equals("3")) {
                            // Exceptions from parsing or from setting the image are caught, and
                            // the result is dropped.
                            int id = Integer.parseInt(requestCodeInString.substring(1, requestCodeInString.length()));
                            final ImageUploadView imageUploadView = getImageUploadView(id);
                            if (imageUploadView != null) {
                                imageUploadView.setImageAfterCapture(data);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected boolean validateAllImages() {
        // perform verification and capture error
        boolean isValid = true;
        // The loop does not stop at the first failure, so every invalid view gets
        // onValidationFailed and the user sees all errors at once.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            final View childAt = contentLayout.getChildAt(i);
            if (childAt != null && childAt instanceof ImageUploadView) {
                final ImageUploadView imageUploadView = (ImageUploadView) childAt;
                boolean invalid = !imageUploadView.checkValidation();
                if (invalid) {
                    imageUploadView.onValidationFailed();
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    @Override
    public void onResponse(IDataModel response) {
        // A null response skips routing but still hides the progress dialog below.
        if (response != null) {
            if (TextUtils.isEmpty(response.tag)) {
                return;
            }
            String tag = response.tag;
            switch (tag) {
                case "s_h_r_t":
                    // The screen becomes usable only when the subclass accepts the show/hide data.
                    if (handleResponseData(response, imageList)) {
                        isProceedButtonEnable = true;
                        refreshImageViews();
                    }
                    break;
                default:
                    break;
            }
        }
        // Also reached for unmatched tags such as the create-merchant response, so the dialog
        // shown in either request method is dismissed.
        hideProgressDialog2();
    }

}
