/*
 * Runs a live camera barcode scanner on top of the zxing Android helper classes, then turns the
 * decoded text into a backend request and moves on to the next onboarding screen. A scan is
 * handled one of two ways, chosen by the "scanProfileQR" argument. A profile scan is decrypted
 * into JSON and its mobile number is sent as an OTP or IVR request. A mapping scan is sent, with
 * the merchant's mobile, mid and secondary numbers, as a QR-mapping request. The camera chain runs
 * in order: onActivityCreated → setUpViews → initViews, which opens the camera once the preview
 * surface exists (surfaceCreated → initCamera). initCamera builds a ScanHandler, and a decode
 * comes back through handleDecode → handleResult. Network replies arrive as EventBus events in
 * OnEvent. OnEvent either navigates to another fragment or shows an alert whose button calls
 * restartScan, which replays onPause/onResume to rebuild the camera.
 */
package com.paytm.goldengate.onBoardMerchant.zxing;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.AmbientLightManager;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.history.HistoryManager;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.fragments.CustomerTnCFragment;
import com.paytm.goldengate.main.fragments.IvrTnCFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.MapQRCodeModel;
import com.paytm.goldengate.network.models.SendIVRResponseModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.onBoardMerchant.zxing.utils.ScanHandler;
import com.paytm.goldengate.utilities.CJRQRCryptoUtils;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so that the preview SurfaceView's creation and destruction
 * decide when the camera driver may be opened.
 */
public class QRCodeScanUsingZxingFragment extends BaseFragment implements SurfaceHolder.Callback {

  private static final String TAG = "QRCodeScanUsingZxingFragment";
  /**
   * Request code passed to requestPermissions; onRequestPermissionsResult only acts on results
   * carrying this value.
   */
  private static final int RC_HANDLE_CAMERA_PERM = 2;
  private EventBus mEventBus;
  private String mUserMobile;
  private String mUserType;
  private String mShowMobileOrMidValue;
  private InactivityTimer mInactivityTimer;
  private BeepManager mBeepManager;
  private AmbientLightManager mAmbientLightManager;
  private HistoryManager mHistoryManager;
  private CameraManager mCameraManager;
  private ScanHandler mHandler;
  /**
   * Decode result kept while no ScanHandler exists; decodeOrStoreSavedBitmap forwards it once a
   * handler has been created.
   */
  private Result mSavedResultToShow;
  private Collection<BarcodeFormat> mDecodeFormats;
  private Map<DecodeHintType, ?> mDecodeHints;
  private String mCharacterSet;
  private Result mLastResult;
  /**
   * True between surfaceCreated and surfaceDestroyed. initViews reads it to choose between opening
   * the camera at once and registering for the surface callback.
   */
  private boolean mHasSurface;
  private boolean mShouldHandleRes = true;
  protected TextView statusTextView;
  private ViewfinderView mViewFinderView;
  private ImageView mIvFlashIcon;
  /**
   * Set when the user is sent to the system app-settings screen, so the next onResume closes this
   * flow instead of scanning.
   */
  private boolean mIsComeFromSettingPage = false;
  private SurfaceView surfaceView = null;
  protected TextView mobileMidTextView;
  private ProgressDialog mProgressDialog;
  /**
   * True right after onActivityCreated has already run initViews, so the onResume that follows
   * does not build the camera a second time. It is cleared in onPause, on permission grant and on
   * every event, so a later onResume does re-initialise.
   */
  private boolean mCallFromInit = false;
  /**
   * mFlashOFF mirrors the torch state for toggleFlashBtn; mIsScanProfile selects the profile-QR
   * path over the QR-mapping path in setUpViews and handleResult.
   */
  private boolean mFlashOFF = true, mIsScanProfile;
  /**
   * True while the "go to settings" permission alert is on screen; it keeps onResume from
   * requesting the permission again and keeps a second alert from being stacked.
   */
  private boolean mIsDialogShowing = false;

  public ViewfinderView getViewfinderView() {
    return mViewFinderView;
  }

  /**
   * Returns null while paused, because onPause quits the handler and clears this field.
   */
  public Handler getHandler() {
    return mHandler;
  }

  public CameraManager getCameraManager() {
    return mCameraManager;
  }

