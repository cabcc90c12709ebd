package com.paytm.goldengate.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.CustomerStatusFragment;
import com.paytm.goldengate.main.fragments.CustomerTnCFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.standin.LoginModule;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.paytm.goldengate.main.fragments.IvrTnCFragment;
import com.paytm.goldengate.main.fragments.ScanProfileQrCodeFragment;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
import com.paytm.goldengate.utilities.CJRQRCryptoUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.paytm.goldengate.standin.CustomerModule;
import com.paytm.goldengate.standin.MainModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Customer KYC / savings account from the home screen's "start new" bar. */
public class CustomerKycTest extends AppTestBase {

    private static final String AGENT = "9999900005";

    @Before
    public void kycAgent() {
        // the agent allowed storage, location and camera when the home screen asked
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA");
        LoginModule login = server.module(LoginModule.class);
        if (login.agent(AGENT) == null) {
            login.add(new LoginModule.Agent("1005", AGENT, "kiran.agent@example.com", "Agent@123", "Kiran", "Rao",
                    "individual", "kyc", "p2p"));
        }
    }

    /** The main screen, then the "Customer KYC" entry of the start-new bar: the mobile screen. */
    private StartNewActivity openCustomerKyc() {
        return openFromStartNewBar(AGENT, R.string.customer_kyc_heading);
    }

    /** The main screen of this agent, then this entry of the start-new bar. */
    private StartNewActivity openFromStartNewBar(String agentMobile, int heading) {
        NavigationMainActivity main = startLoggedIn(agent(agentMobile));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bar = main.findViewById(R.id.fragment_home_new_sign_up_recycler);
        View entry = null;
        for (int pass = 0; entry == null && pass < 2; pass++) {
            if (pass == 1) {
                // the agent scrolls the bar to its end
                bar.scrollToPosition(bar.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < bar.getChildCount(); i++) {
                TextView title = bar.getChildAt(i).findViewById(R.id.adapter_sign_up_new_tv);
                if (main.getString(heading).contentEquals(title.getText())) {
                    entry = title;
                }
            }
        }
        entry.performClick();
        StartNewActivity start = launchNext(StartNewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    static Fragment screen(StartNewActivity start) {
        shadowOf(Looper.getMainLooper()).idle();
        return start.getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
    }

    static void waitForScreen(StartNewActivity start, Class<? extends Fragment> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen(start)) || shownAlert() != null);
        assertEquals(null, shownAlert());
    }

    /** The message of an alert the app shows, or null (progress dialogs have none). */
    static String shownAlert() {
        String message = alertMessage();
        return message == null || message.isEmpty() ? null : message;
    }

    /** The last OTP the stand-in sent to this mobile, from its log. */
    static String otpFor(String mobile) {
        List<String> lines = server.logLines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("OTP for " + mobile + ": ")) {
                return lines.get(i).substring(lines.get(i).length() - 6);
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }

    static void enterOtp(View otpScreen, String otp) {
        int[] boxes = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3, R.id.et_value_4, R.id.et_value_5, R.id.et_value_6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.button_submit).performClick();
    }

