/*
 * Drives the app's business QR merchant onboarding end to end under Robolectric with native
 * graphics, against a test server whose BusinessModule and QrMerchantModule hold businesses, leads
 * and the OTPs they sent. Each test first calls toBasicDetails, which creates the business and
 * stores the onboarding activity in the shared field, then calls the fill helpers in the order the
 * app shows its screens. Each helper waits for its own fragment, so calling them out of screen
 * order would stall. The tests check what the screens show and then what the server recorded on
 * the lead. Results of activities started for result are handed back by hand with receiveResult.
 */
package com.paytm.goldengate.qrmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.fragment.EdcValidateOtpForEmailFragment;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.onBoardMerchant.activities.FindIfscActivity;
import com.paytm.goldengate.onBoardMerchant.activities.SelectBankDetailActivity;
import com.paytm.goldengate.onBoardMerchant.fragments.BillingAddressDetailFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessAddressDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeBankingDetailsFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeBasicDetailFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeImageUploadFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeTaxationDetailsFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeTnCFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.CompanyOnboardingProfileFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcSuccessFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.OperationalAddressDetailMerchantFragment;
import com.paytm.goldengate.standin.BusinessModule;
import com.paytm.goldengate.standin.QrMerchantModule;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Business QR merchant: from the business profile's qr_merchant entry through terms and
 * OTP, basic details with the e-mail OTP, the three addresses, taxation, bank account with penny
 * drop, documents, to the success screen; and the rules these steps rest on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrMerchantTest extends AppTestBase {

    /**
     * Name given to createBusiness; the second test builds the exemption radio label from it, so
     * both must stay the same.
     */
    private static final String BUSINESS = "Bright Traders Private Limited";

    /**
     * Set by toBasicDetails and read by every helper that waits for a fragment, so each test must
     * call toBasicDetails first.
     */
    private StartNewActivity activity;

    /**
     * Runs the path that has an e-mail and a GST number; each test uses its own mobile, so the
     * lead looked up at the end belongs only to that test.
     */
    @Test
    public void appliesForQrMerchantThroughEveryStepToSuccess() throws Exception {
        // Creates the business, enters the mobile OTP twice and accepts the terms, stopping on the
        // basic details screen.
        toBasicDetails("9876510001");
        fillBasicDetails("accounts@sharmatraders.example");
        // Reads the OTP the server last sent to this address, so the code entered is always the
        // one expected.
        enterEmailOtp(lastOtp("accounts@sharmatraders.example"));
        fillAddress(BusinessAddressDetailMerchantFragment.class, "12 Brigade Road", "560001");
        fillAddress(OperationalAddressDetailMerchantFragment.class, "4 Residency Road", "560034");

        BusinessQrCodeTaxationDetailsFragment tax = waitForFragment(activity, BusinessQrCodeTaxationDetailsFragment.class);
        // The exempted-category list arrives later; waiting for more than one entry keeps the
        // radio click from acting on a half-built form.
        waitFor("exempted categories", () -> gstSpinnerCount(tax) > 1);
        // Yes marks the business as GST registered, and that is the path that asks for a GST
        // number and then a billing address.
        clickRadio(tax.getView().findViewById(R.id.gstRadioGroupLayout), getString(R.string.yes));
        ((EditText) tax.getView().findViewById(R.id.float_edit_gst_number_input)).setText("29AABCS1234K1Z5");
        tax.getView().findViewById(R.id.button_submit).performClick();

        // With a GSTIN the billing address follows taxation; in the exempted path of the second
        // test the banking screen comes straight after.
        fillAddress(BillingAddressDetailFragment.class, "12 Brigade Road", "560001");
        BusinessQrCodeBankingDetailsFragment bank = waitForFragment(activity, BusinessQrCodeBankingDetailsFragment.class);
        // The confirm button stays disabled until the document status has loaded, so it is polled
        // before the account fields are filled.
        waitFor("document status", () -> bank.getView().findViewById(R.id.btn_banking_confirm).isEnabled());
        ((EditText) bank.getView().findViewById(R.id.edit_p2b_bank_ac_no)).setText("50100234567890");
        ((EditText) bank.getView().findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC0000053");
        bank.getView().findViewById(R.id.btn_banking_confirm).performClick();

        BusinessQrCodeImageUploadFragment images = waitForFragment(activity, BusinessQrCodeImageUploadFragment.class);
        String shown = String.join(" | ", texts(images.getView()));
        // The joined screen texts are the failure message; no cancelled cheque slot is expected
        // because the penny drop matched the name (checked below).
        assertFalse(shown, shown.contains(getString(R.string.cancel_cheque)));
        photographEverySlot(activity, images.getView());
        images.getView().findViewById(R.id.btn_proceed).performClick();

        EdcSuccessFragment success = waitForFragment(activity, EdcSuccessFragment.class);
        String successTexts = String.join(" | ", texts(success.getView()));
        assertTrue(successTexts, successTexts.contains(getString(R.string.map_qr_code_)));

        QrMerchantModule module = server.module(QrMerchantModule.class);
        QrMerchantModule.Lead lead = module.leadOf(server.module(BusinessModule.class).custIdFor("9876510001"));
        assertTrue(lead.submitted);
        JsonObject details = module.details(lead);
        assertEquals("accounts@sharmatraders.example", details.get("email").getAsString());
        assertEquals("29AABCS1234K1Z5", details.get("gstin").getAsString());
        // The operational address, the second one entered, is the one stored as the registered
        // address.
        assertEquals("4 Residency Road", details.get("registeredAddressLine1").getAsString());
        // No state is ever typed; the state comes from the PIN code 560001 through the address
        // screen's lookup.
        assertEquals("Karnataka", details.get("billingAddressState").getAsString());
        assertTrue(details.getAsJsonObject("pennyDropDetails").get("nameMatchStatus").getAsBoolean());
        // Documents reach the server only through the sync service the app started, so it must run
        // before the document keys are checked.
        runStartedSyncService();
        assertTrue(lead.documents.keySet().toString(), lead.documents.keySet().containsAll(Arrays.asList(
                "pan", "paymentsAuthSignatoryDoc", "COI", "Merchandise Photo 1", "Paytm Accepted Here Sticker")));
    }

    /**
     * Without an e-mail the basic details go straight to the addresses; GST exemption with a
     * category the stand-in lists; the IFSC found by bank, state, city and branch; an account held
     * in another name passes the penny drop without a name match, so a cancelled cheque is asked.
     */
    @Test
    public void gstExemptionFoundIfscAndNameMismatch() throws Exception {
        // A separate mobile keeps this lead apart from those of the other tests.
        toBasicDetails("9876510002");
        // A null e-mail leaves the field empty, and fillBasicDetails returns without waiting for
        // an OTP alert.
        fillBasicDetails(null);
        fillAddress(BusinessAddressDetailMerchantFragment.class, "12 Brigade Road", "560001");
        fillAddress(OperationalAddressDetailMerchantFragment.class, "4 Residency Road", "560034");

        BusinessQrCodeTaxationDetailsFragment tax = waitForFragment(activity, BusinessQrCodeTaxationDetailsFragment.class);
        waitFor("exempted categories", () -> gstSpinnerCount(tax) > 1);
        View taxView = tax.getView();
        clickRadio(taxView.findViewById(R.id.gstRadioGroupLayout), getString(R.string.no));
        // The option's label is the business name followed by a string resource, joined by one
        // space.
        clickRadio(taxView.findViewById(R.id.appropriateOptRGLayout), BUSINESS + " " + getString(R.string.appropriate_option_2));
        findFirst(taxView.findViewById(R.id.lnrlay_checkbox_category), CheckBox.class).performClick();
        Spinner exempted = findFirst(taxView.findViewById(R.id.spinnerLayout), Spinner.class);
        // Index 3 of the exempted spinner must hold this category from the server's list before it
        // is selected.
        assertEquals("Milk and curd", exempted.getAdapter().getItem(3));
        exempted.setSelection(3);
        // Lets the selection listener run before submit reads the chosen category.
        idle();
        taxView.findViewById(R.id.button_submit).performClick();

        BusinessQrCodeBankingDetailsFragment bank = waitForFragment(activity, BusinessQrCodeBankingDetailsFragment.class);
        waitFor("document status", () -> bank.getView().findViewById(R.id.btn_banking_confirm).isEnabled());
        bank.getView().findViewById(R.id.tv_find_ifsc).performClick();
        // The find-IFSC link starts its screen for a result; the test takes that intent and
        // launches the screen itself.
        ShadowActivity.IntentForResult findIntent = startedForResult(activity, FindIfscActivity.class.getName());
        FindIfscActivity find = launch(FindIfscActivity.class, findIntent.intent);
        find.findViewById(R.id.txt_select_bank).performClick();
        // Bank, state, city and branch are picked in this order; each choice opens the next list.
        pick(find, "State Bank of India");
        pick(find, "Karnataka");
        pick(find, "Bengaluru");
        pick(find, "Koramangala");
        assertEquals("SBIN0040277", ((TextView) find.findViewById(R.id.ifsc_value)).getText().toString());
        find.findViewById(R.id.btn_continue).performClick();
        // Hands the find screen's result to the onboarding activity, which writes the IFSC into
        // the banking field.
        shadowOf(activity).receiveResult(findIntent.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        idle();
        EditText ifsc = bank.getView().findViewById(R.id.edit_p2b_ifsc_code);
        assertEquals("SBIN0040277", ifsc.getText().toString());

        ((EditText) bank.getView().findViewById(R.id.edit_p2b_bank_ac_no)).setText("30012345678");
        bank.getView().findViewById(R.id.btn_banking_confirm).performClick();
        BusinessQrCodeImageUploadFragment images = waitForFragment(activity, BusinessQrCodeImageUploadFragment.class);
        ViewGroup content = images.getView().findViewById(R.id.contentLayout);
        // Image slots are added after the fragment appears, so the test waits for the first child
        // before reading texts.
        waitFor("image views", () -> content.getChildCount() > 0);
        String shown = String.join(" | ", texts(content));
        // Because the names did not match, a cancelled cheque slot is now asked for.
        assertTrue(shown, shown.contains(getString(R.string.cancel_cheque)));
        QrMerchantModule.Lead lead = server.module(QrMerchantModule.class)
                .leadOf(server.module(BusinessModule.class).custIdFor("9876510002"));
        JsonObject pennyDrop = server.module(QrMerchantModule.class).details(lead).getAsJsonObject("pennyDropDetails");
        assertEquals("Ravi Kumar", pennyDrop.get("bankAccountHolderName").getAsString());
        // The penny drop still passed, but with nameMatchStatus false.
        assertFalse(pennyDrop.get("nameMatchStatus").getAsBoolean());
    }

    /**
     * The code's own errors: an e-mail OTP that is not the one sent, a malformed GSTIN, a
     * malformed IFSC and one the directory does not hold; each step goes on once put right.
     */
    @Test
    public void wrongEmailOtpMalformedGstinAndUnknownIfscAreRefused() throws Exception {
        toBasicDetails("9876510003");
        fillBasicDetails("owner@brighttraders.example");
        String sent = lastOtp("owner@brighttraders.example");
        // Picks a code that cannot equal the one sent: if 000000 was sent, 111111 is entered,
        // otherwise 000000.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        enterEmailOtp(wrong);
        waitFor("the wrong OTP refused", () -> "The OTP you entered is incorrect".equals(alertMessage()));
        // Dismisses the error alert so the OTP screen takes the correct code next.
        clickAlertButton();
        enterEmailOtp(sent);
        fillAddress(BusinessAddressDetailMerchantFragment.class, "12 Brigade Road", "560001");
        fillAddress(OperationalAddressDetailMerchantFragment.class, "4 Residency Road", "560034");

        BusinessQrCodeTaxationDetailsFragment tax = waitForFragment(activity, BusinessQrCodeTaxationDetailsFragment.class);
        waitFor("exempted categories", () -> gstSpinnerCount(tax) > 1);
        clickRadio(tax.getView().findViewById(R.id.gstRadioGroupLayout), getString(R.string.yes));
        TextInputLayout gst = tax.getView().findViewById(R.id.float_edit_gst_number);
        // Differs from the accepted GSTIN in one character (X instead of Z) and must be refused on
        // the screen.
        gst.getEditText().setText("29AABCS1234K1X5");
        tax.getView().findViewById(R.id.button_submit).performClick();
        idle();
        // String.valueOf turns a missing error into "null", so the assertion fails plainly instead
        // of throwing.
        assertEquals(getString(R.string.error_gst_number), String.valueOf(gst.getError()));
        gst.getEditText().setText("29AABCS1234K1Z5");
        // The corrected number lets the flow go on to the billing address.
        tax.getView().findViewById(R.id.button_submit).performClick();

        fillAddress(BillingAddressDetailFragment.class, "12 Brigade Road", "560001");
        BusinessQrCodeBankingDetailsFragment bank = waitForFragment(activity, BusinessQrCodeBankingDetailsFragment.class);
        waitFor("document status", () -> bank.getView().findViewById(R.id.btn_banking_confirm).isEnabled());
        View bankView = bank.getView();
        ((EditText) bankView.findViewById(R.id.edit_p2b_bank_ac_no)).setText("50100234567890");
        ((EditText) bankView.findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC1000053");
        bankView.findViewById(R.id.btn_banking_confirm).performClick();
        idle();
        TextInputLayout ifscLayout = bankView.findViewById(R.id.float_p2p_ifsc_code);
        // The expected error is two string resources joined by a space.
        assertEquals(getString(R.string.please_enter) + " " + getString(R.string.ifsc_code_valid), String.valueOf(ifscLayout.getError()));

        ((EditText) bankView.findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC0009999");
        bankView.findViewById(R.id.btn_banking_confirm).performClick();
        waitFor("the unknown IFSC refused", () -> "No bank branch found for IFSC HDFC0009999".equals(alertMessage()));
        clickAlertButton();
        // The server log shows no penny drop was tried for the unknown IFSC, so the refusal comes
        // before any transfer.
        assertFalse(server.logLines().toString(), server.logLines().toString().contains("penny drop to 50100234567890 at HDFC0009999"));
    }

    // ---- the steps ----

    /**
     * Program start, the business card, the applicant's mobile and OTP, the business profile the
     * stand-in holds for it, its qr_merchant tile, the terms and the OTP the tile sent.
     */
    private void toBasicDetails(String mobile) {
        // The customer id comes from the mobile, so the profile screen opened after the OTP finds
        // this business.
        BusinessModule businesses = server.module(BusinessModule.class);
        businesses.createBusiness(businesses.custIdFor(mobile), mobile, "AAACB1234C", "PRIVATE_LIMITED", BUSINESS);
        NavigationMainActivity main = startLoggedIn(agent("9999900001"));
        main.findViewById(R.id.card_view_business).performClick();
        // Takes the activity that the business card click started.
        activity = launchNext(StartNewActivity.class);

        // The first fragment shown is the mobile entry screen, so any Fragment type is accepted.
        Fragment start = waitForFragment(activity, Fragment.class);
        ((EditText) start.getView().findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        start.getView().findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        enterMobileOtp(mobile);
        CompanyOnboardingProfileFragment profile = waitForFragment(activity, CompanyOnboardingProfileFragment.class);
        // Scrolls the tile list until the QR merchant tile is bound, then clicks it.
        scrollToTile(profile.getView().findViewById(R.id.rv_apply_for), getString(R.string.new_merchant_qr_merchant)).performClick();

        BusinessQrCodeTnCFragment tnc = waitForFragment(activity, BusinessQrCodeTnCFragment.class);
        tnc.getView().findViewById(R.id.agreed_btn).performClick();
        // Accepting the terms sends a second OTP to the same mobile; lastOtp reads the newest one.
        enterMobileOtp(mobile);
        waitForFragment(activity, BusinessQrCodeBasicDetailFragment.class);
    }

    /**
     * Must run after the screen has asked for the OTP, since it reads the latest code sent to that
     * mobile.
     */
    private void enterMobileOtp(String mobile) {
        ValidateOtpMobileFragment otp = waitForFragment(activity, ValidateOtpMobileFragment.class);
        submitOtp(otp.getView(), lastOtp(mobile));
    }

    /**
     * Chooses the first listed category and sub-category. For a non-null e-mail it then waits for
     * the alert naming that address and dismisses it, leaving the e-mail OTP screen next.
     */
    private void fillBasicDetails(String email) {
        BusinessQrCodeBasicDetailFragment basic = waitForFragment(activity, BusinessQrCodeBasicDetailFragment.class);
        View view = basic.getView();
        Spinner category = view.findViewById(R.id.spinnerCategory);
        // A count above one means the category list has loaded; idling first lets the adapter
        // settle before index 1 is chosen.
        waitFor("categories", () -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        idle();
        category.setSelection(1);
        Spinner sub = view.findViewById(R.id.spinnerSubCategory);
        waitFor("sub-categories", () -> sub.getAdapter() != null && sub.getAdapter().getCount() > 1);
        // Lets late answers arrive before selecting, so index 1 refers to the final sub-category
        // list; the next assertion checks it is Grocery.
        settle();
        sub.setSelection(1);
        idle();
        assertEquals("Grocery", sub.getSelectedItem());
        ((EditText) view.findViewById(R.id.fragment_display_name_et)).setText("Sharma Traders");
        ((EditText) view.findViewById(R.id.fragment_contact_person_name_et)).setText("Rakesh Sharma");
        ((EditText) view.findViewById(R.id.fragment_email_et)).setText(email == null ? "" : email);
        // Answers No on the income question so the next button can proceed.
        clickRadio(view.findViewById(R.id.llIncomeRG), getString(R.string.no));
        view.findViewById(R.id.fragment_btn_next).performClick();
        if (email == null) {
            return;
        }
        // The screen texts go into the wait message to show what was on screen if the alert never
        // came.
        waitFor("email OTP sent " + texts(view), () -> alertMessage() != null && alertMessage().contains(email));
        clickAlertButton();
    }

    private void enterEmailOtp(String otpValue) {
        EdcValidateOtpForEmailFragment otp = waitForFragment(activity, EdcValidateOtpForEmailFragment.class);
        submitOtp(otp.getView(), otpValue);
    }

    /**
     * The three address screens share field ids. The city is filled from the PIN code, so the
     * helper waits for it before pressing next.
     */
    private void fillAddress(Class<? extends Fragment> type, String line1, String pin) {
        Fragment fragment = waitForFragment(activity, type);
        View view = fragment.getView();
        ((EditText) view.findViewById(R.id.fragment_shop_address_et)).setText(line1);
        ((EditText) view.findViewById(R.id.fragment_area_sector_et)).setText("Ashok Nagar");
        ((EditText) view.findViewById(R.id.fragment_pincode_et)).setText(pin);
        EditText city = view.findViewById(R.id.fragment_city_et);
        waitFor("city of " + pin, () -> city.getText().length() > 0);
        view.findViewById(R.id.fragment_address_btn_next).performClick();
    }

    // ---- helpers ----

    /** Picks an entry of the bank, state, city or branch list the find-IFSC screen opened. */
    private void pick(FindIfscActivity find, String entry) {
        // Drains every request for a result the find screen has started and keeps the last, which
        // is the list opened by the latest click.
        ShadowActivity.IntentForResult request = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(find).getNextStartedActivityForResult()) != null) {
            request = next;
        }
        assertNotNull("no list opened for " + entry, request);
        SelectBankDetailActivity select = launch(SelectBankDetailActivity.class, request.intent);
        ListView list = select.findViewById(R.id.searchList);
        waitFor("the list with " + entry, () -> findText(list, TextView.class, entry) != null);
        TextView row = findText(list, TextView.class, entry);
        // Rows either handle clicks themselves or rely on the list's item click; for position 5
        // with first visible position 2, child 3 is clicked.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        }
        // Choosing an entry must finish the list screen, otherwise no result would exist to hand
        // back.
        assertTrue(entry, select.isFinishing());
        // Passes the choice back to the find screen, which then opens the next list on its own.
        shadowOf(find).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
    }

    private String getString(int id) {
        return app.getString(id);
    }

    /**
     * Returns 0 while the spinner or its adapter is missing, so waitFor simply keeps polling.
     */
    private static int gstSpinnerCount(BusinessQrCodeTaxationDetailsFragment tax) {
        Spinner spinner = findFirst(tax.getView().findViewById(R.id.spinnerLayout), Spinner.class);
        return spinner == null || spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    /** Lets the answers still on their way arrive. */
    private static void settle() {
        // Idles repeatedly for half a second of wall-clock time instead of a single pass.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /**
     * Searches the group's descendants for the radio button by its label, and idles after the
     * click so listeners run.
     */
    private static void clickRadio(View group, String label) {
        RadioButton button = findText(group, RadioButton.class, label);
        assertNotNull("no radio button " + label, button);
        button.performClick();
        idle();
    }
}