  /**
   * Factory for a profile scan: it stores only the user type and the mode flag, so mUserMobile
   * stays unset until a decoded QR supplies it.
   */
  public static QRCodeScanUsingZxingFragment newInstance(String usertype, boolean isQRScanProfile) {
    QRCodeScanUsingZxingFragment fragment = new QRCodeScanUsingZxingFragment();
    Bundle args = new Bundle();
    args.putString("user_type", usertype);
    args.putBoolean("scanProfileQR", isQRScanProfile);
    fragment.setArguments(args);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Factory for QR mapping: it carries the merchant's mobile, mid, name and secondary numbers,
   * which processMapQrCode and the success screen read back from the arguments. It stores no user
   * type.
   */
  public static QRCodeScanUsingZxingFragment newInstance(
      String userMobile, ArrayList<String> mobileList, String mid, String merchantname, boolean isQRScanProfile) {
    QRCodeScanUsingZxingFragment fragment = new QRCodeScanUsingZxingFragment();
    Bundle args = new Bundle();
    args.putString("user_mobile", userMobile);
    args.putString("mid", mid);
    args.putString("merchant_name", merchantname);
    args.putStringArrayList("mobile_list", mobileList);
    args.putBoolean("scanProfileQR", isQRScanProfile);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Only inflates the layout; child views are looked up later in setUpViews, once getView() is
    // available.
    View parentView = inflater.inflate(R.layout.scan_using_zxing, container, false);
    return parentView;
  }

  /**
   * Either leaves the flow after a trip to settings, asks for camera permission, or builds the
   * scanner. With the permission already granted right after creation, mCallFromInit is true and
   * nothing more happens here; after a pause it is false and initViews runs.
   */
  @Override
  public void onResume() {
    super.onResume();
    try {
      if (mIsComeFromSettingPage) {
        closeFragment();
        mIsComeFromSettingPage = false;
      } else {
        if (ActivityCompat.checkSelfPermission(getActivity(),
            Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
          // The settings alert is already showing, so requesting again would only stack another
          // system prompt behind it.
          if (mIsDialogShowing) {
            return;
          }
          requestCameraPermission();
        } else {
          // Skipped when onActivityCreated already called initViews through setUpViews during this
          // same start.
          if (!mCallFromInit) {
            initViews();
          }
        }
      }
    } catch (Exception e) {
      Log.e("Exception", "ui initialization exception", e);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Hides the status bar and action bar so the preview can fill the screen.
    getActivity().getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    hideActionBar();
    mEventBus = EventBus.getDefault();
    mShouldHandleRes = true;
    if (getArguments().containsKey("user_mobile")) {
      mUserMobile = getArguments().getString("user_mobile");
    }
    // getBoolean yields false when the key is absent, so a fragment built without the flag runs
    // the mapping path.
    mIsScanProfile = getArguments().getBoolean("scanProfileQR");
    mUserType = getArguments().getString("user_type");
    // The request is only started here; setUpViews runs regardless and the camera opens later if
    // the permission is granted.
    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
        PackageManager.PERMISSION_GRANTED) {
      requestCameraPermission();
    }
    // Marks that initViews is about to run, so the first onResume does not repeat it.
    mCallFromInit = true;
    setUpViews();
  }

  @Override
  public void onStart() {
    super.onStart();
    // EventBus refuses to register the same subscriber twice, and several paths in this class
    // unregister early, so registration is checked first.
    if (mEventBus != null && !mEventBus.isRegistered(this)) {
      mEventBus.register(this);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cleared so that the onResume following this pause (including the one inside restartScan)
    // rebuilds the scanner.
    mCallFromInit = false;
    setFlashOff();
    // The handler is nulled so a later initCamera creates a fresh one, and
    // decodeOrStoreSavedBitmap holds any result until it does.
    if (mHandler != null) {
      mHandler.quitSynchronously();
      mHandler = null;
    }
    if (mInactivityTimer != null) {
      mInactivityTimer.onPause();
    }
    if (mAmbientLightManager != null) {
      mAmbientLightManager.stop();
    }
    if (mBeepManager != null) {
      mBeepManager.close();
    }

    // Releases the camera so initViews/initCamera can reopen it on resume; initCamera returns
    // early if the driver is still open.
    if (mCameraManager != null) {
      mCameraManager.closeDriver();
    }

    // initViews registered this class as a callback when no surface existed; removing it keeps
    // repeated initViews calls from piling up duplicate callbacks.
    if (!mHasSurface) {
      surfaceView = getActivity().findViewById(R.id.preview_view);
      if (surfaceView != null) {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.removeCallback(this);
      }
    }
    super.onPause();
  }

  @Override
  public void onDetach() {
    dismissProgressDialog2();
    super.onDetach();
  }

  @Override
  public void onStop() {
    // Stops event delivery while not visible; onStart registers again on return.
    Utils.hideKeyboard(getActivity());
    if (mInactivityTimer != null) {
      mInactivityTimer.shutdown();
    }
    if (mEventBus != null) {
      mEventBus.unregister(this);
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Repeats the stop-time cleanup inside a try, so a failure here is only logged and does not
    // break destruction.
    try {
      Log.i("camera destroy", "camera destroy");
      dismissProgressDialog2();
      if (mEventBus != null) {
        mEventBus.unregister(this);
      }
      if (mInactivityTimer != null) {
        mInactivityTimer.shutdown();
      }
    } catch (Exception e) {
      Log.e("Exception", "preview exception", e);
    }
  }

  /**
   * Looks up the views and, for mapping, builds the heading from the arguments. It wires the flash
   * button and then starts initViews.
   */
  protected void setUpViews() {
    mobileMidTextView = getView().findViewById(R.id.show_mobile_mid_tv);
    statusTextView = getView().findViewById(R.id.status_view);
    surfaceView = getView().findViewById(R.id.preview_view);
    if (!mIsScanProfile) {
      statusTextView.setText(getString(R.string.map_qr_title));
      mobileMidTextView.setVisibility(View.VISIBLE);
      // A mobile number takes precedence over mid. With no mobile, mid "M1" and merchant name
      // "Shop", the value becomes the mid label + " M1", followed by the merchant-name label + "
      // Shop".
      if (!TextUtils.isEmpty(getArguments().getString("user_mobile"))) {
        mShowMobileOrMidValue = getArguments().getString("user_mobile");
      } else if (!TextUtils.isEmpty(getArguments().getString("mid"))) {
        mShowMobileOrMidValue = getString(R.string.mid) + " "
            + getArguments().getString("mid");
        if (!TextUtils.isEmpty(getArguments().getString("merchant_name"))) {
          mShowMobileOrMidValue = mShowMobileOrMidValue +
              getString(R.string.merchant_name) +
              " " + getArguments().getString("merchant_name");
        }
      }
      mobileMidTextView
          .setText(String.format(getString(R.string.map_qr_code_screen_heading), mShowMobileOrMidValue));
    }
    mViewFinderView = getView().findViewById(R.id.viewfinder_view);
    mIvFlashIcon = getView().findViewById(R.id.qr_header_flash_icon);

    // The flash icon is only usable on devices with a flash, and each tap checks the camera
    // permission again because it may have been revoked.
    if (getActivity().getPackageManager().hasSystemFeature(
        PackageManager.FEATURE_CAMERA_FLASH)) {
      mIvFlashIcon.setOnClickListener(v -> {
        if (ActivityCompat.checkSelfPermission(getActivity(),
            Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED) {
          toggleFlashBtn();
        } else {
          requestCameraPermission();
        }
      });
    } else {
      mIvFlashIcon.setVisibility(View.GONE);
    }

    // Forced to false so initViews registers for surfaceCreated instead of opening the camera on a
    // surface that has not been reported yet.
    mHasSurface = false;
    initViews();
  }

  /**
   * Creates fresh timer, beep, light, history and camera managers on every call, and clears the
   * handler and last result. It then opens the camera at once if a surface is known, or waits for
   * surfaceCreated.
   */
  public void initViews() {
    mInactivityTimer = new InactivityTimer(getActivity());
    mBeepManager = new BeepManager(getActivity());
    mAmbientLightManager = new AmbientLightManager(getActivity());
    // With readAgain set to false, the XML defaults are written only the first time, so values the
    // user has changed are kept.
    PreferenceManager.setDefaultValues(getActivity(), R.xml.preferences, false);
    mHistoryManager = new HistoryManager(getActivity());
    mHistoryManager.trimHistory();
    mCameraManager = new CameraManager(getActivity().getApplication());
    // The viewfinder needs the new camera manager to size its framing rectangle against the
    // current camera.
    mViewFinderView.setCameraManager(mCameraManager);
    mViewFinderView.setScanOnly(true);

    mHandler = null;
    mLastResult = null;
    if (mBeepManager != null) {
      mBeepManager.updatePrefs();
    }
    if (mAmbientLightManager != null) {
      mAmbientLightManager.start(mCameraManager);
    }
    if (mInactivityTimer != null) {
      mInactivityTimer.onResume();
    }
    mDecodeFormats = null;
    mCharacterSet = null;
    // Looked up through the activity rather than getView(), so it also works when called from
    // onResume.
    surfaceView = getActivity().findViewById(R.id.preview_view);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    if (mHasSurface) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
    }
  }

  /**
   * Uses the fragment's requestPermissions, so the answer is delivered to this fragment's
   * onRequestPermissionsResult, not only to the activity.
   */
  private void requestCameraPermission() {
    if (ActivityCompat.checkSelfPermission(getActivity(),
        Manifest.permission.CAMERA) !=
        PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
    }
  }

  /**
   * Swaps the icon and switches the torch to match mFlashOFF. The flag flips only after setTorch
   * returns, so on an exception the recorded state stays as it was.
   */
  private void toggleFlashBtn() {
    try {
      if (mFlashOFF) {
        mIvFlashIcon.setImageResource(R.drawable.flash_on);
        mCameraManager.setTorch(true);
      } else {
        mIvFlashIcon.setImageResource(R.drawable.flash_off);
        mCameraManager.setTorch(false);
      }
      mFlashOFF = !mFlashOFF;
    } catch (Exception e) {
      Log.e("Exception", "Json parsing exception", e);
    }
  }


  /**
   * If no handler exists yet, the result is parked in mSavedResultToShow. Otherwise a newly passed
   * result replaces the parked one and is sent as a decode_succeeded message, and the slot is
   * cleared. initCamera calls this with (null, null), which only flushes a result parked earlier.
   */
  private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
    if (mHandler == null) {
      mSavedResultToShow = result;
    } else {
      if (result != null) {
        mSavedResultToShow = result;
      }
      if (mSavedResultToShow != null) {
        Message message = Message.obtain(mHandler, R.id.decode_succeeded,
            mSavedResultToShow);
        mHandler.sendMessage(message);
      }
      mSavedResultToShow = null;
    }
  }

  /**
   * On grant, clearing mCallFromInit lets the next onResume run initViews. On denial, the
   * rationale check picks the case: if no rationale is to be shown, a one-time alert sends the
   * user to app settings; otherwise the flow is closed back to the main activity.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    if (requestCode == RC_HANDLE_CAMERA_PERM) {
      try {
        // grantResults can be empty when the request is interrupted, so the length check keeps
        // that case out of the grant branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          mCallFromInit = false;
          return;
        } else {
          for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
              if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                  permission)) {
                if (!mIsDialogShowing) {
                  mIsDialogShowing = true;
                  try {
                    CustomDialog.showAlert(getActivity(),
                        getString(R.string.alert),
                        getString(R.string.permission_camera_msg),
                        getString(R.string.grant),
                        (dialog, which) -> {
                          dialog.dismiss();
                          CustomDialog.disableDialog();
                          final Intent intent = new Intent();
                          mIsDialogShowing = false;
                          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                          intent.addCategory(Intent.CATEGORY_DEFAULT);
                          // The "package:" URI opens this app's own details page in system
                          // settings, where the camera permission can be switched on by hand.
                          intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                          intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                          getActivity().startActivity(intent);
                          // Set after starting settings, so when the user comes back onResume
                          // leaves the flow.
                          mIsComeFromSettingPage = true;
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
      } catch (
          Exception e) {
        Log.e("Exception", "result exception", e);
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  /**
   * mHasSurface guards against a second callback, so the camera is opened once per surface
   * lifetime.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (holder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    if (!mHasSurface) {
      mHasSurface = true;
      initCamera(holder);
    }
  }

  /**
   * Reset so that the next initViews registers for the callback again instead of using a surface
   * that is gone.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    mHasSurface = false;
  }

  public void drawViewfinder() {
    mViewFinderView.drawViewfinder();

  }

  /**
   * Waits 200 ms on the main looper and then opens the driver; it returns early if the camera is
   * already open. It creates a ScanHandler only if none exists and flushes any parked result. IO
   * and runtime failures are logged and leave the scanner idle until restartScan or a resume.
   */
  private void initCamera(SurfaceHolder surfaceHolder) {
    new Handler().postDelayed(() -> {
      if (surfaceHolder == null) {
        throw new IllegalStateException("No SurfaceHolder provided");
      }
      if (mCameraManager.isOpen()) {
        Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
        return;
      }
      try {
        mCameraManager.openDriver(surfaceHolder);
        if (mHandler == null) {
          mHandler = new ScanHandler(this, mDecodeFormats, mDecodeHints, mCharacterSet, mCameraManager);
        }
        decodeOrStoreSavedBitmap(null, null);
      } catch (IOException ioe) {
        Log.w(TAG, "", ioe);
      } catch (RuntimeException e) {
        Log.w(TAG, "Unexpected error initializing camera", e);
      }
    }, 200);

  }

  /**
   * Marks where the code was found on the captured bitmap, scaling frame coordinates by
   * scaleFactor: a point at (100, 50) with factor 0.5 is drawn at (50, 25). Two points give a line
   * of width 4. Four points from UPC-A/EAN-13 give two lines with the default stroke, and any
   * other count gives width-10 dots that skip null points.
   */
  private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
    ResultPoint[] points = rawResult.getResultPoints();
    if (points != null && points.length > 0) {
      Canvas canvas = new Canvas(barcode);
      Paint paint = new Paint();
      paint.setColor(getResources().getColor(R.color.result_points));
      if (points.length == 2) {
        paint.setStrokeWidth(4.0f);
        drawLine(canvas, paint, points[0], points[1], scaleFactor);
      } else if (points.length == 4 &&
          (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A ||
              rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
        drawLine(canvas, paint, points[0], points[1], scaleFactor);
        drawLine(canvas, paint, points[2], points[3], scaleFactor);
      } else {
        paint.setStrokeWidth(10.0f);
        for (ResultPoint point : points) {
          if (point != null) {
            canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
          }
        }
      }
    }
  }

  /**
   * Draws nothing when either end point is null.
   */
  private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b,
                               float scaleFactor) {
    if (a != null && b != null) {
      canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(),
          scaleFactor * b.getY(), paint);
    }
  }

  /**
   * Entry point for a successful decode: it resets the inactivity timer and records the result.
   * Beep and overlay happen only when a bitmap came with it, and the Result's string form is then
   * handled.
   */
  public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
    mInactivityTimer.onActivity();
    mLastResult = rawResult;
    if (barcode != null) {
      mBeepManager.playBeepSoundAndVibrate();
      drawResultPoints(barcode, scaleFactor, rawResult);
    }
    handleResult(rawResult.toString());
  }

