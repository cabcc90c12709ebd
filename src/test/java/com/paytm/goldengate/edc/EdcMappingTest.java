/*
 * Drives the EDC mapping flow end to end. A merchant is seeded with one business profile and one
 * merchant id, and the agent opens the profile's Map EDC tile and confirms the merchant's OTP. The
 * agent then picks the id and goes through the machine, address, rental payment, machine QR and
 * machine-OTP steps. Tests either run every step or seed a lead at a later sub-stage and resume it
 * with resumeSavedLead, then check the sub-stage that EdcModule keeps on the lead. The screen
 * field set by openMapEdc is what current and waitForScreen read, so openMapEdc must run first in
 * each test.
 */
package com.paytm.goldengate.edc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mapping an EDC (card) machine to a merchant, from the business profile's "Map EDC" tile. */
public class EdcMappingTest extends AppTestBase {

    /**
     * Assigned by openMapEdc; current() reads the shown fragment from it.
     */
    private StartNewActivity screen;

    private static EdcModule edc() {
        // The module is fetched from server on each call rather than held in a field.
        return server.module(EdcModule.class);
    }

    private static BusinessModule businesses() {
        return server.module(BusinessModule.class);
    }

    @Before
    public void deviceWithCameraAndPermissions() {
        // Runs before each test: the scanner screens need a back camera, and GPS is enabled for
        // every test, including the one that gives no fix.
        addBackCamera();
        enableGps();
    }

    /** A business profile for the applicant's mobile, whose customer has one merchant id. */
    private BusinessModule.Business merchant(String mobile, String mid) {
        // The mobile is mapped to a customer id, which then links the business and the merchant
        // id; the mobile is added to the business name so each test's business differs.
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
        // This OTP confirms the applicant, and a second one follows the Map EDC tile, so each
        // openMapEdc call uses two OTPs for the mobile, each read fresh with lastOtp.
        waitFor("the OTP screen", () -> screen.findViewById(R.id.button_submit) != null);
        submitOtp(current().getView(), lastOtp(mobile));
        // The apply-for list gets its adapter only after the profile loads, and scrollToTile needs
        // the adapter set.
        waitFor("the business profile", () -> screen.findViewById(R.id.rv_apply_for) != null
                && ((RecyclerView) screen.findViewById(R.id.rv_apply_for)).getAdapter() != null);
        scrollToTile(screen.findViewById(R.id.rv_apply_for), screen.getString(R.string.map_edc)).performClick();
        waitForScreen(EdcValidateOTPFragment.class);
        submitOtp(current().getView(), lastOtp(mobile));
    }

    /** The MID list: the merchant's id picked, then Next. */
    private void chooseMid(String mid) {
        waitForScreen(EdcMerchantIdSelectionFragment.class);
        // The row is found by the merchant id's text.
        scrollToTile(current().getView().findViewById(R.id.recyclerViewMidListEdcMachine), mid).performClick();
        current().getView().findViewById(R.id.fragment_merchant_btn_next).performClick();
        waitForScreen(EdcMachineDetailFragment.class);
        // The machine screen is usable only after its catalogue loads, so the wait is for the
        // Android type to appear.
        waitFor("the machine catalogue", () -> texts(current().getView()).contains("Android"));
    }

    /** A lead the merchant's earlier visit left: the machine and address are kept, Next goes on from the saved address. */
    private Fragment resumeSavedLead(String mobile, String mid) {
        openMapEdc(mobile);
        chooseMid(mid);
        // On a saved lead the address is kept: from the selection screen, Next goes on to the step
        // that the lead's sub-stage calls for, and the caller checks which fragment that is.
        current().getView().findViewById(R.id.fragment_btn_next).performClick();
        waitForScreen(EdcAddressSelectionFragment.class);
        current().getView().findViewById(R.id.fragment_merchant_btn_next).performClick();
        // idle lets the next fragment replace the selection screen before current() reads it;
        // there is no waitForScreen here because the expected type depends on the caller.
        idle();
        return current();
    }

