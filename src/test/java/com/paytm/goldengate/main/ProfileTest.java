/*
 * Opens the agent's profile from the main screen's drawer header and checks the stored details it
 * shows, its call and back actions, a language change made from it, and signing out from it. Each
 * test makes a new agent and seeds the preferences the profile reads before starting logged in.
 */
package com.paytm.goldengate.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Spinner;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.HomeFragment;
import com.paytm.goldengate.main.fragments.ProfileFragment;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;

import org.junit.Test;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** The agent's profile, opened from the drawer header of the main screen. */
public class ProfileTest extends AppTestBase {

    /**
     * Mobile is "97" plus eight zero-padded digits, and the id is "P" plus the mobile from index
     * 4: "9700004217" gives "P004217".
     */
    private static LoginModule.Agent newAgent() {
        String mobile = "97" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100_000_000);
        return testAgent("P" + mobile.substring(4), mobile, "Sunita", "Devi", "p2p");
    }

    /** Starts at the launcher and taps the drawer header, as the agent does to see the profile. */
    private NavigationMainActivity openProfile(LoginModule.Agent agent) {
        // What the user-details call stores at login besides the name and mobile.
        GoldenGateSharedPrefs.INSTANCE.storeEmail(app, agent.email);
        // Stored before the main screen starts, so the profile reads these values without a login
        // call having set them.
        GoldenGateSharedPrefs.INSTANCE.storeDob(app, "1990-04-12");
        GoldenGateSharedPrefs.INSTANCE.storeGender(app, "female");
        NavigationMainActivity home = startLoggedIn(agent);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Header view 0 is the drawer header; tapping it opens the profile, and idle() lets the
        // fragment change finish.
        drawer.getHeaderView(0).performClick();
        idle();
        return home;
    }

    @Test
    public void headerOpensTheStoredProfileAndBackReturnsHome() {
        LoginModule.Agent agent = newAgent();
        NavigationMainActivity home = openProfile(agent);

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_root_container) instanceof ProfileFragment);
        assertEquals(home.getString(R.string.profile), home.getTitle().toString());
        List<String> shown = texts(home.findViewById(R.id.frame_root_container));
        // Every stored value must appear as a text of the profile fragment, with the name shown as
        // first and last name joined by a space.
        for (String value : new String[]{"Sunita Devi", agent.mobile, agent.email, "1990-04-12", "female"}) {
            assertTrue(shown.toString(), shown.contains(value));
        }

        // Contact us places the call to support straight away (the agent allowed phone calls).
        home.findViewById(R.id.fragment_profile_contact).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());

        // Back pops the profile and leaves the home fragment in the root container.
        home.onBackPressed();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_root_container) instanceof HomeFragment);
    }

    @Test
    public void languageChosenInTheProfileIsStoredAndAnnounced() {
        NavigationMainActivity home = openProfile(newAgent());
        boolean[] announced = {false};
        // Registered before the change, so the locale-changed announcement is caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = true;
            }
        }, new IntentFilter(Constants.ACTION_LOCALE_CHANGED));

        Spinner languages = home.findViewById(R.id.fragment_profile_spnr_choose_your_language);
        assertEquals("English", String.valueOf(languages.getSelectedItem()));
        // Position 1 of the language spinner must select Hindi, which the stored "hi" confirms.
        languages.setSelection(1);
        idle();
        String stored = GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(app);
        String locale = home.getResources().getConfiguration().locale.getLanguage();
        // Both values are read first, and the language and default locale are reset to English
        // before asserting, so a failing check does not leave Hindi for later tests.
        GoldenGateSharedPrefs.INSTANCE.storeCurrentLanguage(app, "en");
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("hi", stored);
        assertEquals("hi", locale);
        assertTrue(announced[0]);
    }

    @Test
    public void signOutFromTheProfileEndsBothSessionsAndReturnsToLogin() {
        NavigationMainActivity home = openProfile(newAgent());

        home.findViewById(R.id.fragment_profile_signout).performClick();
        waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getLoginToken(app)));
        // Besides the login token, signing out from here must also clear the stored email.
        assertTrue(TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getEmail(app)));
        List<String> log = server.logLines();
        // The server's own signOut must be logged before the auth token is deleted, and both lines
        // must be present.
        int middleware = log.lastIndexOf("DELETE signOut -> 204");
        assertTrue(log.toString(), middleware >= 0 && middleware < log.lastIndexOf("DELETE auth/token -> 200"));
    }
}
