package com.paytm.goldengate.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.auth.dialogs.ForgetPasswordOtpDialog;
import com.paytm.goldengate.auth.dialogs.LoginOtpDialog;
import com.paytm.goldengate.main.activities.ChangeBaseUrlActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.SplashActivity;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.standin.StandInServer;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The login jobs from the program's start (SplashActivity, then LoginActivity) against the stand-in.
 */
public class LoginJobsTest extends AppTestBase {

    private static final String MOBILE = "9999900001";
    private static final String PASSWORD = "Agent@123";

    @Test
    public void logInWithPasswordAndOtp() {
        // logIn returns only once the OTP dialog is showing, so the prompt text can be read
        // straight away.
        LoginOtpDialog dialog = logIn(openLogin(), MOBILE, PASSWORD);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Please enter the OTP sent to ******0001"));

        enterOtp(dialog, lastOtp(MOBILE));
        NavigationMainActivity main = awaitMainScreen();

        assertEquals("1001", GoldenGateSharedPrefs.INSTANCE.getUserId(main));
        assertEquals("Asha Verma", GoldenGateSharedPrefs.INSTANCE.getFirstName(main));
        assertEquals(agent(MOBILE).permissions, GoldenGateSharedPrefs.INSTANCE.getPermissions(main));
        assertTrue(GoldenGateSharedPrefs.INSTANCE.isLogin(main));
    }

    @Test
    public void loginErrorsShowTheServersMessageAndEmptyFieldsTheAppsOwn() {
        LoginActivity login = openLogin();
        // Tapping login with both fields empty gives the app's own field error on the layout;
        // String.valueOf turns a missing error into "null", so the assertion fails plainly instead
        // of throwing.
        login.findViewById(R.id.button_login).performClick();
        TextInputLayout mobileLayout = login.findViewById(R.id.float_edit_mobile);
        assertEquals(login.getString(R.string.plz_enter_your_mobile_email), String.valueOf(mobileLayout.getError()));

        type(login, MOBILE, "wrong-password");
        // The alert is dismissed so that the next attempt does not run under it.
        tap(awaitAlert("Invalid mobile number/email or password"));

        LoginOtpDialog dialog = logIn(login, MOBILE, PASSWORD);
        String otp = lastOtp(MOBILE);
        // Forms a wrong code that still has six digits: add one, wrap at a million, then zero-pad.
        // For example "004211" becomes "004212", and "999999" becomes "000000".
        enterOtp(dialog, String.format("%06d", (Integer.parseInt(otp) + 1) % 1_000_000));
        awaitAlert("Invalid OTP. Please try again.");
        // After a wrong OTP the dialog stays open for a retry instead of closing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void otpFromAnIncomingSmsFillsTheDialog() {
        LoginOtpDialog dialog = logIn(openLogin(), MOBILE, PASSWORD);
        String otp = lastOtp(MOBILE);
        // The sender is the company's SMS header, which Utils.getOtpFromSms looks for.
        String sender = "AD-" + app.getPackageName().split("\\.")[1].toUpperCase();
        // The broadcast carries the PDU array and its format as the platform SMS intent does;
        // "3gpp" matches the PDU that smsPdu builds.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu(sender, otp + " is your OTP to log in. Do not share it.")});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling runs the receiver and the dialog's update before the field is read.
        shadowOf(Looper.getMainLooper()).idle();

        EditText otpField = dialog.findViewById(R.id.edit_otp);
        assertEquals(otp, otpField.getText().toString());
        dialog.findViewById(R.id.btn_verify).performClick();
        awaitMainScreen();
    }

    @Test
    public void resendOtpAndOtpByCall() {
        LoginOtpDialog dialog = logIn(openLogin(), MOBILE, PASSWORD);
        String first = lastOtp(MOBILE);

        dialog.findViewById(R.id.txt_resend_otp).performClick();
        TextView status = dialog.findViewById(R.id.txt_status_msg);
        // The resend answer arrives asynchronously, so the status text is polled rather than read
        // once.
        waitFor("the resend answer", () -> "OTP resent to ******0001".contentEquals(status.getText()));
        String resent = lastOtp(MOBILE);
        assertNotEquals(first, resent);

        // "Call me" shows once its countdown is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The "call me" view is found by its label text, because the test has only that label to
        // go by.
        findText(dialog.getWindow().getDecorView(), TextView.class, app.getString(R.string.get_otp_on_call)).performClick();
        waitFor("the call answer", () -> status.getText().toString().startsWith("You will get a call on ******0001"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.otp_on_call_title_message)));

