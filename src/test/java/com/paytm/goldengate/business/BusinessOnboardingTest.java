package com.paytm.goldengate.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.onBoardMerchant.activities.KycInvolvedPartiesActivity;
import com.paytm.goldengate.onBoardMerchant.activities.PanStatusActivity;
import com.google.gson.JsonObject;
import com.paytm.goldengate.standin.BusinessModule;
import com.paytm.goldengate.standin.MainModule;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Business (company) onboarding from the home screen's business card. */
public class BusinessOnboardingTest extends AppTestBase {

    /**
     * The onboarding screen of the current test; it is set in enterAsApplicant or directly by a
     * test before any helper that reads it.
     */
    private StartNewActivity screen;

    private BusinessModule businesses() {
        return server.module(BusinessModule.class);
    }

    /** Main screen, business card, the applicant's mobile and the OTP the stand-in sent. */
    private void enterAsApplicant(String mobile) {
        // Every test acts as the same agent, so the lead lists are read for that agent's id.
        NavigationMainActivity main = startLoggedIn(agent("9999900001"));
        main.findViewById(R.id.card_view_business).performClick();
        screen = launchNext(StartNewActivity.class);
        ((EditText) screen.findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        // The submit button appears only once the OTP view is in place, so its presence marks the
        // step.
        waitFor("the OTP screen", () -> screen.findViewById(R.id.button_submit) != null);
        enterOtp(lastOtp(mobile));
    }

    private void enterOtp(String otp) {
        submitOtp(screen.getWindow().getDecorView(), otp);
    }

    /** True when the agent's lead list of this type holds the lead. */
    private static boolean listsLead(String type, String leadId) {
        // Scans the agent's leads of the given type, matching the string "id" field against the
        // lead id.
        for (JsonObject lead : server.module(MainModule.class).leads(agent("9999900001").id, type)) {
            if (leadId.equals(lead.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private List<String> shown() {
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void findsTheCustomersBusinessAndOpensItsProfile() {
        String custId = businesses().custIdFor("9876500011");
        businesses().createBusiness(custId, "9876500011", "AAACB1234C", "PRIVATE_LIMITED", "Bright Traders Private Limited");

        enterAsApplicant("9876500011");

        waitFor("the business profile", () -> shown().contains("AAACB1234C"));
        assertTrue(shown().toString(), shown().contains("Bright Traders Private Limited"));
        // The entity type PRIVATE_LIMITED is shown to the agent as the label "Private Limited".
        assertTrue(shown().toString(), shown().contains("Private Limited"));
    }

    private BusinessModule.Business seededBusiness(String mobile, String pan) {
        // Each seeded business gets a name derived from its mobile, for example "Seeded Business
        // 9876500013".
        return businesses().createBusiness(businesses().custIdFor(mobile), mobile, pan, "PRIVATE_LIMITED", "Seeded Business " + mobile);
    }

    /** Scrolls one of the profile's lists to the tile with this title, as a person would, and taps it. */
    private void tapTile(int list, String title) {
        // The list's resource name appears in the wait message, so a timeout says which list never
        // showed.
        waitFor("the list " + screen.getResources().getResourceEntryName(list), () -> screen.findViewById(list) != null);
        scrollToTile(screen.findViewById(list), title).performClick();
    }

    @Test
    public void createsABusinessProfileFromAVerifiedPan() {
        // Registers the PAN with its holder and business names, so verification returns them for
        // the name confirmation.
        businesses().registerPan("AAHCN4321P", "Nita Rao", "Nirmal Foods Private Limited");
        enterAsApplicant("9876500012");
        waitFor("the PAN screen", () -> screen.findViewById(R.id.fragment_kyc_et_pan_number) != null);
        // The entity type is chosen by the radio button's label before the PAN is entered.
        findText(screen.getWindow().getDecorView(), RadioButton.class, screen.getString(R.string.private_limited)).performClick();
        ((EditText) screen.findViewById(R.id.fragment_kyc_et_pan_number)).setText("AAHCN4321P");
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();

        waitFor("the name confirmation", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(app).getNextStartedActivity();
        // The test launches the confirmation screen from the intent itself and then hands its
        // result back to the onboarding screen. Robolectric does not deliver that result on its
        // own.
        PanStatusActivity nameScreen = launch(PanStatusActivity.class, confirm);
        assertEquals("Nirmal Foods Private Limited", ((EditText) nameScreen.findViewById(R.id.tv_prop_name)).getText().toString());
        nameScreen.findViewById(R.id.button_proceed).performClick();
        shadowOf(screen).receiveResult(confirm, shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());

        waitFor("the new business profile", () -> screen.findViewById(R.id.tv_pan_number) != null
                && "AAHCN4321P".contentEquals(((TextView) screen.findViewById(R.id.tv_pan_number)).getText()));
        // Exactly one business now exists for the applicant, and its lead appears in the agent's
        // company lead list.
        assertEquals(1, businesses().businessesOf(businesses().custIdFor("9876500012")).size());
        assertTrue(shown().toString(), shown().contains("Nirmal Foods Private Limited"));
        assertTrue(listsLead("companyLead", businesses().businessesOf(businesses().custIdFor("9876500012")).get(0).leadId));
    }

    @Test
    public void appliesForASalaryAccount() {
        BusinessModule.Business business = seededBusiness("9876500013", "AAACB1234C");
        enterAsApplicant("9876500013");
        tapTile(R.id.rv_apply_for, "Salary account");

        waitFor("the salary account OTP screen", () -> screen.findViewById(R.id.button_submit) != null);
        enterOtp(lastOtp("9876500013"));

        // The wait for the lead must come first, because the next check reads that solution's lead
        // id; String.valueOf keeps a missing alert from throwing.
        waitFor("the application's lead", () -> business.solution("salary_account") != null);
        waitFor("the application's answer", () -> String.valueOf(alertMessage()).contains(business.solution("salary_account").leadId));
        assertTrue(listsLead("saLead", business.solution("salary_account").leadId));
    }

    @Test
    public void appliesForResellerThroughItsTermsAndOtp() {
        BusinessModule.Business business = seededBusiness("9876500014", "AAAFS5678K");
        enterAsApplicant("9876500014");
        tapTile(R.id.rv_apply_for, "Reseller");

        // For reseller, the terms must be agreed before the OTP screen appears.
        waitFor("the reseller terms", () -> screen.findViewById(R.id.agreed_btn) != null);
        screen.findViewById(R.id.agreed_btn).performClick();
        waitFor("the reseller OTP screen", () -> screen.findViewById(R.id.button_submit) != null);
        enterOtp(lastOtp("9876500014"));

        waitFor("the application's lead", () -> business.solution("reseller") != null);
        waitFor("the application's answer", () -> String.valueOf(alertMessage()).contains(business.solution("reseller").leadId));
        assertTrue(listsLead("resellerCompanyLead", business.solution("reseller").leadId));
    }

    @Test
    public void completesTheBusinessDetailsFromTheProfile() {
        BusinessModule.Business business = seededBusiness("9876500018", "AAACB1234C");
        business.displayName = "Bright Traders";
        enterAsApplicant("9876500018");
        waitFor("the business profile", () -> shown().contains("AAACB1234C"));
        // Tapping the profile status opens the details form, prefilled from the seeded business.
        tapOnScreen(screen.findViewById(R.id.tv_profile_status));

        waitFor("the business details", () -> screen.findViewById(R.id.edit_ca_pan) != null
                && "AAACB1234C".contentEquals(((EditText) screen.findViewById(R.id.edit_ca_pan)).getText()));
        assertEquals(business.businessName, ((EditText) screen.findViewById(R.id.edit_ca_business_name)).getText().toString());
        assertEquals("Bright Traders", ((EditText) screen.findViewById(R.id.edit_ca_business_display_name)).getText().toString());
        pick(R.id.spinnerCategory, "Services");
        pick(R.id.spinnerSubCategory, "Consulting");
        screen.findViewById(R.id.btn_banking_confirm_ca).performClick();

        waitFor("the company address screen", () -> shown().contains(screen.getString(R.string.add_address_company_onboarding)));
    }

    /** Waits for a spinner to offer this item and picks it. */
    private void pick(int spinnerId, String item) {
        pick((Spinner) screen.findViewById(spinnerId), item);
    }

    @Test
    public void profileRefusesToOpenWhileImagesAreStillToSync() {
        BusinessModule.Business business = seededBusiness("9876500015", "AAACB1234C");
        // Stores a pending image row for this business's lead, which the profile tap checks before
        // opening.
        GoldenGateDb.getInstance(app).storeImage("company_onboard", "/sdcard/shop.jpg", "{}", "9876500015",
                business.custId, 0, "PRIVATE_LIMITED", "", 0, "", business.leadId);
        enterAsApplicant("9876500015");
        waitFor("the business profile", () -> shown().contains("AAACB1234C"));

        tapOnScreen(screen.findViewById(R.id.tv_profile_status));

        // The row still awaits sync, so an alert appears instead of the details form.
        assertEquals(screen.getString(R.string.pending_image_sync), alertMessage());
    }

    @Test
    public void listsTheKycInvolvedPartiesOfABusiness() {
        BusinessModule.Business business = seededBusiness("9876500016", "AAACB1234C");
        // A director whose KYC the stand-in holds as done; the applicant has none.
        business.parties.add(new BusinessModule.Party("9876500001", "Ravi Kumar", "DIRECTOR"));
        startLoggedIn(agent("9999900001"));
        // The parties screen is opened directly, with the business's customer id, user type and
        // entity type as extras.
        Intent intent = new Intent(app, KycInvolvedPartiesActivity.class)
                .putExtra("merchant_id", business.custId).putExtra("user_type", "company_onboard").putExtra("entityType", "PRIVATE_LIMITED");
        Activity parties = launch(KycInvolvedPartiesActivity.class, intent);

        waitFor("the parties", () -> texts(parties.getWindow().getDecorView()).contains("9876500001"));
        List<String> shown = texts(parties.getWindow().getDecorView());
        // The applicant is listed as Pending and the director as Done, beside their numbers and
        // names.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("9876500016", "Pending", "Ravi Kumar", "Done")));
    }

    @Test
    public void emptyMobileWrongOtpAndMalformedPanShowTheirErrors() {
        startLoggedIn(agent("9999900001")).findViewById(R.id.card_view_business).performClick();
        screen = launchNext(StartNewActivity.class);
        // An empty mobile is refused with the app's own field error.
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        assertEquals(screen.getString(R.string.plz_enter_your_mobile),
                String.valueOf(((android.support.design.widget.TextInputLayout) screen.findViewById(R.id.float_edit_mobile_number)).getError()));

        ((EditText) screen.findViewById(R.id.fragment_kyc_et_mobile_number)).setText("9876500017");
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        waitFor("the OTP screen", () -> screen.findViewById(R.id.button_submit) != null);
        // Types a code other than the real one, like the login tests do, so the server answers
        // with its own message.
        enterOtp(lastOtp("9876500017").equals("000000") ? "111111" : "000000");
        waitFor("the server's message", () -> "The OTP is not valid. Please try again.".equals(alertMessage()));
        enterOtp(lastOtp("9876500017"));
        waitFor("the PAN screen", () -> screen.findViewById(R.id.fragment_kyc_et_pan_number) != null);
        findText(screen.getWindow().getDecorView(), RadioButton.class, screen.getString(R.string.private_limited)).performClick();
        ((EditText) screen.findViewById(R.id.fragment_kyc_et_pan_number)).setText("ABC12");
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();

        assertEquals(screen.getString(R.string.pan_error),
                String.valueOf(((android.support.design.widget.TextInputLayout) screen.findViewById(R.id.float_edit_pan_number)).getError()));
    }
}
