/*
 * A barcode-scanning screen that maps a QR sticker to the mobile number passed to newInstance. The
 * user either scans a code with the camera or types a sticker id; a scan sends the first detected
 * value as a network request, and a typed id is validated first and then sent as a JSON body with
 * the mobile. Replies come back through EventBus to OnEvent, which either opens SuccessFragment or
 * shows an error and reopens scanning through the mShouldHandleRes gate. The camera source is
 * built in createCameraSource and started from onResume, and it is rebuilt whenever the flash is
 * toggled. A touch listener on the top layout lets the user drag the whole screen down, which
 * closes the activity.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.paytm.goldengate.network.models.BarcodeModel;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scanner screen that sends a scanned barcode to be validated, or a typed sticker id together
 * with the mobile passed to newInstance. The whole layout can also be swiped down to close the
 * activity.
 */
public class MapStickerIdQRCodeMappingFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ISwipeRefreshInterface {

    // intent request code to handle updating play services if needed.
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Request code for the camera permission request; onRequestPermissionsResult only acts on
     * results that carry this code.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Active camera source. It is replaced on every createCameraSource call and set to null after
     * release() or after a failed start.
     */
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private BarcodeDetector mBarcodeDetector;
    private ImageView mIvFlashIcon;
    private EventBus mEventBus;
    private ProgressDialog mProgressDialog;
    /**
     * Gate for scan results: a detection is acted on only while this is true. The first handled
     * detection clears it, and OnEvent's error paths or their dialog buttons set it back so
     * scanning can resume.
     */
    private boolean mShouldHandleRes = true;
    /**
     * Set when the user is sent to the app settings screen. The next onResume then closes the
     * activity instead of retrying the camera.
     */
    private boolean mIsComeFromSettingPage = false;
    /**
     * Pixel bounds used by findDesiredDimensionInRange when sizing the on-screen scan frame.
     */
    private static final int MAX_FRAME_WIDTH = 675;
    private static final int MAX_FRAME_HEIGHT = 675;
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private View mFramingRect;
    private View mScanningLine;
    CameraSource.Builder cameraSourceBuilder = null;
    /**
     * True when initUI has already built the camera source, so the onResume that follows only
     * starts it. onPause clears it, so later resumes build a fresh source.
     */
    private boolean mCallFromInit = false;
    /**
     * Read by createCameraSource to choose the flash mode. toggleFlashBtn flips it, and
     * setFlashOff forces it back on every pause.
     */
    private boolean mFlashOFF = true;
    private String mUserMobile;
    /**
     * True while the go-to-settings permission dialog is up. While it is set, onResume returns
     * without asking for the permission again, and repeated denials don't stack extra dialogs.
     */
    private boolean mIsDialogShowing = false;
    private TextInputEditText mEtStickerId;
    private TextInputLayout mETStickerLayout;
    private Button mBtnActivate;


    /**
     * Raw screen y of the finger at the previous touch event. Each ACTION_MOVE applies only the
     * distance moved since that event.
     */
    private int previousFingerPosition = 0;
    /**
     * Layout y captured at ACTION_DOWN. ACTION_UP measures how far the drag moved from this value.
     */
    private int baseLayoutPosition = 0;
    /**
     * Layout height captured at ACTION_DOWN. It sets the half-height close threshold and is the
     * height restored while the layout slides back.
     */
    private int defaultViewHeight;

    /**
     * Set once the closing animation starts. After that, ACTION_MOVE events no longer move the
     * layout.
     */
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    private RelativeLayout mRlParentLayout;
    /**
     * Tap limits: a release within 500 ms that is more than 50 px below the touch-down point
     * counts as a flick and closes the screen, even if the layout was not dragged halfway.
     */
    final int tapDurationLimit = 500;
    final int swipeDistanceThreshold = 50;
    /**
     * Pixels moved per step while resetLayoutGradually slides the layout back to y 0.
     */
    final int resetStepSize = 40;
    long touchDownTime;
    long touchDownY;

