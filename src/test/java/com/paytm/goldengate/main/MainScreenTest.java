/*
 * Drives the main screen through Robolectric against the modules of the shared `server`, with a
 * new agent made for each test in setup. Each test seeds leads through MainModule or
 * MerchantModule, or images in GoldenGateDb, then starts the app logged in. It acts on views,
 * drawer items or toolbar items, and checks the intents started, stored preferences, server log
 * lines, or what reached MainModule. Work the app posts is driven by idling the main looper, and
 * services the app starts are run by hand through runStartedService, because Robolectric only
 * records them. Static state the app keeps between tests (the GPS tracker, the filter value, the
 * network listener) is reset in setup or at the end of the test that sets it.
 */
package com.paytm.goldengate.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.internetUtils.NetworkChangeReceiver;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.ChooseLanguageActivity;
import com.paytm.goldengate.main.fragments.DashBoardFilterActivity;
import com.paytm.goldengate.main.fragments.DashboardActivity;
import com.paytm.goldengate.main.fragments.HelpAndFAQActivity;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.standin.MainModule;
import com.paytm.goldengate.standin.MerchantModule;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GPSTracker;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocationService;
import com.paytm.goldengate.utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

/**
 * The main screen's jobs, each from the program's start: the agent's leads, refresh and image
 * sync, resuming a lead, dashboard, help links, support, language, sign out and the background
 * parts.
 */
public class MainScreenTest extends AppTestBase {

    /**
     * The server's MainModule, fetched again before each test; tests add leads, set stages and
     * read uploads and posted locations through it.
     */
    private MainModule main;
    /**
     * Agent of the current test; its id keys the leads, the stored images and the uploads the
     * tests check.
     */
    private LoginModule.Agent agent;

    /**
     * Runs before every test, so each one starts with its own agent, an emptied database table, an
     * empty filter value and no GPS tracker instance.
     */
    @Before
    public void agentWithItsDevice() {
        main = server.module(MainModule.class);
        // Each test gets an agent of its own, so the leads of one test do not show in another.
        String mobile = "98" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100_000_000);
        // The id is the first six UUID characters with each non-digit replaced by 7, plus a
        // trailing 1, so "3fa85f…" becomes "377857" and then "3778571". It is always seven digits,
        // because the first six UUID characters are hex digits.
        agent = testAgent(UUID.randomUUID().toString().substring(0, 6).replaceAll("\\D", "7") + "1", mobile, "Ravi", "Kumar", "p2p", "kyc");
        // What a fresh start of the app process would have: no location fix held.
        GoldenGateDb.getInstance(app).clearTable();
        // The filter value is held on Utils itself, so a value set in one test would otherwise
        // carry into the next.
        Utils.setFilterValue("");
        try {
            // sTracker is a private static field of GPSTracker; setting it to null through
            // reflection drops any instance an earlier test left behind.
            Field tracker = GPSTracker.class.getDeclaredField("sTracker");
            tracker.setAccessible(true);
            tracker.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails setup at once instead of letting tests run
            // with the old tracker.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Detail object of a p2p individual merchant lead. The shop name is what tests look for on
     * screen and pass to tapLead, and the mobile is what pending images are keyed by.
     */
    private static JsonObject merchantLead(String mobile, String shop, String merchantId) {
        JsonObject lead = new JsonObject();
        lead.addProperty("mobileNumberOfCustomer", mobile);
        lead.addProperty("nameOfShop", shop);
        lead.addProperty("merchantCustId", merchantId);
        lead.addProperty("solutionType", "p2p_merchant");
        lead.addProperty("entityType", "INDIVIDUAL");
        lead.addProperty("merchantOpenForm", true);
        return lead;
    }

    private static RecyclerView leadList(Activity home) {
        return home.findViewById(R.id.task_list_recycler_view);
    }

    /**
     * Idles the main looper so posted updates land, then returns every text under the window's
     * decor view; inside a waitFor condition each call reads the screen afresh.
     */
    private static List<String> screen(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Starts logged in and waits until the home tab bar has at least one tab, which the tests take
     * as the lead lists having loaded.
     */
    private NavigationMainActivity startWithLeads() {
        NavigationMainActivity home = startLoggedIn(agent);
        waitFor("the leads", () -> ((TabLayout) home.findViewById(R.id.fragment_home_tab)).getTabCount() > 0);
        return home;
    }

    /** Taps the lead row (the first sub-row of the customer's card) with this text. */
    private static void tapLead(Activity home, String name) {
        RecyclerView cards = leadList(home);
        // Only the cards the RecyclerView has created are searched, so a lead not yet laid out is
        // reported as missing.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (texts(card).contains(name)) {
                RecyclerView rows = card.findViewById(R.id.rv_lead_list);
                // Child 0 of the card's inner list is its first sub-row, so only the first lead on
                // that customer's card can be tapped this way.
                rows.getChildAt(0).findViewById(R.id.rl_lead_parent_view).performClick();
                return;
            }
        }
        // The failure lists every text in the list, so a wrong name and a list still loading both
        // show in the message.
        throw new AssertionError("no lead " + name + " in " + texts(cards));
    }

