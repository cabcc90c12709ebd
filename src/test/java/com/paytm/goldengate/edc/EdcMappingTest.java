package com.paytm.goldengate.edc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcAddressDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcAddressSelectionFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcMachineDetailFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcMapStickerIdQRCodeFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcMerchantIdSelectionFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcRentalQrCodeFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcSuccessFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcValidateOTPFragment;
import com.paytm.goldengate.standin.BusinessModule;
import com.paytm.goldengate.standin.EdcModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Mapping an EDC (card) machine to a merchant, from the business profile's "Map EDC" tile. */
public class EdcMappingTest extends AppTestBase {

    private StartNewActivity screen;

    private static EdcModule edc() {
        return server.module(EdcModule.class);
    }

    private static BusinessModule businesses() {
        return server.module(BusinessModule.class);
    }

    @Before
    public void deviceWithCameraAndPermissions() {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    /** A business profile for the applicant's mobile, whose customer has one merchant id. */
    private BusinessModule.Business merchant(String mobile, String mid) {
        String custId = businesses().custIdFor(mobile);
        BusinessModule.Business business = businesses().createBusiness(custId, mobile, "AAACB1234C", "PRIVATE_LIMITED", "Bright Traders " + mobile);
        edc().addMid(custId, new EdcModule.Mid(mid, "Bright Traders", "50000"));
        return business;
    }

    /** Main screen, business card, applicant's mobile and OTP, the profile, its "Map EDC" tile and the merchant's OTP. */
    private void openMapEdc(String mobile) {
        startLoggedIn(agent("9999900001")).findViewById(R.id.card_view_business).performClick();
        screen = launchNext(StartNewActivity.class);
        ((EditText) screen.findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        waitFor("the OTP screen", () -> screen.findViewById(R.id.button_submit) != null);
        enterOtp(otpFor(mobile));
        waitFor("the business profile", () -> screen.findViewById(R.id.rv_apply_for) != null
                && ((RecyclerView) screen.findViewById(R.id.rv_apply_for)).getAdapter() != null);
        scrollTo(screen.findViewById(R.id.rv_apply_for), screen.getString(R.string.map_edc));
        clickable(row(screen.findViewById(R.id.rv_apply_for), screen.getString(R.string.map_edc))).performClick();
        waitForScreen(EdcValidateOTPFragment.class);
        enterOtp(otpFor(mobile));
    }

    /** The MID list: the merchant's id picked, then Next. */
    private void chooseMid(String mid) {
        waitForScreen(EdcMerchantIdSelectionFragment.class);
        waitFor("the MID list", () -> row(current().getView().findViewById(R.id.recyclerViewMidListEdcMachine), mid) != null);
        clickable(row(current().getView().findViewById(R.id.recyclerViewMidListEdcMachine), mid)).performClick();
        current().getView().findViewById(R.id.fragment_merchant_btn_next).performClick();
        waitForScreen(EdcMachineDetailFragment.class);
        waitFor("the machine catalogue", () -> texts(current().getView()).contains("Android"));
    }

    /** A lead the merchant's earlier visit left: the machine and address are kept, Next goes on from the saved address. */
    private Fragment resumeSavedLead(String mobile, String mid) {
        openMapEdc(mobile);
        chooseMid(mid);
        current().getView().findViewById(R.id.fragment_btn_next).performClick();
        waitForScreen(EdcAddressSelectionFragment.class);
        current().getView().findViewById(R.id.fragment_merchant_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapsAnEdcMachineThroughEveryStepAndOffersMapQr() throws Exception {
        BusinessModule.Business business = merchant("9876500201", "MID0000201");
        openMapEdc("9876500201");
        chooseMid("MID0000201");
        EdcModule.Lead lead = edc().leadsOf(business.custId).get(0);
        assertEquals(EdcModule.LEAD_CREATED, lead.subStage);

        // machine: type, model (its price and tax shown), SIM
        View machine = current().getView();
        assertTrue(texts(machine).toString(), texts(machine).contains("18% GST included"));
        ((Spinner) machine.findViewById(R.id.spinnerEdcModel)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1499.0", ((EditText) machine.findViewById(R.id.fragment_amount_et)).getText().toString());
        ((EditText) machine.findViewById(R.id.fragment_sim_number_et)).setText("8991000123");
        machine.findViewById(R.id.fragment_btn_next).performClick();

        // installation address, with the agent's location
        waitForScreen(EdcAddressDetailMerchantFragment.class);
        agentIsAt(19.07, 72.87);
        fillAddress(current().getView());
        current().getView().findViewById(R.id.fragment_address_btn_next).performClick();

        // rental QR: not paid yet, then paid by the customer's app, then on to the machine's QR
        waitForScreen(EdcRentalQrCodeFragment.class);
        ImageView qr = current().getView().findViewById(R.id.bar_code_image);
        waitFor("the rental QR", () -> qr.getDrawable() != null);
        current().getView().findViewById(R.id.btn_proceed).performClick();
        waitFor("the payment status", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("The rental of Rs 1499.00 is not paid yet", alertMessage());
        readAndClose();
        assertNotNull(edc().pay(decode(((BitmapDrawable) qr.getDrawable()).getBitmap()), 1499f));
        current().getView().findViewById(R.id.btn_proceed).performClick();
        waitFor("the payment status", () -> alertMessage() != null && alertMessage().startsWith("Rental of Rs 1499.00 received"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForScreen(EdcMapStickerIdQRCodeFragment.class);
        showToCamera(current().getView(), EdcModule.machineQr("SN-A910-0201", "A910").toString());
        waitForScreen(EdcResendOtpFragment.class);
        assertEquals(EdcModule.OTP_PENDING, lead.subStage);

        // the merchant enters on the machine the OTP sent to them; the agent finishes
        assertTrue(edc().enterOtpOnMachine("SN-A910-0201", otpFor("9876500201")));
        current().getView().findViewById(R.id.ll_finish_mapping).performClick();
        waitForScreen(EdcSuccessFragment.class);
        assertTrue(texts(current().getView()).contains("Map EDC lead submitted successfully"));
        assertEquals(EdcModule.MAPPED, lead.subStage);
        assertEquals("Mumbai", lead.address.get("city").getAsString());
        assertEquals(19.07, lead.address.get("lattitude").getAsDouble(), 0.001);
        assertEquals("8991000123", lead.edcSim);
        assertEquals(1499f, lead.payment.amount, 0.001);

        // follow-up: map a QR code for the same merchant starts with its OTP
        int sent = otpCount("9876500201");
        clickable(row(current().getView().findViewById(R.id.rv_success), screen.getString(R.string.map_qr_code_))).performClick();
        waitForScreen(ValidateOtpMobileFragment.class);
        assertEquals(sent + 1, otpCount("9876500201"));
    }

    @Test
    public void resendsTheMerchantsOtpThenOffersMapAnotherEdc() {
        BusinessModule.Business business = merchant("9876500202", "MID0000202");
        EdcModule.Lead lead = edc().seedLead(business.custId, "9876500202", new EdcModule.Mid("MID0000202", "Bright Traders", "50000"),
                business.kybBusinessId, "PRIVATE_LIMITED", EdcModule.OTP_PENDING, "Android", "A910", "8991000202", "SN-A910-0202");
        String firstOtp = otpFor("9876500202");

        assertTrue(resumeSavedLead("9876500202", "MID0000202") instanceof EdcResendOtpFragment);
        current().getView().findViewById(R.id.ll_finish_mapping).performClick();
        waitFor("the answer", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("The merchant has not entered the OTP on the machine yet", alertMessage());
        readAndClose();

        current().getView().findViewById(R.id.ll_resend_sms).performClick();
        waitFor("the answer", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("OTP sent again to the merchant's mobile 9876500202", alertMessage());
        readAndClose();
        assertFalse(edc().enterOtpOnMachine("SN-A910-0202", firstOtp));
        assertTrue(edc().enterOtpOnMachine("SN-A910-0202", otpFor("9876500202")));

        current().getView().findViewById(R.id.ll_finish_mapping).performClick();
        waitForScreen(EdcSuccessFragment.class);
        assertEquals(EdcModule.MAPPED, lead.subStage);

        // follow-up: another machine for the same merchant, again from the merchant's OTP
        clickable(row(current().getView().findViewById(R.id.rv_success), screen.getString(R.string.map_another_edc))).performClick();
        waitForScreen(EdcValidateOTPFragment.class);
        enterOtp(otpFor("9876500202"));
        chooseMid("MID0000202");
        assertEquals(2, edc().leadsOf(business.custId).size());
    }

    @Test
    public void installationAddressNeedsTheAgentsLocation() {
        BusinessModule.Business business = merchant("9876500203", "MID0000203");
        openMapEdc("9876500203");
        chooseMid("MID0000203");
        View machine = current().getView();
        ((Spinner) machine.findViewById(R.id.spinnerEdcModel)).setSelection(2);
        ((EditText) machine.findViewById(R.id.fragment_sim_number_et)).setText("8991000203");
        machine.findViewById(R.id.fragment_btn_next).performClick();
        waitForScreen(EdcAddressDetailMerchantFragment.class);

        fillAddress(current().getView());
        current().getView().findViewById(R.id.fragment_address_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.location_message), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof EdcMachineDetailFragment);
        assertEquals(EdcModule.LEAD_CREATED, edc().leadsOf(business.custId).get(0).subStage);
    }

    @Test
    public void emptyOrOtherModelMachineQrIsRefused() throws Exception {
        BusinessModule.Business business = merchant("9876500204", "MID0000204");
        EdcModule.Lead lead = edc().seedLead(business.custId, "9876500204", new EdcModule.Mid("MID0000204", "Bright Traders", "50000"),
                business.kybBusinessId, "PRIVATE_LIMITED", EdcModule.MAPPING_PENDING, "Android", "A910", "8991000204", null);

        assertTrue(resumeSavedLead("9876500204", "MID0000204") instanceof EdcMapStickerIdQRCodeFragment);
        View scanner = current().getView();
        scanner.findViewById(R.id.fragment_map_qr_code_button_proceed).performClick();
        assertEquals(screen.getString(R.string.map_qr_code_blank_error),
                String.valueOf(((TextInputLayout) scanner.findViewById(R.id.float_edit_Sticker_id)).getError()));

        showToCamera(scanner, EdcModule.machineQr("SN-D180-0204", "D180").toString());
        waitFor("the answer", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("This machine is a D180; the order is for a A910", alertMessage());
        assertEquals(EdcModule.MAPPING_PENDING, lead.subStage);
        assertNull(lead.machineSerial);
    }

    // ---- helpers ----

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
    }

    private void waitForScreen(Class<? extends Fragment> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current()) && current().getView() != null
                || (alertMessage() != null && !alertMessage().isEmpty()));
        assertTrue(type.getSimpleName() + " expected, alert: " + alertMessage(), type.isInstance(current()));
    }

    /** The agent reads the message, closes it and, a moment later, taps on. */
    private static void readAndClose() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void enterOtp(String otp) {
        View otpScreen = current().getView();
        int[] boxes = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3, R.id.et_value_4, R.id.et_value_5, R.id.et_value_6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.button_submit).performClick();
    }

    private void fillAddress(View form) {
        ((EditText) form.findViewById(R.id.fragment_shop_name_et)).setText("Bright Traders");
        ((EditText) form.findViewById(R.id.fragment_shop_address_et)).setText("12 Market Road");
        ((EditText) form.findViewById(R.id.fragment_area_sector_et)).setText("Fort");
        ((EditText) form.findViewById(R.id.fragment_pincode_et)).setText("400001");
        waitFor("the city of the PIN code", () -> "Mumbai".equals(((EditText) form.findViewById(R.id.fragment_city_et)).getText().toString()));
    }

    private void agentIsAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String otpFor(String mobile) {
        List<String> lines = server.logLines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("OTP for " + mobile + ": ")) {
                return lines.get(i).substring(lines.get(i).length() - 6);
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }

    private static int otpCount(String mobile) {
        int count = 0;
        for (String line : server.logLines()) {
            count += line.startsWith("OTP for " + mobile + ": ") ? 1 : 0;
        }
        return count;
    }

    /** The text a customer's payment app reads from the QR on the screen. */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static View row(View list, String text) {
        if (!(list instanceof RecyclerView)) {
            return null;
        }
        RecyclerView recycler = (RecyclerView) list;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (texts(recycler.getChildAt(i)).contains(text)) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls a list, as the agent's finger would, until a row with this text shows. */
    private static void scrollTo(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount() && row(list, text) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(text + " not in the list", row(list, text));
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows a QR code to the scanner's camera: the surface comes up and a preview frame holds the code. */
    private static void showToCamera(View scanner, String text) throws Exception {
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
}
