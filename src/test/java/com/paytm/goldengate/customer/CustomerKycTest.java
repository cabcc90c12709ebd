/*
 * Tests the customer KYC and salary-account flows that start from the home screen's start-new bar,
 * driving the app's fragments inside StartNewActivity against the test server. Each test enters
 * through openFromStartNewBar and then moves step by step with waitForScreen, which also fails the
 * test when an alert appears instead of the expected fragment. OTPs are read from the server with
 * lastOtp. Customers and leads are either read from the server's CustomerModule or added to it
 * before the app starts.
 */
package com.paytm.goldengate.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.CustomerStatusFragment;
import com.paytm.goldengate.main.fragments.CustomerTnCFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;

import com.paytm.goldengate.main.fragments.IvrTnCFragment;
import com.paytm.goldengate.main.fragments.ScanProfileQrCodeFragment;
import com.paytm.goldengate.utilities.CJRQRCryptoUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.paytm.goldengate.standin.CustomerModule;
import com.paytm.goldengate.standin.MainModule;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Customer KYC / savings account from the home screen's "start new" bar. */
public class CustomerKycTest extends AppTestBase {

    private static final String AGENT = "9999900005";

    @Before
    public void kycAgent() {
        // Runs before each test so this agent exists on the server before startLoggedIn; the
        // arguments are passed as given.
        testAgent("1005", AGENT, "Kiran", "Rao", "individual", "kyc", "p2p");
    }

    /** The main screen, then the "Customer KYC" entry of the start-new bar: the mobile screen. */
    private StartNewActivity openCustomerKyc() {
        return openFromStartNewBar(AGENT, R.string.customer_kyc_heading);
    }

    /** The main screen of this agent, then this entry of the start-new bar. */
    private StartNewActivity openFromStartNewBar(String agentMobile, int heading) {
        NavigationMainActivity main = startLoggedIn(agent(agentMobile));
        // Lets queued main-looper work run so the start-new list is laid out before scrollToTile
        // searches it for the heading text.
        shadowOf(Looper.getMainLooper()).idle();
        scrollToTile(main.findViewById(R.id.fragment_home_new_sign_up_recycler), main.getString(heading)).performClick();
        StartNewActivity start = launchNext(StartNewActivity.class);
        // Idles again so the launched activity's first fragment is in place before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    static void waitForScreen(StartNewActivity start, Class<? extends Fragment> type) {
        // The wait stops either on a fragment of this type or on any alert, and the assertEquals
        // then turns an alert into a failure that prints its message.
        waitFor(type.getSimpleName(), () -> type.isInstance(shownFragment(start)) || shownAlert() != null);
        assertEquals(null, shownAlert());
    }

    /** The message of an alert the app shows, or null (progress dialogs have none). */
    static String shownAlert() {
        String message = alertMessage();
        // Null and empty both map to null, so callers need only one null check, and waitForScreen
        // does not stop on a progress dialog.
        return message == null || message.isEmpty() ? null : message;
    }

