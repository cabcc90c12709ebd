/*
 * Drives the merchant re-visit flow end to end under Robolectric: an agent logs in, opens the
 * re-visit tile and looks up a merchant by mobile. The agent then records a visit at a chosen GPS
 * fix, answers the questions and photographs the store, and the test checks what the test server's
 * RemerchantModule stored. Every step helper acts on top(), the fragment in the activity's root
 * container. After acting, each helper idles the main looper so queued work and server replies
 * land before the next step reads the screen. openRevisit sets screen and controller, and screen
 * must be reassigned after a recreate because top() reads through it.
 */
package com.paytm.goldengate.remerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.CustomerSolutionActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.LocationErrorFragment;
import com.paytm.goldengate.remerchant.view.MapsFragment;
import com.paytm.goldengate.remerchant.view.ReMerchantAdditionalQuestionsFragment;
import com.paytm.goldengate.remerchant.view.ReMerchantBusinessDetailsFragment;
import com.paytm.goldengate.remerchant.view.ReMerchantImageUploadFragment;
import com.paytm.goldengate.remerchant.view.RemerchantSuccessFragment;
import com.paytm.goldengate.remerchant.view.RemerchantValidateOtpFragment;
import com.paytm.goldengate.standin.RemerchantModule;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * An agent re-visits a merchant already onboarded, from the main screen's customer card.
 * The device's GPS gives the agent's position (Play services' fused locations are its fixes).
 */
public class RemerchantJobTest extends AppTestBase {

    /**
     * Mobile of the merchant every test looks up; store() and lastVisit() read the server's
     * records under this key.
     */
    private static final String MERCHANT = "9812300001";

    /**
     * Current activity that top() reads fragments from; it is replaced when the controller
     * recreates the activity.
     */
    private StartNewActivity screen;
    private ActivityController<StartNewActivity> controller;

    @Before
    public void deviceWithGps() {
        // Runs before each test so that every flow has a GPS provider to take fixes from.
        enableGps();
    }

    @Test
    public void agentNearTheStoreRecordsAVisit() throws Exception {
        openBusinessDetails(MERCHANT);
        // The joined screen texts are the failure message, so a miss shows what the screen did
        // show.
        assertTrue(texts(top().getView()).toString(), texts(top().getView()).contains("12 MG Road"));
        // The device turns: the recreated screen shows the merchant's businesses again, once each.
        int businesses = ((ViewGroup) top().getView().findViewById(R.id.rg_merchant_detail)).getChildCount();
        // Recreating replaces the activity, so screen must be reassigned here or top() would keep
        // reading the destroyed one.
        screen = controller.recreate().get();
        waitFor("business details again", () -> top() instanceof ReMerchantBusinessDetailsFragment
                && texts(top().getView()).contains("Sharma General Store"));
        assertEquals(businesses, ((ViewGroup) top().getView().findViewById(R.id.rg_merchant_detail)).getChildCount());
        double storeLat = store().latitude;

        // About 0.0003 degrees of latitude, roughly 33 m north of the store; this flow goes on to
        // the questions with no location error screen.
        recordVisitStandingAt(storeLat + 0.0003, store().longitude);
        answerQuestionsAndProceed();
        captureRequiredPhotosAndProceed();

        RemerchantModule.Visit visit = lastVisit();
        // otpValidated is kept as a string: "false" here, "true" after a correct OTP and "skip"
        // when skipped.
        assertEquals("false", visit.otpValidated);
        assertEquals("yes", visit.answers.get("qr_displayed"));
        // A visit recorded near the store must leave its stored latitude exactly as it was, hence
        // the zero tolerance.
        assertEquals(storeLat, store().latitude, 0);
        // The photos reach the server only through the sync service the upload started, so it is
        // run before the photo names are checked.
        runStartedSyncService();
        assertEquals(new HashSet<>(Arrays.asList("Shop Front Photo", "Paytm Accepted Here Sticker", "QR Sticker")),
                visit.photos.keySet());
    }

    @Test
    public void agentFarFromTheStoreUpdatesItsLocationOnTheMapAfterTheOtp() throws Exception {
        openBusinessDetails(MERCHANT);
        // 0.01 degrees of latitude is about 1.1 km, far enough that the app shows the location
        // error screen instead of the questions.
        double agentLat = store().latitude + 0.01;
        double agentLng = store().longitude;
        recordVisitStandingAt(agentLat, agentLng);
        updateStoreLocationFromTheErrorScreen();

        enterOtp("000000");
        waitFor("wrong OTP message", () -> String.valueOf(alertMessage()).contains("not correct"));
        // button1 is the dialog's positive button; closing the wrong-OTP alert returns to the OTP
        // screen for a second try.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        aMomentLater(); // the agent asks the merchant again
        // lastOtp gives the code the server last sent to this mobile, so this entry is the correct
        // one.
        enterOtp(lastOtp(MERCHANT));
        waitFor("the map", () -> top() instanceof MapsFragment);
        // Lets the map fragment finish laying out, so its width and height are known before the
        // tap position is computed.
        settle();
        tapMapRightOfCentre(8);
        // Saves the point chosen by the tap as the store's new location.
        top().getView().findViewById(R.id.btn_update).performClick();
        settle();

        answerQuestionsAndProceed();
        captureRequiredPhotosAndProceed();

        RemerchantModule.Visit visit = lastVisit();
        assertEquals("true", visit.otpValidated);
        assertTrue(visit.locationChanged);
        float[] moved = new float[1];
        Location.distanceBetween(agentLat, agentLng, store().latitude, store().longitude, moved);
        // The new store position must lie between 5 and 100 m of the agent's fix: not on the fix
        // itself, and nowhere near the old position about 1.1 km away.
        assertTrue("store moved to " + store().latitude + "," + store().longitude, moved[0] > 5 && moved[0] < 100);
    }

    @Test
    public void skippedOtpRecordsTheVisitWithoutMovingTheStore() throws Exception {
        openBusinessDetails(MERCHANT);
        double storeLat = store().latitude;
        recordVisitStandingAt(storeLat + 0.01, store().longitude);
        updateStoreLocationFromTheErrorScreen();

        // Skipping the OTP goes straight to the questions, with no map step.
        top().getView().findViewById(R.id.skip_btn).performClick();
        settle();
        answerQuestionsAndProceed();
        // Without photos, the flow ends on an alert saying the visit was recorded.
        waitFor("visit recorded", () -> String.valueOf(alertMessage()).contains("recorded"));

        assertEquals("skip", lastVisit().otpValidated);
        // A skipped OTP must not change the stored location of the store.
        assertEquals(storeLat, store().latitude, 0);
    }

    @Test
    public void unknownAndEmptyMobilesAreRefused() {
        screen = openRevisit();
        enterMobile("");
        TextInputLayout layout = top().getView().findViewById(R.id.float_edit_mobile_number_layout);
        // An empty mobile is refused in the form itself, with an error on the layout rather than a
        // server call.
        assertEquals(app.getString(R.string.plz_enter_your_mobile), String.valueOf(layout.getError()));
        ((EditText) top().getView().findViewById(R.id.enter_mobile_number_edittext)).setText("98123");
        // Only the text is set, with no proceed tap, so the error must clear as the agent types.
        assertNull(layout.getError());

        enterMobile("9812399999");
        // An unregistered number reaches the server, and its refusal is shown in an alert naming
        // that number.
        waitFor("stand-in message", () -> String.valueOf(alertMessage()).contains("No merchant is registered on 9812399999"));
    }

    // ---- steps a person takes ----

    private StartNewActivity openRevisit() {
        // Logs in as an agent, then opens the customer card on the main screen.
        startLoggedIn(testAgent("1022", "9999900022", "Kiran", "Rao", "merchant", "p2p")).findViewById(R.id.card_view_customer).performClick();
        CustomerSolutionActivity solutions = launchNext(CustomerSolutionActivity.class);
        scrollToTile(solutions.findViewById(R.id.recyclerView), app.getString(R.string.remerchant_heading)).performClick();
        // Builds the re-visit activity from the intent the tile just started; setup takes it
        // through create, start and resume.
        controller = Robolectric.buildActivity(StartNewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }

    private void openBusinessDetails(String mobile) {
        screen = openRevisit();
        enterMobile(mobile);
        waitFor("business details", () -> top() instanceof ReMerchantBusinessDetailsFragment
                && texts(top().getView()).contains("Sharma General Store"));
    }

    private void enterMobile(String mobile) {
        View view = top().getView();
        ((EditText) view.findViewById(R.id.enter_mobile_number_edittext)).setText(mobile);
        // The proceed tap sends the lookup, and settle lets its answer arrive.
        view.findViewById(R.id.enter_mobile_number_proceed).performClick();
        settle();
    }

    private void recordVisitStandingAt(double lat, double lng) {
        View details = top().getView();
        // The check row is tapped before proceed.
        details.findViewById(R.id.llCheckViewParent).performClick();
        details.findViewById(R.id.btn_proceed).performClick();
        settle();
        // The fix is given only after proceed and the idle, so it is the position this visit
        // records.
        gpsFix(lat, lng);
        settle();
    }

    private void updateStoreLocationFromTheErrorScreen() {
        waitFor("location error", () -> top() instanceof LocationErrorFragment);
        View error = top().getView();
        // The error screen must ask whether the agent is at the right location before its
        // add-location button is used.
        assertEquals(app.getString(R.string.are_you_at_right_loc),
                ((TextView) error.findViewById(R.id.tv_location_error_heading)).getText().toString());
        error.findViewById(R.id.btn_add_store_location).performClick();
        waitFor("OTP screen", () -> top() instanceof RemerchantValidateOtpFragment);
    }

    private void enterOtp(String otp) {
        submitOtp(top().getView(), otp);
        settle();
    }

    private void tapMapRightOfCentre(int px) {
        View map = top().getChildFragmentManager().findFragmentById(R.id.map).getView();
        // Horizontal centre plus px: on a 720 px wide map, px 8 gives x = 368.
        float x = map.getWidth() / 2f + px;
        float y = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN then UP at the same point 50 ms later, so the map sees a tap and not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles a full second, longer than settle, so the map can handle the tap before the update
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void answerQuestionsAndProceed() {
        waitFor("visit questions", () -> top() instanceof ReMerchantAdditionalQuestionsFragment
                && findFirst(top().getView(), Spinner.class) != null);
        // Picks index 1 in the first spinner on the screen; the first test expects that answer to
        // be stored as qr_displayed = yes.
        findFirst(top().getView(), Spinner.class).setSelection(1);
        settle();
        top().getView().findViewById(R.id.btn_proceed).performClick();
        settle();
    }

    private void captureRequiredPhotosAndProceed() throws Exception {
        waitFor("photo screen", () -> top() instanceof ReMerchantImageUploadFragment);
        ViewGroup photos = top().getView().findViewById(R.id.contentLayout);
        // Three camera slots, matching the three photo names the first test expects on the server.
        for (int i = 0; i < 3; i++) {
            takePhotoWith(screen, photos.getChildAt(i).findViewById(R.id.image_upload_camera_iv));
            settle();
        }
        top().getView().findViewById(R.id.btn_proceed).performClick();
        waitFor("success screen", () -> top() instanceof RemerchantSuccessFragment);
    }

    // ---- helpers ----

    private Fragment top() {
        // The screen the agent currently sees; callers assume screen is set and its fragment view
        // exists.
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
    }

    private RemerchantModule.Solution store() {
        // Read fresh from the server on each call, so it reflects any location update the visit
        // made.
        return server.module(RemerchantModule.class).merchant(MERCHANT).solutions.get("p2p_100k");
    }

    private RemerchantModule.Visit lastVisit() {
        List<RemerchantModule.Visit> visits = server.module(RemerchantModule.class).visits(MERCHANT);
        // Fails with an index error if the merchant has no visits yet.
        return visits.get(visits.size() - 1);
    }

    private static void settle() {
        // Advances the main looper by 300 ms of simulated time, running posted and delayed tasks
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