    /**
     * Stores the mobile under "user_mobile". onActivityCreated reads it back; it is then sent as
     * phoneNumber and passed on to SuccessFragment.
     */
    public static MapStickerIdQRCodeMappingFragment newInstance(String mobile) {
        MapStickerIdQRCodeMappingFragment fragment = new MapStickerIdQRCodeMappingFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_mapping, container, false);
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment. Arguments must
     * still be supplied through newInstance.
     */
    public MapStickerIdQRCodeMappingFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Coming back from the settings screen: the activity is closed and the main activity
            // is started, rather than checking the permission again.
            if (mIsComeFromSettingPage) {
                closeFragment();
                mIsComeFromSettingPage = false;
                return;
            }
            setTitleWithUp(getString(R.string.barcode_header_title));
            showActionBar();
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Skips the rebuild when initUI built the source during this same start-up. Either
                // way the source is started here.
                if (!mCallFromInit) {
                    // we have permission, so create the camera source
                    createCameraSource();
                }
                startCameraSource();
            } else {
                // While the settings dialog is showing, no new permission request is made.
                // Otherwise the request and the dialog would keep triggering each other.
                if (mIsDialogShowing) {
                    return;
                }
                requestCameraPermission();
            }
        } catch (Exception e) {
            Log.e("Exception", "ui initialization exception", e);
        }
    }

    /**
     * By the time this runs the view exists, so initUI can use getView(). getArguments() is
     * expected to be non-null, which newInstance ensures.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.barcode_header_title));
        showActionBar();
        Utils.pushDataToDataLayer(getActivity(), "500k-merchant-bar-code-scan");
        mEventBus = EventBus.getDefault();
        mShouldHandleRes = true;
        mUserMobile = getArguments().getString("user_mobile");
        initUI();
    }

    /**
     * onStart can run many times, so the isRegistered check prevents registering twice.
     * Unregistering happens in onDestroy and in openNextFragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    /**
     * Pausing resets the flash state, so the next source is built without the torch, and stops the
     * preview. Clearing mCallFromInit makes the next onResume rebuild the source.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCallFromInit = false;
        setFlashOff();
        if (null != mPreview) {
            mPreview.stop();
        }
    }

    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    /**
     * Releases the detector and the preview and unregisters from EventBus. Any exception is logged
     * instead of thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.i("camera destroy", "camera destroy");
            dismissProgressDialog();
            if (mEventBus != null) {
                mEventBus.unregister(this);
            }
            if (null != mBarcodeDetector) {
                mBarcodeDetector.release();
            }
            if (null != mPreview) {
                mPreview.release();
            }
        } catch (Exception e) {
            Log.e("Exception", "preview exception", e);
        }
    }

    /* handles the camera set up */
    private void createCameraSource() {
        // Builds a BarcodeDetector for every format and wraps it in a CameraSource with a
        // 1600x1024 preview request at 15 fps. The processor turns detections into a single
        // network request.
        try {
            // Flash mode is fixed when the source is built, so any flash change needs a new
            // source. Any earlier source and detector are released first.
            release();
            if (null != mBarcodeDetector) {
                mBarcodeDetector.release();
            }
            mBarcodeDetector = new BarcodeDetector.Builder(getActivity())
                    .setBarcodeFormats(Barcode.ALL_FORMATS).build();
            mBarcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {
                }

                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    // receiveDetections is called off the UI thread. The work is posted to the UI
                    // thread, so the check-and-clear of mShouldHandleRes and the dialog calls all
                    // happen on one thread.
                    final SparseArray<Barcode> items = detections.getDetectedItems();
                    if (null != items && items.size() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the flag before sending means a burst of frames showing
                                // the same code produces only one request.
                                if (mShouldHandleRes) {
                                    mShouldHandleRes = false;
                                    if (Utils.isNetworkAvailable(getActivity())) {
                                        dismissProgressDialog();
                                        // only one barcode is processed at time
                                        String barcodeString = items.valueAt(0).displayValue;
                                        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().sendBarcode(getContext(), barcodeString));
                                    } else {
                                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                                        dismissProgressDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // A detector that is not yet operational may still be waiting for its native
            // dependencies. registerReceiver with a null receiver returns the sticky low-storage
            // broadcast if one is present, so a non-null result means storage is low.
            if (!mBarcodeDetector.isOperational()) {
                IntentFilter lowstorageFilter = new IntentFilter(
                        Intent.ACTION_DEVICE_STORAGE_LOW);
                boolean hasLowStorage = getActivity().registerReceiver(null,
                        lowstorageFilter) != null;
                if (hasLowStorage) {
                    Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                }
            }
            cameraSourceBuilder = new CameraSource.Builder(getActivity()
                    .getApplicationContext(), mBarcodeDetector).setFacing(
                    0).setRequestedPreviewSize(1600, 1024).setRequestedFps(15.0f);
            // continuous focus mode is only requested from API level 14
            if (Build.VERSION.SDK_INT >= 14) {
                cameraSourceBuilder = cameraSourceBuilder
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Flash is chosen at build time: null when off, torch when on. That is why
            // toggleFlashBtn rebuilds the whole source.
            mCameraSource = cameraSourceBuilder
                    .setFlashMode(mFlashOFF ? null
                            : Camera.Parameters.FLASH_MODE_TORCH).build();
        } catch (Exception e) {
            Log.e("Exception", "Json parsing exception", e);
        }
    }

    /* starts the camera */
    private void startCameraSource() throws SecurityException {
        // A missing or outdated Play Services install shows the platform's error dialog, but the
        // preview start is still attempted afterwards.
        try {
            // check that the device has play services available.
            int code = GoogleApiAvailability.getInstance().
                    isGooglePlayServicesAvailable(
                            getActivity().getApplicationContext());
            if (code != ConnectionResult.SUCCESS) {
                Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(
                        getActivity(), code, RC_HANDLE_GMS);
                if (dlg != null) {
                    dlg.show();
                }
            }

            // If the preview fails to start with an IOException, the source is released and set to
            // null. The next onResume after a pause then builds a new one, because mCallFromInit
            // is false by then.
            if (mCameraSource != null) {
                try {
                    if (null != mPreview) {
                        mPreview.start(mCameraSource);
                    }
                } catch (IOException e) {
                    if (null != mCameraSource) {
                        mCameraSource.release();
                        mCameraSource = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "Json parsing exception", e);
        }
    }

    /**
     * Unlike release(), this has no null checks. Its caller here, toggleFlashBtn, wraps it in a
     * try block.
     */
    public void stopCamera() {
        mPreview.stop();
        mCameraSource.release();
        mCameraSource = null;
    }

    /**
     * Does nothing when no source exists, so createCameraSource can call it before the first
     * build.
     */
    public void release() {
        if (null != mCameraSource) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /* initialize the UI components */
    private void initUI() {
        // The top layout receives this fragment's onTouch for the swipe-to-close gesture.
        mRlParentLayout = (RelativeLayout) getView().findViewById(R.id.topLayout);
        if(mRlParentLayout != null){
            mRlParentLayout.setOnTouchListener(this);
        }
        mFramingRect = getView().findViewById(R.id.framing_rect);
        mScanningLine = getView().findViewById(R.id.scanning_line);
        mPreview = (CameraSourcePreview) getView().findViewById(R.id.surface_view);
        // Must run after mFramingRect and mScanningLine are found, because it resizes both and
        // starts the line animation.
        setFramingRectDimensions();
        mIvFlashIcon = (ImageView) getView().findViewById(R.id.qr_header_flash_icon);
        // The flash icon is wired up only on devices that report a camera flash; otherwise it is
        // hidden. A tap without camera permission asks for the permission instead of toggling.
        if (getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            mIvFlashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        toggleFlashBtn();
                    } else {
                        requestCameraPermission();
                    }
                }
            });
        } else {
            mIvFlashIcon.setVisibility(View.GONE);
        }
        // The sticker field and the proceed button are looked up through the activity, not through
        // this fragment's view.
        mEtStickerId = (TextInputEditText) getActivity().findViewById(R.id.fragment_map_qr_code_et_qr);
        mETStickerLayout = (TextInputLayout) getView().findViewById(R.id.float_edit_Sticker_id);
        mBtnActivate = (Button) getActivity().findViewById(R.id.fragment_map_qr_code_button_proceed);
        mBtnActivate.setOnClickListener(this);

        // Error display is turned on once. The watcher clears any shown error on every edit.
        mETStickerLayout.setErrorEnabled(true);
        mEtStickerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mETStickerLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // check for required camera permission
        if (ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Marks the source as already built, so the onResume that follows only starts it.
            mCallFromInit = true;
            // we have permission, so create the camera source
            createCameraSource();
        } else {
            requestCameraPermission();
        }
    }

    // handles the camera permission handling
    private void requestCameraPermission() {
        // Uses the fragment's requestPermissions, so the result is delivered to this fragment's
        // onRequestPermissionsResult.
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
        }
    }

    /* toggle flash when flash icon clicked */
    private void toggleFlashBtn() {
        // The icon is switched to the new state before the flag flips. Then the camera is stopped,
        // rebuilt with the new flash mode and restarted.
        try {
            if (mFlashOFF) {
                mIvFlashIcon.setImageResource(R.drawable.flash_on);
            } else {
                mIvFlashIcon.setImageResource(R.drawable.flash_off);
            }
            mFlashOFF = !mFlashOFF;
            stopCamera();
            createCameraSource();
            startCameraSource();
        } catch (Exception e) {
            Log.e("Exception", "Json parsing exception", e);
        }
    }

    /**
     * The division is done in integers before the value becomes a float. For example, 420 dpi
     * gives 840 / 160 = 5, not 5.25.
     */
    private float getHeightDivider() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayHeight = displaymetrics.densityDpi;
        return (displayHeight * 2) / 160;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            /* camera permission callback */
            try {
                // On a grant this only builds the source. Starting it happens in
                // startCameraSource, which onResume calls whenever the permission is held.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // we have permission, so create the camera source
                    createCameraSource();
                } else {
                    // Each denied permission is checked for whether a rationale may be shown. When
                    // none may be shown (the user chose not to be asked again), a dialog offers to
                    // open settings. Otherwise the screen is closed.
                    for (int requestPermissionIndex = 0; requestPermissionIndex < permissions.length; requestPermissionIndex++) {
                        String permission = permissions[requestPermissionIndex];

                        if (grantResults[requestPermissionIndex] == PackageManager.PERMISSION_DENIED) {
                            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);

                            if (!showRationale) {
                                // Only one settings dialog is shown, even if several denied
                                // entries reach this branch.
                                if (mIsDialogShowing) {
                                    continue;
                                }
                                mIsDialogShowing = true;
                                try {
                                    CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_camera_msg), getString(R.string.grant),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    CustomDialog.disableDialog();
                                                    Intent intent = new Intent();
                                                    mIsDialogShowing = false;
                                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    // A "package:" URI makes the settings app open this
                                                    // app's detail page.
                                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                    getActivity().startActivity(intent);
                                                    // Makes the onResume after returning from settings
                                                    // close the activity.
                                                    mIsComeFromSettingPage = true;
                                                }
                                            });
                                } catch (Exception e) {
                                    Log.e("Exception", "permission exception", e);
                                }
                            } else {
                                // A plain denial, where a rationale could still be shown, leaves
                                // the scanner and returns to the main activity.
                                closeFragment();
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Log.e("Exception", "result exception", e);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checks run in order: an empty field shows the blank error, an id rejected by
     * Utils.isValidStickerID shows the validation error, and no network shows an alert. Only then
     * is a progress dialog shown and the request sent. This path does not use the mShouldHandleRes
     * gate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_map_qr_code_button_proceed:
                // Emptiness is checked on the untrimmed text, while the value sent is trimmed. A
                // field holding only spaces therefore passes this check and is left to
                // isValidStickerID.
                if (!TextUtils.isEmpty(mEtStickerId.getText().toString())) {
                    if (Utils.isValidStickerID(mEtStickerId.getText().toString())) {

                        if (Utils.isNetworkAvailable(getActivity())) {
                            showProgressDialog(getString(R.string.please_wait));
                            JSONObject obj = new JSONObject();
                            try {
                                // The body has two fields: phoneNumber, taken from the fragment
                                // arguments, and qrStickerCode, the trimmed sticker text.
                                obj.put("phoneNumber", mUserMobile);
                                obj.put("qrStickerCode", mEtStickerId.getText().toString().trim());
                            } catch (JSONException e) {
                                Log.e("Exception", "Json parsing exception", e);
                            }
                            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().sendMapQRCodeRequest(getContext(), obj.toString()));
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                        }
                    } else {
                        mETStickerLayout.setError(getString(R.string.map_qr_code_validation_error));
                    }
                } else {
                    mETStickerLayout.setError(getString(R.string.map_qr_code_blank_error));
                }
                break;
        }
    }

    /**
     * Refresh callback: closes any progress dialog and shows the default error.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }


    /**
     * Handles only null or BarcodeModel events; other IDataModel types are ignored. A null event
     * or a network error reopens the scan gate at once. A timeout or no-connection error is
     * silent, and other network errors show the default error.
     */
    @Subscribe
    public void OnEvent(IDataModel dataModel) {
        if (dataModel != null) {
            if (dataModel instanceof BarcodeModel) {
                if (((BarcodeModel) dataModel).volleyError == null) {
                    BarcodeModel barcodeModel = (BarcodeModel) dataModel;
                    // Success requires both HTTP 200 and an error code equal to "200", ignoring
                    // case. Then the field is cleared and the success screen opens. With HTTP 200
                    // and any other code, the server message is shown, and the gate reopens only
                    // when its button is pressed.
                    if (barcodeModel.httpStatusCode == 200) {
                        if (barcodeModel.getErrorCode() != null && barcodeModel.getErrorCode()
                                .equalsIgnoreCase("200")) {
                            mEtStickerId.setText("");
                            dismissProgressDialog();
                            openNextFragment();
                            CustomDialog.disableDialog();
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(getContext(), getString(R.string.error), barcodeModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mEtStickerId.setText("");
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    mShouldHandleRes = true;
                                }
                            });
                        }
                    } else {
                        dismissProgressDialog();
                        // Non-200 with no message: the default error is shown and the gate reopens
                        // immediately. With a message: the gate reopens only after the dialog
                        // button is pressed.
                        if (TextUtils.isEmpty(barcodeModel.getMessage())) {
                            dismissProgressDialog();
                            mShouldHandleRes = true;
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), barcodeModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mEtStickerId.setText("");
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    mShouldHandleRes = true;
                                }
                            });

                        }
                    }

                } else {
                    dismissProgressDialog();
                    mShouldHandleRes = true;
                    if (!(((BarcodeModel) dataModel).volleyError instanceof TimeoutError || ((BarcodeModel) dataModel).volleyError instanceof NoConnectionError)) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            }
        } else {
            dismissProgressDialog();
            mShouldHandleRes = true;
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    /* set flash off when paused */
    private void setFlashOff() {
        // Changes only the flag and the icon. The running source keeps its flash mode until it is
        // rebuilt.
        try {
            mFlashOFF = true;
            if (mIvFlashIcon != null) {
                mIvFlashIcon.setImageResource(R.drawable.flash_off);
            }
        } catch (Exception e) {
            Log.e("Exception", "flash exception", e);
        }
    }

    /**
     * Indeterminate and not cancelable. Each call overwrites the stored reference, so only the
     * latest dialog can be dismissed through it.
     */
    private void showProgressDialog(String title) {
        mProgressDialog = ProgressDialog.show(getContext(), null,
                title, true, false);
    }

    /**
     * Does nothing when no dialog was shown or when it is already closed, so every error path can
     * call it freely.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The 435 px default applies only when getFramingRect returns null. Otherwise the frame takes
     * the computed square size, and the scanning line is sized to match.
     */
    private void setFramingRectDimensions() {

        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mFramingRect.getLayoutParams();
        Rect framingRect;
        int height = 435;
        int width = 435;
        if ((framingRect = getFramingRect()) != null) {
            height = framingRect.height();
            width = framingRect.width();
        }
        parms.height = height;
        parms.width = width;
        mFramingRect.setLayoutParams(parms);
        setScanningLineDimensions(width, height);
    }

    /**
     * The line is 10 px narrower than the frame. The animation's end value is in multiples of the
     * line's own height, which is taken as 44 dp. For example, a 675 px frame at 420 dpi gives 44
     * dp = 115 px, so the end value is 675 / 115 - 1 ≈ 4.87 line heights. The line sweeps down the
     * frame and back every 3 s, without end.
     */
    private void setScanningLineDimensions(int width, int height) {
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams)
                mScanningLine.getLayoutParams();
        parms.width = width - 10;
        mScanningLine.setLayoutParams(parms);

        float charSize = dpToPixel(44);
        float marginTop = 0;
        float marginBottom = 0;
        float deltaY = 1.0f;
        float toYVal = 1.0f;
        toYVal = height / charSize - marginTop - marginBottom - deltaY;
        TranslateAnimation anim =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, toYVal);
        anim.setDuration(3000);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        mScanningLine.startAnimation(anim);
    }

    /**
     * Uses integer arithmetic before the result becomes a float: 44 dp at 420 dpi is 18480 / 160 =
     * 115, not 115.5.
     */
    public float dpToPixel(int dp) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int logicalDensity = displaymetrics.densityDpi;

        return (dp * logicalDensity) / 160;
    }

    /**
     * The width is 5/8 of the screen width, clamped to 240..675 px. The frame is centred
     * horizontally and placed one third of the way down the leftover height. For example, on a
     * 1080x1920 screen the width is 675, the left offset is (1080-675)/2 = 202 and the top offset
     * is (1920-675)/3 = 415. The caller uses only the width and height.
     */
    private Rect getFramingRect() {
        Point screenResolution = getScreenResolution();
        if (screenResolution == null) {
            return null;
        }
        int width = findDesiredDimensionInRange(screenResolution.x,
                MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
        findDesiredDimensionInRange(screenResolution.y,
                MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);
        // the frame is square, sized from the screen width
        int height = width;
        int leftOffset = (screenResolution.x - width) / 2;
        int topOffset = (screenResolution.y - height) / 3;
        Rect framingRect =
                new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        return framingRect;
    }

    /**
     * Display.getSize fills the point with the display size in pixels. The x value drives the
     * frame size in getFramingRect.
     */
    private Point getScreenResolution() {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        Point theScreenResolution = new Point();
        display.getSize(theScreenResolution);
        return theScreenResolution;
    }

    /**
     * Multiplies before dividing to keep precision. For example, a 320 px side gives 200, which is
     * raised to the 240 minimum, and a 1440 px side gives 900, which is cut to the 675 maximum.
     */
    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        int dim = 5 * resolution / 8; // Target 5/8 of each dimension
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }

    /**
     * Replaces the scanner with SuccessFragment and puts the transaction on the back stack.
     * commitAllowingStateLoss avoids the exception a normal commit throws after the state is
     * saved. Unregistering stops this fragment from getting events while it sits on the back
     * stack; onStart registers it again if it is started again.
     */
    private void openNextFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_root_container, SuccessFragment.newInstance(mUserMobile, "MapStickerIdQRCodeMappingFragment", null, null, "", "", "")).commitAllowingStateLoss();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Finishes this activity, then brings up NavigationMainActivity. CLEAR_TOP removes any
     * activities above an existing instance of it.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Returns true for every event, so the top layout consumes all touches that reach it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int currentYPosition = (int) event.getRawY();


        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Records the start point, time, layout height and layout y, which the move and
            // release branches compare against.
            case MotionEvent.ACTION_DOWN:

                touchDownTime = System.currentTimeMillis();
                touchDownY = currentYPosition;
                defaultViewHeight = mRlParentLayout.getHeight();
                previousFingerPosition = currentYPosition;
                baseLayoutPosition = (int) mRlParentLayout.getY();
                break;

            // Restores the frame and line drawables, then closes if either of two conditions holds
            // (&& binds tighter than ||). One is a downward drag of more than half the height: for
            // example, a height of 1600 and a move of 900 px, since 900 > 800. The other is a
            // quick flick. Otherwise the layout slides back to y 0.
            case MotionEvent.ACTION_UP:

                layoutSwiping(false);
                int currentYpos = (int) (mRlParentLayout.getY());
                if (isScrollingDown && Math.abs(baseLayoutPosition - currentYpos) > defaultViewHeight / 2 ||
                        System.currentTimeMillis() - touchDownTime < tapDurationLimit && currentYPosition - touchDownY > swipeDistanceThreshold) {

                    closeDownAndDismissDialog(currentYpos);
                    return true;
                }
                if (isScrollingUp) {
                    resetLayoutGradually(currentYpos, defaultViewHeight);
                    isScrollingUp = false;
                }
                if (isScrollingDown) {
                    resetLayoutGradually(currentYpos, defaultViewHeight);
                    isScrollingDown = false;
                }
                break;

            // While dragging, the frame and line drawables are hidden. Both directions change y
            // and height by the same amount in opposite senses, so the bottom edge stays fixed.
            case MotionEvent.ACTION_MOVE:
                layoutSwiping(true);
                if (isClosing) {
                } else {
                    int currentY = (int) (mRlParentLayout.getY());
                    // A finger moving up only has an effect while the layout sits below y 0, so it
                    // cannot be pushed above its start.
                    if (previousFingerPosition > currentYPosition) {
                        if (mRlParentLayout.getY() > 0) {
                            if (!isScrollingUp) {
                                isScrollingUp = true;
                            }
                            isScrollingDown = false;
                            mRlParentLayout.getLayoutParams().height = mRlParentLayout.getHeight() + previousFingerPosition - currentYPosition;
                            mRlParentLayout.requestLayout();
                            mRlParentLayout.setY(mRlParentLayout.getY() + (currentYPosition - previousFingerPosition));
                        }
                    } else {
                        if (!isScrollingDown) {
                            isScrollingDown = true;
                        }
                        mRlParentLayout.setY(mRlParentLayout.getY() + (currentYPosition - previousFingerPosition));
                        mRlParentLayout.getLayoutParams().height = mRlParentLayout.getHeight() - (currentYPosition - previousFingerPosition);
                        mRlParentLayout.requestLayout();
                    }
                    // Saving the position makes the next move apply only the new distance.
                    previousFingerPosition = currentYPosition;
                }
                break;
        }
        return true;
    }

    /**
     * The first argument is the layout's current y. Each pass moves y 40 px toward 0 and restores
     * the start height, then schedules itself again 1 ms later on the creating thread's looper
     * until y reaches 0. For example, y 130 goes to 90, 50, 10 and then 0: four passes. A negative
     * start is clamped to 0 in one pass.
     */
    private void resetLayoutGradually(final int startHeight, final int viewHeight) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                int newHeight = startHeight - resetStepSize;
                if (newHeight < 0) {
                    newHeight = 0;
                }
                mRlParentLayout.setY(newHeight);
                mRlParentLayout.getLayoutParams().height = defaultViewHeight;
                mRlParentLayout.requestLayout();
                if (newHeight != 0) {
                    resetLayoutGradually(newHeight, defaultViewHeight);
                }
            }
        }, 1l);
    }

    /**
     * Clears the frame and scanning-line drawables during a drag and restores them on release.
     * View.setBackground exists from API 16, so older versions use setBackgroundDrawable.
     */
    private void layoutSwiping(boolean isSwiping) {
        if (Build.VERSION.SDK_INT >= 16) {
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

    /**
     * Sets isClosing so moves stop, then animates the layout's y from its current value to the
     * screen height plus the layout height, placing it fully below the screen. The activity
     * finishes when the 300 ms animation ends.
     */
    public void closeDownAndDismissDialog(int currentYPosition) {
        final HashMap<View, Integer> originalHeights = new HashMap<>();
        // Store the flag
        isClosing = true;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        float finalPosition = height + mRlParentLayout.getHeight();
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRlParentLayout, "y", currentYPosition, finalPosition);
        anim.setDuration(300);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishing happens only after the animation ends, so the slide-out is seen before
                // the screen goes away.
                getActivity().finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }
}