        // Each new OTP ends the one before it.
        enterOtp(dialog, resent);
        // The code sent by SMS is now refused, because the call OTP replaced it.
        tap(awaitAlert("Invalid OTP. Please try again."));
        enterOtp(dialog, lastOtp(MOBILE + " (by call)"));
        awaitMainScreen();
    }

    @Test
    public void forgotPasswordSetsANewPassword() {
        String mobile = "9999900077";
        // A fresh agent gets a known old password, so the test can check that it changes.
        testAgent("1077", mobile, "Ravi", "Kumar", "p2p").password = "Old@1234";
        LoginActivity login = openLogin();
        login.findViewById(R.id.fragment_login_forgot_password).performClick();
        // The forgot-password tap shows the mobile prompt as the latest dialog; its input is found
        // by walking its view tree with editText.
        AlertDialog askMobile = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(askMobile.getWindow().getDecorView()).setText(mobile);
        askMobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() instanceof ForgetPasswordOtpDialog);
        ForgetPasswordOtpDialog dialog = (ForgetPasswordOtpDialog) ShadowDialog.getLatestDialog();
        String otp = lastOtp(mobile);
        ((EditText) dialog.findViewById(R.id.edit_otp)).setText("000000".equals(otp) ? "111111" : "000000");
        dialog.findViewById(R.id.btn_verify).performClick();
        TextView error = dialog.findViewById(R.id.txt_error_msg);
        // This dialog reports a wrong OTP in its own error text view, not in an alert.
        waitFor("the wrong-OTP answer", () -> "Invalid OTP. Please try again.".contentEquals(error.getText()));

        ((EditText) dialog.findViewById(R.id.edit_otp)).setText(otp);
        dialog.findViewById(R.id.btn_verify).performClick();
        tap(awaitAlert("A new password has been sent to ******0077"));
        String newPassword = server.module(LoginModule.class).agent(mobile).password;
        assertNotEquals("Old@1234", newPassword);

        // The agent logs in with the new password on the same screen.
        enterOtp(logIn(login, mobile, newPassword), lastOtp(mobile));
        awaitMainScreen();
    }

    @Test
    public void chosenServerIsStoredAndUsedByTheNextLogin() throws Exception {
        StandInServer other = StandInServer.withAllModules().start(0);
        try {
            launch(SplashActivity.class, null);
            // The splash screen is idled for two seconds so it can start the login screen; that
            // intent then builds the first LoginActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The controller is kept so the test can end this screen itself later.
            ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            LoginActivity login = first.get();
            // LoginFragment hides its developer option; the button still opens the server choice.
            login.findViewById(R.id.developer_option).performClick();
            ChangeBaseUrlActivity change = launchNext(ChangeBaseUrlActivity.class);
            Spinner spinner = change.findViewById(R.id.spinner);
            // The loop does not stop at a match, so if several items read "Other" the last one is
            // selected.
            for (int i = 0; i < spinner.getCount(); i++) {
                if ("Other".equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            change.findViewById(R.id.btn_proceed).performClick();
            // Proceeding with an empty URL is refused with a toast and stores nothing.
            assertEquals("Url is empty", ShadowToast.getTextOfLatestToast());

            ((EditText) change.findViewById(R.id.editext)).setText(other.baseUrl());
            change.findViewById(R.id.btn_proceed).performClick();
            assertEquals(other.baseUrl(), GoldenGateSharedPrefs.INSTANCE.getStagingUrl(app));
            // The new login screen is started with FLAG_ACTIVITY_CLEAR_TOP: the system ends the one below.
            first.pause().stop().destroy();

            LoginOtpDialog dialog = logIn(launchNext(LoginActivity.class), MOBILE, PASSWORD);
            // The OTP is read from the second server, because the login request went there.
            enterOtp(dialog, lastOtp(other, MOBILE));
            awaitMainScreen();
            // The second server's log shows that the login request really reached it.
            assertTrue(other.logLines().contains("POST auth/login -> 200"));
        } finally {
            other.stop();
        }
    }

    @Test
    public void outdatedAppIsToldToUpdate() {
        server.module(LoginModule.class).requireVersion("99.0");
        try {
            LoginActivity login = openLogin();
            type(login, MOBILE, PASSWORD);
            String message = "This version of the app is no longer supported. Please update to version 99.0.";
            // The update prompt, which cannot be cancelled, under the login screen's error alert.
            AlertDialog update = awaitAlert(login.getString(R.string.update));
            assertTrue(texts(update.getWindow().getDecorView()).contains(message));
            // The error alert is the one whose shown texts include the OK label; the update prompt
            // is the one showing the update label.
            AlertDialog error = awaitAlert(login.getString(R.string.ok));
            assertTrue(texts(error.getWindow().getDecorView()).contains(message));
            // The error alert is tapped first because it lies over the update prompt; tapping the
            // update prompt then opens the store page asserted next.
            tap(error);
            tap(update);
            assertEquals("market://details?id=com.paytm.goldengate", shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            server.module(LoginModule.class).requireVersion(null);
        }
    }

    @Test
    public void expiredTokenLeadsBackToLogin() {
        startLoggedIn(agent(MOBILE));
        // The session is ended on the server only, while the device still holds the token.
        server.module(LoginModule.class).expire(GoldenGateSharedPrefs.INSTANCE.getLoginToken(app));

        // The agent opens the program again after the server ended the session.
        NavigationMainActivity main = startProgram(NavigationMainActivity.class);
        tap(awaitAlert("Your session has expired. Please log in again."));
        // The main screen finishes, and the token is cleared, before the login screen is started.
        assertTrue(main.isFinishing());
        assertNull(GoldenGateSharedPrefs.INSTANCE.getLoginToken(app));
        launchNext(LoginActivity.class);
    }

    private LoginActivity openLogin() {
        return startProgram(LoginActivity.class);
    }

    /**
     * Fills both fields and taps login, without waiting for the answer.
     */
    private static void type(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.fragment_login_et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.fragment_login_et_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    /**
     * Waits for a LoginOtpDialog that is showing; an earlier dialog that was dismissed can still
     * be the latest one, so the type check alone is not enough.
     */
    private static LoginOtpDialog logIn(LoginActivity login, String mobile, String password) {
        type(login, mobile, password);
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() instanceof LoginOtpDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (LoginOtpDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Does not wait; callers follow it with awaitMainScreen or awaitAlert.
     */
    private static void enterOtp(LoginOtpDialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.edit_otp)).setText(otp);
        dialog.findViewById(R.id.btn_verify).performClick();
    }

    private NavigationMainActivity awaitMainScreen() {
        return awaitNext(NavigationMainActivity.class);
    }

    /** Waits for a showing alert with this message (other alerts may lie over it) and returns it. */
    private static AlertDialog awaitAlert(String message) {
        // A one-element array lets the lambda hand the match back, because a local variable it
        // captures must be effectively final.
        AlertDialog[] found = new AlertDialog[1];
        waitFor("the alert \"" + message + "\"", () -> {
            // Every shown dialog is scanned, not only the latest, since another alert may cover
            // this one. Dismissed dialogs are skipped, and the first match wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog instanceof AlertDialog && texts(dialog.getWindow().getDecorView()).contains(message)) {
                    found[0] = (AlertDialog) dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Idling after the click runs the work the button posted, so callers see its result at once.
     */
    private static void tap(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first in child order and returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An SMS as the radio delivers it: a 3GPP SMS-DELIVER PDU, alphanumeric sender, 7-bit text. */
    private static byte[] smsPdu(String sender, String text) {
        // The header fields are written in a fixed order, and the sender and body are packed by
        // septets.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The sender length is derived as seven bits per character rounded up to 4-bit units; for
        // an 8-character sender this gives (56 + 3) / 4 = 14.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        byte[] address = septets(sender);
        pdu.write(address, 0, address.length);
        pdu.write(0x00);
        pdu.write(0x00);
        byte[] timestamp = {0x42, 0x60, 0x51, 0x21, 0x43, 0x00, 0x00};
        pdu.write(timestamp, 0, timestamp.length);
        // The body length is written as the character count, not the packed byte count, because
        // the body is septets.
        pdu.write(text.length());
        byte[] body = septets(text);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** Packs ASCII letters, digits and punctuation (the same codes in the GSM alphabet) as septets. */
    private static byte[] septets(String text) {
        // Rounds up to whole bytes, giving ceil(7n / 8); for example, 3 characters need 21 bits,
        // so 3 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Only the low seven bits of each character are kept, which is why the input is
            // limited to the ASCII range.
            int value = text.charAt(i) & 0x7F;
            packed[bit / 8] |= (byte) (value << (bit % 8));
            // A character that starts at bit offset 0 or 1 fits in the current byte. From offset 2
            // upward its high bits spill into the next byte: at i = 1 (bit 7), one bit stays in
            // byte 0 and six go to byte 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (value >> (8 - bit % 8));
            }
        }
        return packed;
    }
}
