/*
 * Scans QR stickers through the camera with a Play Services barcode detector, or takes a typed
 * sticker ID, and posts a mapping request for the merchant in the fragment arguments through
 * Volley. The reply comes back as a MapQRCodeModel on EventBus in OnEvent, which either opens
 * SuccessFragment or shows an error and lets scanning resume. The canScan flag is shared by the
 * detector callback, the request path and the error dialogs, so one scan leads to at most one
 * request until a failure re-enables it. initViews builds the camera source once permission is
 * held, onResume starts the preview and onPause stops it. Dragging the top layout down far or fast
 * enough slides it off screen and finishes the host activity.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.MapQRCodeModel;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the proceed button and the touch listener for the draggable top
 * layout. As ISwipeRefreshInterface, swipeRefresh only shows the default error.
 */
public class MapStickerIdQRCodeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        ISwipeRefreshInterface {
    /**
     * Request code handed to the Play Services error dialog when the services check in
     * startCameraSource fails.
     */
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Pixel bounds for the framing square. Because the frame is square, only the width bounds
     * shape the final rectangle.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 675;
    private static final int MAX_FRAME_HEIGHT = 675;
    /**
     * Gates the detector callback, which fires on many frames. It is cleared on the first
     * detection and set true again only on failure paths, so one scan sends at most one request.
     */
    protected boolean canScan = true;
    private ProgressDialog mProgressDialog;
    private TextInputLayout mETStickerLayout;
    private CameraSourcePreview mPreview;
    private CameraSource mCameraSource;
    private BarcodeDetector mBarcodeDetector;
    private EventBus mEventBus;
    private ImageView mIvFlashIcon;
    /**
     * Set just before the app settings page is opened, so the onResume on return closes this
     * screen instead of asking again.
     */
    private boolean mIsComeFromSettingPage = false;
    /**
     * Set by initViews when it has already requested permission, so the onResume that follows does
     * not request a second time. onResume clears it.
     */
    private boolean mIsCameraPermissionDialogShowing = false;
    CameraSource.Builder cameraSourceBuilder = null;
    /**
     * True when initViews has just built the camera source, so the first onResume only starts it.
     * onPause resets it, so later resumes build a fresh source.
     */
    private boolean mCallFromInit = false;
    private Button mBtnActivate;
    /**
     * Read by createCameraSource when choosing the flash mode. Torch is used when this is false.
     */
    private boolean mFlashOFF = true;
    /**
     * True while the go-to-settings alert is up. It stops onResume and further permission results
     * from prompting again.
     */
    private boolean mIsDialogShowing = false;
    protected TextInputEditText stickerEditText;
    protected TextView mobileMidText;
    protected String displayText;
    private RelativeLayout mRlParentLayout;
    /**
     * Drag state for onTouch: the finger's last raw Y, and the layout's Y and height captured on
     * ACTION_DOWN.
     */
    private int previousFingerPosition = 0;
    private int baseLayoutPosition = 0;
    private int defaultViewHeight;
    /**
     * Set once the slide-out animation starts, so further ACTION_MOVE events leave the layout
     * alone.
     */
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    /**
     * Time and raw Y of the last ACTION_DOWN, used to detect a quick downward fling on release.
     */
    long touchDownTime;
    long touchDownY;
    /**
     * A release counts as a fling when it comes less than 500 ms after the press and more than 50
     * px below it. layoutStepPx is the distance moved per step in resetLayoutGradually.
     */
    final int swipeTimeoutMs = 500;
    final int swipeMinDistance = 50;
    final int layoutStepPx = 40;
    View framingRectView;
    View scanningLineView;

