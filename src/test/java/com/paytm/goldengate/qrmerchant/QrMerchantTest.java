package com.paytm.goldengate.qrmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Business QR merchant (issue 10): from the business profile's qr_merchant entry through terms and
 * OTP, basic details with the e-mail OTP, the three addresses, taxation, bank account with penny
 * drop, documents, to the success screen; and the rules these steps rest on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrMerchantTest extends AppTestBase {

    private static final String BUSINESS = "Bright Traders Private Limited";

    private StartNewActivity activity;

    /** The device: the permissions the agent granted and a camera app. */
    @Before
    public void deviceWithCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA);
    }

    @Test
    public void appliesForQrMerchantThroughEveryStepToSuccess() throws Exception {
        toBasicDetails("9876510001");
        fillBasicDetails("accounts@sharmatraders.example");
        enterEmailOtp(lastOtp("accounts@sharmatraders.example"));
        fillAddress(BusinessAddressDetailMerchantFragment.class, "12 Brigade Road", "560001");
        fillAddress(OperationalAddressDetailMerchantFragment.class, "4 Residency Road", "560034");

        BusinessQrCodeTaxationDetailsFragment tax = waitForFragment(BusinessQrCodeTaxationDetailsFragment.class);
        waitFor("exempted categories", () -> gstSpinnerCount(tax) > 1);
        clickRadio(tax.getView().findViewById(R.id.gstRadioGroupLayout), getString(R.string.yes));
        ((EditText) tax.getView().findViewById(R.id.float_edit_gst_number_input)).setText("29AABCS1234K1Z5");
        tax.getView().findViewById(R.id.button_submit).performClick();

        fillAddress(BillingAddressDetailFragment.class, "12 Brigade Road", "560001");
        BusinessQrCodeBankingDetailsFragment bank = waitForFragment(BusinessQrCodeBankingDetailsFragment.class);
        waitFor("document status", () -> bank.getView().findViewById(R.id.btn_banking_confirm).isEnabled());
        ((EditText) bank.getView().findViewById(R.id.edit_p2b_bank_ac_no)).setText("50100234567890");
        ((EditText) bank.getView().findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC0000053");
        bank.getView().findViewById(R.id.btn_banking_confirm).performClick();

        BusinessQrCodeImageUploadFragment images = waitForFragment(BusinessQrCodeImageUploadFragment.class);
        String shown = String.join(" | ", texts(images.getView()));
        assertFalse(shown, shown.contains(getString(R.string.cancel_cheque)));
        captureRequiredImages(images);
        images.getView().findViewById(R.id.btn_proceed).performClick();

        EdcSuccessFragment success = waitForFragment(EdcSuccessFragment.class);
        String successTexts = String.join(" | ", texts(success.getView()));
        assertTrue(successTexts, successTexts.contains(getString(R.string.map_qr_code_)));

        QrMerchantModule module = server.module(QrMerchantModule.class);
        QrMerchantModule.Lead lead = module.leadOf(server.module(BusinessModule.class).custIdFor("9876510001"));
        assertTrue(lead.submitted);
        JsonObject details = module.details(lead);
        assertEquals("accounts@sharmatraders.example", details.get("email").getAsString());
        assertEquals("29AABCS1234K1Z5", details.get("gstin").getAsString());
        assertEquals("4 Residency Road", details.get("registeredAddressLine1").getAsString());
        assertEquals("Karnataka", details.get("billingAddressState").getAsString());
        assertTrue(details.getAsJsonObject("pennyDropDetails").get("nameMatchStatus").getAsBoolean());
        runSyncService();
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
        toBasicDetails("9876510002");
        fillBasicDetails(null);
        fillAddress(BusinessAddressDetailMerchantFragment.class, "12 Brigade Road", "560001");
        fillAddress(OperationalAddressDetailMerchantFragment.class, "4 Residency Road", "560034");

        BusinessQrCodeTaxationDetailsFragment tax = waitForFragment(BusinessQrCodeTaxationDetailsFragment.class);
        waitFor("exempted categories", () -> gstSpinnerCount(tax) > 1);
        View taxView = tax.getView();
        clickRadio(taxView.findViewById(R.id.gstRadioGroupLayout), getString(R.string.no));
        clickRadio(taxView.findViewById(R.id.appropriateOptRGLayout), BUSINESS + " " + getString(R.string.appropriate_option_2));
        findFirst(taxView.findViewById(R.id.lnrlay_checkbox_category), CheckBox.class).performClick();
        Spinner exempted = findFirst(taxView.findViewById(R.id.spinnerLayout), Spinner.class);
        assertEquals("Milk and curd", exempted.getAdapter().getItem(3));
        exempted.setSelection(3);
        idle();
        taxView.findViewById(R.id.button_submit).performClick();

        BusinessQrCodeBankingDetailsFragment bank = waitForFragment(BusinessQrCodeBankingDetailsFragment.class);
        waitFor("document status", () -> bank.getView().findViewById(R.id.btn_banking_confirm).isEnabled());
        bank.getView().findViewById(R.id.tv_find_ifsc).performClick();
        ShadowActivity.IntentForResult findIntent = nextForResult(FindIfscActivity.class.getName());
        FindIfscActivity find = launch(FindIfscActivity.class, findIntent.intent);
        find.findViewById(R.id.txt_select_bank).performClick();
        pick(find, "State Bank of India");
        pick(find, "Karnataka");
        pick(find, "Bengaluru");
        pick(find, "Koramangala");
        assertEquals("SBIN0040277", ((TextView) find.findViewById(R.id.ifsc_value)).getText().toString());
        find.findViewById(R.id.btn_continue).performClick();
        shadowOf(activity).receiveResult(findIntent.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        idle();
        EditText ifsc = bank.getView().findViewById(R.id.edit_p2b_ifsc_code);
        assertEquals("SBIN0040277", ifsc.getText().toString());

        ((EditText) bank.getView().findViewById(R.id.edit_p2b_bank_ac_no)).setText("30012345678");
        bank.getView().findViewById(R.id.btn_banking_confirm).performClick();
        BusinessQrCodeImageUploadFragment images = waitForFragment(BusinessQrCodeImageUploadFragment.class);
        ViewGroup content = images.getView().findViewById(R.id.contentLayout);
        waitFor("image views", () -> content.getChildCount() > 0);
        String shown = String.join(" | ", texts(content));
        assertTrue(shown, shown.contains(getString(R.string.cancel_cheque)));
        QrMerchantModule.Lead lead = server.module(QrMerchantModule.class)
                .leadOf(server.module(BusinessModule.class).custIdFor("9876510002"));
        JsonObject pennyDrop = server.module(QrMerchantModule.class).details(lead).getAsJsonObject("pennyDropDetails");
        assertEquals("Ravi Kumar", pennyDrop.get("bankAccountHolderName").getAsString());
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
        String wrong = sent.equals("000000") ? "111111" : "000000";
        enterEmailOtp(wrong);
        waitFor("the wrong OTP refused", () -> "The OTP you entered is incorrect".equals(alertMessage()));
        clickAlertButton();
        enterEmailOtp(sent);
        fillAddress(BusinessAddressDetailMerchantFragment.class, "12 Brigade Road", "560001");
        fillAddress(OperationalAddressDetailMerchantFragment.class, "4 Residency Road", "560034");

        BusinessQrCodeTaxationDetailsFragment tax = waitForFragment(BusinessQrCodeTaxationDetailsFragment.class);
        waitFor("exempted categories", () -> gstSpinnerCount(tax) > 1);
        clickRadio(tax.getView().findViewById(R.id.gstRadioGroupLayout), getString(R.string.yes));
        TextInputLayout gst = tax.getView().findViewById(R.id.float_edit_gst_number);
        gst.getEditText().setText("29AABCS1234K1X5");
        tax.getView().findViewById(R.id.button_submit).performClick();
        idle();
        assertEquals(getString(R.string.error_gst_number), String.valueOf(gst.getError()));
        gst.getEditText().setText("29AABCS1234K1Z5");
        tax.getView().findViewById(R.id.button_submit).performClick();

        fillAddress(BillingAddressDetailFragment.class, "12 Brigade Road", "560001");
        BusinessQrCodeBankingDetailsFragment bank = waitForFragment(BusinessQrCodeBankingDetailsFragment.class);
        waitFor("document status", () -> bank.getView().findViewById(R.id.btn_banking_confirm).isEnabled());
        View bankView = bank.getView();
        ((EditText) bankView.findViewById(R.id.edit_p2b_bank_ac_no)).setText("50100234567890");
        ((EditText) bankView.findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC1000053");
        bankView.findViewById(R.id.btn_banking_confirm).performClick();
        idle();
        TextInputLayout ifscLayout = bankView.findViewById(R.id.float_p2p_ifsc_code);
        assertEquals(getString(R.string.please_enter) + " " + getString(R.string.ifsc_code_valid), String.valueOf(ifscLayout.getError()));

        ((EditText) bankView.findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC0009999");
        bankView.findViewById(R.id.btn_banking_confirm).performClick();
        waitFor("the unknown IFSC refused", () -> "No bank branch found for IFSC HDFC0009999".equals(alertMessage()));
        clickAlertButton();
        assertFalse(server.logLines().toString(), server.logLines().toString().contains("penny drop to 50100234567890 at HDFC0009999"));
    }

    // ---- the steps ----

    /**
     * Program start, the business card, the applicant's mobile and OTP, the business profile the
     * stand-in holds for it, its qr_merchant tile, the terms and the OTP the tile sent.
     */
    private void toBasicDetails(String mobile) {
        BusinessModule businesses = server.module(BusinessModule.class);
        businesses.createBusiness(businesses.custIdFor(mobile), mobile, "AAACB1234C", "PRIVATE_LIMITED", BUSINESS);
        NavigationMainActivity main = startLoggedIn(agent("9999900001"));
        main.findViewById(R.id.card_view_business).performClick();
        activity = launchNext(StartNewActivity.class);

        Fragment start = waitForFragment(Fragment.class);
        ((EditText) start.getView().findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        start.getView().findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        enterMobileOtp(mobile);
        CompanyOnboardingProfileFragment profile = waitForFragment(CompanyOnboardingProfileFragment.class);
        RecyclerView applyFor = profile.getView().findViewById(R.id.rv_apply_for);
        waitFor("solutions to apply for", () -> applyFor.getAdapter() != null && applyFor.getAdapter().getItemCount() > 0);
        View tile = null;
        for (int position = 0; tile == null && position < applyFor.getAdapter().getItemCount(); position++) {
            applyFor.scrollToPosition(position);
            idle();
            tile = findText(applyFor, TextView.class, getString(R.string.new_merchant_qr_merchant));
        }
        assertNotNull("no QR merchant tile", tile);
        while (!tile.hasOnClickListeners() && tile.getParent() instanceof View) {
            tile = (View) tile.getParent();
        }
        tile.performClick();

        BusinessQrCodeTnCFragment tnc = waitForFragment(BusinessQrCodeTnCFragment.class);
        tnc.getView().findViewById(R.id.agreed_btn).performClick();
        enterMobileOtp(mobile);
        waitForFragment(BusinessQrCodeBasicDetailFragment.class);
    }

    private void enterMobileOtp(String mobile) {
        ValidateOtpMobileFragment otp = waitForFragment(ValidateOtpMobileFragment.class);
        typeOtp(otp.getView(), lastOtp(mobile));
        otp.getView().findViewById(R.id.button_submit).performClick();
    }

    private void fillBasicDetails(String email) {
        BusinessQrCodeBasicDetailFragment basic = waitForFragment(BusinessQrCodeBasicDetailFragment.class);
        View view = basic.getView();
        Spinner category = view.findViewById(R.id.spinnerCategory);
        waitFor("categories", () -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        idle();
        category.setSelection(1);
        Spinner sub = view.findViewById(R.id.spinnerSubCategory);
        waitFor("sub-categories", () -> sub.getAdapter() != null && sub.getAdapter().getCount() > 1);
        settle();
        sub.setSelection(1);
        idle();
        assertEquals("Grocery", sub.getSelectedItem());
        ((EditText) view.findViewById(R.id.fragment_display_name_et)).setText("Sharma Traders");
        ((EditText) view.findViewById(R.id.fragment_contact_person_name_et)).setText("Rakesh Sharma");
        ((EditText) view.findViewById(R.id.fragment_email_et)).setText(email == null ? "" : email);
        clickRadio(view.findViewById(R.id.llIncomeRG), getString(R.string.no));
        view.findViewById(R.id.fragment_btn_next).performClick();
        if (email == null) {
            return;
        }
        waitFor("email OTP sent " + texts(view), () -> alertMessage() != null && alertMessage().contains(email));
        clickAlertButton();
    }

    private void enterEmailOtp(String otpValue) {
        EdcValidateOtpForEmailFragment otp = waitForFragment(EdcValidateOtpForEmailFragment.class);
        typeOtp(otp.getView(), otpValue);
        otp.getView().findViewById(R.id.button_submit).performClick();
    }

    private void fillAddress(Class<? extends Fragment> type, String line1, String pin) {
        Fragment fragment = waitForFragment(type);
        View view = fragment.getView();
        ((EditText) view.findViewById(R.id.fragment_shop_address_et)).setText(line1);
        ((EditText) view.findViewById(R.id.fragment_area_sector_et)).setText("Ashok Nagar");
        ((EditText) view.findViewById(R.id.fragment_pincode_et)).setText(pin);
        EditText city = view.findViewById(R.id.fragment_city_et);
        waitFor("city of " + pin, () -> city.getText().length() > 0);
        view.findViewById(R.id.fragment_address_btn_next).performClick();
    }

    private void captureRequiredImages(BusinessQrCodeImageUploadFragment images) throws Exception {
        ViewGroup content = images.getView().findViewById(R.id.contentLayout);
        waitFor("image views", () -> content.getChildCount() > 0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View slot = content.getChildAt(i);
            View camera = slot.findViewById(R.id.image_upload_camera_iv);
            if (camera == null || slot.getVisibility() != View.VISIBLE) {
                continue;
            }
            camera.performClick();
            idle();
            ShadowActivity.IntentForResult capture;
            try {
                capture = nextForResult(MediaStore.ACTION_IMAGE_CAPTURE);
            } catch (AssertionError e) {
                throw new AssertionError("slot " + i + ": " + texts(slot), e);
            }
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertNotNull("no output for " + capture.intent + " " + capture.intent.getExtras(), output);
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff336699);
            // The camera writes the photo to the file behind the content URI it was given.
            File photo = new File(Utils.getExternalStoragePath(app), output.getLastPathSegment());
            try (OutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
            idle();
        }
    }

    // ---- helpers ----

    /** The latest activity started for a result whose action or class name is this. */
    private ShadowActivity.IntentForResult nextForResult(String actionOrClass) {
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

    /** SyncService as the system runs it: each intent the app (or the service itself) started, handled on its worker. */
    private void runSyncService() {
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

    /** Picks an entry of the bank, state, city or branch list the find-IFSC screen opened. */
    private void pick(FindIfscActivity find, String entry) {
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
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        }
        assertTrue(entry, select.isFinishing());
        shadowOf(find).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
    }

    private String getString(int id) {
        return app.getString(id);
    }

    private static int gstSpinnerCount(BusinessQrCodeTaxationDetailsFragment tax) {
        Spinner spinner = findFirst(tax.getView().findViewById(R.id.spinnerLayout), Spinner.class);
        return spinner == null || spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    /** Lets the answers still on their way arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T waitForFragment(Class<T> type) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                    idle();
                    return (T) f;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for " + type.getSimpleName() + "; showing "
                + activity.getSupportFragmentManager().getFragments() + ", alert: " + alertMessage()
                + ", stand-in: " + server.logLines());
    }

    private String lastOtp(String to) {
        String otp = null;
        for (String line : server.logLines()) {
            if (line.startsWith("OTP for " + to + ": ")) {
                otp = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        assertNotNull("no OTP sent to " + to, otp);
        return otp;
    }

    private static void typeOtp(View view, String otp) {
        int[] ids = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3, R.id.et_value_4, R.id.et_value_5, R.id.et_value_6};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) view.findViewById(ids[i])).setText(String.valueOf(otp.charAt(i)));
        }
    }

    private static void clickRadio(View group, String label) {
        RadioButton button = findText(group, RadioButton.class, label);
        assertNotNull("no radio button " + label, button);
        button.performClick();
        idle();
    }

    private static void clickAlertButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    private static <T extends View> T findText(View root, Class<T> type, String text) {
        if (type.isInstance(root) && text.equals(String.valueOf(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findText(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
