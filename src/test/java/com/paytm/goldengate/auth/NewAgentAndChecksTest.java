package com.paytm.goldengate.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.auth.activities.NewAgentSignUpActivity;
import com.paytm.goldengate.auth.activities.NewAgentSignUpTnCActivity;
import com.paytm.goldengate.main.activities.DialogActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.TermAndConditionsActivity;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * A new self-signed-up agent, and the agent's own checks the server steers (KYC due, terms
 * expired), from the program's start against the stand-in.
 */
public class NewAgentAndChecksTest extends AppTestBase {

    @Test
    public void newAgentSignsUpAndReachesTheMainScreen() {
        // With no permissions and no KYC due, the login answer sends the agent to the sign-up
        // screen.
        LoginModule.Agent agent = newAgent("1301", "9999901301", false);
        logIn(agent);
        NewAgentSignUpActivity signUp = awaitNext(NewAgentSignUpActivity.class);
        waitFor("the partner page", () -> "https://agents.goldengate.example/become-a-partner.html"
                .equals(shadowOf(signUp.wv).getLastLoadedUrl()));

        TextView terms = signUp.findViewById(R.id.tvTnc);
        // The terms link is opened through its span, since clicking the TextView as a whole would
        // not reach it.
        tapLink(terms);
        NewAgentSignUpTnCActivity tnc = awaitNext(NewAgentSignUpTnCActivity.class);
        WebView page = tnc.findViewById(R.id.web_page_view);
        assertEquals("https://agents.goldengate.example/terms-v2.html", shadowOf(page).getLastLoadedUrl());
        // The terms screen is closed so the test can go on from the sign-up screen.
        tnc.finish();

        signUp.findViewById(R.id.button_proceed).performClick();
        assertEquals(signUp.getString(R.string.aadhar_terms_checkerror), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), agent.permissions);

        signUp.findViewById(R.id.chkBoxTnc).performClick();
        signUp.findViewById(R.id.button_proceed).performClick();
        NavigationMainActivity main = awaitNext(NavigationMainActivity.class);
        assertEquals(Collections.singletonList("p2p"), agent.permissions);
        assertEquals(agent.permissions, GoldenGateSharedPrefs.INSTANCE.getPermissions(main));
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void signUpLinkOnTheLoginScreenOpensTheSignUpPage() {
        LoginActivity login = openLogin();
        View link = login.findViewById(R.id.fragment_play_store_layout);
        assertTrue(texts(link).contains(login.getString(R.string.new_agent_sign_up_link)));
        link.performClick();
        // Peeking first waits without consuming the intent; the next line then takes it.
        waitFor("the sign-up page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://help.goldengate.example/agent-sign-up.html", view.getDataString());
    }

    @Test
    public void agentWithKycDueIsSentToTheKycLinkFromLogin() {
        // KYC due with a permission already held leads from login straight to the KYC dialog.
        LoginModule.Agent agent = newAgent("1302", "9999901302", true);
        agent.permissions.add("p2p");
        logIn(agent);
        DialogActivity dialog = awaitNext(DialogActivity.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Your KYC is due. Please complete your KYC to continue."));
        // No permissions came, so the login goes no further and keeps no session.
        assertNull(GoldenGateSharedPrefs.INSTANCE.getLoginToken(app));

        dialog.findViewById(R.id.button_place_kyc_request).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://agents.goldengate.example/agent-kyc?agent=1302", view.getDataString());
        // The KYC tap starts exactly one activity, the link view.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void kycDueOnTheSignUpScreenEndsTheSessionBeforeTheLink() {
        // KYC due and no permissions: the agent first reaches sign-up with a session, then the KYC
        // dialog.
        LoginModule.Agent agent = newAgent("1303", "9999901303", true);
        logIn(agent);
        awaitNext(NewAgentSignUpActivity.class);
        assertTrue(GoldenGateSharedPrefs.INSTANCE.isLogin(app));

        DialogActivity dialog = awaitNext(DialogActivity.class);
        dialog.findViewById(R.id.button_place_kyc_request).performClick();
        // Tapping the KYC button ends the session before the link opens.
        assertFalse(GoldenGateSharedPrefs.INSTANCE.isLogin(app));
        assertNull(GoldenGateSharedPrefs.INSTANCE.getLoginToken(app));
        // The link opens over a fresh login screen.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://agents.goldengate.example/agent-kyc?agent=1303", view.getDataString());
        launchNext(LoginActivity.class);
    }

    @Test
    public void expiredTermsMustBeAcceptedBeforeTheAgentGoesOn() {
        LoginModule.Agent agent = newAgent("1304", "9999901304", false);
        agent.permissions.add("p2p");
        agent.tncVersion = "1";
        logIn(agent);
        // latestIs peeks, so the intent stays queued and the next line can take it.
        waitFor("the main screen", () -> latestIs(NavigationMainActivity.class));
        Intent main = shadowOf(app).getNextStartedActivity();
        // The main screen starts a new task, which ends the terms screen the login's answer opened.
        shadowOf(app).clearNextStartedActivities();
        launch(NavigationMainActivity.class, main);

        // The main screen's answers ask for the terms; backing out closes the app and records nothing.
        TermAndConditionsActivity tnc = awaitNext(TermAndConditionsActivity.class);
        // Backing out finishes the terms screen and leaves the stored terms version unchanged.
        tnc.onBackPressed();
        assertTrue(tnc.isFinishing());
        assertEquals("1", agent.tncVersion);

        // The agent opens the program again and is asked again.
        shadowOf(app).clearNextStartedActivities();
        startProgram(NavigationMainActivity.class);
        tnc = awaitNext(TermAndConditionsActivity.class);
        WebView page = tnc.findViewById(R.id.tnc_web_view);
        assertEquals("https://agents.goldengate.example/terms-v2.html", shadowOf(page).getLastLoadedUrl());
        // The accept button stays disabled until the page reports that it has finished loading.
        assertFalse(tnc.findViewById(R.id.tnc_accept_button).isEnabled());
        // The page finishes loading, as the web view reports it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        tnc.findViewById(R.id.tnc_accept_button).performClick();
        // tnc is reassigned above, so it cannot be used in a method reference; this effectively
        // final copy can.
        TermAndConditionsActivity accepting = tnc;
        // It closes onto the main screen, where the agent goes on.
        waitFor("the acceptance", accepting::isFinishing);
        assertEquals(LoginModule.TNC_VERSION, agent.tncVersion);
    }

    private LoginModule.Agent newAgent(String id, String mobile, boolean kycDue) {
        // Creates the agent record with the fixed name "New Agent"; callers then set its
        // permissions or terms version.
        LoginModule.Agent agent = testAgent(id, mobile, "New", "Agent");
        agent.kycDue = kycDue;
        return agent;
    }

    private LoginActivity openLogin() {
        return startProgram(LoginActivity.class);
    }

    /** Logs in from the program's start as a person does. */
    private boolean latestIs(Class<?> type) {
        // Does not consume the intent. Both null checks are needed, because the queue can be empty
        // and an intent may have no component, such as a link's ACTION_VIEW.
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
    }

    /** A tap on the link part of a text, which LinkMovementMethod hands to the span. */
    private static void tapLink(TextView view) {
        // Takes the first clickable span; the text must be Spanned, and a text with no span fails
        // here with an index error.
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        spans[0].onClick(view);
    }
}