    /**
     * The argument keys written here are read back by initViews, sendQrCodeRequest, onClick and
     * openNextFragment. Any renamed key must change in all of them.
     */
    public static MapStickerIdQRCodeFragment newInstance(String userMobile, ArrayList<String> mobileList,
                                                         String mid, String merchantName) {
        MapStickerIdQRCodeFragment fragment = new MapStickerIdQRCodeFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", userMobile);
        args.putString("mid", mid);
        args.putString("merchant_name", merchantName);
        args.putStringArrayList("mobile_list", mobileList);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_now_barcode, container, false);

    }

    /**
     * On return from the settings page this closes to the main activity. Otherwise it starts the
     * camera when permission is held, or asks for permission unless a prompt is already pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mIsComeFromSettingPage) {
                closeFragment();
                mIsComeFromSettingPage = false;

            } else {
                hideActionBar();
                final int rc = ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED) {
                    // Skips rebuilding when initViews has just created the source during this same
                    // start-up.
                    if (!mCallFromInit) createCameraSource();
                    startCameraSource();
                } else {
                    // While the settings alert is showing, a resume must not trigger another
                    // system prompt.
                    if (mIsDialogShowing) {
                        return;
                    }
                    // Skips the request once, right after initViews made it, then clears the flag
                    // so later resumes may ask again.
                    if (!mIsCameraPermissionDialogShowing)
                        requestCameraPermission();
                    mIsCameraPermissionDialogShowing = false;
                }

            }
        } catch (Exception e) {
            Log.e("Exception", "request camera exception", e);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideActionBar();
        // Obtained before initViews. Registration happens in onStart, because onActivityCreated
        // runs before onStart.
        mEventBus = EventBus.getDefault();
        Utils.pushDataToDataLayer(getActivity(), "qrcode-details");
        canScan = true;
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if an object registers twice, hence the isRegistered check.
        // openNextFragment unregisters early, so a later onStart registers again.
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces the next onResume to rebuild the source, and resets flash so the rebuilt source
        // starts without torch.
        mCallFromInit = false;
        setFlashOff();
        if (mPreview != null) {
            // Only stops the preview. The camera source is released later in createCameraSource,
            // stopCamera or release.
            mPreview.stop();
        }
    }

    @Override
    public void onDetach() {
        dismissProgressDialog2();
        super.onDetach();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.i("camer destroy", "camer destroy");
            dismissProgressDialog2();
            if (mEventBus != null)
                mEventBus.unregister(this);

            // The detector holds native resources, so it is released here together with the
            // preview.
            if (mBarcodeDetector != null)
                mBarcodeDetector.release();

            if (mPreview != null) {
                mPreview.release();
            }
        } catch (Exception e) {
            Log.e("Exception", "preview exception", e);
        }
    }

    private String handleQrCodeID(String qr_id) {

        if (!TextUtils.isEmpty(qr_id)) {
            if (qr_id.startsWith("upi://")) {
                Uri parse = null;
                if (qr_id != null) {
                    parse = Uri.parse(qr_id);
                    if (parse != null) {
                        return parse.getQueryParameter("paytmqr");
                    }
                }
            }
        }
        return qr_id;
    }

    /**
     * Throws away any previous source and detector, then builds a QR-only detector with a
     * processor and a new camera source. It is called from initViews, onResume, the permission
     * grant and the flash toggle. It does not start the preview; startCameraSource does that.
     */
    private void createCameraSource() {
        try {
            release();
            if (mBarcodeDetector != null) {
                mBarcodeDetector.release();
                mBarcodeDetector = null;
            }
            mBarcodeDetector = new BarcodeDetector.Builder(getActivity())
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();

            Detector.Processor<Barcode> barcodeProcessor = new Detector.Processor<Barcode>() {
                @Override
                public void release() {

                }

                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    // Detections arrive off the UI thread. The work is posted to the UI thread,
                    // where canScan is checked and cleared, so bursts of frames still produce one
                    // request. Only the first detected barcode is used.
                    final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes != null && barcodes.size() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (canScan) {
                                    canScan = false;
                                    if (!TextUtils.isEmpty(barcodes.valueAt(0).displayValue)) {
                                        sendQrCodeRequest(barcodes.valueAt(0).displayValue);
                                    }
                                }
                            }
                        });
                    }
                }
            };

            mBarcodeDetector.setProcessor(barcodeProcessor);

            // A non-operational detector cannot decode yet. Registering a null receiver returns
            // the current sticky low-storage broadcast, and a non-null result means storage is
            // low.
            if (!mBarcodeDetector.isOperational()) {
                IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                boolean hasLowStorage = getActivity().registerReceiver(null, lowstorageFilter) != null;

                if (hasLowStorage) {
                    Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                }
            }

            // Built with the application context, asking for a 1600x1024 preview at 15 fps.
            cameraSourceBuilder = new CameraSource.Builder(getActivity().getApplicationContext(), mBarcodeDetector)
                    .setFacing(0)
                    .setRequestedPreviewSize(1600, 1024)
                    .setRequestedFps(15f);

            // make sure that auto focus is an available option
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cameraSourceBuilder = cameraSourceBuilder.setFocusMode(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // The flash mode is fixed at build time: null when off, torch when on. That is why
            // toggleFlashBtn rebuilds the whole source.
            mCameraSource = cameraSourceBuilder.setFlashMode(mFlashOFF ? null : Camera.Parameters.FLASH_MODE_TORCH).build();
        } catch (Exception e) {
            Log.e("Exception", "camera source exception", e);
        }
    }

    /**
     * Normalizes the scanned value through handleQrCodeID and, when online, posts phone, mid,
     * qrCodeId and the secondary numbers. The typed sticker code is added when present. The reply
     * is handled in OnEvent. When offline it shows an alert whose OK button re-enables scanning.
     */
    protected void sendQrCodeRequest(String qrCodeId) {

        qrCodeId = handleQrCodeID(qrCodeId);

        if (Utils.isNetworkAvailable(getActivity())) {
            // Dismisses any earlier progress dialog first, so only one is shown.
            dismissProgressDialog2();
            showProgressDialog3(getString(R.string.please_wait), false);
            final JSONObject jsonObject = new JSONObject();
            ArrayList<String> mobileList;
            mobileList = getArguments().getStringArrayList("mobile_list");
            try {
                jsonObject.put("phoneNumber", getArguments().getString("user_mobile"));
                jsonObject.put("mid", getArguments().getString("mid"));
                jsonObject.put("qrCodeId", qrCodeId);
                jsonObject.put("secondaryMobileNumbers", new JSONArray(mobileList));
                // The typed sticker code is sent only when it is non-empty after trimming.
                if (stickerEditText.getText().toString().trim() != null && stickerEditText.getText().toString().trim().length() > 0)
                    jsonObject.put("qrStickerCode", stickerEditText.getText().toString().trim());
            } catch (JSONException e) {
                Log.e("Exception", "Json parsing exception", e);
            }
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().sendMapQRCodeRequest(
                    getContext(), jsonObject.toString()));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CustomDialog.disableDialog();
                    canScan = true;
                }
            });
            dismissProgressDialog2();
        }
    }

    /**
     * Shows the Play Services resolution dialog when services are unavailable, but still tries to
     * start the preview.
     */
    private void startCameraSource() throws SecurityException {

        try {
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    getActivity().getApplicationContext());
            if (code != ConnectionResult.SUCCESS) {
                Dialog dlg =
                        GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
                if (dlg != null) {
                    dlg.show();
                }
            }

            if (mCameraSource != null) {
                try {
                    if (mPreview != null) {
                        mPreview.start(mCameraSource);
                    }
                } catch (IOException e) {
                    // A source that failed to open is released and nulled, so the next
                    // createCameraSource starts from scratch.
                    if (mCameraSource != null) {
                        mCameraSource.release();
                        mCameraSource = null;
                    }
                }
            }

        } catch (Exception e) {
            Log.e("Exception", "camera source exception", e);
        }
    }

    /**
     * Used by toggleFlashBtn before a rebuild. It dereferences both mPreview and mCameraSource, so
     * both must be set.
     */
    public void stopCamera() {
        mPreview.stop();
        mCameraSource.release();
        mCameraSource = null;
    }

    /**
     * Null-safe release of the current source. createCameraSource calls it before building a new
     * one.
     */
    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * Binds the views, builds the heading, sizes the scan frame, wires the flash icon, sticker
     * field and proceed button, and then either creates the camera source or asks for the
     * permission.
     */
    protected void initViews() {

        mRlParentLayout = (RelativeLayout) getView().findViewById(R.id.topLayout);
        if (mRlParentLayout != null) mRlParentLayout.setOnTouchListener(this);

        mobileMidText = (TextView) getView().findViewById(R.id.show_mobile_mid_tv);

        // The heading shows the mobile number when present. Otherwise it shows the mid followed by
        // the merchant name when present. If neither is set, displayText keeps its previous value,
        // and String.format prints a null as "null".
        if (!TextUtils.isEmpty(getArguments().getString("user_mobile"))) {
            displayText = getArguments().getString("user_mobile");
        } else if (!TextUtils.isEmpty(getArguments().getString("mid"))) {
            displayText = getString(R.string.mid) + " " + getArguments().getString("mid");
            if (!TextUtils.isEmpty(getArguments().getString("merchant_name"))) {
                displayText += getString(R.string.merchant_name) + " " + getArguments().getString("merchant_name");
            }
        }


        mobileMidText.setText(String.format(getString(R.string.map_qr_code_screen_heading), displayText));
        framingRectView = getView().findViewById(R.id.framing_rect);
        scanningLineView = getView().findViewById(R.id.scanning_line);

        mPreview = (CameraSourcePreview) getView().findViewById(R.id.surface_view);
        // Sizes the frame and starts the scanning-line animation before any camera work.
        setFramingRectDimensions();
        mIvFlashIcon = (ImageView) getView().findViewById(R.id.qr_header_flash_icon);
        boolean hasFlash = getActivity().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // The icon is shown only on devices with a camera flash. Toggling rebuilds the camera, so
        // the click checks the permission first.
        if (hasFlash) {
            mIvFlashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int rc = ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA);
                    if (rc == PackageManager.PERMISSION_GRANTED) {
                        toggleFlashBtn();
                    } else {
                        requestCameraPermission();
                    }


                }
            });
        } else {
            mIvFlashIcon.setVisibility(View.GONE);
        }
        // The sticker field and the proceed button are looked up through the activity, not this
        // fragment's view.
        stickerEditText = (TextInputEditText) getActivity().findViewById(R.id.fragment_map_qr_code_et_qr);
        mETStickerLayout = (TextInputLayout) getView().findViewById(R.id.float_edit_Sticker_id);
        mBtnActivate = (Button) getActivity().findViewById(R.id.fragment_map_qr_code_button_proceed);
        mBtnActivate.setOnClickListener(this);
        mETStickerLayout.setErrorEnabled(true);
        stickerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears a blank or validation error as soon as the user edits the field.
                mETStickerLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final int rc = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);
        // With permission, the source is built now and flagged for onResume. Without it, the flag
        // stops onResume from asking again right away.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            mCallFromInit = true;
            createCameraSource();
        } else {
            mIsCameraPermissionDialogShowing = true;
            requestCameraPermission();
        }
    }


    /**
     * Uses the fragment's requestPermissions, so the result is delivered to this fragment's
     * onRequestPermissionsResult. It does nothing when the permission is already held.
     */
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
            return;
        }
    }

    /**
     * The icon is switched to the state being entered before mFlashOFF flips. The camera is then
     * stopped, rebuilt with the new flash mode and restarted.
     */
    private void toggleFlashBtn() {
        try {
            if ((mFlashOFF) == true) {
                mIvFlashIcon.setImageResource(R.drawable.flash_on);
            } else {
                mIvFlashIcon.setImageResource(R.drawable.flash_off);
            }
            mFlashOFF = !mFlashOFF;
            stopCamera();
            createCameraSource();
            startCameraSource();
        } catch (Exception e) {
            Log.e("Exception", "camera start stop exception", e);
        }
    }

    /**
     * A grant builds the camera source. A denial where shouldShowRequestPermissionRationale is
     * false (the user chose not to be asked again) shows an alert leading to app settings. Any
     * other denial closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createCameraSource();
                } else {
                    for (int index = 0; index < permissions.length; index++) {
                        String permission = permissions[index];
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                // Shows the settings alert at most once until its button is
                                // pressed.
                                if (!mIsDialogShowing) {
                                    mIsDialogShowing = true;
                                    try {
                                        CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_camera_msg),
                                                getString(R.string.grant), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        CustomDialog.disableDialog();
                                                        Intent i = new Intent();
                                                        mIsDialogShowing = false;
                                                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        i.addCategory(Intent.CATEGORY_DEFAULT);
                                                        // The "package:" URI points the details screen at
                                                        // this app, so the user can grant the camera
                                                        // permission there.
                                                        i.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                        getActivity().startActivity(i);
                                                        // Tells the next onResume, on return from settings,
                                                        // to close to the main activity.
                                                        mIsComeFromSettingPage = true;
                                                    }
                                                });
                                    } catch (Exception e) {
                                        Log.e("Exception", "permission exception", e);
                                    }
                                }
                            } else {
                                closeFragment();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", "Json parsing exception", e);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Manual entry path. An empty field shows the blank error and an invalid ID shows the
     * validation error. Otherwise it posts phone, sticker code and mid, with no qrCodeId or
     * secondary numbers, and OnEvent handles the reply.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_map_qr_code_button_proceed) {
            if (!TextUtils.isEmpty(stickerEditText.getText().toString())) {
                if (Utils.isValidStickerID(stickerEditText.getText().toString())) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        showProgressDialog3(getString(R.string.please_wait), false);
                        final JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("phoneNumber", getArguments().getString("user_mobile"));
                            jsonObject.put("qrStickerCode", stickerEditText.getText().toString().trim());
                            jsonObject.put("mid", getArguments().getString("mid"));
                        } catch (JSONException e) {
                            Log.e("Exception", "Json parsing exception", e);
                        }
                        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().
                                sendMapQRCodeRequest(getContext(), jsonObject.toString()));
                    } else {
                        dismissProgressDialog2();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    }
                } else {
                    mETStickerLayout.setError(getString(R.string.map_qr_code_validation_error));
                }
            } else {
                mETStickerLayout.setError(getString(R.string.map_qr_code_blank_error));
            }
        }
    }

    /**
     * Called through ISwipeRefreshInterface. It only drops the progress dialog and shows the
     * default error.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog2();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Success needs no Volley error, HTTP 200 and an errorCode equal to "200", ignoring case. A
     * failure with a server message shows that message and re-enables scanning on OK. Other
     * failures re-enable scanning at once.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        if (iDataModel != null) {
            if (iDataModel instanceof MapQRCodeModel) {
                MapQRCodeModel mapQRCodeModel = (MapQRCodeModel) iDataModel;
                if (mapQRCodeModel.volleyError == null) {
                    if (mapQRCodeModel.httpStatusCode == 200) {
                        if (mapQRCodeModel.getErrorCode() != null && mapQRCodeModel.getErrorCode().equalsIgnoreCase("200")) {
                            stickerEditText.setText("");
                            dismissProgressDialog2();
                            // openNextFragment also unregisters from EventBus, so no later events
                            // reach this screen.
                            openNextFragment();
                            CustomDialog.disableDialog();
                        } else {
                            dismissProgressDialog2();
                            CustomDialog.showAlert(getContext(), getString(R.string.error), mapQRCodeModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stickerEditText.setText("");
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    canScan = true;
                                }
                            });
                        }
                    } else {
                        // Non-200 HTTP status. An empty message falls back to the default error
                        // text.
                        dismissProgressDialog2();
                        if (TextUtils.isEmpty(mapQRCodeModel.getMessage())) {
                            dismissProgressDialog2();
                            canScan = true;
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), mapQRCodeModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stickerEditText.setText("");
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    canScan = true;
                                }
                            });
                        }
                    }
                } else {
                    // Timeouts and no-connection errors re-enable scanning without an alert. Every
                    // other Volley error shows the default error.
                    dismissProgressDialog2();
                    canScan = true;
                    if (!(mapQRCodeModel.volleyError instanceof TimeoutError) && !(mapQRCodeModel.volleyError instanceof NoConnectionError)) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            }
        } else {
            // A null model is treated as a generic failure.
            dismissProgressDialog2();
            canScan = true;
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Only resets the flag and the icon. The torch goes off when the next createCameraSource
     * builds a source without it.
     */
    private void setFlashOff() {
        try {
            mFlashOFF = true;
            if (mIvFlashIcon != null) mIvFlashIcon.setImageResource(R.drawable.flash_off);
        } catch (Exception e) {
            Log.e("Exception", "flash exception", e);
        }
    }

    /**
     * Uses 435x435 when no framing rect is computed. Otherwise it uses the computed square, then
     * fits the scanning line to it.
     */
    private void setFramingRectDimensions() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) framingRectView.getLayoutParams();
        Rect framingRect = getFramingRect();
        int width = 435;
        int height = 435;
        if (framingRect != null) {
            width = framingRect.width();
            height = framingRect.height();
        }
        params.width = width;
        params.height = height;
        framingRectView.setLayoutParams(params);
        setScanningLineDimensions(width, height);
    }

    private void setScanningLineDimensions(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanningLineView.getLayoutParams();
        params.width = width - 10; // adding a little padding of 5 pixel on each side
        scanningLineView.setLayoutParams(params);
        // The translate offset counts multiples of the line's own height, divided by 44dp and less
        // one. Example: a height of 675 at 480 dpi gives 44dp = 132 px, so 675/132 - 1 ≈ 4.11.
        float toYDelta = (height / dpToPixel(44)) - 0.0f - 1.0f;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toYDelta);
        // Moves down over 3 s, then back, repeating without end.
        translateAnimation.setDuration(3000L);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        scanningLineView.startAnimation(translateAnimation);
    }

    /**
     * The product is computed in integer arithmetic before converting to float, so fractions are
     * truncated. Example: 420 dpi and 44 dp give 18480/160 = 115, not 115.5.
     */
    public float dpToPixel(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (metrics.densityDpi * dp) / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Example on a 1080x1920 window: 5*1080/8 = 675, which is within range, so width is 675. The
     * left offset is (1080-675)/2 = 202 and the top offset is (1920-675)/3 = 415.
     * setFramingRectDimensions uses only the size.
     */
    private Rect getFramingRect() {
        Point screenResolution = getScreenResolution();
        if (screenResolution == null) {
            return null;
        }
        int width = findDesiredDimensionInRange(screenResolution.x, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
        findDesiredDimensionInRange(screenResolution.y, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);

        // the frame is square: its width is used as its height as well
        int leftOffset = (screenResolution.x - width) / 2;
        int topOffset = ((screenResolution.y - width) / 3);
        return new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
    }

    /**
     * Display.getSize reports the usable window size in pixels for the current rotation.
     */
    private Point getScreenResolution() {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Examples: resolution 320 gives 200, clamped up to 240. Resolution 1440 gives 900, clamped
     * down to 675. Resolution 800 gives 500, which is kept.
     */
    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        int dim = 5 * resolution / 8; // Target 5/8 of the dimension, clamped to the given range
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }

    /**
     * Replaces this screen with SuccessFragment, passing this class's name as the caller along
     * with the merchant arguments. commitAllowingStateLoss lets the commit go through even after
     * the activity state is saved.
     */
    private void openNextFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"),
                        "MapStickerIdQRCodeFragment", getArguments().getStringArrayList("mobile_list"),
                        null, "", getArguments().getString("mid"), getArguments().getString("merchant_name"))).commitAllowingStateLoss();
        if (mEventBus != null)
            mEventBus.unregister(this);
    }

    /**
     * Finishes the host activity and opens NavigationMainActivity on tab 0, with CLEAR_TOP so an
     * existing instance is brought forward.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.putExtra("tab_position", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Drag-to-dismiss for the top layout. Moving up grows the layout, moving down shrinks and
     * lowers it, and release either slides it away or eases it back.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final int Y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownY = Y;
                // Captures the starting height and Y that the release logic compares against.
                defaultViewHeight = mRlParentLayout.getHeight();
                previousFingerPosition = Y;
                baseLayoutPosition = (int) mRlParentLayout.getY();
                break;
            case MotionEvent.ACTION_UP:
                layoutSwiping(false);
                int currentYPosition = (int) mRlParentLayout.getY();
                // && binds tighter than ||, so this dismisses either after a downward drag of more
                // than half the starting height, or after a fling. Example: with height 1600, a
                // 900 px drag dismisses, and so does an 80 px drop released within 300 ms.
                if (isScrollingDown && (Math.abs(baseLayoutPosition - currentYPosition) > defaultViewHeight / 2) ||
                        (System.currentTimeMillis() - touchDownTime < swipeTimeoutMs && Y - touchDownY > swipeMinDistance)) {
                    closeDownAndDismissDialog(currentYPosition);
                    return true;
                }
                // A drag that did not dismiss eases the layout back to y 0 and restores its
                // height.
                if (isScrollingUp) {
                    resetLayoutGradually(currentYPosition, defaultViewHeight);
                    isScrollingUp = false;
                }
                if (isScrollingDown) {
                    resetLayoutGradually(currentYPosition, defaultViewHeight);
                    isScrollingDown = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                layoutSwiping(true);
                if (!isClosing) {
                    int currentYPosition2 = (int) mRlParentLayout.getY();
                    // scrolling up
                    if (previousFingerPosition > Y) {
                        // Upward moves apply only while the layout sits below y 0. Height grows by
                        // the same amount Y shrinks, so the bottom edge stays in place.
                        if (mRlParentLayout.getY() > 0) {
                            if (!isScrollingUp) {
                                isScrollingUp = true;
                            }
                            isScrollingDown = false;
                            mRlParentLayout.getLayoutParams().height = mRlParentLayout.getHeight() + (previousFingerPosition - Y);
                            mRlParentLayout.requestLayout();
                            mRlParentLayout.setY(mRlParentLayout.getY() + (Y - previousFingerPosition));
                        }
                    } else {
                        //scrolling down
                        if (!isScrollingDown) {
                            isScrollingDown = true;
                        }
                        // Lowers the layout and cuts its height by the same distance, keeping the
                        // bottom edge fixed.
                        mRlParentLayout.setY(mRlParentLayout.getY() + (Y - previousFingerPosition));
                        mRlParentLayout.getLayoutParams().height = mRlParentLayout.getHeight() - (Y - previousFingerPosition);
                        mRlParentLayout.requestLayout();
                    }
                    previousFingerPosition = Y;
                }
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, makes Android keep delivering the MOVE and
        // UP events of this gesture to this listener.
        return true;
    }

    /**
     * Moves the layout 40 px up each step, posting the next step 1 ms later, until y reaches 0.
     * Each step restores the stored height; the field is used because the parameter of the same
     * name is shadowed. Example: a start of 130 gives 90, 50, 10 and then 0.
     */
    private void resetLayoutGradually(final int startYPosition, final int defaultViewHeight) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int newYPosition = startYPosition - layoutStepPx;
                if (newYPosition < 0) {
                    newYPosition = 0;
                }
                mRlParentLayout.setY(newYPosition);
                mRlParentLayout.getLayoutParams().height = MapStickerIdQRCodeFragment.this.defaultViewHeight;
                mRlParentLayout.requestLayout();
                if (newYPosition != 0) {
                    resetLayoutGradually(newYPosition, MapStickerIdQRCodeFragment.this.defaultViewHeight);
                }
            }
        }, 1);
    }

    /**
     * Hides the frame and scan-line drawables while dragging and restores them on release.
     * setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable.
     */
    private void layoutSwiping(boolean layoutSwiping) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (layoutSwiping) {
                framingRectView.setBackground(null);
                scanningLineView.setBackground(null);
            } else {
                framingRectView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.frame));
                scanningLineView.setBackground((ContextCompat.getDrawable(getActivity(), R.drawable.scanner_tile)));
            }

        } else {
            if (layoutSwiping) {
                framingRectView.setBackgroundDrawable(null);
                scanningLineView.setBackgroundDrawable(null);
            } else {
                framingRectView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.frame));
                scanningLineView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.scanner_tile));
            }
        }
    }

    /**
     * Sets isClosing so moves stop, then animates the layout's y from its current value to below
     * the screen bottom over 300 ms. The host activity is finished when the animation ends.
     */
    public void closeDownAndDismissDialog(int currentPosition) {
        Map<String, String> params = new HashMap<>();
        isClosing = true;
        // Start the animation
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(mRlParentLayout, "y", currentPosition, screenHeight + mRlParentLayout.getHeight());
        slideAnimator.setDuration(300);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getActivity().finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode. Installed as a text
     * selection callback, it keeps the copy and paste menu from appearing.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }
}