    /**
     * Fires the drawer menu item as a tap would, without opening the drawer, then idles so the
     * item's handling is done before the test reads started intents.
     */
    private static void drawerItem(NavigationMainActivity home, int item) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An image the agent took for a merchant, waiting in the database to be uploaded. */
    private File pendingImage(String merchantMobile) throws Exception {
        // Written to the app's files directory under a name keyed by the mobile, so two merchants
        // never share one file.
        File image = new File(app.getFilesDir(), "shop-" + merchantMobile + ".jpg");
        writeJpeg(image);
        // Stored as a merchant image of this agent. The query string carries the document type and
        // the merchant id, which is "M" plus the mobile.
        GoldenGateDb.getInstance(app).storeImage(Constants.USER_TYPE_MERCHANT, image.getPath(),
                "docType=shopFrontPhoto&merchantCustId=M" + merchantMobile, merchantMobile, agent.id, 0,
                "INDIVIDUAL", "p2p_merchant", 0, "", "");
        return image;
    }

    /** A customer's KYC document photo, waiting in the database to be uploaded. */
    private File pendingKycImage(String customerMobile) throws Exception {
        File image = new File(app.getFilesDir(), "poa-" + customerMobile + ".jpg");
        writeJpeg(image);
        // The query "docType=poaFront&custId=C" plus the mobile is what the swipe test reads back
        // from the upload as its docType and custId.
        GoldenGateDb.getInstance(app).storeImage(Constants.USER_TYPE_KYC, image.getPath(),
                "docType=poaFront&custId=C" + customerMobile, customerMobile, agent.id, 0,
                "INDIVIDUAL", "kyc", 0, "", "");
        return image;
    }

