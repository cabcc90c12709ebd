package com.paytm.goldengate.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.CustomerSolutionActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalMobileNumberFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.MapStickerIdQRCodeFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.QRCodeMerchantIDSelectionFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.standin.QrStickerModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Job 21: on a device with Play services and a back camera, from the main screen's customer card, the "QR code" entry maps a printed QR sticker to a
 * customer's mobile or to one of their merchant ids, after the customer's OTP.
 */
public class QrStickerMappingTest extends AppTestBase {

    static final String CUSTOMER = "9876500011";

    /** An agent allowed to map stickers: the customer card's QR-code entry needs "merchant" and "p2p". */
    static LoginModule.Agent stickerAgent() {
        LoginModule login = server.module(LoginModule.class);
        if (login.agent("9999900007") == null) {
            login.add(new LoginModule.Agent("1007", "9999900007", "ravi.agent@example.com", "Agent@123", "Ravi", "Kumar",
                    "merchant", "p2p"));
        }
        return login.agent("9999900007");
    }

    /** The agent allowed storage, location and camera when the main screen asked. */
    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    static QrStickerModule stickers() {
        return server.module(QrStickerModule.class);
    }

    /** The screen showing in StartNewActivity's container. */
    static Fragment screen(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
    }

    static void waitForScreen(AppCompatActivity activity, Class<? extends Fragment> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen(activity)) && screen(activity).getView() != null);
    }

    /** The OTP the stand-in printed last for a mobile. */
    static String lastOtp(String mobile) {
        List<String> log = server.logLines();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("OTP for " + mobile + ": ")) {
                return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }

    static View childWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = childWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Main screen -> customer card -> "QR code" entry: the sticker flow's first screen. */
    StartNewActivity openQrCodeEntry() {
        NavigationMainActivity main = startLoggedIn(stickerAgent());
        main.findViewById(R.id.card_view_customer).performClick();
        CustomerSolutionActivity solutions = launchNext(CustomerSolutionActivity.class);
        View list = solutions.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View title = childWithText(list, solutions.getString(R.string.paytm_qr_codee));
        assertNotNull(texts(list).toString(), title);
        while (title.getId() != R.id.rel_layout) {
            title = (View) title.getParent();
        }
        title.performClick();
        StartNewActivity flow = launchNext(StartNewActivity.class);
        waitFor("mobile screen", () -> screen(flow) != null && screen(flow).getView() != null);
        return flow;
    }

    /** Mobile, the OTP the stand-in sent, then the additional-numbers screen's proceed. */
    static void verifyCustomer(StartNewActivity flow, String mobile) {
        ((TextView) flow.findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        flow.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        waitForScreen(flow, ValidateOtpMobileFragment.class);
        String otp = lastOtp(mobile);
        int[] boxes = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3, R.id.et_value_4, R.id.et_value_5, R.id.et_value_6};
        for (int i = 0; i < 6; i++) {
            ((TextView) flow.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        flow.findViewById(R.id.button_submit).performClick();
        waitForScreen(flow, AdditionalMobileNumberFragment.class);
        flow.findViewById(R.id.additional_mobile_number_next_button).performClick();
    }

    /** Types the sticker id on the mapping screen and taps "Map QR code". */
    static void typeSticker(StartNewActivity flow, String sticker) {
        ((TextView) flow.findViewById(R.id.fragment_map_qr_code_et_qr)).setText(sticker);
        flow.findViewById(R.id.fragment_map_qr_code_button_proceed).performClick();
    }

    /** The whole way to the mapping screen, choosing the customer's mobile over their merchant ids. */
    StartNewActivity mappingScreenForTheCustomersMobile() {
        StartNewActivity flow = openQrCodeEntry();
        verifyCustomer(flow, CUSTOMER);
        waitForScreen(flow, QRCodeMerchantIDSelectionFragment.class);
        flow.findViewById(R.id.map_mobile_no).performClick();
        flow.findViewById(R.id.fragment_merchant_btn_next).performClick();
        waitForScreen(flow, MapStickerIdQRCodeFragment.class);
        return flow;
    }

    @Test
    public void mapsATypedStickerToTheCustomersMobile() {
        StartNewActivity flow = mappingScreenForTheCustomersMobile();

        typeSticker(flow, "STK100001");

        waitForScreen(flow, SuccessFragment.class);
        assertTrue(texts(screen(flow).getView()).toString(),
                texts(screen(flow).getView()).contains(flow.getString(R.string.success_qr_code, CUSTOMER)));
        assertEquals(CUSTOMER, stickers().mapping("STK100001").mobile);
    }

    @Test
    public void mapsATypedStickerToOneOfTheCustomersMerchantIds() {
        StartNewActivity flow = openQrCodeEntry();
        verifyCustomer(flow, CUSTOMER);
        waitForScreen(flow, QRCodeMerchantIDSelectionFragment.class);
        View midRow = childWithText(flow.findViewById(R.id.recyclerViewMidList), "SHARMA98765432109876");
        assertNotNull(texts(screen(flow).getView()).toString(), midRow);
        ((View) midRow.getParent()).performClick();
        flow.findViewById(R.id.fragment_merchant_btn_next).performClick();
        waitForScreen(flow, MapStickerIdQRCodeFragment.class);

        typeSticker(flow, "STK100002");

        waitForScreen(flow, SuccessFragment.class);
        QrStickerModule.Mapping mapping = stickers().mapping("STK100002");
        assertEquals("SHARMA98765432109876", mapping.mid);
        assertEquals("1007", mapping.agentId);
    }

    /** Shows a QR code to the mapping screen's camera: the surface comes up and a preview frame holds the code. */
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

    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void mapsAScannedStickerToTheCustomersMobile() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        StartNewActivity flow = mappingScreenForTheCustomersMobile();

        // the printed sticker's QR is a UPI link carrying the sticker id
        showToCamera(screen(flow).getView(), "upi://pay?pa=paytmqr@paytm&paytmqr=STK200001");

        waitForScreen(flow, SuccessFragment.class);
        assertEquals(CUSTOMER, stickers().mapping("STK200001").mobile);
    }

    @Test
    public void emptyStickerIdShowsTheScreensErrorAndAServerRefusalShowsItsMessage() {
        StartNewActivity flow = mappingScreenForTheCustomersMobile();

        typeSticker(flow, "");
        TextInputLayout field = flow.findViewById(R.id.float_edit_Sticker_id);
        assertEquals(flow.getString(R.string.map_qr_code_blank_error), String.valueOf(field.getError()));

        // a sticker the stand-in already holds mapped to another merchant
        typeSticker(flow, "STK000001");
        String refusal = "The QR sticker STK000001 is already mapped to SHARMA45678901234567";
        waitFor("the server's message", () -> refusal.equals(alertMessage()));
        assertTrue(screen(flow) instanceof MapStickerIdQRCodeFragment);
        assertEquals("SHARMA45678901234567", stickers().mapping("STK000001").mid);
    }
}