    private static void enterMobile(StartNewActivity start, String mobile) {
        // Reads from whichever fragment is on top, so it only works while the mobile screen is
        // shown; proceed is tapped straight after the text is set.
        View screen = shownFragment(start).getView();
        ((EditText) screen.findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
    }

    @Test
    public void customerKycShowsKycAndAccountStatus() {
        StartNewActivity start = openCustomerKyc();
        // Before any input, the first screen must carry the KYC heading.
        assertTrue(texts(shownFragment(start).getView()).contains(start.getString(R.string.kyc_header)));

        enterMobile(start, "9876500001");
        waitForScreen(start, CustomerTnCFragment.class);
        shownFragment(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        submitOtp(shownFragment(start).getView(), lastOtp("9876500001"));

        waitForScreen(start, CustomerStatusFragment.class);
        // The status lines load after the status screen appears, so the test waits for one of them
        // and then checks the other in a single snapshot.
        waitFor("account status", () -> texts(shownFragment(start).getView()).contains("Status Created"));
        List<String> shown = texts(shownFragment(start).getView());
        assertTrue(shown.toString(), shown.contains("Status Verified successfully"));
    }

    /** The customer's profile QR as their app shows it: the encrypted JSON with their mobile. */
    private static String profileQr(String mobile) throws Exception {
        // Builds the JSON text and encrypts it with CJRQRCryptoUtils under the given key; the scan
        // below only reaches the terms screen if the app reads the mobile back out of this text.
        return CJRQRCryptoUtils.encrypt("{\"MOBILE_NO\":\"" + mobile + "\"}", "1234567890123456");
    }

    @Test
    public void scannedProfileQrFindsTheCustomer() throws Exception {
        // A back camera is added before the flow opens, so the scanner screen has one to use.
        addBackCamera();
        StartNewActivity start = openCustomerKyc();
        shownFragment(start).getView().findViewById(R.id.fragment_start_mobilenumber_scan_rtv).performClick();
        assertTrue(shownFragment(start) instanceof ScanProfileQrCodeFragment);
        // this machine has no Play services: the agent closes the scanner's notice of it
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // a QR that is not a profile code (a shop's payment sticker) comes first; the scanner keeps listening
        showQrToCamera(shownFragment(start).getView(), "upi://pay?pa=shop@bank");
        // Idling lets the scanner handle the payment-sticker QR before the profile QR arrives; the
        // second scan only works if the scanner is still open.
        idle();
        showQrToCamera(shownFragment(start).getView(), profileQr("9876500002"));
        waitForScreen(start, IvrTnCFragment.class);
        shownFragment(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        submitOtp(shownFragment(start).getView(), lastOtp("9876500002"));

        waitForScreen(start, CustomerStatusFragment.class);
        waitFor("KYC lead", () -> texts(shownFragment(start).getView()).contains("In progress"));
        // The name shown must be the one the server's CustomerModule holds for 9876500002; the
        // lead test reads the same customer.
        assertTrue(texts(shownFragment(start).getView()).contains("Meena Shah"));
    }

    @Test
    public void badMobileAndWrongOtpShowTheirErrors() {
        StartNewActivity start = openCustomerKyc();
        TextInputLayout mobileBox = shownFragment(start).getView().findViewById(R.id.float_edit_mobile_number);
        // An empty mobile and a five-digit one each set their own error on the TextInputLayout,
        // and the mobile screen stays shown.
        enterMobile(start, "");
        assertEquals(start.getString(R.string.plz_enter_your_mobile), String.valueOf(mobileBox.getError()));
        enterMobile(start, "98765");
        assertEquals(start.getString(R.string.enter_valid_mobile), String.valueOf(mobileBox.getError()));
        assertTrue(shownFragment(start) instanceof com.paytm.goldengate.main.fragments.StartNewMobileFragment);

        enterMobile(start, "9876500001");
        waitForScreen(start, CustomerTnCFragment.class);
        shownFragment(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        String otp = lastOtp("9876500001");
        // Changes only the first digit of the real OTP, to 2 if it was 1 and to 1 otherwise, so
        // the code sent is never the right one: 123456 becomes 223456 and 654321 becomes 154321.
        submitOtp(shownFragment(start).getView(), otp.startsWith("1") ? "2" + otp.substring(1) : "1" + otp.substring(1));
        waitFor("the error", () -> shownAlert() != null);
        assertEquals("The OTP you entered is not correct. Please try again.", shownAlert());
        // After the wrong OTP the OTP screen stays shown behind the alert.
        assertTrue(shownFragment(start) instanceof ValidateOtpMobileFragment);
    }

    @Test
    public void salaryAccountVariantConvertsTheSavingsAccount() {
        String manager = "9999900015";
        // This agent is registered here rather than in @Before, with its own arguments. The
        // customer is added with account status Created before the app starts, so there is a
        // savings account to convert.
        testAgent("1015", manager, "Lata", "Iyer", "merchant", "individual");
        CustomerModule customers = server.module(CustomerModule.class);
        CustomerModule.Customer customer = customers.add("9876500031", "Suresh Nair");
        customer.accountStatus = "Created";
        StartNewActivity start = openFromStartNewBar(manager, R.string.convert_to_salary_account);

        enterMobile(start, "9876500031");
        // This variant goes straight from the mobile to the OTP screen, with no terms screen in
        // between.
        waitForScreen(start, ValidateOtpMobileFragment.class);
        submitOtp(shownFragment(start).getView(), lastOtp("9876500031"));
        waitFor("the answer", () -> shownAlert() != null);
        assertEquals("The savings account of 9876500031 is now a salary account", shownAlert());
        // Besides the alert, the server's customer record must now be flagged as a salary account.
        assertTrue(customer.salaryAccount);
    }

    @Test
    public void kycLeadFromTheHomeListResumesIntoTheFlow() {
        CustomerModule.Customer meena = server.module(CustomerModule.class).customer("9876500002");
        // Builds a kycLead from the stored customer's mobile, name, customer id and KYC stage, and
        // adds it to this agent's list before login so the home task list shows it when it loads.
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
        // Taps the first row of the first card's inner list, which here is the lead just added.
        RecyclerView rows = cards.getChildAt(0).findViewById(R.id.rv_lead_list);
        rows.getChildAt(0).findViewById(R.id.rl_lead_parent_view).performClick();
        assertEquals(main.getString(R.string.paytm_customer_otp), alertMessage());
        Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The next activity is started asynchronously; peeking leaves the intent queued for
        // launchNext to use.
        waitFor("the flow", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).peekNextStartedActivity();
        // The extras carry the lead into StartNewActivity: its mobile, the user type Individual, a
        // state and the IVR response model, after which the flow opens at the IVR terms screen.
        assertEquals(meena.mobile, next.getStringExtra("user_mobile"));
        assertEquals("Individual", next.getStringExtra("user_type"));
        assertNotNull(next.getStringExtra("state"));
        assertNotNull(next.getSerializableExtra("sendIVRResponseModel"));
        StartNewActivity start = launchNext(StartNewActivity.class);

        waitForScreen(start, IvrTnCFragment.class);
        // the terms' helpline number opens the dialer, which needs no call permission
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        shownFragment(start).getView().findViewById(R.id.header_contact_no).performClick();
        // getNextStartedActivity takes the dialer intent off the activity's queue, and it must be
        // ACTION_DIAL even though the call permission is denied.
        Intent dial = shadowOf(start).getNextStartedActivity();
        assertNotNull("the dialer did not open", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        shownFragment(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        submitOtp(shownFragment(start).getView(), lastOtp(meena.mobile));
        waitForScreen(start, CustomerStatusFragment.class);
        waitFor("KYC lead", () -> texts(shownFragment(start).getView()).contains("In progress"));
    }
}