    /**
     * Writes a fixed twelve-byte array and replaces any earlier file of that name; the swipe test
     * compares the uploaded bytes against what was written.
     */
    private static void writeJpeg(File image) throws Exception {
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 'J', 'F', 'I', 'F', 0, 1, 2, 3});
        }
    }

    /**
     * Two leads are added and one is moved to SUBMITTED: the first tab shows only the other lead,
     * and the second tab shows the submitted one. The pending image uses the first lead's mobile,
     * so tapping that lead must raise the pending-image alert.
     */
    @Test
    public void homeListsTheAgentsLeadsByStageAndFlagsLeadsWithImagesToUpload() throws Exception {
        main.addLead(agent.id, "p2pLead", merchantLead("9876500011", "Sharma Stores", "M11"));
        main.setStage(main.addLead(agent.id, "p2pLead", merchantLead("9876500012", "Gupta Dairy", "M12")), MainModule.SUBMITTED);
        pendingImage("9876500011");
        NavigationMainActivity home = startWithLeads();

        List<String> active = screen(home);
        assertTrue(active.toString(), active.contains("Sharma Stores"));
        assertTrue(active.toString(), !active.contains("Gupta Dairy"));
        TabLayout tabs = home.findViewById(R.id.fragment_home_tab);
        // Tab 1 lists submitted leads; its text appears only after that list loads, hence the
        // wait.
        tabs.getTabAt(1).select();
        waitFor("the submitted tab", () -> screen(home).contains("Gupta Dairy"));

        tabs.getTabAt(0).select();
        // Idles after switching back so the first tab's rows are bound before tapLead searches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        tapLead(home, "Sharma Stores");
        assertEquals(home.getString(R.string.pending_image_sync), alertMessage());
    }

    @Test
    public void swipeUploadsPendingImagesAndReloadsTheLeads() throws Exception {
        File image = pendingKycImage("9876500021");
        // Bytes read before the sync, so the upload can be compared byte for byte with what was
        // stored.
        byte[] sent = Files.readAllBytes(image.toPath());
        NavigationMainActivity home = startWithLeads();
        // Added after the screen loaded, so it can only appear through the reload that the refresh
        // triggers.
        main.addLead(agent.id, "p2pLead", merchantLead("9876500021", "Verma Kirana", "M21"));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeContainer);
        // The refresh listener the screen registered is kept in the private mListener field;
        // calling it directly does what a finished swipe gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh started SyncService, which does nothing until the test runs it here.
        runStartedService(SyncService.class);

        // The wait ends on the database rather than the screen: the agent's image record is gone
        // once the upload has been handled.
        waitFor("the upload", () -> GoldenGateDb.getInstance(app).getFirstRecordFromDb("image", agent.id) == null);
        // The newest upload the server received is the last one in the list.
        MainModule.Upload upload = main.uploads().get(main.uploads().size() - 1);
        assertEquals(agent.id, upload.agentId);
        assertEquals("kyc", upload.kind);
        assertEquals("poaFront", upload.query.get("docType"));
        assertEquals("C9876500021", upload.query.get("custId"));
        assertArrayEquals(sent, upload.bytes);
        waitFor("the new lead", () -> screen(home).contains("Verma Kirana"));
    }

    /**
     * With no image waiting, the sync item restarts the main screen and starts no service. Once an
     * image waits, the same item starts SyncService, which runStartedService checks and runs.
     */
    @Test
    public void toolbarSyncStartsTheUploadOnlyWhenImagesWait() throws Exception {
        NavigationMainActivity home = startWithLeads();
        shadowOf(home).clickMenuItem(R.id.action_sync);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), next.getComponent().getClassName());
        // Null here means no service intent was recorded by the first tap.
        assertNull(shadowOf(app).getNextStartedService());

        pendingKycImage("9876500031");
        shadowOf(home).clickMenuItem(R.id.action_sync);
        runStartedService(SyncService.class);
        waitFor("the upload", () -> GoldenGateDb.getInstance(app).getFirstRecordFromDb("image", agent.id) == null);
    }

    /**
     * Takes the next recorded service intent and fails if there is none or if it names another
     * class. SyncService is run as an intent service on the calling thread; any other type is
     * built as LocationService and given one start command with flags 0 and start id 1.
     */
    private void runStartedService(Class<? extends android.app.Service> type) {
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        if (type == SyncService.class) {
            // The system runs the started service; SyncService does its work on the calling thread.
            Robolectric.buildIntentService(SyncService.class, started).create().handleIntent();
        } else {
            Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        }
    }

    /**
     * The category lives only on the merchant lead the server holds. The onboarding intent can
     * therefore carry it only if tapping the row brought it from there.
     */
    @Test
    public void merchantLeadWithoutCategoryResumesWithTheCategoryTheServerHolds() {
        // Built from the agent id, so the merchant id differs from test to test.
        String merchantId = "M" + agent.id;
        MerchantModule.Lead lead = server.module(MerchantModule.class).save(agent.id, merchantId, "INDIVIDUAL", "p2p_merchant",
                merchantLead("9876500041", "Mehta Medicals", merchantId));
        // The category the merchant's lead holds, which its row in the home list does not carry.
        lead.details.addProperty("category", "Pharmacy");
        lead.details.addProperty("subCategory", "Chemist");
        NavigationMainActivity home = startWithLeads();

        tapLead(home, "Mehta Medicals");
        // Onboarding starts after asynchronous work, so the test peeks until an activity is
        // recorded and then takes it.
        waitFor("the onboarding screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardMerchantActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pharmacy", next.getStringExtra("category"));
        assertEquals("Chemist", next.getStringExtra("subCategory"));
        assertEquals(merchantId, next.getStringExtra("merchant_id"));
        assertEquals("9876500041", next.getStringExtra("user_mobile"));
    }

    /**
     * Three leads are seeded. A p2p lead is submitted now, and a QR lead was submitted 24 × 3600 ×
     * 1000 = 86,400,000 ms ago. A third p2p lead is never submitted. So today counts p2p 1 and QR
     * 0, and yesterday counts QR 1 and p2p 0.
     */
    @Test
    public void dashboardCountsSubmittedLeadsOfTheChosenPeriod() {
        main.setStage(main.addLead(agent.id, "p2pLead", merchantLead("9876500061", "A1 Stores", "M61")), MainModule.SUBMITTED);
        main.setStage(main.addLead(agent.id, "qrMerchantLead", merchantLead("9876500062", "B2 Stores", "M62")),
                MainModule.SUBMITTED, System.currentTimeMillis() - 24L * 3600 * 1000);
        main.addLead(agent.id, "p2pLead", merchantLead("9876500063", "C3 Stores", "M63"));
        NavigationMainActivity home = startWithLeads();

        // The earnings item only records the DashboardActivity intent, so the test builds and sets
        // up that activity itself from the same intent.
        drawerItem(home, R.id.nav_earnings);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<DashboardActivity> screenOfDashboard = Robolectric.buildActivity(DashboardActivity.class, opened).setup();
        DashboardActivity dashboard = screenOfDashboard.get();
        // Waits for the completed-tasks line of today's single submitted lead before reading the
        // two counts.
        waitFor("today's figures", () -> screen(dashboard).contains("1 " + dashboard.getString(R.string.completed_tasks)));
        TextViewCounts today = new TextViewCounts(dashboard);
        assertEquals("1", today.p2p);
        assertEquals("0", today.qr);

        dashboard.findViewById(R.id.date_details_layout).performClick();
        waitFor("the periods", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Pausing before the filter screen and resuming after it finishes mirrors the dashboard
        // being covered by that screen and shown again.
        screenOfDashboard.pause();
        DashBoardFilterActivity filter = launchNext(DashBoardFilterActivity.class);
        // The period is picked by the radio button's visible text.
        findText(filter.getWindow().getDecorView(), RadioButton.class, "Yesterday").performClick();
        filter.findViewById(R.id.button_submit).performClick();
        assertTrue(filter.isFinishing());

        screenOfDashboard.resume();
        // A new TextViewCounts is read on each try, because each instance holds the texts as they
        // were when it was built.
        waitFor("yesterday's figures", () -> "1".equals(new TextViewCounts(dashboard).qr));
        assertEquals("0", new TextViewCounts(dashboard).p2p);
        assertEquals("Yesterday", ((android.widget.TextView) dashboard.findViewById(R.id.filter)).getText().toString());
    }

    /**
     * Snapshot of the dashboard's two lead counts, p2p merchant and QR merchant, read from their
     * TextViews when constructed.
     */
    private static final class TextViewCounts {
        final String p2p;
        final String qr;

        TextViewCounts(Activity dashboard) {
            p2p = ((android.widget.TextView) dashboard.findViewById(R.id.dashboard_new_tv_lead_no_merchant)).getText().toString();
            qr = ((android.widget.TextView) dashboard.findViewById(R.id.dashboard_new_tv_lead_no_qr_merchant)).getText().toString();
        }
    }

    @Test
    public void helpLinksOpenThePagesTheServerNames() {
        NavigationMainActivity home = startWithLeads();

        drawerItem(home, R.id.nav_help_faq);
        waitFor("the FAQ page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpAndFAQActivity.class.getName(), faq.getComponent().getClassName());
        // Only the ends of the addresses are checked, so the test holds for whatever host the
        // server names.
        assertTrue(faq.getStringExtra("faqUrl"), faq.getStringExtra("faqUrl").endsWith("/faq.html"));

        drawerItem(home, R.id.nav_training_guide);
        waitFor("the training guide", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent guide = shadowOf(app).getNextStartedActivity();
        // The training guide leaves the app as an ACTION_VIEW on the PDF address.
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertTrue(guide.getDataString(), guide.getDataString().endsWith("/training-guide.pdf"));
    }

    @Test
    public void contactSupportDialsTheAgentsHelpline() {
        // Set on the agent before login, so the helpline comes to the app with the agent's
        // details.
        agent.helpline = "01140001000";
        logIn(agent);
        NavigationMainActivity home = awaitNext(NavigationMainActivity.class);

        drawerItem(home, R.id.nav_contact_us);
        // The agent allows phone calls when asked.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivers the permission answer by hand; 0 is PackageManager.PERMISSION_GRANTED, and the
        // dial intent is expected straight after.
        home.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01140001000", dial.getDataString());
    }

    @Test
    public void chosenLanguageIsStoredAndAppliedWhenTheMainScreenComesBack() {
        NavigationMainActivity home = startWithLeads();
        drawerItem(home, R.id.nav_language);
        // The choice screen is launched from the intent the drawer item recorded.
        ChooseLanguageActivity choose = launchNext(ChooseLanguageActivity.class);
        choose.findViewById(R.id.lyt_language_hindi).performClick();
        choose.findViewById(R.id.continue_button_layout).performClick();

        assertEquals("hi", GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(app));
        // Continuing restarts the main screen; launched again, it must carry the Hindi locale and
        // show the Hindi text of the pull-to-load hint.
        NavigationMainActivity back = launchNext(NavigationMainActivity.class);
        assertEquals("hi", back.getResources().getConfiguration().locale.getLanguage());
        assertTrue(screen(back).toString(), screen(back).contains("डेटा लोड करने के लिए नीचे खींचें"));

        // Switching back to English the same way checks the reverse path and leaves the setting at
        // English for later tests.
        drawerItem(back, R.id.nav_language);
        choose = launchNext(ChooseLanguageActivity.class);
        choose.findViewById(R.id.lyt_language_english).performClick();
        choose.findViewById(R.id.continue_button_layout).performClick();
        assertEquals("en", GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(app));
        assertTrue(screen(launchNext(NavigationMainActivity.class)).contains("Pull down to load data"));
    }

    @Test
    public void signOutEndsBothSessionsAndReturnsToLogin() {
        NavigationMainActivity home = startWithLeads();

        home.findViewById(R.id.footer_nav_signout).performClick();
        waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(android.text.TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getLoginToken(app)));
        List<String> log = server.logLines();
        // The last signOut line must come before the last auth/token deletion, and both must be
        // present: a missing line gives -1, and either inequality then fails.
        int middleware = log.lastIndexOf("DELETE signOut -> 204");
        assertTrue(log.toString(), middleware >= 0 && middleware < log.lastIndexOf("DELETE auth/token -> 200"));
    }

    @Test
    public void locationServiceStartsForAnAgentWhoseLoginTurnsItOnAndPostsTheLocation() {
        agent.locationServiceEnabled = true;
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and a last known fix is set before login, so the service has a location
        // to post as soon as it runs.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.5355);
        here.setLongitude(77.3910);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        logIn(agent);
        awaitNext(NavigationMainActivity.class);

        // Login starts LocationService here because the agent's flag is on; running it posts the
        // fix to the server.
        runStartedService(LocationService.class);
        waitFor("the location", () -> main.location(agent.id) != null);
        // The latitude is compared within a tolerance of 1e-6.
        assertEquals(28.5355, main.location(agent.id).get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void networkLossIsReportedToTheListener() {
        startWithLeads();
        // A one-slot array lets the lambda record that it was called.
        boolean[] told = {false};
        NetworkChangeReceiver.setListener(() -> told[0] = true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network becomes the active network before the connectivity
        // broadcast is sent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                android.net.NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is static, so it is cleared before the assertion; that keeps it out of
        // later tests even when the check fails.
        NetworkChangeReceiver.setListener(null);
        assertTrue(told[0]);
    }
}
