/*
 * Walks the merchant onboarding screens from the main screen through Robolectric, as an agent
 * allowed merchant, p2p, reseller, banking-outlet and BCA leads. The flows share small helpers
 * that idle the main looper, wait for a given fragment in the root container, type into or pick
 * from visible fields, and read OTPs from the server's log lines. Customers, Aadhaar KYC and
 * earlier leads are seeded through CustomerModule and MerchantModule, and outcomes are checked on
 * the leads and documents MerchantModule holds. Captured images are queued in GoldenGateDb and
 * sent only when runSyncService runs the SyncService the app started.
 */
package com.paytm.goldengate.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.CustomerSolutionActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.CustomerStatusFragment;
import com.paytm.goldengate.main.fragments.CustomerTnCFragment;
import com.paytm.goldengate.main.fragments.StartNewMobileFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.AddressDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BasicDetailsMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.MerchantSelectionFragment;
import com.paytm.goldengate.standin.LoginModule;

import android.app.Activity;
import android.content.Intent;

import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalAddressDetailsFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BankingDetailsFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BCAOnboardingMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalQuestionDetailsFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.MerchantSelfDeclarationFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.HundredKMerchantNewImageUploadFragment;
import com.paytm.goldengate.onBoardMerchant.widget.DynamicImageUploadView;
import com.paytm.goldengate.onBoardMerchant.fragments.ImagesFormMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.standin.CustomerModule;
import com.paytm.goldengate.standin.MerchantModule;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.fragments.VerifyMobileForAllLeadsFragment;
import com.google.gson.JsonObject;
import android.support.v7.widget.RecyclerView;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.database.GoldenGateDb;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import org.junit.Test;

import java.util.List;

/** Small-merchant and BCA onboarding, from the program's start. */
public class MerchantOnboardingTest extends AppTestBase {

    /**
     * Mobile of the agent that setup adds; that agent's id "1006" is also the key under which
     * queued images are looked up.
     */
    private static final String AGENT = "9999900006";