    private static void enterMobile(StartNewActivity start, String mobile) {
        View screen = screen(start).getView();
        ((EditText) screen.findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
    }

    @Test
    public void customerKycShowsKycAndAccountStatus() {
        StartNewActivity start = openCustomerKyc();
        assertTrue(texts(screen(start).getView()).contains(start.getString(R.string.kyc_header)));

        enterMobile(start, "9876500001");
        waitForScreen(start, CustomerTnCFragment.class);
        screen(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        enterOtp(screen(start).getView(), otpFor("9876500001"));

        waitForScreen(start, CustomerStatusFragment.class);
        waitFor("account status", () -> texts(screen(start).getView()).contains("Status Created"));
        List<String> shown = texts(screen(start).getView());
        assertTrue(shown.toString(), shown.contains("Status Verified successfully"));
    }

    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    /** The customer's profile QR as their app shows it: the encrypted JSON with their mobile. */
    private static String profileQr(String mobile) throws Exception {
        return CJRQRCryptoUtils.encrypt("{\"MOBILE_NO\":\"" + mobile + "\"}", "1234567890123456");
    }

    /** Shows the QR code to the scanner's camera: the surface comes up and a preview frame holds the code. */
    static void showToCamera(View scanner, String text) throws Exception {
        CameraSourcePreview preview = scanner.findViewById(R.id.surface_view);
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        CameraSource source = (CameraSource) field(preview, "mCameraSource");
        Camera camera = (Camera) field(source, "mCamera");
        int width = source.getPreviewWidth();
        int height = source.getPreviewHeight();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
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
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void scannedProfileQrFindsTheCustomer() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        StartNewActivity start = openCustomerKyc();
        screen(start).getView().findViewById(R.id.fragment_start_mobilenumber_scan_rtv).performClick();
        assertTrue(screen(start) instanceof ScanProfileQrCodeFragment);
        // this machine has no Play services: the agent closes the scanner's notice of it
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        showToCamera(screen(start).getView(), profileQr("9876500002"));
        waitForScreen(start, IvrTnCFragment.class);
        screen(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        enterOtp(screen(start).getView(), otpFor("9876500002"));

        waitForScreen(start, CustomerStatusFragment.class);
        waitFor("KYC lead", () -> texts(screen(start).getView()).contains("In progress"));
        assertTrue(texts(screen(start).getView()).contains("Meena Shah"));
    }

    @Test
    public void badMobileAndWrongOtpShowTheirErrors() {
        StartNewActivity start = openCustomerKyc();
        TextInputLayout mobileBox = screen(start).getView().findViewById(R.id.float_edit_mobile_number);
        enterMobile(start, "");
        assertEquals(start.getString(R.string.plz_enter_your_mobile), String.valueOf(mobileBox.getError()));
        enterMobile(start, "98765");
        assertEquals(start.getString(R.string.enter_valid_mobile), String.valueOf(mobileBox.getError()));
        assertTrue(screen(start) instanceof com.paytm.goldengate.main.fragments.StartNewMobileFragment);

        enterMobile(start, "9876500001");
        waitForScreen(start, CustomerTnCFragment.class);
        screen(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        String otp = otpFor("9876500001");
        enterOtp(screen(start).getView(), otp.startsWith("1") ? "2" + otp.substring(1) : "1" + otp.substring(1));
        waitFor("the error", () -> shownAlert() != null);
        assertEquals("The OTP you entered is not correct. Please try again.", shownAlert());
        assertTrue(screen(start) instanceof ValidateOtpMobileFragment);
    }

    @Test
    public void salaryAccountVariantConvertsTheSavingsAccount() {
        String manager = "9999900015";
        if (agent(manager) == null) {
            server.module(LoginModule.class).add(new LoginModule.Agent("1015", manager, "lata.agent@example.com", "Agent@123",
                    "Lata", "Iyer", "merchant", "individual"));
        }
        CustomerModule customers = server.module(CustomerModule.class);
        CustomerModule.Customer customer = customers.add("9876500031", "Suresh Nair");
        customer.accountStatus = "Created";
        StartNewActivity start = openFromStartNewBar(manager, R.string.convert_to_salary_account);

        enterMobile(start, "9876500031");
        waitForScreen(start, ValidateOtpMobileFragment.class);
        enterOtp(screen(start).getView(), otpFor("9876500031"));
        waitFor("the answer", () -> shownAlert() != null);
        assertEquals("The savings account of 9876500031 is now a salary account", shownAlert());
        assertTrue(customer.salaryAccount);
    }

    @Test
    public void kycLeadFromTheHomeListResumesIntoTheFlow() {
        CustomerModule.Customer meena = server.module(CustomerModule.class).customer("9876500002");
        JsonObject lead = new JsonObject();
        lead.addProperty("mobile", meena.mobile);
        lead.addProperty("name", meena.name);
        lead.addProperty("individualCustId", meena.custId);
        lead.addProperty("kycType", "min_kyc");
        lead.addProperty("leadSubstage", meena.kycStage);
        lead.addProperty("kycOpenForm", true);
        server.module(MainModule.class).addLead(agent(AGENT).id, "kycLead", lead);
        NavigationMainActivity main = startLoggedIn(agent(AGENT));
        RecyclerView cards = main.findViewById(R.id.task_list_recycler_view);
        waitFor("the leads", () -> cards.getChildCount() > 0);
        RecyclerView rows = cards.getChildAt(0).findViewById(R.id.rv_lead_list);
        rows.getChildAt(0).findViewById(R.id.rl_lead_parent_view).performClick();
        Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the flow", () -> shadowOf(app).peekNextStartedActivity() != null);
        StartNewActivity start = launchNext(StartNewActivity.class);

        waitForScreen(start, IvrTnCFragment.class);
        screen(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        enterOtp(screen(start).getView(), otpFor(meena.mobile));
        waitForScreen(start, CustomerStatusFragment.class);
        waitFor("KYC lead", () -> texts(screen(start).getView()).contains("In progress"));
    }
}