    /**
     * Native graphics mode gives the rental QR bitmap real pixels, which decode needs in order to
     * read it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapsAnEdcMachineThroughEveryStepAndOffersMapQr() throws Exception {
        BusinessModule.Business business = merchant("9876500201", "MID0000201");
        openMapEdc("9876500201");
        chooseMid("MID0000201");
        // Picking the merchant id creates the lead on the server; this customer has only that one,
        // hence index 0.
        EdcModule.Lead lead = edc().leadsOf(business.custId).get(0);
        assertEquals(EdcModule.LEAD_CREATED, lead.subStage);

        // machine: type, model (its price and tax shown), SIM
        View machine = current().getView();
        // The 18% GST line is already shown for the model selected by default, before another is
        // chosen.
        assertTrue(texts(machine).toString(), texts(machine).contains("18% GST included"));
        ((Spinner) machine.findViewById(R.id.spinnerEdcModel)).setSelection(1);
        // Selecting the spinner's second entry fills the amount with that model's price, 1499.0,
        // the same sum that is later paid and checked on the lead.
        idle();
        assertEquals("1499.0", ((EditText) machine.findViewById(R.id.fragment_amount_et)).getText().toString());
        ((EditText) machine.findViewById(R.id.fragment_sim_number_et)).setText("8991000123");
        machine.findViewById(R.id.fragment_btn_next).performClick();

        // installation address, with the agent's location
        waitForScreen(EdcAddressDetailMerchantFragment.class);
        // The fix is set after the address screen appears and before Next, and its latitude of
        // 19.07 is checked on the lead's address at the end.
        gpsFix(19.07, 72.87);
        fillAddress(current().getView());
        current().getView().findViewById(R.id.fragment_address_btn_next).performClick();

        // rental QR: not paid yet, then paid by the customer's app, then on to the machine's QR
        waitForScreen(EdcRentalQrCodeFragment.class);
        ImageView qr = current().getView().findViewById(R.id.bar_code_image);
        // The rental QR is drawn asynchronously, so the test waits for the image.
        waitFor("the rental QR", () -> qr.getDrawable() != null);
        current().getView().findViewById(R.id.btn_proceed).performClick();
        // This first proceed comes before payment, so the server answers that the rental is not
        // paid.
        waitFor("the payment status", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("The rental of Rs 1499.00 is not paid yet", alertMessage());
        readAndClose();
        // decode reads the text from the QR bitmap as a payment app would, and EdcModule.pay
        // settles it for 1499; it must return non-null for the second proceed to see the payment.
        assertNotNull(edc().pay(decode(((BitmapDrawable) qr.getDrawable()).getBitmap()), 1499f));
        current().getView().findViewById(R.id.btn_proceed).performClick();
        // Waits for the received message, then taps its positive button to go on to the machine
        // QR.
        waitFor("the payment status", () -> alertMessage() != null && alertMessage().startsWith("Rental of Rs 1499.00 received"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForScreen(EdcMapStickerIdQRCodeFragment.class);
        // The machine QR carries serial SN-A910-0201 and model A910, which matches the model on
        // the order.
        showQrToCamera(current().getView(), EdcModule.machineQr("SN-A910-0201", "A910").toString());
        waitForScreen(EdcResendOtpFragment.class);
        // lead is the server's own record, fetched once above, so its sub-stage follows the app's
        // requests without being read again.
        assertEquals(EdcModule.OTP_PENDING, lead.subStage);

        // the merchant enters on the machine the OTP sent to them; the agent finishes
        assertTrue(edc().enterOtpOnMachine("SN-A910-0201", lastOtp("9876500201")));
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
        scrollToTile(current().getView().findViewById(R.id.rv_success), screen.getString(R.string.map_qr_code_)).performClick();
        waitForScreen(ValidateOtpMobileFragment.class);
        assertEquals(sent + 1, otpCount("9876500201"));
    }

    @Test
    public void resendsTheMerchantsOtpThenOffersMapAnotherEdc() {
        BusinessModule.Business business = merchant("9876500202", "MID0000202");
        // The lead is seeded at OTP_PENDING with a machine serial, so the resumed flow lands on
        // the resend screen; firstOtp is the latest OTP for the mobile before the flow opens.
        EdcModule.Lead lead = edc().seedLead(business.custId, "9876500202", new EdcModule.Mid("MID0000202", "Bright Traders", "50000"),
                business.kybBusinessId, "PRIVATE_LIMITED", EdcModule.OTP_PENDING, "Android", "A910", "8991000202", "SN-A910-0202");
        String firstOtp = lastOtp("9876500202");

        assertTrue(resumeSavedLead("9876500202", "MID0000202") instanceof EdcResendOtpFragment);
        // Finishing before the merchant has entered any OTP on the machine is refused with an
        // alert.
        current().getView().findViewById(R.id.ll_finish_mapping).performClick();
        waitFor("the answer", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("The merchant has not entered the OTP on the machine yet", alertMessage());
        readAndClose();

        current().getView().findViewById(R.id.ll_resend_sms).performClick();
        waitFor("the answer", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("OTP sent again to the merchant's mobile 9876500202", alertMessage());
        readAndClose();
        // After the resend the machine refuses the earlier OTP and accepts only the newest one.
        assertFalse(edc().enterOtpOnMachine("SN-A910-0202", firstOtp));
        assertTrue(edc().enterOtpOnMachine("SN-A910-0202", lastOtp("9876500202")));

        current().getView().findViewById(R.id.ll_finish_mapping).performClick();
        waitForScreen(EdcSuccessFragment.class);
        assertEquals(EdcModule.MAPPED, lead.subStage);

        // follow-up: another machine for the same merchant, again from the merchant's OTP
        scrollToTile(current().getView().findViewById(R.id.rv_success), screen.getString(R.string.map_another_edc)).performClick();
        waitForScreen(EdcValidateOTPFragment.class);
        submitOtp(current().getView(), lastOtp("9876500202"));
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

        // No gpsFix is given in this test, so Next on the address shows the location toast.
        fillAddress(current().getView());
        current().getView().findViewById(R.id.fragment_address_btn_next).performClick();
        idle();

        assertEquals(screen.getString(R.string.location_message), ShadowToast.getTextOfLatestToast());
        // After the toast the machine screen is shown again, and the lead stays at LEAD_CREATED.
        assertTrue(current() instanceof EdcMachineDetailFragment);
        assertEquals(EdcModule.LEAD_CREATED, edc().leadsOf(business.custId).get(0).subStage);
    }

    @Test
    public void emptyOrOtherModelMachineQrIsRefused() throws Exception {
        BusinessModule.Business business = merchant("9876500204", "MID0000204");
        // Seeded at MAPPING_PENDING with no machine serial, so the resumed flow opens the
        // sticker-id QR screen.
        EdcModule.Lead lead = edc().seedLead(business.custId, "9876500204", new EdcModule.Mid("MID0000204", "Bright Traders", "50000"),
                business.kybBusinessId, "PRIVATE_LIMITED", EdcModule.MAPPING_PENDING, "Android", "A910", "8991000204", null);

        assertTrue(resumeSavedLead("9876500204", "MID0000204") instanceof EdcMapStickerIdQRCodeFragment);
        View scanner = current().getView();
        // Proceeding with an empty sticker id sets the blank error on its input.
        scanner.findViewById(R.id.fragment_map_qr_code_button_proceed).performClick();
        assertEquals(screen.getString(R.string.map_qr_code_blank_error),
                String.valueOf(((TextInputLayout) scanner.findViewById(R.id.float_edit_Sticker_id)).getError()));

        // A D180 machine QR against an A910 order is refused, and the unchanged sub-stage and
        // empty serial show that nothing was saved.
        showQrToCamera(scanner, EdcModule.machineQr("SN-D180-0204", "D180").toString());
        waitFor("the answer", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("This machine is a D180; the order is for a A910", alertMessage());
        assertEquals(EdcModule.MAPPING_PENDING, lead.subStage);
        assertNull(lead.machineSerial);
    }

    // ---- helpers ----

    private Fragment current() {
        // Every read of the current step goes through here, which needs screen to have been set by
        // openMapEdc.
        return shownFragment(screen);
    }

    private void waitForScreen(Class<? extends Fragment> type) {
        // Because && binds tighter than ||, the wait ends on the expected fragment with its view
        // created or on any non-empty alert; the assertion then fails with the alert text when the
        // type does not match.
        waitFor(type.getSimpleName(), () -> type.isInstance(current()) && current().getView() != null
                || (alertMessage() != null && !alertMessage().isEmpty()));
        assertTrue(type.getSimpleName() + " expected, alert: " + alertMessage(), type.isInstance(current()));
    }

    /** The agent reads the message, closes it and, a moment later, taps on. */
    private static void readAndClose() {
        // Dismisses the newest dialog, and aMomentLater lets time pass before the next tap.
        ShadowDialog.getLatestDialog().dismiss();
        aMomentLater();
    }

    private void fillAddress(View form) {
        ((EditText) form.findViewById(R.id.fragment_shop_name_et)).setText("Bright Traders");
        ((EditText) form.findViewById(R.id.fragment_shop_address_et)).setText("12 Market Road");
        ((EditText) form.findViewById(R.id.fragment_area_sector_et)).setText("Fort");
        ((EditText) form.findViewById(R.id.fragment_pincode_et)).setText("400001");
        waitFor("the city of the PIN code", () -> "Mumbai".equals(((EditText) form.findViewById(R.id.fragment_city_et)).getText().toString()));
    }

    private static int otpCount(String mobile) {
        // Counts the server log lines that start with "OTP for <mobile>: ", returning 0 when there
        // are none; the full number followed by the colon keeps lines for other mobiles out.
        int count = 0;
        for (String line : server.logLines()) {
            count += line.startsWith("OTP for " + mobile + ": ") ? 1 : 0;
        }
        return count;
    }

    /** The text a customer's payment app reads from the QR on the screen. */
    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the pixels row by row, with the stride equal to the width, into one array of
        // width times height ints (a 300 by 300 bitmap gives 90000). They are then wrapped as
        // luminance for ZXing and read with its QR reader, which throws when no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
