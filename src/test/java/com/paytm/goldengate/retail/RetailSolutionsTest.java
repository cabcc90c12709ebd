/*
 * Walks a business through new-retail solution applications under Robolectric, from the company
 * profile to a submitted lead, and checks the server modules' records and the screens' errors.
 * toProfile creates the business on the server, logs in an agent allowed every solution, and sets
 * activity, which every step then reads fragments from. The step helpers fill and submit one
 * screen each, waiting for that screen's fragment first, so their call order mirrors the order of
 * screens in the app. Lead data, payments and uploaded documents are read back from RetailModule,
 * and documents appear only after the started sync service runs. QR codes shown on screen are
 * decoded with ZXing, and QR codes are fed to the scanners through the shadow camera.
 */
package com.paytm.goldengate.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.BankAccountDetailMerchantFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.DealsMapStickerIdQRCodeFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.DealsQRCodeScanUsingZxingFragment;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.FoodDeliveryQuestionsFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.FoodMerchantImageUploadFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantAdditionalDetailFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantImageUploadFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantNameAndEmailFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantTncFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantValidateOTPFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.OtherBusinessSolutionAddressDetailMerchantFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.POSAdditionalDetailFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.POSBusinessDetailFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.PosDisplayBarCodeFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.WarehouseAddressDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.CompanyOnboardingProfileFragment;
import com.paytm.goldengate.standin.BusinessModule;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.standin.RetailModule;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * New-retail solutions of a business: from the business profile through
 * the merchant's terms and OTP, name and e-mail, the registered and warehouse addresses, the
 * additional details, the bank account, then per solution its own steps, the images, and back to
 * the profile; and the rules these steps rest on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetailSolutionsTest extends AppTestBase {

    /**
     * Used both when the business is created on the server and as the name typed into the form, so
     * the two match.
     */
    private static final String BUSINESS = "Bright Traders Private Limited";

    /**
     * Set by toProfile; every helper below reads the current screen through it.
     */
    private StartNewActivity activity;

    @Test
    public void appliesForMallThroughEveryStepBackToTheProfile() throws Exception {
        String mobile = "9876520001";
        toNameAndEmail(mobile, R.string.paytm_mall_merchant);
        nameAndEmail(BUSINESS, "mall@brighttraders.example");
        addresses();
        // The brand name is set first; additionalDetails then waits for the same fragment and
        // fills in the rest.
        MerchantAdditionalDetailFragment details = waitForFragment(activity, MerchantAdditionalDetailFragment.class);
        ((EditText) details.getView().findViewById(R.id.et_brand_name)).setText("Bright");
        additionalDetails("Fashion", "Women");
        bankAccount();
        MerchantImageUploadFragment images = waitForFragment(activity, MerchantImageUploadFragment.class);
        submitImages(images);

        CompanyOnboardingProfileFragment profile = waitForFragment(activity, CompanyOnboardingProfileFragment.class);
        RecyclerView inProgress = profile.getView().findViewById(R.id.rv_in_progress);
        // The in-progress list loads after the profile opens, so the test waits for its adapter
        // and rows.
        waitFor("solutions in progress", () -> inProgress.getAdapter() != null && inProgress.getAdapter().getItemCount() > 0);
        assertNotNull(scrollToTile(inProgress, app.getString(R.string.paytm_mall_merchant)));
        assertTrue(texts(inProgress).toString(), texts(inProgress).contains("Under review"));
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "mall_merchant");
        assertTrue(lead.submitted());
        assertEquals("Fashion", lead.info("MARKETPLACE_SEGMENT"));
        assertEquals("Bright", lead.info("BRAND_NAME"));
        // TRUE because the name typed in nameAndEmail equals the name the business was created
        // with.
        assertEquals("TRUE", lead.info("NAME_MATCH_STATUS"));
        assertEquals("mall@brighttraders.example", lead.email);
        runStartedSyncService();
        // Documents reach the lead only through the sync service started by the image upload.
        waitFor("documents synced", () -> lead.documents.containsKey("businessAddressProof"));
    }

    @Test
    public void appliesForFoodDeliveryWithItsQuestionsAndImages() throws Exception {
        String mobile = "9876520002";
        toNameAndEmail(mobile, R.string.food_delivery);
        nameAndEmail(BUSINESS, "food@brighttraders.example");
        addresses();
        additionalDetails("Food", "Cloud kitchen");
        // The IFSC lookup gets no answer while the server is down: its error is shown and confirm
        // can be tapped again.
        int port = java.net.URI.create(server.baseUrl()).getPort();
        // With the server down, the IFSC lookup started by the confirm tap gets no answer.
        server.stop();
        bankAccount();
        waitFor("the lookup's error", () -> app.getString(R.string.default_error).equals(alertMessage()));
        // The server restarts before the alert is closed, so the second confirm has a server to
        // reach.
        server.start(port);
        clickAlertButton();
        View confirm = waitForFragment(activity, BankAccountDetailMerchantFragment.class).getView().findViewById(R.id.btn_banking_confirm_p2p_100k);
        // After the failed lookup, the confirm button must be enabled again for a retry.
        assertTrue("confirm enabled again", confirm.isEnabled());
        aMomentLater();
        confirm.performClick();

        FoodDeliveryQuestionsFragment questions = waitForFragment(activity, FoodDeliveryQuestionsFragment.class);
        RecyclerView list = findFirst(questions.getView(), RecyclerView.class);
        waitFor("food questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // RecyclerView creates its rows only once it is measured and laid out, so getChildAt would
        // find nothing before this.
        layout(list);
        String[] answers = {"Yes", "No", "Both"};
        for (int i = 0; i < answers.length; i++) {
            // Answers go to the first three rows in order: Yes, No, then Both.
            select(findFirst(list.getChildAt(i), Spinner.class), answers[i]);
        }
        questions.getView().findViewById(R.id.btn_proceed).performClick();

        FoodMerchantImageUploadFragment images = waitForFragment(activity, FoodMerchantImageUploadFragment.class);
        ViewGroup content = images.getView().findViewById(R.id.contentLayout);
        waitFor("image slots", () -> content.getChildCount() > 0);
        // All screen texts joined, used as the failure message if the licence slot is missing.
        String slots = String.join(" | ", texts(images.getView()));
        assertTrue(slots, slots.contains(app.getString(R.string.fssai_licence)));
        submitImages(images);

        waitForFragment(activity, CompanyOnboardingProfileFragment.class);
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "food_delivery");
        assertTrue(lead.submitted());
        // The food answers must be stored in the lead's application data.
        assertTrue(lead.application.toString(), lead.application.toString().contains("kitchenOnPremises"));
        runStartedSyncService();
        waitFor("menu synced", () -> lead.documents.containsKey("menu") && lead.documents.containsKey("fssaiLicense"));
    }

    @Test
    public void appliesForDealsMappingAScannedSticker() throws Exception {
        String mobile = "9876520003";
        toNameAndEmail(mobile, R.string.deals_merchant);
        nameAndEmail(BUSINESS, "deals@brighttraders.example");
        addresses();

        // The scanner needs a back camera on the shadow device before it opens.
        addBackCamera();
        DealsMapStickerIdQRCodeFragment scanner = waitForFragment(activity, DealsMapStickerIdQRCodeFragment.class);
        showQrToCamera(scanner.getView(), "DEAL300001");

        MerchantAdditionalDetailFragment details = waitForFragment(activity, MerchantAdditionalDetailFragment.class);
        // The scanned sticker text must be filled into the QR code field of the next screen.
        assertEquals("DEAL300001", ((EditText) details.getView().findViewById(R.id.et_qr_code)).getText().toString());
        additionalDetails("Entertainment", "Movies");
        bankAccount();
        MerchantImageUploadFragment images = waitForFragment(activity, MerchantImageUploadFragment.class);
        submitImages(images);

        waitForFragment(activity, CompanyOnboardingProfileFragment.class);
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "deals_merchant");
        assertEquals("DEAL300001", lead.info("QR_CODE_ID"));
        runStartedSyncService();
        waitFor("sticker photo synced", () -> lead.documents.containsKey("QR Sticker"));
    }

    /** A phone whose Play services cannot decode barcodes: the deals sticker is scanned with ZXing. */
    @Test
    @Config(shadows = NoVisionDetector.class, instrumentedPackages = "com.google.android.gms.vision")
    public void scansTheDealsStickerWithZxingWithoutAVisionDetector() throws Exception {
        toNameAndEmail("9876520007", R.string.deals_merchant);
        nameAndEmail(BUSINESS, "deals2@brighttraders.example");
        addresses();

        addBackCamera();
        DealsQRCodeScanUsingZxingFragment scanner = waitForFragment(activity, DealsQRCodeScanUsingZxingFragment.class);
        // Signals the preview surface as ready so the scanner opens the camera.
        surfaceCreated(scanner.getView().findViewById(R.id.preview_view));
        aMomentLater();
        // Reads the private mCameraManager field declared on QRCodeScanUsingZxingFragment, then
        // its mCamera, to reach the shadow camera.
        Object cameras = fieldOf(scanner, QRCodeScanUsingZxingFragment.class, "mCameraManager");
        Camera camera = (Camera) fieldOf(cameras, cameras.getClass(), "mCamera");
        // The frame is drawn at the camera's preview size so the scanner reads it with the
        // dimensions it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Delivers the QR frame through the preview callback, as the camera would.
        shadowOf(camera).invokePreviewCallback(qrFrame("DEAL300002", size.width, size.height));

        MerchantAdditionalDetailFragment details = waitForFragment(activity, MerchantAdditionalDetailFragment.class);
        assertEquals("DEAL300002", ((EditText) details.getView().findViewById(R.id.et_qr_code)).getText().toString());
    }

    /** Play services whose barcode detector is not operational (its libraries not yet downloaded). */
    @Implements(com.google.android.gms.vision.Detector.class)
    public static class NoVisionDetector {
        @Implementation
        protected boolean isOperational() {
            // Reported not operational, so the app cannot use this detector for barcodes.
            return false;
        }
    }

    /**
     * POS: the rental QR is for the plan's amount; until the customer pays it the status shows it
     * pending, a payment of another amount fails, and a new QR paid in full lets the images follow.
     */
    @Test
    public void paysThePosRentalThroughItsQrCodeBeforeTheImages() throws Exception {
        String mobile = "9876520004";
        toNameAndEmail(mobile, R.string.pos);
        nameAndEmail(BUSINESS, "pos@brighttraders.example");
        addresses();
        additionalDetails("Retail", "Supermarket");
        bankAccount();

        POSBusinessDetailFragment business = waitForFragment(activity, POSBusinessDetailFragment.class);
        View view = business.getView();
        ((EditText) view.findViewById(R.id.et_spoc_name)).setText("Rakesh Sharma");
        ((EditText) view.findViewById(R.id.et_spoc_email)).setText("rakesh@brighttraders.example");
        ((EditText) view.findViewById(R.id.et_spoc_phone)).setText("9876543210");
        ((EditText) view.findViewById(R.id.et_store_name)).setText("Bright Mart");
        ((EditText) view.findViewById(R.id.et_branch_address)).setText("12 Brigade Road");
        ((EditText) view.findViewById(R.id.et_branch_email)).setText("store@brighttraders.example");
        ((EditText) view.findViewById(R.id.et_branch_phone)).setText("9876543211");
        ((EditText) view.findViewById(R.id.et_pincode)).setText("012345");
        // Lets the pin code validation run, so its error is on the layout before it is read.
        idle();
        // "012345" must be refused with pin_code_error_2.
        assertEquals(app.getString(R.string.pin_code_error_2),
                String.valueOf(((TextInputLayout) view.findViewById(R.id.til_pincode)).getError()));
        ((EditText) view.findViewById(R.id.et_pincode)).setText("560001");
        EditText city = view.findViewById(R.id.et_city);
        // The city is filled from the pin code lookup, so proceed waits for it.
        waitFor("store city", () -> city.getText().length() > 0);
        view.findViewById(R.id.btn_proceed).performClick();

        POSAdditionalDetailFragment plan = waitForFragment(activity, POSAdditionalDetailFragment.class);
        // The quarterly plan decides the rental amount in the QR code: 1399.00.
        plan.getView().findViewById(R.id.rb_quarterly).performClick();
        plan.getView().findViewById(R.id.btn_proceed).performClick();

        String qr = shownQr(waitForFragment(activity, PosDisplayBarCodeFragment.class));
        // The decoded QR text must carry am=1399.00, the plan's amount.
        assertTrue(qr, qr.contains("am=1399.00"));
        tapProceedAndWaitForAlert(PosDisplayBarCodeFragment.class);
        assertEquals("The rental of Rs 1399.00 is not paid yet", alertMessage());
        dismissAlert();

        // Paying a tenth of the rental, 139.90, must be refused by the payment state on the
        // server.
        assertEquals(RetailModule.PaymentState.FAILURE, retail().pay(qr, "139.90"));
        tapProceedAndWaitForAlert(PosDisplayBarCodeFragment.class);
        assertEquals("The payment of Rs 139.90 failed: the rental is Rs 1399.00", alertMessage());
        dismissAlert();
        // After a failed payment, the QR screen stays on top and the images do not follow.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_root_container) instanceof PosDisplayBarCodeFragment);

        // Going back to the plan and proceeding again must produce a new QR code.
        activity.onBackPressed();
        plan = waitForFragment(activity, POSAdditionalDetailFragment.class);
        plan.getView().findViewById(R.id.btn_proceed).performClick();
        String second = shownQr(waitForFragment(activity, PosDisplayBarCodeFragment.class));
        // The second QR differs from the first, so the earlier failed payment does not carry over.
        assertFalse(second.equals(qr));
        assertEquals(RetailModule.PaymentState.SUCCESS, retail().pay(second, "1399.00"));
        tapProceedAndWaitForAlert(PosDisplayBarCodeFragment.class);
        assertEquals("The rental of Rs 1399.00 is received", alertMessage());
        clickAlertButton();

        MerchantImageUploadFragment images = waitForFragment(activity, MerchantImageUploadFragment.class);
        submitImages(images);
        waitForFragment(activity, CompanyOnboardingProfileFragment.class);
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "pos");
        assertTrue(lead.submitted());
        assertEquals("Bright Mart", lead.info("STORE_NAME"));
    }

    /** A merchant verified by OTP before is not asked again: the profile makes the lead at once. */
    @Test
    public void skipsTheOtpForAMerchantVerifiedBefore() {
        String mobile = "9876520005";
        // Marked as verified before the profile opens, so the tile skips the terms and OTP
        // screens.
        retail().merchantVerified(custId(mobile));
        CompanyOnboardingProfileFragment profile = toProfile(mobile);
        openTile(profile, R.string.grocery_delivery);

        MerchantNameAndEmailFragment form = waitForFragment(activity, MerchantNameAndEmailFragment.class);
        assertEquals(BUSINESS, ((EditText) form.getView().findViewById(R.id.et_business_name)).getText().toString());
        // The lead exists already, made by the tile without any OTP.
        assertNotNull(retail().leadOf(custId(mobile), "grocery_delivery"));
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            // Neither the terms nor the OTP fragment may be among the activity's fragments at any
            // point after the tap.
            assertFalse(shown instanceof MerchantTncFragment || shown instanceof MerchantValidateOTPFragment);
        }
    }

    @Test
    public void wrongOtpEmptyNameAndMalformedEmailShowTheirErrors() {
        String mobile = "9876520006";
        CompanyOnboardingProfileFragment profile = toProfile(mobile);
        openTile(profile, R.string.pharmacy_delivery);
        waitForFragment(activity, MerchantTncFragment.class).getView().findViewById(R.id.agreed_btn).performClick();
        MerchantValidateOTPFragment otp = waitForFragment(activity, MerchantValidateOTPFragment.class);
        String right = lastOtp(mobile);
        // Picks a code that is surely wrong: 111111 if the right one is 000000, otherwise 000000.
        typeOtp(otp.getView(), right.equals("000000") ? "111111" : "000000");
        otp.getView().findViewById(R.id.button_submit).performClick();
        waitFor("the refusal", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("The OTP is not valid. Please try again.", alertMessage());
        assertEquals(app.getString(R.string.error), alertTitle());
        dismissAlert();
        // A wrong OTP must not create the lead.
        assertEquals(null, retail().leadOf(custId(mobile), "pharmacy_delivery"));

        typeOtp(otp.getView(), right);
        aMomentLater();
        otp.getView().findViewById(R.id.button_submit).performClick();
        MerchantNameAndEmailFragment form = waitForFragment(activity, MerchantNameAndEmailFragment.class);
        View view = form.getView();
        ((EditText) view.findViewById(R.id.et_business_name)).setText("");
        ((EditText) view.findViewById(R.id.et_email_address)).setText("pharmacy@brighttraders");
        ((EditText) view.findViewById(R.id.et_retype_email)).setText("pharmacy@brighttraders");
        view.findViewById(R.id.btn_proceed).performClick();
        // Lets the validation run, so both errors are on their layouts before they are read.
        idle();
        assertEquals(app.getString(R.string.enter_representative_name_error),
                String.valueOf(((TextInputLayout) view.findViewById(R.id.til_business_name)).getError()));
        assertEquals(app.getString(R.string.valid_email_error),
                String.valueOf(((TextInputLayout) view.findViewById(R.id.til_email_address)).getError()));
        // With invalid fields the form stays on top and does not move on.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_root_container) instanceof MerchantNameAndEmailFragment);
    }

    // ---- the steps ----

    /** An agent allowed the business card and every new-retail solution. */
    private static LoginModule.Agent retailAgent() {
        LoginModule login = server.module(LoginModule.class);
        // Added only once, so a test that runs later finds this agent already on the server and
        // does not add it again.
        if (login.agent("9999900011") == null) {
            login.add(new LoginModule.Agent("1011", "9999900011", "neha.agent@example.com", "Agent@123", "Neha", "Singh",
                    "company_onboard", "mall_merchant", "pos", "deals_merchant", "food_delivery", "grocery_delivery",
                    "pharmacy_delivery"));
        }
        return login.agent("9999900011");
    }

    private static String custId(String mobile) {
        return server.module(BusinessModule.class).custIdFor(mobile);
    }

    private static RetailModule retail() {
        return server.module(RetailModule.class);
    }

    /** Program start, the business card, the applicant's mobile and OTP: the profile the stand-in holds. */
    private CompanyOnboardingProfileFragment toProfile(String mobile) {
        BusinessModule businesses = server.module(BusinessModule.class);
        // The business is created on the server first, so the profile reached after the OTP
        // belongs to it.
        businesses.createBusiness(businesses.custIdFor(mobile), mobile, "AAACB1234C", "PRIVATE_LIMITED", BUSINESS);
        NavigationMainActivity main = startLoggedIn(retailAgent());
        main.findViewById(R.id.card_view_business).performClick();
        activity = launchNext(StartNewActivity.class);
        // Fragment.class matches whatever fragment the activity shows first, which is the mobile
        // entry screen.
        Fragment start = waitForFragment(activity, Fragment.class);
        ((EditText) start.getView().findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        start.getView().findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        ValidateOtpMobileFragment otp = waitForFragment(activity, ValidateOtpMobileFragment.class);
        // Submits the OTP the server last sent to this mobile.
        submitOtp(otp.getView(), lastOtp(mobile));
        return waitForFragment(activity, CompanyOnboardingProfileFragment.class);
    }

    private void openTile(CompanyOnboardingProfileFragment profile, int title) {
        // Scrolls the apply-for list until the tile with this title is shown, then taps it.
        scrollToTile(profile.getView().findViewById(R.id.rv_apply_for), app.getString(title)).performClick();
    }

    /** The profile's tile, the merchant's terms and the OTP the tile sent. */
    private void toNameAndEmail(String mobile, int title) {
        openTile(toProfile(mobile), title);
        // Agreeing to the terms sends an OTP to the mobile, which lastOtp then reads.
        waitForFragment(activity, MerchantTncFragment.class).getView().findViewById(R.id.agreed_btn).performClick();
        MerchantValidateOTPFragment otp = waitForFragment(activity, MerchantValidateOTPFragment.class);
        submitOtp(otp.getView(), lastOtp(mobile));
    }

    private void nameAndEmail(String name, String email) {
        MerchantNameAndEmailFragment form = waitForFragment(activity, MerchantNameAndEmailFragment.class);
        View view = form.getView();
        ((EditText) view.findViewById(R.id.et_business_name)).setText(name);
        ((EditText) view.findViewById(R.id.et_email_address)).setText(email);
        ((EditText) view.findViewById(R.id.et_retype_email)).setText(email);
        view.findViewById(R.id.btn_proceed).performClick();
    }

    /** The registered business address, then the warehouse: the same address under a warehouse name. */
    private void addresses() {
        Fragment registered = waitForFragment(activity, OtherBusinessSolutionAddressDetailMerchantFragment.class);
        View view = registered.getView();
        ((EditText) view.findViewById(R.id.fragment_shop_address_et)).setText("12 Brigade Road");
        ((EditText) view.findViewById(R.id.fragment_area_sector_et)).setText("Ashok Nagar");
        ((EditText) view.findViewById(R.id.fragment_pincode_et)).setText("560001");
        EditText city = view.findViewById(R.id.fragment_city_et);
        // The city comes from the pin code lookup, so next waits for it.
        waitFor("city of the PIN code", () -> city.getText().length() > 0);
        view.findViewById(R.id.fragment_address_btn_next).performClick();

        Fragment warehouse = waitForFragment(activity, WarehouseAddressDetailMerchantFragment.class);
        View form = warehouse.getView();
        ((CheckBox) form.findViewById(R.id.cb_same_address)).setChecked(true);
        // Lets the checkbox's effect on the form run before the name is typed.
        idle();
        ((EditText) form.findViewById(R.id.fragment_shop_name_et)).setText("Bright Depot");
        EditText warehouseCity = form.findViewById(R.id.fragment_city_et);
        // Waits for the warehouse city, filled after the same-address choice.
        waitFor("warehouse city", () -> warehouseCity.getText().length() > 0);
        form.findViewById(R.id.fragment_address_btn_next).performClick();
    }

    private void additionalDetails(String category, String subCategory) {
        MerchantAdditionalDetailFragment details = waitForFragment(activity, MerchantAdditionalDetailFragment.class);
        View view = details.getView();
        Spinner categories = view.findViewById(R.id.spinnerCategory);
        // Waits until the category adapter holds more than one entry before selecting.
        waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
        select(categories, category);
        Spinner subs = view.findViewById(R.id.spinnerSubCategory);
        // The sub-category list is waited for only after a category has been picked.
        waitFor("sub-categories", () -> subs.getAdapter() != null && subs.getAdapter().getCount() > 1);
        select(subs, subCategory);
        ((EditText) view.findViewById(R.id.fragment_gstin_et)).setText("29AAACB1234C1Z5");
        view.findViewById(R.id.btn_proceed).performClick();
    }

    private void bankAccount() {
        BankAccountDetailMerchantFragment bank = waitForFragment(activity, BankAccountDetailMerchantFragment.class);
        View view = bank.getView();
        ((EditText) view.findViewById(R.id.edit_p2b_bank_ac_no)).setText("50100234567890");
        ((EditText) view.findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC0000053");
        // The confirm tap starts the IFSC lookup that the food test makes fail.
        view.findViewById(R.id.btn_banking_confirm_p2p_100k).performClick();
    }

    /** Photographs every slot the screen asks for, submits, and confirms the stand-in's answer. */
    private void submitImages(Fragment images) throws Exception {
        // Fills every image slot on the screen before submitting.
        photographEverySlot(activity, images.getView());
        images.getView().findViewById(R.id.btn_proceed).performClick();
        // Waits for the alert carrying the server's "is submitted" answer; closing it returns to
        // the profile.
        waitFor("the submission's answer", () -> alertMessage() != null && alertMessage().contains("is submitted"));
        clickAlertButton();
    }

    /** The text of the QR code the screen shows, read as a customer's phone reads it. */
    private static String shownQr(PosDisplayBarCodeFragment screen) throws Exception {
        ImageView image = screen.getView().findViewById(R.id.bar_code_image);
        waitFor("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One ARGB int per pixel; getPixels fills it row by row with a stride of the bitmap's
        // width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Binarizes the luminance and decodes the QR; ZXing's decode throws if no readable code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private void tapProceedAndWaitForAlert(Class<? extends Fragment> type) {
        // Lets time pass before the tap.
        aMomentLater();
        waitForFragment(activity, type).getView().findViewById(R.id.btn_proceed).performClick();
        // Every payment status message starts with "The ", so this waits for any of them.
        waitFor("the payment status", () -> alertMessage() != null && alertMessage().startsWith("The "));
    }

    // ---- helpers ----

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Compares by String.valueOf of each item, so items of any type match by their text;
            // the first match wins.
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // Fails the test when no item has this text, instead of leaving the spinner unchanged.
        throw new AssertionError("no " + item + " in the spinner");
    }

    private static void layout(View view) {
        // EXACTLY specs force a 720 by 2560 size, tall enough for the rows the test reads.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2560);
        idle();
    }

    private static String alertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tries the AppCompat title id first, then the framework one, since an alert may come from
        // either.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        if (title == null) {
            title = dialog.findViewById(android.R.id.title);
        }
        // null when the dialog has no title view.
        return title == null ? null : String.valueOf(title.getText());
    }

    private static void dismissAlert() {
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, the app's CustomDialog.disableDialog is called before
        // idling.
        com.paytm.goldengate.utilities.CustomDialog.disableDialog();
        idle();
    }
}
