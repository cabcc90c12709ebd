package com.paytm.goldengate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.auth.dialogs.LoginOtpDialog;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.SplashActivity;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.standin.StandInServer;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: one stand-in server on loopback for the whole run, the app pointed at it
 * through its stored staging URL, as ChangeBaseUrlActivity does, and helpers to wait for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    protected Application app;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            server = StandInServer.withAllModules().start(0);
        }
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().removeAllStickyEvents();
        String url = server.baseUrl();
        Constants.BASE_URL_MIDDLEWARE_STAGING = url;
        Constants.KYC_IMAGE_URL = Constants.getMiddleWareBaseUrl() + "v1/kyc/document?type=jpg&";
        Constants.CATEGORY_URL = Constants.getMiddleWareBaseUrl() + "v1/category";
        Constants.SUBCATEGORY_URL = Constants.getMiddleWareBaseUrl() + "v1/subcategory";
        Constants.PANVERIFICATION_URL = Constants.getMiddleWareBaseUrl() + "v2/validation/pancard/";
        Constants.MERCHANT_IMAGE_URL = Constants.getMiddleWareBaseUrl() + "v3/merchant/document?type=jpg&entityType=";
        GoldenGateSharedPrefs.INSTANCE.storeStagingUrl(app, url);
        // A device where the agent allowed what the app asks for; and, as in a fresh process, no
        // alert of an earlier test holds back the next one.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA);
        CustomDialog.disableDialog();
        // One process runs several tests: the storage stays where the app's process found it
        // (Utils.EXTERNAL_STORAGE_PATH is read once), as the image FileProvider must find it there.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Utils.EXTERNAL_STORAGE_PATH).getParent().getParent());
    }

    /**
     * The screens of a test stay alive after it; their EventBus subscribers would answer the next
     * test's events, as no screen of an ended process would.
     */
    @After
    public void unregisterScreens() throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Starts the program for an agent who logged in earlier: the stand-in issues the token, the
     * prefs hold the agent's details, permissions and the two switches of the permissions answer
     * (OTP step, location service) as the stand-in holds them and LoginFragment stores them after a
     * login, and the launcher opens the main screen. A test of the paths that answer sets going
     * (helpline, location service) logs in with logIn instead.
     */
    protected NavigationMainActivity startLoggedIn(LoginModule.Agent agent) {
        String token = server.module(LoginModule.class).issueToken(agent);
        GoldenGateSharedPrefs.INSTANCE.storeUserId(app, agent.id);
        GoldenGateSharedPrefs.INSTANCE.storeMobile(app, agent.mobile);
        GoldenGateSharedPrefs.INSTANCE.storeFirstName(app, agent.firstName + " " + agent.lastName);
        GoldenGateSharedPrefs.INSTANCE.storePermissons(app, new ArrayList<>(agent.permissions));
        GoldenGateSharedPrefs.INSTANCE.setValidateOtp(app, agent.validateOtpStep);
        GoldenGateSharedPrefs.INSTANCE.setLocaltionServiceEnable(app, agent.locationServiceEnabled);
        GoldenGateSharedPrefs.INSTANCE.storeLoginToken(app, token);
        return startProgram(NavigationMainActivity.class);
    }

    /** Logs in from the program's start as a person does: mobile and password, then the OTP the stand-in sent. */
    protected void logIn(LoginModule.Agent agent) {
        LoginActivity login = startProgram(LoginActivity.class);
        ((EditText) login.findViewById(R.id.fragment_login_et_mobile)).setText(agent.mobile);
        ((EditText) login.findViewById(R.id.fragment_login_et_password)).setText(agent.password);
        login.findViewById(R.id.button_login).performClick();
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() instanceof LoginOtpDialog
                && ShadowDialog.getLatestDialog().isShowing());
        LoginOtpDialog dialog = (LoginOtpDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_otp)).setText(lastOtp(agent.mobile));
        dialog.findViewById(R.id.btn_verify).performClick();
    }

    /** The launcher starts the program: the splash screen, then the screen it opens. */
    protected <T extends Activity> T startProgram(Class<T> next) {
        launch(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return launchNext(next);
    }

    /** Waits until the app starts a screen of this type and launches it. */
    protected <T extends Activity> T awaitNext(Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return launchNext(type);
    }

    /** The agent the stand-in holds with this mobile number. */
    protected static LoginModule.Agent agent(String mobile) {
        return server.module(LoginModule.class).agent(mobile);
    }

    /** An agent with these permissions (password Agent@123), added to the stand-in unless it holds that mobile. */
    protected static LoginModule.Agent testAgent(String id, String mobile, String firstName, String lastName, String... permissions) {
        if (agent(mobile) == null) {
            server.module(LoginModule.class).add(new LoginModule.Agent(id, mobile, "agent" + id + "@example.com", "Agent@123",
                    firstName, lastName, permissions));
        }
        return agent(mobile);
    }

    /** The last OTP the stand-in logged for this addressee. */
    protected static String lastOtp(String to) {
        return lastOtp(server, to);
    }

    protected static String lastOtp(StandInServer from, String to) {
        List<String> lines = from.logLines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("OTP for " + to + ": ")) {
                return lines.get(i).substring(lines.get(i).lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no OTP sent to " + to);
    }

    /** Types an OTP into the six boxes of an OTP screen. */
    protected static void typeOtp(View otpScreen, String otp) {
        int[] boxes = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3, R.id.et_value_4, R.id.et_value_5, R.id.et_value_6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
    }

    /** Types an OTP into the six boxes and taps submit. */
    protected static void submitOtp(View otpScreen, String otp) {
        typeOtp(otpScreen, otp);
        otpScreen.findViewById(R.id.button_submit).performClick();
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on its threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person taps again a moment later, not within the app's repeated-tap interval. */
    protected static void aMomentLater() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The screen showing in the activity's fragment container. */
    protected static Fragment shownFragment(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
    }

    /** Waits until a fragment of this type is resumed with its view in the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        try {
            waitFor(type.getSimpleName(), () -> {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                        found[0] = f;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            List<String> log = server.logLines();
            throw new AssertionError(e.getMessage() + "; showing " + activity.getSupportFragmentManager().getFragments()
                    + ", alert: " + alertMessage() + ", stand-in: " + log.subList(Math.max(0, log.size() - 15), log.size()));
        }
        idle();
        return (T) found[0];
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app started last, launched as the system would. */
    protected <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return launch(type, intent);
    }

    /** The message of the latest alert dialog that is showing, or null. */
    protected static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        if (dialog instanceof AlertDialog) {
            TextView message = dialog.findViewById(android.R.id.message);
            return message == null ? null : String.valueOf(message.getText());
        }
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            TextView message = dialog.findViewById(android.R.id.message);
            return message == null ? null : String.valueOf(message.getText());
        }
        return String.join(" | ", texts(dialog.getWindow().getDecorView()));
    }

    /** Taps the positive button of the latest alert. */
    protected static void clickAlertButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** The first view of this type under root showing exactly this text, or null. */
    protected static <T extends TextView> T findText(View root, Class<T> type, String text) {
        if (type.isInstance(root) && text.contentEquals(((TextView) root).getText())) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findText(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this type under root (root included), or null. */
    protected static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findFirst(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger taps the middle of a view where a person sees it: the touch goes to whatever takes
     * it there, so a view that is hidden or has no size on the screen takes no tap.
     */
    protected static void tapOnScreen(View shown) {
        assertTrue("not on the screen: " + shown, shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The first view under root (root included) that takes taps, or null. */
    protected static View clickable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickable(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Scrolls a list, as the agent's finger would, until a tile showing this text is in view, and
     * returns the part of it that takes the tap.
     */
    protected static View scrollToTile(RecyclerView list, String text) {
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            waitFor("the list to scroll", () -> !list.isLayoutRequested());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                View tile = findText(row, TextView.class, text);
                if (tile != null && tile.isShown()) {
                    while (!tile.hasOnClickListeners() && tile != row) {
                        tile = (View) tile.getParent();
                    }
                    View inner = clickable(row);
                    return tile.hasOnClickListeners() || inner == null ? tile : inner;
                }
            }
        }
        throw new AssertionError("no tile " + text + " in " + texts(list));
    }

    // ---- what the device does ----

    /** The phone's back camera. */
    protected static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Shows a QR code to a scanner's camera: the surface comes up and a preview frame holds the code. */
    protected static void showQrToCamera(View scanner, String text) throws Exception {
        CameraSourcePreview preview = scanner.findViewById(R.id.surface_view);
        surfaceCreated((SurfaceView) preview.getChildAt(0));
        CameraSource source = (CameraSource) fieldOf(preview, CameraSourcePreview.class, "mCameraSource");
        Camera camera = (Camera) fieldOf(source, CameraSource.class, "mCamera");
        shadowOf(camera).invokePreviewCallback(qrFrame(text, source.getPreviewWidth(), source.getPreviewHeight()));
    }

    /** The preview surface comes up on the screen. */
    protected static void surfaceCreated(SurfaceView surface) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** A camera preview frame (NV21) showing the QR code of a text on white. */
    protected static byte[] qrFrame(String text, int width, int height) throws WriterException {
        int side = Math.min(400, Math.min(width, height) * 3 / 4);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    protected static Object fieldOf(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Taps a camera button: the device's camera app, started for a result, writes its photo to the
     * Uri the app hands over and returns.
     */
    protected void takePhotoWith(Activity screen, View cameraButton) throws IOException {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (app.getPackageManager().queryIntentActivities(capture, 0).isEmpty()) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.example.camera";
            camera.activityInfo.name = "CameraActivity";
            camera.activityInfo.applicationInfo = new ApplicationInfo();
            camera.activityInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, camera);
        }
        cameraButton.performClick();
        idle();
        ShadowActivity.IntentForResult request = startedForResult(screen, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("no output for " + request.intent + " " + request.intent.getExtras(), output);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Photographs every visible image slot of an image screen's list. */
    protected void photographEverySlot(Activity screen, View imageScreen) throws IOException {
        ViewGroup content = imageScreen.findViewById(R.id.contentLayout);
        waitFor("image slots", () -> content.getChildCount() > 0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View slot = content.getChildAt(i);
            View camera = slot.findViewById(R.id.image_upload_camera_iv);
            if (camera != null && slot.getVisibility() == View.VISIBLE) {
                takePhotoWith(screen, camera);
            }
        }
    }

    /** The latest activity this one started for a result whose action or class name is this. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity activity, String actionOrClass) {
        ShadowActivity.IntentForResult found = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (actionOrClass.equals(next.intent.getAction()) || (next.intent.getComponent() != null
                    && actionOrClass.equals(next.intent.getComponent().getClassName()))) {
                found = next;
            }
        }
        assertNotNull("nothing started for " + actionOrClass, found);
        return found;
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The agent turned the phone's GPS on. */
    protected void enableGps() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The GPS gets a fix at this place. */
    protected void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        idle();
    }

    /** SyncService as the system runs it: each intent the app (or the service itself) started, handled on its worker. */
    protected void runStartedSyncService() {
        int runs = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (SyncService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(SyncService.class, intent).create().handleIntent();
                runs++;
            }
        }
        assertTrue("SyncService not started", runs > 0);
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Picks an item of a drop-down as a person would, once the list holds it. */
    protected static void pick(Spinner spinner, String item) {
        waitFor(item + " in the list", () -> position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        waitFor(item + " picked", () -> item.equals(String.valueOf(spinner.getSelectedItem())));
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }
}