  /**
   * In profile mode the scanned text is decrypted with a fixed key and parsed as JSON to read
   * MOBILE_NO. optString gives "" when that key is missing, and any failure sets the number to
   * null; both empty cases reach the error alert in processProfileQrCode.
   */
  public void handleResult(String tracsactionType) {
    try {

      if (mIsScanProfile) {
        try {
          String decryptedData = CJRQRCryptoUtils.decrypt(tracsactionType, "1234567890123456");
          JSONObject rootObject = new JSONObject(decryptedData);
          mUserMobile = rootObject.optString("MOBILE_NO");
        } catch (Exception e) {
          Log.e("decrypt exp", e.toString());
          mUserMobile = null;
        }
        processProfileQrCode(mUserMobile);
      } else {
        processMapQrCode(tracsactionType);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With a number, it sends one request chosen by user_type: "Individual" sends an IVR request,
   * "qr_sticker_mapping" an OTP request of that type, and anything else a "Merchant" OTP request
   * with an INDIVIDUAL solution type. The reply arrives later in OnEvent. With no number, an alert
   * offers to rescan.
   */
  protected void processProfileQrCode(String merchantMobileNo) {

    if (!TextUtils.isEmpty(merchantMobileNo)) {
      CustomDialog.disableDialog();
      showProgressDialog3(getString(R.string.please_wait), false);
      if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
        GoldenGateVolley.getRequestQueue(getActivity())
            .add(RequestCreator.getInstance().sendIVRRequestFromQrCode(
                getActivity(), merchantMobileNo, "individual", false));
      } else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {
        GoldenGateVolley.getRequestQueue(getActivity())
            .add(RequestCreator.getInstance().sendOTPMerchantRequest(
                getActivity(), merchantMobileNo, "qr_sticker_mapping", false, "", ""));
      } else {
        GoldenGateVolley.getRequestQueue(getActivity())
            .add(RequestCreator.getInstance().sendOTPMerchantRequest(
                getActivity(), merchantMobileNo, "Merchant", false, "INDIVIDUAL",
                Utils.getSolutionType(getActivity(), getArguments().getString("user_type"),"INDIVIDUAL")));
      }
    } else {
      CustomDialog.showAlert(getContext(),
          "",
          getString(R.string.scan_profile_qr_code_error_msg),
          (dialog, which) -> {
            dialog.dismiss();
            CustomDialog.disableDialog();
            restartScan();
          });
      CustomDialog.disableDialog();
    }
  }

  private String handleQrCodeID(String qr_code_id) {
    if (!TextUtils.isEmpty(qr_code_id)
        && qr_code_id.startsWith("upi://")) {
      Uri uri = Uri.parse(qr_code_id);
      if (uri != null)
        qr_code_id = uri.getQueryParameter("paytmqr");
    }
    return qr_code_id;
  }

  /**
   * Builds the JSON mapping body from the fragment arguments plus the extracted QR id and queues
   * it. A JSONException is logged and the request is still sent with whatever fields were added
   * before it. Without a network, it shows an alert whose button restarts scanning.
   */
  protected void processMapQrCode(String qr_code_id) {
    qr_code_id = handleQrCodeID(qr_code_id);
    if (Utils.isNetworkAvailable(getActivity())) {
      // Any dialog left over from an earlier attempt is dismissed before the new one is shown.
      dismissProgressDialog2();
      showProgressDialog3(getString(R.string.please_wait), false);
      JSONObject mapQRCodeRequest = new JSONObject();
      ArrayList<String> secondaryMobileList = getArguments().getStringArrayList("mobile_list");
      try {
        mapQRCodeRequest.put("phoneNumber", getArguments().getString("user_mobile"));
        mapQRCodeRequest.put("mid", getArguments().getString("mid"));
        mapQRCodeRequest.put("qrCodeId", qr_code_id);
        mapQRCodeRequest.put("secondaryMobileNumbers", new JSONArray(secondaryMobileList));
      } catch (JSONException e) {
        Log.e("Exception", "Json parsing exception", e);
      }
      GoldenGateVolley.getRequestQueue(getContext())
          .add(RequestCreator.getInstance().sendMapQRCodeRequest(getContext(),
              mapQRCodeRequest.toString()));
    } else {
      dismissProgressDialog2();
      CustomDialog.showAlert(getContext(),
          "",
          getString(R.string.network_error),
          (dialog, which) -> {
            dialog.dismiss();
            CustomDialog.disableDialog();
            restartScan();
          });
      CustomDialog.disableDialog();
    }
  }

  /**
   * Handles every network reply by model type; types not tested here are ignored. Success paths
   * navigate and unregister from the bus. Failure paths show an alert, and most of those alerts
   * call restartScan, either from their button or right after showing. A null model is treated as
   * a generic failure.
   */
  @Subscribe
  public void OnEvent(IDataModel iDataModel) {
    if (iDataModel != null) {
      // Cleared so the onResume inside restartScan rebuilds the camera.
      mCallFromInit = false;
      if (iDataModel instanceof SendOTPMerchantModel) {
        dismissProgressDialog2();
        if (iDataModel.volleyError == null) {
          if (iDataModel.httpStatusCode == 200) {
            SendOTPMerchantModel otpModel = (SendOTPMerchantModel) iDataModel;
            // Success needs status "success" and response code "01" (case-insensitive); a missing
            // field counts as failure, and the server's message is shown.
            if (otpModel.getStatus() == null ||
                !otpModel.getStatus().equalsIgnoreCase("success") ||
                otpModel.getResponseCode() == null ||
                !otpModel.getResponseCode().equalsIgnoreCase("01")) {
              CustomDialog.showAlert(getActivity(),
                  getString(R.string.error),
                  otpModel.getMessage(),
                  (dialog, which) -> {
                    CustomDialog.disableDialog();
                    dialog.dismiss();
                    restartScan();
                  });
              CustomDialog.disableDialog();
            } else {
              openNextFragment(otpModel.getState());
              if (mEventBus != null) {
                mEventBus.unregister(this);
              }
            }
          } else {
            CustomDialog.showAlert(getActivity(),
                getString(R.string.error),
                getString(R.string.default_error),
                (dialog, which) -> {
                  dialog.dismiss();
                  CustomDialog.disableDialog();
                  restartScan();
                });
            CustomDialog.disableDialog();
          }
        } else {
          CustomDialog.showAlert(getActivity(),
              getString(R.string.error),
              getString(R.string.default_error),
              (dialog, which) -> {
                CustomDialog.disableDialog();
                dialog.dismiss();
                restartScan();
              });
          CustomDialog.disableDialog();
        }
      } else if (iDataModel instanceof SendIVRResponseModel) {
        dismissProgressDialog2();
        // A non-success status with a server message and a set agent KYC flag shows that message.
        // These alerts have no click handler, so no rescan is started from this branch.
        SendIVRResponseModel sendIVRResponseModel = (SendIVRResponseModel) iDataModel;
        if (iDataModel.volleyError == null) {
          if (iDataModel.httpStatusCode == 200) {
            if (sendIVRResponseModel.getStatus() == null ||
                !"success".equalsIgnoreCase(sendIVRResponseModel.getStatus())) {
              if (!TextUtils.isEmpty(sendIVRResponseModel.getMessage())
                  && sendIVRResponseModel.isAgentKycStatus()) {
                CustomDialog.showAlert(getActivity(),
                    getString(R.string.error),
                    sendIVRResponseModel.getMessage());
                CustomDialog.disableDialog();
                mShouldHandleRes = true;
              } else {
                CustomDialog.showAlert(getActivity(),
                    getString(R.string.error),
                    getString(R.string.default_error),
                    (dialog, which) -> {
                      dialog.dismiss();
                      CustomDialog.disableDialog();
                      restartScan();
                    });
                CustomDialog.disableDialog();
                mShouldHandleRes = true;
              }
            } else {
              // In an IVR flow no fragment is opened here; the scanner only stops listening for
              // events. Otherwise it moves to the IVR terms screen with the scanned mobile and
              // returned state.
              if (sendIVRResponseModel.isIvrFlow()) {
                mShouldHandleRes = false;
                if (mEventBus != null) {
                  mEventBus.unregister(this);
                }
              } else {
                IvrTnCFragment ivrTnCFragment = IvrTnCFragment
                    .newInstance(mUserMobile, getArguments().getString("user_type"), sendIVRResponseModel.getState(), false, null);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.frame_root_container, ivrTnCFragment).commitAllowingStateLoss();
                mShouldHandleRes = false;
                if (mEventBus != null) {
                  mEventBus.unregister(this);
                }
              }
            }
          } else {
            if (!TextUtils.isEmpty(sendIVRResponseModel.getMessage())
                && sendIVRResponseModel.isAgentKycStatus()) {
              CustomDialog.showAlert(getActivity(),
                  getString(R.string.error),
                  sendIVRResponseModel.getMessage());
              CustomDialog.disableDialog();
              mShouldHandleRes = true;
            } else {
              CustomDialog.showAlert(getActivity(),
                  getString(R.string.error),
                  getString(R.string.default_error));
              CustomDialog.disableDialog();
              mShouldHandleRes = true;
            }
          }
        } else {
          CustomDialog.showAlert(getActivity(),
              getString(R.string.error),
              getString(R.string.default_error));
          CustomDialog.disableDialog();
          mShouldHandleRes = true;
        }
      } else if (iDataModel instanceof MapQRCodeModel) {
        MapQRCodeModel mapQRCodeModel = (MapQRCodeModel) iDataModel;
        if (mapQRCodeModel.volleyError == null) {
          if (mapQRCodeModel.httpStatusCode == 200) {
            if (mapQRCodeModel.getErrorCode() == null ||
                !mapQRCodeModel.getErrorCode().equalsIgnoreCase("200")) {
              dismissProgressDialog2();
              CustomDialog.showAlert(getContext(),
                  getString(R.string.error),
                  mapQRCodeModel.getMessage(),
                  (dialog, which) -> {
                    dialog.dismiss();
                    CustomDialog.disableDialog();
                    mShouldHandleRes = true;
                    restartScan();
                  });
            } else {
              dismissProgressDialog2();
              openNextFragment();
              CustomDialog.disableDialog();
              if (mEventBus != null) {
                mEventBus.unregister(this);
              }
            }
          } else {
            dismissProgressDialog2();
            // With no server message the generic error is shown and scanning restarts at once;
            // with a message, the restart waits for the alert's button.
            if (TextUtils.isEmpty(mapQRCodeModel.getMessage())) {
              dismissProgressDialog2();
              CustomDialog.showAlert(getContext(),
                  getString(R.string.error),
                  getString(R.string.default_error));
              CustomDialog.disableDialog();
              restartScan();
            } else {
              CustomDialog.showAlert(getContext(),
                  getString(R.string.error),
                  mapQRCodeModel.getMessage(),
                  (dialog, which) -> {
                    dialog.dismiss();
                    CustomDialog.disableDialog();
                    restartScan();
                  });
            }
          }
        } else {
          dismissProgressDialog2();
          // Timeouts and missing connections get the network-error text with a rescan button;
          // other transport errors show a generic alert and rescan straight away.
          if ((mapQRCodeModel.volleyError instanceof TimeoutError) || (mapQRCodeModel.volleyError instanceof NoConnectionError)) {
            CustomDialog.showAlert(getContext(),
                getString(R.string.error),
                getString(R.string.network_error),
                (dialog, which) -> {
                  dialog.dismiss();
                  CustomDialog.disableDialog();
                  restartScan();
                });
            CustomDialog.disableDialog();
          } else {
            CustomDialog.showAlert(getContext(),
                getString(R.string.error),
                getString(R.string.default_error));
            CustomDialog.disableDialog();
            restartScan();
          }
        }
      }
    } else {
      dismissProgressDialog2();
      CustomDialog.showAlert(getContext(),
          getString(R.string.error),
          getString(R.string.default_error),
          (dialog, which) -> {
            CustomDialog.disableDialog();
            dialog.dismiss();
            restartScan();
          });
      CustomDialog.disableDialog();
    }

  }

  /**
   * Replays the pause/resume cycle to tear down and rebuild the camera chain. Because onPause
   * clears mCallFromInit, the onResume that follows runs initViews when the permission is granted.
   */
  protected void restartScan() {
    onPause();
    onResume();
  }

  /**
   * Only resets the flag and icon; it does not call setTorch. It runs at the start of onPause,
   * just before the camera driver is closed.
   */
  private void setFlashOff() {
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
   * "qr_sticker_mapping" users go to OTP validation and all others to the customer terms screen,
   * each with the scanned mobile and the server state. commitAllowingStateLoss lets the switch go
   * through even if the activity state has already been saved.
   */
  private void openNextFragment(String state) {
    if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {
      ValidateOtpMobileFragment fragment = ValidateOtpMobileFragment
          .newInstance(mUserMobile, state, getArguments().getString("user_type"), true);
      FragmentTransaction transaction = getActivity()
          .getSupportFragmentManager().beginTransaction();
      transaction.addToBackStack(null);
      transaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    } else {
      CustomerTnCFragment customerTnCFragment = CustomerTnCFragment
          .newInstance(mUserMobile, getArguments().getString("user_type"), state, false);
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
      ft.addToBackStack(null);
      ft.replace(R.id.frame_root_container, customerTnCFragment).commitAllowingStateLoss();
    }
    if (mEventBus != null) {
      mEventBus.unregister(this);
    }
  }

  /**
   * Opens the success screen for a completed mapping, passing on the mapping arguments this
   * fragment was created with.
   */
  private void openNextFragment() {
    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    ft.addToBackStack(null);
    ft.replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"), "MapStickerIdQRCodeFragment", getArguments().getStringArrayList("mobile_list"),
        null, "", getArguments().getString("mid"), getArguments().getString("merchant_name"))).commitAllowingStateLoss();
    if (mEventBus != null) {
      mEventBus.unregister(this);
    }
  }

  /**
   * Ends the current activity and returns to the main activity; with CLEAR_TOP, an existing
   * instance on the stack is brought forward and the activities above it are removed.
   */
  private void closeFragment() {
    getActivity().finish();
    Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display awake on the host activity's window while the scanner is shown.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

  }

}
