package com.paytm.goldengate.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.BankAccountDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSource;
import com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera.CameraSourcePreview;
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
import com.paytm.goldengate.sync.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * New-retail solutions of a business (issue 11, jobs 29 and 30): from the business profile through
 * the merchant's terms and OTP, name and e-mail, the registered and warehouse addresses, the
 * additional details, the bank account, then per solution its own steps, the images, and back to
 * the profile; and the rules these steps rest on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RetailSolutionsTest.DevicePlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class RetailSolutionsTest extends AppTestBase {

    /** Play services as the agent's phone has them: Robolectric has no Play services app. */
    @Implements(GoogleApiAvailability.class)
    public static class DevicePlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private static final String BUSINESS = "Bright Traders Private Limited";

    private StartNewActivity activity;

    @Before
    public void grantPermissions() {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        camera.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        camera.activityInfo.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // One process runs several tests: the storage stays where the app's process found it
        // (Utils.EXTERNAL_STORAGE_PATH is read once), as the image FileProvider must find it there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                java.nio.file.Paths.get(com.paytm.goldengate.utilities.Utils.EXTERNAL_STORAGE_PATH).getParent().getParent());
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA);
    }

    @Test
    public void appliesForMallThroughEveryStepBackToTheProfile() throws Exception {
        String mobile = "9876520001";
        toNameAndEmail(mobile, R.string.paytm_mall_merchant);
        nameAndEmail(BUSINESS, "mall@brighttraders.example");
        addresses();
        MerchantAdditionalDetailFragment details = waitForFragment(MerchantAdditionalDetailFragment.class);
        ((EditText) details.getView().findViewById(R.id.et_brand_name)).setText("Bright");
        additionalDetails("Fashion", "Women");
        bankAccount();
        MerchantImageUploadFragment images = waitForFragment(MerchantImageUploadFragment.class);
        submitImages(images);

        CompanyOnboardingProfileFragment profile = waitForFragment(CompanyOnboardingProfileFragment.class);
        RecyclerView inProgress = profile.getView().findViewById(R.id.rv_in_progress);
        waitFor("solutions in progress", () -> inProgress.getAdapter() != null && inProgress.getAdapter().getItemCount() > 0);
        assertNotNull(tile(inProgress, R.string.paytm_mall_merchant));
        assertTrue(texts(inProgress).toString(), texts(inProgress).contains("Under review"));
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "mall_merchant");
        assertTrue(lead.submitted());
        assertEquals("Fashion", lead.info("MARKETPLACE_SEGMENT"));
        assertEquals("Bright", lead.info("BRAND_NAME"));
        assertEquals("TRUE", lead.info("NAME_MATCH_STATUS"));
        assertEquals("mall@brighttraders.example", lead.email);
        runSyncService();
        waitFor("documents synced", () -> lead.documents.containsKey("businessAddressProof"));
    }

    @Test
    public void appliesForFoodDeliveryWithItsQuestionsAndImages() throws Exception {
        String mobile = "9876520002";
        toNameAndEmail(mobile, R.string.food_delivery);
        nameAndEmail(BUSINESS, "food@brighttraders.example");
        addresses();
        additionalDetails("Food", "Cloud kitchen");
        bankAccount();

        FoodDeliveryQuestionsFragment questions = waitForFragment(FoodDeliveryQuestionsFragment.class);
        RecyclerView list = findFirst(questions.getView(), RecyclerView.class);
        waitFor("food questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        String[] answers = {"Yes", "No", "Both"};
        for (int i = 0; i < answers.length; i++) {
            select(findFirst(list.getChildAt(i), Spinner.class), answers[i]);
        }
        questions.getView().findViewById(R.id.btn_proceed).performClick();

        FoodMerchantImageUploadFragment images = waitForFragment(FoodMerchantImageUploadFragment.class);
        ViewGroup content = images.getView().findViewById(R.id.contentLayout);
        waitFor("image slots", () -> content.getChildCount() > 0);
        String slots = String.join(" | ", texts(images.getView()));
        assertTrue(slots, slots.contains(app.getString(R.string.fssai_licence)));
        submitImages(images);

        waitForFragment(CompanyOnboardingProfileFragment.class);
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "food_delivery");
        assertTrue(lead.submitted());
        assertTrue(lead.application.toString(), lead.application.toString().contains("kitchenOnPremises"));
        runSyncService();
        waitFor("menu synced", () -> lead.documents.containsKey("menu") && lead.documents.containsKey("fssaiLicense"));
    }

    @Test
    public void appliesForDealsMappingAScannedSticker() throws Exception {
        String mobile = "9876520003";
        toNameAndEmail(mobile, R.string.deals_merchant);
        nameAndEmail(BUSINESS, "deals@brighttraders.example");
        addresses();

        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        DealsMapStickerIdQRCodeFragment scanner = waitForFragment(DealsMapStickerIdQRCodeFragment.class);
        showToCamera(scanner.getView(), "DEAL300001");

        MerchantAdditionalDetailFragment details = waitForFragment(MerchantAdditionalDetailFragment.class);
        assertEquals("DEAL300001", ((EditText) details.getView().findViewById(R.id.et_qr_code)).getText().toString());
        additionalDetails("Entertainment", "Movies");
        bankAccount();
        MerchantImageUploadFragment images = waitForFragment(MerchantImageUploadFragment.class);
        submitImages(images);

        waitForFragment(CompanyOnboardingProfileFragment.class);
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "deals_merchant");
        assertEquals("DEAL300001", lead.info("QR_CODE_ID"));
        runSyncService();
        waitFor("sticker photo synced", () -> lead.documents.containsKey("QR Sticker"));
    }

    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    /** A phone whose Play services cannot decode barcodes: the deals sticker is scanned with ZXing. */
    @Test
    @Config(shadows = {DevicePlayServices.class, NoVisionDetector.class},
            instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.vision"})
    public void scansTheDealsStickerWithZxingWithoutAVisionDetector() throws Exception {
        toNameAndEmail("9876520007", R.string.deals_merchant);
        nameAndEmail(BUSINESS, "deals2@brighttraders.example");
        addresses();

        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        DealsQRCodeScanUsingZxingFragment scanner = waitForFragment(DealsQRCodeScanUsingZxingFragment.class);
        SurfaceView surface = scanner.getView().findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        aMomentLater();
        Object cameras = field(scanner, QRCodeScanUsingZxingFragment.class, "mCameraManager");
        Camera camera = (Camera) field(cameras, cameras.getClass(), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("DEAL300002", size.width, size.height));

        MerchantAdditionalDetailFragment details = waitForFragment(MerchantAdditionalDetailFragment.class);
        assertEquals("DEAL300002", ((EditText) details.getView().findViewById(R.id.et_qr_code)).getText().toString());
    }

    /** Play services whose barcode detector is not operational (its libraries not yet downloaded). */
    @Implements(com.google.android.gms.vision.Detector.class)
    public static class NoVisionDetector {
        @Implementation
        protected boolean isOperational() {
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

        POSBusinessDetailFragment business = waitForFragment(POSBusinessDetailFragment.class);
        View view = business.getView();
        ((EditText) view.findViewById(R.id.et_spoc_name)).setText("Rakesh Sharma");
        ((EditText) view.findViewById(R.id.et_spoc_email)).setText("rakesh@brighttraders.example");
        ((EditText) view.findViewById(R.id.et_spoc_phone)).setText("9876543210");
        ((EditText) view.findViewById(R.id.et_store_name)).setText("Bright Mart");
        ((EditText) view.findViewById(R.id.et_branch_address)).setText("12 Brigade Road");
        ((EditText) view.findViewById(R.id.et_branch_email)).setText("store@brighttraders.example");
        ((EditText) view.findViewById(R.id.et_branch_phone)).setText("9876543211");
        ((EditText) view.findViewById(R.id.et_pincode)).setText("560001");
        EditText city = view.findViewById(R.id.et_city);
        waitFor("store city", () -> city.getText().length() > 0);
        view.findViewById(R.id.btn_proceed).performClick();

        POSAdditionalDetailFragment plan = waitForFragment(POSAdditionalDetailFragment.class);
        plan.getView().findViewById(R.id.rb_quarterly).performClick();
        plan.getView().findViewById(R.id.btn_proceed).performClick();

        String qr = shownQr(waitForFragment(PosDisplayBarCodeFragment.class));
        assertTrue(qr, qr.contains("am=1399.00"));
        tapProceedAndWaitForAlert(PosDisplayBarCodeFragment.class);
        assertEquals("The rental of Rs 1399.00 is not paid yet", alertMessage());
        dismissAlert();

        assertEquals(RetailModule.PaymentState.FAILURE, retail().pay(qr, "139.90"));
        tapProceedAndWaitForAlert(PosDisplayBarCodeFragment.class);
        assertEquals("The payment of Rs 139.90 failed: the rental is Rs 1399.00", alertMessage());
        dismissAlert();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_root_container) instanceof PosDisplayBarCodeFragment);

        activity.onBackPressed();
        plan = waitForFragment(POSAdditionalDetailFragment.class);
        plan.getView().findViewById(R.id.btn_proceed).performClick();
        String second = shownQr(waitForFragment(PosDisplayBarCodeFragment.class));
        assertFalse(second.equals(qr));
        assertEquals(RetailModule.PaymentState.SUCCESS, retail().pay(second, "1399.00"));
        tapProceedAndWaitForAlert(PosDisplayBarCodeFragment.class);
        assertEquals("The rental of Rs 1399.00 is received", alertMessage());
        clickAlertButton();

        MerchantImageUploadFragment images = waitForFragment(MerchantImageUploadFragment.class);
        submitImages(images);
        waitForFragment(CompanyOnboardingProfileFragment.class);
        RetailModule.Lead lead = retail().leadOf(custId(mobile), "pos");
        assertTrue(lead.submitted());
        assertEquals("Bright Mart", lead.info("STORE_NAME"));
    }

    /** A merchant verified by OTP before is not asked again: the profile makes the lead at once. */
    @Test
    public void skipsTheOtpForAMerchantVerifiedBefore() {
        String mobile = "9876520005";
        retail().merchantVerified(custId(mobile));
        CompanyOnboardingProfileFragment profile = toProfile(mobile);
        openTile(profile, R.string.grocery_delivery);

        MerchantNameAndEmailFragment form = waitForFragment(MerchantNameAndEmailFragment.class);
        assertEquals(BUSINESS, ((EditText) form.getView().findViewById(R.id.et_business_name)).getText().toString());
        assertNotNull(retail().leadOf(custId(mobile), "grocery_delivery"));
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof MerchantTncFragment || shown instanceof MerchantValidateOTPFragment);
        }
    }

    @Test
    public void wrongOtpEmptyNameAndMalformedEmailShowTheirErrors() {
        String mobile = "9876520006";
        CompanyOnboardingProfileFragment profile = toProfile(mobile);
        openTile(profile, R.string.pharmacy_delivery);
        waitForFragment(MerchantTncFragment.class).getView().findViewById(R.id.agreed_btn).performClick();
        MerchantValidateOTPFragment otp = waitForFragment(MerchantValidateOTPFragment.class);
        String right = lastOtp(mobile);
        typeOtp(otp.getView(), right.equals("000000") ? "111111" : "000000");
        otp.getView().findViewById(R.id.button_submit).performClick();
        waitFor("the refusal", () -> alertMessage() != null && !alertMessage().isEmpty());
        assertEquals("The OTP is not valid. Please try again.", alertMessage());
        assertEquals(app.getString(R.string.error), alertTitle());
        dismissAlert();
        assertEquals(null, retail().leadOf(custId(mobile), "pharmacy_delivery"));

        typeOtp(otp.getView(), right);
        aMomentLater();
        otp.getView().findViewById(R.id.button_submit).performClick();
        MerchantNameAndEmailFragment form = waitForFragment(MerchantNameAndEmailFragment.class);
        View view = form.getView();
        ((EditText) view.findViewById(R.id.et_business_name)).setText("");
        ((EditText) view.findViewById(R.id.et_email_address)).setText("pharmacy@brighttraders");
        ((EditText) view.findViewById(R.id.et_retype_email)).setText("pharmacy@brighttraders");
        view.findViewById(R.id.btn_proceed).performClick();
        idle();
        assertEquals(app.getString(R.string.enter_representative_name_error),
                String.valueOf(((TextInputLayout) view.findViewById(R.id.til_business_name)).getError()));
        assertEquals(app.getString(R.string.valid_email_error),
                String.valueOf(((TextInputLayout) view.findViewById(R.id.til_email_address)).getError()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_root_container) instanceof MerchantNameAndEmailFragment);
    }

    // ---- the steps ----

    /** An agent allowed the business card and every new-retail solution. */
    private static LoginModule.Agent retailAgent() {
        LoginModule login = server.module(LoginModule.class);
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
        businesses.createBusiness(businesses.custIdFor(mobile), mobile, "AAACB1234C", "PRIVATE_LIMITED", BUSINESS);
        NavigationMainActivity main = startLoggedIn(retailAgent());
        main.findViewById(R.id.card_view_business).performClick();
        activity = launchNext(StartNewActivity.class);
        Fragment start = waitForFragment(Fragment.class);
        ((EditText) start.getView().findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        start.getView().findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        ValidateOtpMobileFragment otp = waitForFragment(ValidateOtpMobileFragment.class);
        typeOtp(otp.getView(), lastOtp(mobile));
        otp.getView().findViewById(R.id.button_submit).performClick();
        return waitForFragment(CompanyOnboardingProfileFragment.class);
    }

    private void openTile(CompanyOnboardingProfileFragment profile, int title) {
        RecyclerView applyFor = profile.getView().findViewById(R.id.rv_apply_for);
        waitFor("solutions to apply for", () -> applyFor.getAdapter() != null && applyFor.getAdapter().getItemCount() > 0);
        View tile = tile(applyFor, title);
        assertNotNull("no tile " + app.getString(title), tile);
        tile.performClick();
    }

    /** The clickable row of a solution's tile in a card's list, or null. */
    private View tile(RecyclerView list, int title) {
        View tile = null;
        for (int position = 0; tile == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            tile = findText(list, TextView.class, app.getString(title));
        }
        while (tile != null && !tile.hasOnClickListeners() && tile.getParent() instanceof View) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    /** The profile's tile, the merchant's terms and the OTP the tile sent. */
    private void toNameAndEmail(String mobile, int title) {
        openTile(toProfile(mobile), title);
        waitForFragment(MerchantTncFragment.class).getView().findViewById(R.id.agreed_btn).performClick();
        MerchantValidateOTPFragment otp = waitForFragment(MerchantValidateOTPFragment.class);
        typeOtp(otp.getView(), lastOtp(mobile));
        otp.getView().findViewById(R.id.button_submit).performClick();
    }

    private void nameAndEmail(String name, String email) {
        MerchantNameAndEmailFragment form = waitForFragment(MerchantNameAndEmailFragment.class);
        View view = form.getView();
        ((EditText) view.findViewById(R.id.et_business_name)).setText(name);
        ((EditText) view.findViewById(R.id.et_email_address)).setText(email);
        ((EditText) view.findViewById(R.id.et_retype_email)).setText(email);
        view.findViewById(R.id.btn_proceed).performClick();
    }

    /** The registered business address, then the warehouse: the same address under a warehouse name. */
    private void addresses() {
        Fragment registered = waitForFragment(OtherBusinessSolutionAddressDetailMerchantFragment.class);
        View view = registered.getView();
        ((EditText) view.findViewById(R.id.fragment_shop_address_et)).setText("12 Brigade Road");
        ((EditText) view.findViewById(R.id.fragment_area_sector_et)).setText("Ashok Nagar");
        ((EditText) view.findViewById(R.id.fragment_pincode_et)).setText("560001");
        EditText city = view.findViewById(R.id.fragment_city_et);
        waitFor("city of the PIN code", () -> city.getText().length() > 0);
        view.findViewById(R.id.fragment_address_btn_next).performClick();

        Fragment warehouse = waitForFragment(WarehouseAddressDetailMerchantFragment.class);
        View form = warehouse.getView();
        ((CheckBox) form.findViewById(R.id.cb_same_address)).setChecked(true);
        idle();
        ((EditText) form.findViewById(R.id.fragment_shop_name_et)).setText("Bright Depot");
        EditText warehouseCity = form.findViewById(R.id.fragment_city_et);
        waitFor("warehouse city", () -> warehouseCity.getText().length() > 0);
        form.findViewById(R.id.fragment_address_btn_next).performClick();
    }

    private void additionalDetails(String category, String subCategory) {
        MerchantAdditionalDetailFragment details = waitForFragment(MerchantAdditionalDetailFragment.class);
        View view = details.getView();
        Spinner categories = view.findViewById(R.id.spinnerCategory);
        waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
        select(categories, category);
        Spinner subs = view.findViewById(R.id.spinnerSubCategory);
        waitFor("sub-categories", () -> subs.getAdapter() != null && subs.getAdapter().getCount() > 1);
        select(subs, subCategory);
        ((EditText) view.findViewById(R.id.fragment_gstin_et)).setText("29AAACB1234C1Z5");
        view.findViewById(R.id.btn_proceed).performClick();
    }

    private void bankAccount() {
        BankAccountDetailMerchantFragment bank = waitForFragment(BankAccountDetailMerchantFragment.class);
        View view = bank.getView();
        ((EditText) view.findViewById(R.id.edit_p2b_bank_ac_no)).setText("50100234567890");
        ((EditText) view.findViewById(R.id.edit_p2b_ifsc_code)).setText("HDFC0000053");
        view.findViewById(R.id.btn_banking_confirm_p2p_100k).performClick();
    }

    /** Photographs every slot the screen asks for, submits, and confirms the stand-in's answer. */
    private void submitImages(Fragment images) throws Exception {
        ViewGroup content = images.getView().findViewById(R.id.contentLayout);
        waitFor("image slots", () -> content.getChildCount() > 0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View slot = content.getChildAt(i);
            View camera = slot.findViewById(R.id.image_upload_camera_iv);
            if (camera == null || slot.getVisibility() != View.VISIBLE) {
                continue;
            }
            camera.performClick();
            idle();
            ShadowActivity.IntentForResult capture = nextForResult(MediaStore.ACTION_IMAGE_CAPTURE, texts(slot).toString());
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertNotNull("slot " + i + ": " + texts(slot), output);
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff336699);
            // The camera writes the photo to the file behind the content URI it was given.
            java.io.File photo = new java.io.File(com.paytm.goldengate.utilities.Utils.getExternalStoragePath(app), output.getLastPathSegment());
            try (OutputStream out = new java.io.FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
            idle();
        }
        images.getView().findViewById(R.id.btn_proceed).performClick();
        waitFor("the submission's answer", () -> alertMessage() != null && alertMessage().contains("is submitted"));
        clickAlertButton();
    }

    /** The text of the QR code the screen shows, read as a customer's phone reads it. */
    private static String shownQr(PosDisplayBarCodeFragment screen) throws Exception {
        ImageView image = screen.getView().findViewById(R.id.bar_code_image);
        waitFor("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private void tapProceedAndWaitForAlert(Class<? extends Fragment> type) {
        aMomentLater();
        waitForFragment(type).getView().findViewById(R.id.btn_proceed).performClick();
        waitFor("the payment status", () -> alertMessage() != null && alertMessage().startsWith("The "));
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
        byte[] nv21 = frame(text, width, height);
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** A camera preview frame (NV21) showing the QR code of a text on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(400, Math.min(width, height) * 3 / 4);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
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
        return nv21;
    }

    private static Object field(Object owner, String name) throws Exception {
        return field(owner, owner.getClass(), name);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // ---- helpers ----

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the spinner");
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2560);
        idle();
    }

    /** SyncService as the system runs it: the intent the app started, handled on its worker. */
    private void runSyncService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (SyncService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(SyncService.class, intent).create().handleIntent();
                return;
            }
        }
        throw new AssertionError("SyncService not started");
    }

    /** The latest activity started for a result with this action. */
    private ShadowActivity.IntentForResult nextForResult(String action, String slot) {
        ShadowActivity.IntentForResult found = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (action.equals(next.intent.getAction())) {
                found = next;
            }
        }
        assertNotNull("nothing started for " + action + " in " + slot, found);
        return found;
    }

    /** A person taps again a moment later, not within the app's repeated-tap interval. */
    private static void aMomentLater() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
                + ", stand-in: " + server.logLines().subList(Math.max(0, server.logLines().size() - 15), server.logLines().size()));
    }

    private static String lastOtp(String to) {
        List<String> log = server.logLines();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("OTP for " + to + ": ")) {
                return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no OTP sent to " + to);
    }

    private static void typeOtp(View view, String otp) {
        int[] ids = {R.id.et_value_1, R.id.et_value_2, R.id.et_value_3, R.id.et_value_4, R.id.et_value_5, R.id.et_value_6};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) view.findViewById(ids[i])).setText(String.valueOf(otp.charAt(i)));
        }
    }

    private static String alertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        if (title == null) {
            title = dialog.findViewById(android.R.id.title);
        }
        return title == null ? null : String.valueOf(title.getText());
    }

    private static void dismissAlert() {
        ShadowDialog.getLatestDialog().dismiss();
        com.paytm.goldengate.utilities.CustomDialog.disableDialog();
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
