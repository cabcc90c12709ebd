/*
 * Scans a QR code with the camera, decrypts its text into JSON and takes the "MOBILE_NO" value to
 * request an OTP or IVR call for that number, then opens the next screen when the server answers.
 * Startup runs onActivityCreated, then initUI, then createCameraSource, and onResume starts the
 * preview. onPause stops the preview and clears mCallFromInit, so the next onResume releases and
 * rebuilds the camera source. The mShouldHandleRes latch closes after one accepted scan so only
 * one request is in flight, and the EventBus handler OnEvent reopens it on failure. Permission
 * results, a flash toggle that rebuilds the camera and a drag-to-dismiss gesture on the top layout
 * all work on the same fields.
 */
package com.paytm.goldengate.main.fragments;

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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.client.android.BeepManager;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.SendIVRResponseModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
import com.paytm.goldengate.utilities.CJRQRCryptoUtils;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ScanProfileQrCodeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ISwipeRefreshInterface {


    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Request code handed to the Play Services error dialog in startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Pixel bounds for the square scan frame: getFramingRect clamps 5/8 of the screen width into
     * the range 240 to 675.
     */
    private static final int MAX_FRAME_WIDTH = 675;
    private static final int MAX_FRAME_HEIGHT = 675;
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    /**
     * Latch for scan results. While true, the next decoded mobile number starts a request. While
     * false, further detections are ignored until a failure path or an alert button sets it back
     * to true.
     */
    private boolean mShouldHandleRes = true;
    private BeepManager mBeepManager;
    /**
     * Set when the permission alert sends the user to the app settings page. The next onResume
     * then leaves this screen instead of rebuilding the camera.
     */
    private boolean isComeFromSettingPage = false;
    CameraSource.Builder cameraSourceBuilder = null;
    private View mFramingRect;
    private View mScanningLine;
    private CameraSourcePreview mPreview;
    private ImageView mIvFlashIcon;
    private Button mBtnActivate;
    private TextInputLayout mETStickerLayout;
    private TextInputEditText mEtStickerId;
    private TextView mNeedHelp;
    private CameraSource mCameraSource;
    private BarcodeDetector mBarcodeDetector;
    private RelativeLayout mRlParentLayout;
    /**
     * True when initUI has just built the camera source, so the first onResume only starts it.
     * onPause clears it, so every later resume releases and rebuilds the source.
     */
    private boolean mCallFromInit = false;
    /**
     * Flash state read by createCameraSource: false builds the source in torch mode. onPause
     * resets it to true.
     */
    private boolean mFlashOFF = true;
    private EventBus mEventBus;
    /**
     * True while the "never ask again" settings alert is up. onResume then returns early, so no
     * new permission request is stacked on top of it.
     */
    private boolean isDialogShowing = false;
    /**
     * Set when initUI requests the camera permission, so the onResume that follows right after
     * skips a second request. onResume clears it after that one use.
     */
    private boolean isCameraPermissionDialogShowing = false;
    /**
     * Mobile number from the last accepted scan. It is sent in the request and passed on to the
     * next screen.
     */
    private String mUserMobile = "";
    /**
     * Drag state for onTouch: the finger's previous raw Y, the layout's Y and height at touch
     * down, and the current drag direction.
     */
    private int previousFingerPosition = 0;
    private int baseLayoutPosition = 0;
    private int defaultViewHeight;
    /**
     * Set once the close animation starts, after which move events no longer shift the layout.
     */
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    /**
     * A release counts as a flick when the finger is more than 50 px lower within 500 ms.
     * resetLayoutGradually moves the layout back 40 px per step.
     */
    final int swipeMaxDurationMillis = 500;
    final int swipeMinDistance = 50;
    final int resetStepSize = 40;
    private ProgressDialog mProgressDialog;


    /**
     * Stores the user type under "user_type". sendOtpRequest, openNextFragment and OnEvent read it
     * to choose the request and the next screen.
     */
    public static ScanProfileQrCodeFragment newInstance(String userType) {
        ScanProfileQrCodeFragment scanProfileQrCodeFragment = new ScanProfileQrCodeFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        scanProfileQrCodeFragment.setArguments(args);
        return scanProfileQrCodeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. View lookups wait for initUI in onActivityCreated, when
        // getView() is available.
        return inflater.inflate(R.layout.fragment_scan_profile_qr_code, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Coming back from the app settings page finishes the activity and opens the main
            // screen instead of retrying the camera.
            if (isComeFromSettingPage) {
                closeFragment();
                isComeFromSettingPage = false;
                return;
            }

            LocaleHelper.setLocale(getActivity(), GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(getActivity()));
            hideActionBar();
            // The beep manager is made again on each resume, and updatePrefs refreshes its beep
            // settings before the detection handler plays a sound.
            mBeepManager = new BeepManager(getActivity());
            mBeepManager.updatePrefs();
            if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
                // If initUI did not just build the source (any resume after a pause), the old
                // source and detector are released and rebuilt. This also picks up the flash state
                // that onPause reset.
                if (!mCallFromInit) {
                    release();
                    if (null != mBarcodeDetector) {
                        mBarcodeDetector.release();
                    }
                    createCameraSource();
                }
                // Starts the preview with whatever source exists. A null source, as left by a
                // failed build, leaves the preview idle.
                startCameraSource();
            } else {
                // Without permission: nothing is requested while the settings alert is showing.
                // Otherwise a request is made, unless initUI made one just before, and that
                // one-time skip is then cleared.
                if (isDialogShowing) {
                    return;
                }
                if (!isCameraPermissionDialogShowing) {
                    requestCameraPermission();
                }
                isCameraPermissionDialogShowing = false;
            }
        } catch (Exception e) {
            Log.e("Exception", "request camera exception", e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_RESIZE makes the soft keyboard resize the window instead of covering the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The bus is stored here, before onStart, so the registration in onStart finds it on the
        // first start.
        mEventBus = EventBus.getDefault();
        Utils.pushDataToDataLayer(getActivity(), "scan-profile-qrcode");
        mShouldHandleRes = true;
        // initUI relies on getView(), which is set by now because onCreateView has returned.
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on every start. Both success paths unregister when moving to the next screen,
        // so returning through the back stack registers again here.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onResume rebuild the camera source. Turning the flash
        // state off means the rebuilt source starts without torch.
        mCallFromInit = false;
        setFlashOff();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    public void onDetach() {
        // Dismisses any open progress dialog before the fragment leaves its activity.
        dismissProgressDialog();
        super.onDetach();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the detector, preview and beep manager and unregisters from the bus. Errors are
        // logged rather than thrown.
        super.onDestroy();
        try {
            Log.i("camer destroy", "camer destroy");
            dismissProgressDialog();
            if (null != mEventBus) {
                mEventBus.unregister(this);
            }
            if (null != mBarcodeDetector) {
                mBarcodeDetector.release();
            }
            if (null != mPreview) {
                mPreview.release();
            }
            if (null != mBeepManager) {
                mBeepManager.close();
            }
        } catch (Exception e) {
            Log.e("Exception", "preview exception", e);
        }
    }


    //stop the Camera Source
    public void stopCamera() {
        // Expects both the preview and the source to be non-null, which holds after a successful
        // build. Afterwards mCameraSource stays null until createCameraSource runs again.
        mPreview.stop();
        mCameraSource.release();
        mCameraSource = null;
    }

    //release the Camera Source
    public void release() {
        // Null-checked release, used before rebuilding in onResume.
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    // create the Camera Source
    private void createCameraSource() {
        try {
            // Builds a new QR-only detector and a camera source on top of it. Called from initUI,
            // onResume, flash toggling and a permission grant. A failure is logged and leaves
            // mCameraSource as it was, which is null if it was released first.
            mBarcodeDetector = new BarcodeDetector.Builder(getActivity())
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();

            mBarcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {
                }

                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    // Detections arrive off the UI thread, so handling is posted to the UI thread.
                    // Only the first detected code, valueAt(0), is used.
                    final SparseArray<Barcode> detectedItems = detections.getDetectedItems();
                    if (detectedItems != null && detectedItems.size() > 0) {

                        getActivity().runOnUiThread(new Runnable() {
                            String decryptedData = "";

                            @Override
                            public void run() {
                                String scannedMobile = "";
                                try {

                                    // Decrypts the code's display value with a fixed key, parses
                                    // the result as JSON and reads "MOBILE_NO". Any failure leaves
                                    // scannedMobile empty, so that code is ignored.
                                    decryptedData = CJRQRCryptoUtils.decrypt(detectedItems.valueAt(0).displayValue, "1234567890123456");
                                    JSONObject optionObj = new JSONObject(decryptedData);
                                    scannedMobile = optionObj.optString("MOBILE_NO");
                                } catch (Exception e) {
                                    Log.e("decrypt exp", e.toString());

                                }
                                // Only a scan that carries a number while the latch is open is
                                // handled: it beeps, keeps the number, closes the latch and sends
                                // the request. Later codes are dropped until the latch reopens.
                                if (mShouldHandleRes && !TextUtils.isEmpty(scannedMobile)) {
                                    mBeepManager.playBeepSoundAndVibrate();
                                    mUserMobile = scannedMobile;
                                    mShouldHandleRes = false;
                                    sendOtpRequest(mUserMobile);
                                }
                            }
                        });
                    }
                }
            });

            // The detector may not be usable yet. Registering a null receiver returns the sticky
            // ACTION_DEVICE_STORAGE_LOW broadcast if one exists, which shows whether low storage
            // is a likely cause.
            if (!mBarcodeDetector.isOperational()) {
                // The detector is not ready yet; tell the user if low storage may be the cause.
                IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                boolean hasLowStorage = getActivity().registerReceiver(null, lowStorageFilter) != null;
                if (hasLowStorage) {
                    Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                }
            }

            // Asks for a 1600x1024 preview at 15 frames per second, fed into mBarcodeDetector.
            cameraSourceBuilder = new CameraSource.Builder(getActivity().getApplicationContext(), mBarcodeDetector)
                    .setFacing(0)
                    .setRequestedPreviewSize(1600, 1024)
                    .setRequestedFps(15.0f);

            // make sure that auto focus is an available option
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Continuous-picture focus keeps the camera refocusing on its own while the user
                // aims at a code.
                cameraSourceBuilder = cameraSourceBuilder.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Torch mode when the flash is on, and a null flash mode otherwise.
            mCameraSource = cameraSourceBuilder.setFlashMode(mFlashOFF ? null : Camera.Parameters.FLASH_MODE_TORCH)
                    .build();
        } catch (Exception e) {
            Log.e("Exception", "camera source exception", e);
        }
    }

    private void sendOtpRequest(String mobile) {
        // When offline, shows a network error, dismisses any progress dialog and reopens the latch
        // so the next scan tries again.
        if (Utils.isNetworkAvailable(getActivity())) {
            // Checks the field mUserMobile rather than the parameter. The detection handler sets
            // both to the same value before calling.
            if (!TextUtils.isEmpty(mUserMobile)) {
                CustomDialog.disableDialog();
                showProgressDialog(getString(R.string.please_wait));
                // The user type selects the call, ignoring case. "Individual" sends an IVR request
                // with "individual". "qr_sticker_mapping" sends an OTP merchant request with that
                // type. Any other value sends a "Merchant" OTP request with "INDIVIDUAL" and a
                // solution type from Utils. The answer arrives later in OnEvent.
                if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).
                            add(RequestCreator.getInstance().sendIVRRequestFromQrCode(getActivity(), mobile, "individual", false));
                    mShouldHandleRes = false;
                } else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).
                            add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, "qr_sticker_mapping", false, "", ""));
                    mShouldHandleRes = false;

                } else {
                    GoldenGateVolley.getRequestQueue(getActivity()).
                            add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, "Merchant", false, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                    mShouldHandleRes = false;


                }
            } else {
                // With no number, shows an alert whose OK button reopens the latch.
                CustomDialog.showAlert(getContext(), "", getString(R.string.scan_profile_qr_code_error_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomDialog.disableDialog();
                        mShouldHandleRes = true;
                    }
                });
                CustomDialog.disableDialog();
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            dismissProgressDialog();
            mShouldHandleRes = true;
        }
    }

    private void startCameraSource() throws SecurityException {
        try {

            // check that the device has play services available.
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    getActivity().getApplicationContext());
            // If Play Services is not available, shows the platform error dialog when one is
            // returned, then still tries to start the preview.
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
                        // On IOException the source is released and nulled, so the next onResume
                        // rebuilds it.
                        mPreview.start(mCameraSource);
                    }
                } catch (IOException e) {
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

    private void initUI() {
        // The touch listener on the top layout drives the drag-to-dismiss gesture in onTouch.
        mRlParentLayout = getView().findViewById(R.id.topLayout);
        if (mRlParentLayout != null) {
            mRlParentLayout.setOnTouchListener(ScanProfileQrCodeFragment.this);
        }
        mFramingRect = getView().findViewById(R.id.framing_rect);
        mScanningLine = getView().findViewById(R.id.scanning_line);
        mPreview = getView().findViewById(R.id.surface_view);
        // Sizing runs here because it needs mFramingRect and mScanningLine to be found first.
        setFramingRectDimensions();

        mIvFlashIcon = getView().findViewById(R.id.qr_header_flash_icon);
        // On devices without a flash the icon is hidden. Otherwise a tap toggles the torch, or
        // asks for the camera permission if it is missing.
        boolean hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash) {
            mIvFlashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
                        toggleFlashBtn();
                    } else {
                        requestCameraPermission();
                    }
                }
            });
        } else {
            mIvFlashIcon.setVisibility(View.GONE);
        }
        mEtStickerId = getActivity().findViewById(R.id.fragment_map_qr_code_et_qr);
        mETStickerLayout = getView().findViewById(R.id.float_edit_Sticker_id);
        mBtnActivate = getActivity().findViewById(R.id.fragment_map_qr_code_button_proceed);
        mNeedHelp = getView().findViewById(R.id.tvNeedHelp);
        mBtnActivate.setOnClickListener(this);
        mNeedHelp.setOnClickListener(this);
        mETStickerLayout.setErrorEnabled(true);
        mEtStickerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error shown on the sticker input layout.
                mETStickerLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //Check for the permission it should be available all time
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
            // mCallFromInit tells the following onResume that the source is fresh. Without
            // permission, isCameraPermissionDialogShowing stops that onResume from asking a second
            // time.
            mCallFromInit = true;
            createCameraSource();
        } else {
            isCameraPermissionDialogShowing = true;
            requestCameraPermission();
        }
    }

    //request camera permission
    private void requestCameraPermission() {
        // Does nothing if the permission is already granted. The answer arrives in
        // onRequestPermissionsResult.
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)) {
            final String[] permissions = new String[]{Manifest.permission.CAMERA};
            requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
        }
    }

    private void toggleFlashBtn() {
        try {
            // The icon shows the new state. The flag flips before the rebuild because
            // createCameraSource reads mFlashOFF to choose torch mode.
            if (mFlashOFF) {
                mIvFlashIcon.setImageResource(R.drawable.flash_on);
            } else {
                mIvFlashIcon.setImageResource(R.drawable.flash_off);
            }
            mFlashOFF = !mFlashOFF;
            // stop and release the other camera ref
            stopCamera();
            // create and start a new camera source
            createCameraSource();
            // The rebuilt source is started right away, since no onResume follows a toggle.
            startCameraSource();

        } catch (Exception e) {
            Log.e("Exception", "camera start stop exception", e);
        }
    }

    private float getHeightDivider() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.densityDpi * 2 / DisplayMetrics.DENSITY_DEFAULT;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            try {
                // A grant only builds the camera source, and startCameraSource starts it.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createCameraSource();
                } else {
                    // For each denied permission: when no rationale can be shown, one alert at a
                    // time (guarded by isDialogShowing) offers the app settings page. A plain
                    // denial closes the screen.
                    for (int index = 0; index < permissions.length; index++) {
                        String permission = permissions[index];
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            // user has selected never ask again.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                                if (!isDialogShowing) {
                                    isDialogShowing = true;
                                    try {
                                        CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_camera_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                CustomDialog.disableDialog();
                                                Intent i = new Intent();
                                                isDialogShowing = false;
                                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                                // Opens this app's details page in Settings through
                                                // a "package:" URI. NO_HISTORY and
                                                // EXCLUDE_FROM_RECENTS keep that page out of history
                                                // and recents, and isComeFromSettingPage makes the
                                                // next onResume leave this screen.
                                                i.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                getActivity().startActivity(i);
                                                isComeFromSettingPage = true;
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.e("Exception", "permission exception", e);
                                    }
                                }
                            }
                            // user has rejected only
                            else {
                                closeFragment();
                            }
                        }
                    }
                }
            } catch (Exception jsonException) {
                Log.e("Exception", "Json parsing exception", jsonException);
            }
        }
        // super receives every result, whatever its request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the help link is handled: it logs a custom event, then opens the help screen.
            case R.id.tvNeedHelp:
                Utils.sendCustomEventWithMapNew("custom_event",
                        "general", "profile-qr-code-need-help-clicked", "", "scan-profile-qr-code", getActivity());
                openHelpFragment();
                break;
        }
    }

    @Override
    public void swipeRefresh() {
        // Called through ISwipeRefreshInterface. It clears the progress dialog and shows the
        // generic error.
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    @Subscribe
    public void OnEvent(IDataModel model) {
        // For OTP responses, success needs no volley error, HTTP 200, status "success" and
        // response code "01", and then openNextFragment gets the returned state. Every other
        // outcome shows an alert whose OK reopens the latch, so scanning stays paused until the
        // user dismisses it.
        if (null != model) {
            if (model instanceof SendOTPMerchantModel) {
                dismissProgressDialog();
                if (null == model.volleyError) {

                    if (model.httpStatusCode == 200) {
                        SendOTPMerchantModel response = (SendOTPMerchantModel) model;
                        if (null != response.getStatus() && response.getStatus().equalsIgnoreCase("success") && response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("01")) {
                            openNextFragment(response.getState());


                        } else {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), response.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CustomDialog.disableDialog();
                                    dialog.dismiss();
                                    mShouldHandleRes = true;

                                }
                            });
                            CustomDialog.disableDialog();

                        }
                    } else {

                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                mShouldHandleRes = true;

                            }
                        });
                        CustomDialog.disableDialog();

                    }
                } else {

                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomDialog.disableDialog();
                            dialog.dismiss();
                            mShouldHandleRes = true;
                        }
                    });
                    CustomDialog.disableDialog();

                }

            } else if (model instanceof SendIVRResponseModel) {
                // For IVR responses, success needs no volley error, HTTP 200 and status "success".
                // It then opens IvrTnCFragment with the number, user type and state, keeps the
                // latch closed and unregisters. Otherwise the server message is shown if it is
                // non-empty and the agent KYC status is set, else a generic error. In these
                // branches the latch reopens at once rather than on dismiss.
                dismissProgressDialog();
                SendIVRResponseModel responseModel = (SendIVRResponseModel) model;
                if (null == model.volleyError) {

                    if (model.httpStatusCode == 200) {
                        if (responseModel.getStatus() != null && "success".equalsIgnoreCase(responseModel.getStatus())) {
                            Fragment fragobj = IvrTnCFragment.newInstance(mUserMobile, getArguments().getString("user_type"), responseModel.getState(), false, null);
                            FragmentTransaction fragmentTransactionObj = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransactionObj.addToBackStack(null);
                            fragmentTransactionObj.replace(R.id.frame_root_container, fragobj).commitAllowingStateLoss();
                            mShouldHandleRes = false;
                            if (null != mEventBus) {
                                mEventBus.unregister(this);
                            }
                        } else if (!TextUtils.isEmpty(responseModel.getMessage()) && responseModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), responseModel.getMessage());
                            CustomDialog.disableDialog();
                            mShouldHandleRes = true;
                        } else {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                            mShouldHandleRes = true;
                        }
                    } else if (!TextUtils.isEmpty(responseModel.getMessage()) && responseModel.isAgentKycStatus()) {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), responseModel.getMessage());
                        CustomDialog.disableDialog();
                        mShouldHandleRes = true;

                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                        mShouldHandleRes = true;
                    }

                } else {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    mShouldHandleRes = true;
                }
            }
        } else {
            // A null model shows the generic error, and its OK button reopens the latch.
            dismissProgressDialog();
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CustomDialog.disableDialog();
                    dialog.dismiss();
                    mShouldHandleRes = true;
                }
            });
            CustomDialog.disableDialog();

        }
    }

    private void openNextFragment(String state) {
        // qr_sticker_mapping goes to OTP validation and other types go to CustomerTnCFragment.
        // Both replace the root container, add to the back stack and commit allowing state loss,
        // which also works after the state is saved. Both then unregister so later events skip
        // this screen.
        if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {
            //open validate otp fragment here.
            Fragment fragobj = ValidateOtpMobileFragment.newInstance(mUserMobile, state, getArguments().getString("user_type"), true);
            FragmentTransaction fragmentTransactionObj = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransactionObj.addToBackStack(null);
            fragmentTransactionObj.replace(R.id.frame_root_container, fragobj).commitAllowingStateLoss();
            if (null != mEventBus) {
                mEventBus.unregister(this);
            }

        } else {
            Fragment fragobj = CustomerTnCFragment.newInstance(mUserMobile, getArguments().getString("user_type"), state, false);
            FragmentTransaction fragmentTransactionObj = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransactionObj.addToBackStack(null);
            fragmentTransactionObj.replace(R.id.frame_root_container, fragobj).commitAllowingStateLoss();
            if (null != mEventBus) {
                mEventBus.unregister(this);
            }
        }
    }

    private void setFlashOff() {
        try {
            // Only resets the flag and the icon. A running source keeps its flash mode until it is
            // rebuilt.
            mFlashOFF = true;
            if (mIvFlashIcon != null) {
                mIvFlashIcon.setImageResource(R.drawable.flash_off);
            }
        } catch (Exception e) {
            Log.e("Exception", "flash exception", e);
        }
    }

    private void showProgressDialog(String message) {
        // Indeterminate and not cancelable, so it stays up until dismissProgressDialog runs.
        mProgressDialog = ProgressDialog.show(getContext(), null,
                message, true, false);

    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog was shown or it is already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * To set Scanning rectangle dimensions
     */
    private void setFramingRectDimensions() {
        // Falls back to a 435x435 px frame when no rect is computed.
        RelativeLayout.LayoutParams cameraFrame = (RelativeLayout.LayoutParams) mFramingRect.getLayoutParams();

        Rect rect = getFramingRect();
        int height = 435;
        int width = 435;

        if (rect != null) {
            height = rect.height();
            width = rect.width();
        }
        cameraFrame.height = height;
        cameraFrame.width = width;
        mFramingRect.setLayoutParams(cameraFrame);

        //  Set Laser Line animation
        setScanningLineDimensions(width, height);
    }

    private void setScanningLineDimensions(int width, int height) {

        RelativeLayout.LayoutParams laserLine = (RelativeLayout.LayoutParams) mScanningLine.getLayoutParams();
        // The scan line is 10 px narrower than the frame.
        laserLine.width = width - 10;
        mScanningLine.setLayoutParams(laserLine);

        int multiplier = 44;
        int top = 0;
        // The end offset counts multiples of the line's own height: the frame height divided by 44
        // dp in pixels, minus 1. Example at 480 dpi: dpToPixel(44) = 132, so a 675 px frame gives
        // 675 / 132 - 1 ≈ 4.11. The line then sweeps for 3 s, reverses and repeats forever.
        float bottom = height / dpToPixel(multiplier) - top - 1;
        TranslateAnimation translate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, top,
                TranslateAnimation.RELATIVE_TO_SELF, bottom);
        translate.setDuration(3000);
        translate.setRepeatMode(TranslateAnimation.REVERSE);
        translate.setRepeatCount(TranslateAnimation.INFINITE);
        mScanningLine.startAnimation(translate);
    }

    public float dpToPixel(int layoutDimension) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dpi = displayMetrics.densityDpi;

        // Uses integer arithmetic before the result becomes a float, so it truncates. Example: 44
        // at 420 dpi gives 18480 / 160 = 115, not 115.5.
        return dpi * layoutDimension / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Calculates the square framing rect from the screen size.
     *
     * @return {@link Rect}
     */
    private Rect getFramingRect() {

        // Example for a 1080x1920 screen: width 5*1080/8 = 675 (at the maximum), left (1080-675)/2
        // = 202, top (1920-675)/3 = 415, giving Rect(202, 415, 877, 1090). The frame sits a third
        // of the way down.
        Point screenResolution = getScreenResolution();

        if (screenResolution == null) {
            return null;
        }

        int width = findDesiredDimensionInRange(screenResolution.x, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
        findDesiredDimensionInRange(screenResolution.y, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);

        // the frame is square: the width is used for both sides
        int leftOffset = (screenResolution.x - width) / 2;
        // The width doubles as the height, keeping the frame square.
        int topOffset = (screenResolution.y - width) / 3;
        return new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
    }

    /**
     * @return Size of device screen
     */
    private Point getScreenResolution() {

        // Display.getSize reports the area available to the app, which can leave out system
        // decorations.
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        Point screenResolution = new Point();
        display.getSize(screenResolution);

        return screenResolution;
    }

    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        // Integer math. Examples: 320 px gives 200, clamped up to 240; 1440 px gives 900, clamped
        // down to 675.
        int dim = 5 * resolution / 8; // Target 5/8 of each dimension
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }

    private void closeFragment() {
        // Finishes the host activity, then starts NavigationMainActivity on tab 0. CLEAR_TOP
        // clears any activities above an existing instance of it.
        getActivity().finish();
        Intent callingIntent = new Intent(getActivity(), NavigationMainActivity.class);
        callingIntent.putExtra("tab_position", 0);
        callingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(callingIntent);
    }


    /**
     * Time and raw Y of the last ACTION_DOWN, used by ACTION_UP to detect a flick.
     */
    long touchDownTime;
    long touchDownY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every path returns true, so the top layout consumes all touch events.
        int eventAction = event.getAction();
        int currentY = 0;
        int y = (int) event.getRawY();
        switch (eventAction & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                touchDownY = (int) event.getRawY();
                // Records the layout's height and Y at touch down. Release uses them for the
                // half-height test and the reset.
                defaultViewHeight = mRlParentLayout.getHeight();
                previousFingerPosition = y;
                baseLayoutPosition = (int) mRlParentLayout.getY();
            }
            break;

            case MotionEvent.ACTION_UP: {
                layoutSwiping(false);
                currentY = (int) mRlParentLayout.getY();
                // Closes either when a downward drag moved the layout more than half its starting
                // height, or on a flick. Example: with a height of 1600 and base Y 0, release at Y
                // 900 closes because 900 > 800. Otherwise the layout slides back to the top.
                if ((isScrollingDown && Math.abs(baseLayoutPosition - currentY) > defaultViewHeight / 2) ||
                        ((System.currentTimeMillis() - touchDownTime) < swipeMaxDurationMillis && (y - touchDownY) > swipeMinDistance)) {
                    closeDownAndDismissDialog(currentY);
                    return true;
                } else {
                    if (isScrollingUp) {
                        resetLayoutGradually(currentY, defaultViewHeight);
                        isScrollingUp = false;
                    }
                    if (isScrollingDown) {
                        resetLayoutGradually(currentY, defaultViewHeight);
                        isScrollingDown = false;
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                layoutSwiping(true);
                if (!isClosing) {

                    currentY = (int) mRlParentLayout.getY();

                    // If we scroll up
                    if (previousFingerPosition > y) {
                        // Upward drags act only while the layout is below the top (Y > 0). The
                        // height grows by the finger's move and the layout shifts up by the same
                        // amount, so its bottom edge stays fixed.
                        if (((mRlParentLayout.getY()) > 0)) {
                            if (!isScrollingUp) {
                                isScrollingUp = true;
                            }

                            if (isScrollingDown) {
                                isScrollingDown = false;
                            }

                            mRlParentLayout.getLayoutParams().height = mRlParentLayout.getHeight() + (previousFingerPosition - y);
                            mRlParentLayout.requestLayout();
                            mRlParentLayout.setY(mRlParentLayout.getY() + (y - previousFingerPosition));
                        }
                    }
                    // If we scroll down
                    else {
                        if (!isScrollingDown) {
                            isScrollingDown = true;
                        }
                        // Downward drags shift the layout down and shrink its height by the same
                        // amount, again keeping the bottom edge in place.
                        mRlParentLayout.setY(mRlParentLayout.getY() + (y - previousFingerPosition));
                        mRlParentLayout.getLayoutParams().height = mRlParentLayout.getHeight() - (y - previousFingerPosition);
                        mRlParentLayout.requestLayout();
                    }

                    // The new finger position becomes the reference for the next move event.
                    previousFingerPosition = y;
                }
            }
            break;

            default:
                break;
        }

        return true;
    }

    private void resetLayoutGradually(final int startY, final int height) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each post moves 40 px toward Y 0 and restores defaultViewHeight, then reposts
                // after about 1 ms until Y reaches 0. Example from 130: 90, 50, 10, then 0 and
                // stop. The Handler uses the calling thread's looper, here the UI thread.
                int y = startY - resetStepSize;
                if (y < 0)
                    y = 0;

                mRlParentLayout.setY(y);
                mRlParentLayout.getLayoutParams().height = defaultViewHeight;
                mRlParentLayout.requestLayout();

                if (y != 0) {
                    resetLayoutGradually(y, defaultViewHeight);
                }
            }
        }, 1);
    }


    private void layoutSwiping(boolean isSwiping) {
        // Hides the frame and scan-line backgrounds during a move and restores them on release.
        // setBackground needs API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (isSwiping) {
                mFramingRect.setBackground(null);
                mScanningLine.setBackground(null);
            } else {
                mFramingRect.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.frame));
                mScanningLine.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.scanner_tile));
            }
        } else {
            if (isSwiping) {
                mFramingRect.setBackgroundDrawable(null);
                mScanningLine.setBackgroundDrawable(null);
            } else {
                mFramingRect.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.frame));
                mScanningLine.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.scanner_tile));
            }
        }
    }


    public void closeDownAndDismissDialog(int currentY) {
        final HashMap<String, Object> map = new HashMap<>();
        // Marks the screen as closing so onTouch stops moving the layout. Then it animates the
        // layout's y from its current position to below the screen (screen height plus layout
        // height) over 300 ms and finishes the activity at the end.
        isClosing = true;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        ObjectAnimator animation = ObjectAnimator.ofFloat(mRlParentLayout, "y", currentY, height + mRlParentLayout.getHeight());
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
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
        animation.start();
    }

    private void openHelpFragment() {
        // Puts the help screen on the back stack in place of this one.
        Fragment fragobj = NeedHelpFragment.newInstance();
        FragmentTransaction fragmentTransactionObj = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransactionObj.addToBackStack(null);
        fragmentTransactionObj.replace(R.id.frame_root_container, fragobj).commitAllowingStateLoss();
    }

    private void sendIVROrOtpRequest(String mobile) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(getString(R.string.please_wait));
            GoldenGateVolley.getRequestQueue(getActivity()).
                    add(RequestCreator.getInstance().sendIVRRequestFromQrCode(getActivity(), mobile, "individual", false));
        } else {
            CustomDialog.showAlert(getContext(), "", getResources().getString(R.string.default_error));
        }
    }
}