    /**
     * Adds the agent only when the server does not hold it yet, so repeated setup leaves a single
     * record. It also points external storage two levels above Utils.EXTERNAL_STORAGE_PATH, so
     * that path falls under it, and enables the GPS provider.
     */
    @Before
    public void merchantAgent() {
        LoginModule login = server.module(LoginModule.class);
        if (login.agent(AGENT) == null) {
            login.add(new LoginModule.Agent("1006", AGENT, "mohan.agent@example.com", "Agent@123", "Mohan", "Das",
                    "merchant", "p2p", "reseller", "banking-outlet", "bca"));
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(com.paytm.goldengate.utilities.Utils.EXTERNAL_STORAGE_PATH).getParent().getParent());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The agent allowed storage, location and camera when the app first asked.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA);
    }

    /**
     * Fragment in the root container once the main looper is idle; null while none is attached.
     */
    static Fragment screen(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
    }

    /**
     * On timeout the error is rethrown with the fragment actually shown, its texts and any alert
     * message, so the failure says which screen was reached instead.
     */
    static void waitForScreen(FragmentActivity activity, Class<? extends Fragment> type) {
        try {
            waitFor(type.getSimpleName(), () -> type.isInstance(screen(activity)));
        } catch (AssertionError e) {
            Fragment now = screen(activity);
            throw new AssertionError(e.getMessage() + "; showing " + (now == null ? null : now.getClass().getSimpleName() + " " + texts(now.getView())) + "; alert: " + alertMessage());
        }
    }

    /**
     * Walks the server log from the newest line back and takes the last six characters of the
     * first line that names the mobile and ends in six digits after "OTP". A resent OTP therefore
     * wins over an older one, and a line ending "OTP 482913" gives "482913".
     */
    static String otpFor(String mobile) {
        List<String> lines = server.logLines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains(mobile) && lines.get(i).matches(".*OTP.*\\d{6}$")) {
                return lines.get(i).substring(lines.get(i).length() - 6);
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }

    /**
     * One digit per box in order, then submit; an OTP shorter than six characters throws from
     * substring.
     */
    static void enterOtp(View otpScreen, String otp) {
        int[] boxes = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3, R.id.et_value_4, R.id.et_value_5, R.id.et_value_6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.button_submit).performClick();
    }

    /**
     * Asserts the field is enabled and shown, so a flow that hides or locks a field fails here
     * instead of passing with text the agent could not have typed.
     */
    static void type(View screen, int id, String text) {
        EditText field = screen.findViewById(id);
        assertTrue("field can be typed in", field.isEnabled() && field.isShown());
        field.setText(text);
    }

    /**
     * Selects the first item whose string form equals the value, then idles so work the selection
     * posts runs before the next step; a value the adapter lacks fails with its name.
     */
    static void choose(View screen, int spinnerId, String value) {
        Spinner spinner = screen.findViewById(spinnerId);
        assertTrue("spinner can be opened", spinner.isEnabled() && spinner.isShown());
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(value + " not offered by spinner");
    }

    /** The activity of that type the app started last, skipping other intents (settings, services). */
    private <T extends android.app.Activity> T started(Class<T> type) {
        android.content.Intent intent;
        // Every intent before the match is consumed and dropped, so a later call only sees intents
        // recorded after it.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return launch(type, intent);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Main screen -> customer card -> "QR merchant" -> merchant type. */
    private StartNewActivity openQrMerchant() {
        // Goes from the main screen's customer card to the solution list, then into the QR
        // merchant row, and waits for the merchant type screen.
        NavigationMainActivity main = startLoggedIn(agent(AGENT));
        main.findViewById(R.id.card_view_customer).performClick();
        CustomerSolutionActivity solutions = started(CustomerSolutionActivity.class);
        ViewGroup list = solutions.findViewById(R.id.recyclerView);
        // The list is measured and laid out at 720 × 1280 so the RecyclerView creates its row
        // views; before layout it has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = null;
        // Keeps the last row whose texts include the QR merchant label.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(solutions.getString(R.string.qr_merchant))) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("QR merchant row", row);
        row.findViewById(R.id.rel_layout).performClick();
        StartNewActivity start = started(StartNewActivity.class);
        waitForScreen(start, MerchantSelectionFragment.class);
        return start;
    }

    /** Mobile, terms and OTP of the merchant: the screen after the OTP is the customer status. */
    private void verifyMobile(StartNewActivity start, String mobile) {
        // The mobile is typed, the terms accepted and the OTP entered, then the merchant row of
        // the customer status screen is tapped.
        View screen = screen(start).getView();
        type(screen, R.id.fragment_kyc_et_mobile_number, mobile);
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        waitForScreen(start, CustomerTnCFragment.class);
        screen(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        enterOtp(screen(start).getView(), otpFor(mobile));
        waitForScreen(start, CustomerStatusFragment.class);
        View status = screen(start).getView().findViewById(R.id.fragment_customer_status_merchant_layout);
        // The merchant row gets its click listener only after the status loads, so an earlier
        // click would do nothing.
        waitFor("merchant row", status::hasOnClickListeners);
        status.performClick();
    }

    /**
     * QR (25k) merchant whom the stand-in does not hold yet: type, mobile, terms, OTP (the new merchant
     * signed up as a customer), basic details (PAN checked by the stand-in), address with
     * PIN lookup, additional details, images captured and queued, the lead created on the stand-in, success,
     * images uploaded by SyncService.
     */
    @Test
    public void qrMerchantIsOnboarded() throws Exception {
        // The mobile is unknown to CustomerModule before the run; the later custId check shows the
        // OTP step signed the merchant up.
        assertNull("a new merchant", server.module(CustomerModule.class).customer("9876511111"));
        StartNewActivity start = openQrMerchant();
        qrMerchantDetails(start);
        View additional = screen(start).getView();
        additional.findViewById(R.id.fragment_addtional_details_btn_next).performClick();


        waitForScreen(start, ImagesFormMerchantFragment.class);
        Fragment images = screen(start);
        List<DynamicImageView> slots = imageSlots(images.getView());
        assertTrue("image slots", slots.size() > 0);
        // Each slot is captured in turn, queuing one image per slot.
        for (DynamicImageView slot : slots) {
            capture(start, slot);
        }
        images.getView().findViewById(R.id.fragment_images_form_btn_next).performClick();
        waitForScreen(start, SuccessFragment.class);

        MerchantModule.Lead lead = leadOf("p2p_merchant", "Ravi General Store");
        assertNotNull("lead on the stand-in", lead);
        assertEquals("Ravi General Store", lead.details.get("nameOfShop").getAsString());
        // The lead's custId must be the id CustomerModule gave the new customer.
        assertEquals(server.module(CustomerModule.class).customer("9876511111").custId, lead.custId);
        // Images reach the server only when SyncService runs; each slot's submission key must then
        // be among the lead's documents.
        runSyncService();
        for (DynamicImageView slot : slots) {
            assertTrue(slot.getmSubmissionKeyValue(), lead.documents.containsKey(slot.getmSubmissionKeyValue()));
        }
        // No queued image record left for agent 1006 means every captured image was sent.
        assertNull("every queued image was sent", GoldenGateDb.getInstance(app).getFirstRecordFromDbTest("image", 0, "1006"));
    }

    /**
     * 100k merchant: as the QR merchant up to the additional details, then the Aadhaar name, bank account
     * checked by the penny drop, the 100k image screen, the lead created, images uploaded and success.
     * Its success screen is where a BCA sign-up starts (nothing else opens one for a new merchant): BCA
     * type and sub-type from the stand-in, address, additional details, questions, the agent's
     * declaration, images, the BCA lead created and success.
     */
    @Test
    public void hundredKMerchantThenABcaSignUpFromItsSuccessScreen() throws Exception {
        // A known customer with Aadhaar KYC, so the 100k flow has an Aadhaar name to check the
        // bank account against.
        CustomerModule.Customer ravi = server.module(CustomerModule.class).add("9876511114", "Ravi Kumar");
        server.module(MerchantModule.class).addAadhaarKyc(ravi.custId, "Ravi Kumar");
        StartNewActivity start = openQrMerchant();
        // The 100k type types no PAN; qrMerchantDetails asserts that field is hidden.
        qrMerchantDetails(start, R.id.merchant_100k_layout, ravi.mobile);
        screen(start).getView().findViewById(R.id.fragment_addtional_details_btn_next).performClick();
        waitForScreen(start, BankingDetailsFragment.class);
        View bank = screen(start).getView();
        type(bank, R.id.edit_p2b_bank_ac_no, "30012345678");
        type(bank, R.id.edit_p2b_ifsc_code, "SBIN0040277");
        // Confirming the account runs the penny drop, whose result the lead must later carry.
        bank.findViewById(R.id.btn_banking_confirm_p2p_100k).performClick();
        waitForScreen(start, HundredKMerchantNewImageUploadFragment.class);
        List<DynamicImageUploadView> slots = find(screen(start).getView(), DynamicImageUploadView.class);
        assertTrue("image slots", slots.size() > 0);
        for (DynamicImageUploadView slot : slots) {
            takePhotoWith(start, slot.findViewById(R.id.image_upload_camera_iv));
        }
        screen(start).getView().findViewById(R.id.btn_proceed).performClick();
        waitForScreen(start, SuccessFragment.class);

        MerchantModule.Lead lead = leadOf("p2p_100k", "Ravi General Store");
        assertNotNull("lead on the stand-in", lead);
        // The lead must hold the bank name and a matched name status from the penny drop.
        JsonObject pennyDrop = lead.details.getAsJsonObject("pennyDropDetails");
        assertEquals("State Bank of India", pennyDrop.get("bankName").getAsString());
        assertTrue("names matched", pennyDrop.get("nameMatchStatus").getAsBoolean());
        runSyncService();
        for (DynamicImageUploadView slot : slots) {
            assertTrue(slot.getmSubmissionKeyValue(), lead.documents.containsKey(slot.getmSubmissionKeyValue()));
        }

        // The success screen offers the merchant a BCA (KYC point) sign-up.
        screen(start).getView().findViewById(R.id.fragment_success_kyc_point).performClick();
        StartNewActivity bca = started(StartNewActivity.class);
        // The BCA flow opens in a new StartNewActivity and verifies the same mobile again.
        waitForScreen(bca, StartNewMobileFragment.class);
        verifyMobile(bca, ravi.mobile);
        waitForScreen(bca, BCAOnboardingMerchantFragment.class);
        View basic = screen(bca).getView();
        chooseIn(dropDown(basic, bca.getString(R.string.bca_type)), "Fixed");
        // Sub-types load after the type is chosen, so the wait requires more than one entry before
        // picking one.
        waitFor("BCA sub-types", () -> ((Spinner) basic.findViewById(R.id.spinner_bca_subType)).getCount() > 1);
        choose(basic, R.id.spinner_bca_subType, "Rural");
        type(basic, R.id.fragment_name_of_shop_owner_et, "Ravi Kumar");
        type(basic, R.id.fragment_name_of_shop_et, "Ravi Kumar Seva Kendra");
        type(basic, R.id.fragment_pan_et, "ABCPK1234F");
        basic.findViewById(R.id.fragment_btn_next).performClick();
        waitForScreen(bca, AddressDetailMerchantFragment.class);
        shopAddress(bca, "Ravi Kumar Seva Kendra");
        waitForScreen(bca, AdditionalAddressDetailsFragment.class);
        View additional = screen(bca).getView();
        waitFor("languages", () -> dropDown(additional, bca.getString(R.string.lang_pref)).getSpinner().getCount() > 2);
        chooseIn(dropDown(additional, bca.getString(R.string.lang_pref)), "Hindi");
        choose(additional, R.id.spinnerOpeningTime, "09:00 AM");
        choose(additional, R.id.spinnerClosingTime, "06:00 PM");
        type(additional, R.id.fragment_email_et, "ravi.kumar@example.com");
        additional.findViewById(R.id.fragment_addtional_details_btn_next).performClick();

        waitForScreen(bca, AdditionalQuestionDetailsFragment.class);
        RecyclerView questions = screen(bca).getView().findViewById(R.id.additional_question_recycler_view);
        waitFor("questions", () -> questions.getAdapter() != null);
        // Each question is answered with its first radio button.
        for (View question : rows(questions)) {
            find(question, android.widget.RadioButton.class).get(0).performClick();
        }
        screen(bca).getView().findViewById(R.id.fragment_addtional_details_btn_next).performClick();
        waitForScreen(bca, MerchantSelfDeclarationFragment.class);
        RecyclerView declaration = screen(bca).getView().findViewById(R.id.recyclerViewCheckList);
        waitFor("the declaration", () -> declaration.getAdapter() != null);
        // Each declaration row's first check box is ticked.
        for (View statement : rows(declaration)) {
            find(statement, android.widget.CheckBox.class).get(0).performClick();
        }
        screen(bca).getView().findViewById(R.id.fragment_merchant_btn_next).performClick();
        waitForScreen(bca, ImagesFormMerchantFragment.class);
        List<DynamicImageView> photos = imageSlots(screen(bca).getView());
        assertEquals("posters, bank sticker and shop front", 4, photos.size());
        for (DynamicImageView photo : photos) {
            capture(bca, photo);
        }
        screen(bca).getView().findViewById(R.id.fragment_images_form_btn_next).performClick();
        waitForScreen(bca, SuccessFragment.class);
        MerchantModule.Lead bcaLead = leadOf("business_correspondent", "Ravi Kumar Seva Kendra");
        assertNotNull("BCA lead on the stand-in", bcaLead);
        // The chosen BCA type and sub-type must land on the lead as its level-two and level-three
        // solution types.
        assertEquals("Fixed", bcaLead.details.get("solutionTypeLevel2").getAsString());
        assertEquals("Rural", bcaLead.details.get("solutionTypeLevel3").getAsString());
    }

    /** A wrong OTP, required fields left empty and a malformed PAN show the code's own errors. */
    @Test
    public void wrongOtpEmptyFieldsAndMalformedPanShowTheirErrors() {
        // Goes as far as the basic details screen and stays there: a wrong OTP must show its
        // alert, empty names must set both name errors, and a short PAN must set the PAN error.
        StartNewActivity start = openQrMerchant();
        screen(start).getView().findViewById(R.id.merchant_25k_layout).performClick();
        waitForScreen(start, StartNewMobileFragment.class);
        String mobile = "9876511112";
        server.module(CustomerModule.class).add(mobile, "Ravi Kumar");
        type(screen(start).getView(), R.id.fragment_kyc_et_mobile_number, mobile);
        screen(start).getView().findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        waitForScreen(start, CustomerTnCFragment.class);
        screen(start).getView().findViewById(R.id.agreed_btn).performClick();
        waitForScreen(start, ValidateOtpMobileFragment.class);
        String otp = otpFor(mobile);
        // Changes only the first digit: '1' becomes "2" and anything else becomes "1", so "482913"
        // is sent as "182913".
        enterOtp(screen(start).getView(), (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
        String wrongOtp = "The OTP you entered is not correct. Please try again.";
        // If the alert never matches, assertEquals fails with the expected and actual messages
        // side by side.
        try {
            waitFor("the OTP error", () -> wrongOtp.equals(alertMessage()));
        } catch (AssertionError e) {
            assertEquals(wrongOtp, alertMessage());
        }
        // OK dismisses the error alert; the correct OTP is then entered on the same screen.
        tapOk();
        enterOtp(screen(start).getView(), otp);
        waitForScreen(start, CustomerStatusFragment.class);
        View status = screen(start).getView().findViewById(R.id.fragment_customer_status_merchant_layout);
        waitFor("merchant row", status::hasOnClickListeners);
        status.performClick();

        waitForScreen(start, BasicDetailsMerchantFragment.class);
        View basic = screen(start).getView();
        waitFor("categories", () -> ((Spinner) basic.findViewById(R.id.spinnerCategory)).getCount() > 1);
        // Next with the owner and shop names empty must set both field errors.
        basic.findViewById(R.id.fragment_btn_next).performClick();
        assertEquals(start.getString(R.string.name_of_shop_owner_error), errorOf(basic, R.id.float_fragment_name_of_shop_owner));
        assertEquals(start.getString(R.string.name_of_shop_error), errorOf(basic, R.id.float_fragment_name_of_shop));

        type(basic, R.id.fragment_name_of_shop_owner_et, "Ravi Kumar");
        type(basic, R.id.fragment_name_of_shop_et, "Ravi General Store");
        choose(basic, R.id.spinnerCategory, "Retail");
        waitFor("sub-categories", () -> ((Spinner) basic.findViewById(R.id.spinnerSubCategory)).getCount() > 1);
        choose(basic, R.id.spinnerSubCategory, "Kirana");
        // Eight characters, against the ten-character PAN typed in the other flows, so the PAN
        // error must appear and the screen must not move on.
        type(basic, R.id.fragment_pan_et, "ABCPK123");
        basic.findViewById(R.id.fragment_btn_next).performClick();
        assertEquals(start.getString(R.string.pan_error), errorOf(basic, R.id.float_fragment_pan));
        assertTrue(screen(start) instanceof BasicDetailsMerchantFragment);
    }

    /**
     * A banking-outlet lead the agent started earlier, reopened from the home list after the merchant's OTP,
     * back at its details, with the education qualification drop-down from the stand-in.
     */
    @Test
    public void bankingLeadFromTheHomeListResumesAfterTheMerchantsOtp() {
        // Adds agent 1061 only once; unlike the setup agent, it has no reseller or BCA entries.
        String agentMobile = "9999900061";
        if (agent(agentMobile) == null) {
            server.module(LoginModule.class).add(new LoginModule.Agent("1061", agentMobile, "gita.agent@example.com", "Agent@123",
                    "Gita", "Rao", "merchant", "p2p", "banking-outlet"));
        }
        CustomerModule.Customer sunita = server.module(CustomerModule.class).add("9876511113", "Sunita Sharma");
        JsonObject details = new JsonObject();
        details.addProperty("mobileNumberOfCustomer", sunita.mobile);
        details.addProperty("nameOfCustomer", "Sunita Sharma");
        details.addProperty("nameOfBusiness", "Sunita Sweets");
        details.addProperty("nameOfShop", "Sunita Sweets");
        details.addProperty("panNumber", "BCDPS2345G");
        details.addProperty("category", "Food");
        details.addProperty("subCategory", "Sweet Shop");
        details.addProperty("educationalQualification", "Graduate");
        // Saved as a banking_merchant lead of agent 1061 with every detail the resumed screen is
        // later checked against.
        server.module(MerchantModule.class).save("1061", sunita.custId, "INDIVIDUAL", "banking_merchant", details);

        // This agent's access list asks for the merchant's OTP before a lead is reopened.
        agent(agentMobile).validateOtpStep = true;
        logIn(agent(agentMobile));
        NavigationMainActivity main = awaitNext(NavigationMainActivity.class);
        RecyclerView cards = main.findViewById(R.id.task_list_recycler_view);
        // Only the first card is used; it must be the saved lead, labelled Lead Created.
        waitFor("the leads", () -> cards.getChildCount() > 0);
        RecyclerView rows = cards.getChildAt(0).findViewById(R.id.rv_lead_list);
        assertTrue(texts(rows).toString(), texts(rows).contains("Lead Created"));
        rows.getChildAt(0).findViewById(R.id.rl_lead_parent_view).performClick();
        // The latest dialog is the confirmation the tap raised; button2 is its negative button,
        // the choice that leads on to the lead's screens here.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button2).performClick();
        waitFor("the lead's screens", () -> shadowOf(app).peekNextStartedActivity() != null);
        OnBoardMerchantActivity onboard = started(OnBoardMerchantActivity.class);

        // The OTP screen comes first because validateOtpStep is set on this agent.
        waitForScreen(onboard, VerifyMobileForAllLeadsFragment.class);
        enterOtp(screen(onboard).getView(), otpFor(sunita.mobile));
        waitForScreen(onboard, BasicDetailsMerchantFragment.class);
        View basic = screen(onboard).getView();
        EditText shop = basic.findViewById(R.id.fragment_name_of_shop_et);
        // The details fill in after loading, so the shop name is awaited before the other fields
        // are read.
        waitFor("the lead's details", () -> "Sunita Sweets".contentEquals(shop.getText()));
        assertEquals("Sunita Sharma", ((EditText) basic.findViewById(R.id.fragment_name_of_shop_owner_et)).getText().toString());
        assertEquals("BCDPS2345G", ((EditText) basic.findViewById(R.id.fragment_pan_et)).getText().toString());
        waitFor("its sub-category", () -> "Sweet Shop".equals(String.valueOf(((Spinner) basic.findViewById(R.id.spinnerSubCategory)).getSelectedItem())));
        Spinner education = dropDown(basic, onboard.getString(R.string.education_qualification)).getSpinner();
        waitFor("its education", () -> "Graduate".equals(String.valueOf(education.getSelectedItem())));
        List<String> offered = new java.util.ArrayList<>();
        for (int i = 0; i < education.getCount(); i++) {
            offered.add(String.valueOf(education.getItemAtPosition(i)));
        }
        // The four education values must all be offered; containsAll allows further entries.
        assertTrue(offered.toString(), offered.containsAll(java.util.Arrays.asList("10th Pass", "12th Pass", "Graduate", "Post Graduate")));
    }

    /**
     * Error text of a TextInputLayout, or null when none is set.
     */
    static String errorOf(View screen, int layoutId) {
        CharSequence error = ((android.support.design.widget.TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** The person taps OK on the alert showing. */
    static void tapOk() {
        // button1 is the alert's positive button; idling lets its handler run before returning.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The 25k type, with the mobile the QR test expects to be new.
     */
    private void qrMerchantDetails(StartNewActivity start) {
        qrMerchantDetails(start, R.id.merchant_25k_layout, "9876511111");
    }

    /** Merchant type, mobile and OTP, basic details, address and language of a QR merchant. */
    private void qrMerchantDetails(StartNewActivity start, int typeLayout, String mobile) {
        // The type tapped here decides the rest: only the 25k type types a PAN.
        screen(start).getView().findViewById(typeLayout).performClick();
        waitForScreen(start, StartNewMobileFragment.class);
        verifyMobile(start, mobile);

        waitForScreen(start, BasicDetailsMerchantFragment.class);
        View basic = screen(start).getView();
        // Typing waits until the category spinner is visible, which marks the loaded categories.
        waitFor("categories", () -> basic.findViewById(R.id.spinnerCategory).getVisibility() == View.VISIBLE);
        type(basic, R.id.fragment_name_of_shop_owner_et, "Ravi Kumar");
        type(basic, R.id.fragment_name_of_shop_et, "Ravi General Store");
        // Only the 25k type asks for a PAN; for 100k the field must be hidden.
        if (typeLayout == R.id.merchant_25k_layout) {
            type(basic, R.id.fragment_pan_et, "ABCPK1234F");
        } else {
            assertTrue("a 100k merchant gives no PAN", !basic.findViewById(R.id.float_fragment_pan).isShown());
        }
        choose(basic, R.id.spinnerCategory, "Retail");
        waitFor("sub-categories", () -> ((Spinner) basic.findViewById(R.id.spinnerSubCategory)).getCount() > 1);
        choose(basic, R.id.spinnerSubCategory, "Kirana");
        basic.findViewById(R.id.fragment_btn_next).performClick();
        waitForScreen(start, AddressDetailMerchantFragment.class);

        shopAddress(start, "Ravi General Store");

        waitForScreen(start, AdditionalAddressDetailsFragment.class);
        View additional = screen(start).getView();
        waitFor("languages", () -> dropDown(additional, start.getString(R.string.lang_pref)).getSpinner().getCount() > 2);
        chooseIn(dropDown(additional, start.getString(R.string.lang_pref)), "Hindi");
    }

    /** The shop's address typed; the PIN code fills city and state. */
    private static void shopAddress(FragmentActivity start, String shop) {
        // Fills the shop address on the current address screen and moves on once the PIN lookup
        // has filled the city.
        View address = screen(start).getView();
        type(address, R.id.fragment_shop_name_et, shop);
        type(address, R.id.fragment_shop_address_et, "12 Main Road");
        type(address, R.id.fragment_area_sector_et, "Connaught Place");
        type(address, R.id.fragment_pincode_et, "110001");
        EditText city = address.findViewById(R.id.fragment_city_et);
        // Typing PIN 110001 triggers the lookup; the wait ends when the city arrives, and the
        // state is read after that.
        waitFor("city from PIN code", () -> "New Delhi".contentEquals(city.getText()));
        assertEquals("Delhi", ((EditText) address.findViewById(R.id.fragment_state_et)).getText().toString());
        address.findViewById(R.id.fragment_address_btn_next).performClick();
    }

    /** The lead the stand-in holds for that solution and shop. */
    static MerchantModule.Lead leadOf(String solution, String shop) {
        // First match wins; leads without a nameOfShop are skipped, and null means none matched.
        for (MerchantModule.Lead lead : server.module(MerchantModule.class).leads()) {
            if (lead.solutionType.equals(solution) && lead.details.has("nameOfShop") && shop.equals(lead.details.get("nameOfShop").getAsString())) {
                return lead;
            }
        }
        return null;
    }

    /** The rows of a list, laid out on a phone-sized screen. */
    static List<View> rows(ViewGroup list) {
        // A height of 4000 leaves room for every row of a short list, since a RecyclerView only
        // creates rows that fit; an empty result fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        assertTrue("rows shown", rows.size() > 0);
        return rows;
    }

    /**
     * Matches the title exactly among drop-downs that are shown, because find skips hidden views.
     */
    static DynamicSpinnerLayout dropDown(View root, String title) {
        for (DynamicSpinnerLayout spinner : find(root, DynamicSpinnerLayout.class)) {
            if (title.equals(spinner.getTitle())) {
                return spinner;
            }
        }
        throw new AssertionError("no drop-down " + title);
    }

    /**
     * Selects by string form as choose does, but on the spinner inside a titled drop-down, and
     * idles so the selection's posted work runs.
     */
    static void chooseIn(DynamicSpinnerLayout dropDown, String value) {
        Spinner spinner = dropDown.getSpinner();
        assertTrue("drop-down can be opened", spinner.isEnabled() && spinner.isShown());
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    /**
     * Depth-first with the root first; a view is kept only when it has the type and is shown,
     * while children of hidden groups are still visited but fail isShown too.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * Shown DynamicImageView slots under root, in depth-first order.
     */
    static List<DynamicImageView> imageSlots(View root) {
        return find(root, DynamicImageView.class);
    }

    /** A tap on the slot opens the camera; the camera writes a photo to the file it was given and returns. */
    private void capture(FragmentActivity start, DynamicImageView slot) throws IOException {
        // The slot's image view is what the tap goes to; takePhotoWith stands for the camera
        // returning a photo.
        takePhotoWith(start, slot.findViewById(R.id.widget_dynamic_layout_image_iv));
    }

    /** SyncService as the system runs it: the intent the app started, handled on its worker. */
    private void runSyncService() {
        // Drains the recorded service intents, dropping other services, and runs the first
        // SyncService found on the calling thread; it throws if none was started.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (SyncService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(SyncService.class, intent).create().handleIntent();
                return;
            }
        }
        throw new AssertionError("SyncService not started");
    }
}
