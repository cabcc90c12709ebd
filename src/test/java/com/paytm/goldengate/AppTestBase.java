package com.paytm.goldengate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.SplashActivity;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.standin.StandInServer;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: one stand-in server on loopback for the whole run, the app pointed at it
 * through its stored staging URL, as ChangeBaseUrlActivity does, and helpers to wait for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    protected Application app;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            server = StandInServer.withAllModules().start(0);
        }
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().removeAllStickyEvents();
        String url = server.baseUrl();
        Constants.BASE_URL_MIDDLEWARE_STAGING = url;
        Constants.KYC_IMAGE_URL = Constants.getMiddleWareBaseUrl() + "v1/kyc/document?type=jpg&";
        Constants.CATEGORY_URL = Constants.getMiddleWareBaseUrl() + "v1/category";
        Constants.SUBCATEGORY_URL = Constants.getMiddleWareBaseUrl() + "v1/subcategory";
        Constants.PANVERIFICATION_URL = Constants.getMiddleWareBaseUrl() + "v2/validation/pancard/";
        Constants.MERCHANT_IMAGE_URL = Constants.getMiddleWareBaseUrl() + "v3/merchant/document?type=jpg&entityType=";
        GoldenGateSharedPrefs.INSTANCE.storeStagingUrl(app, url);
        // A device where the agent allowed what the app asks for; and, as in a fresh process, no
        // alert of an earlier test holds back the next one.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA);
        CustomDialog.disableDialog();
    }

    /**
     * The screens of a test stay alive after it; their EventBus subscribers would answer the next
     * test's events, as no screen of an ended process would.
     */
    @After
    public void unregisterScreens() throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Starts the program for an agent who logged in earlier: the stand-in issues the token, the
     * prefs hold what LoginFragment stores after a login, and the launcher opens the main screen.
     */
    protected NavigationMainActivity startLoggedIn(LoginModule.Agent agent) {
        String token = server.module(LoginModule.class).issueToken(agent);
        GoldenGateSharedPrefs.INSTANCE.storeUserId(app, agent.id);
        GoldenGateSharedPrefs.INSTANCE.storeMobile(app, agent.mobile);
        GoldenGateSharedPrefs.INSTANCE.storeFirstName(app, agent.firstName + " " + agent.lastName);
        GoldenGateSharedPrefs.INSTANCE.storePermissons(app, new ArrayList<>(agent.permissions));
        GoldenGateSharedPrefs.INSTANCE.isValidateOtp(app, false);
        GoldenGateSharedPrefs.INSTANCE.isLocaltionServiceEnable(app, false);
        GoldenGateSharedPrefs.INSTANCE.storeLoginToken(app, token);
        launch(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return launchNext(NavigationMainActivity.class);
    }

    /** The agent the stand-in holds with this mobile number. */
    protected static LoginModule.Agent agent(String mobile) {
        return server.module(LoginModule.class).agent(mobile);
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on its threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app started last, launched as the system would. */
    protected <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return launch(type, intent);
    }

    /** The message of the latest alert dialog that is showing, or null. */
    protected static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        if (dialog instanceof AlertDialog) {
            TextView message = dialog.findViewById(android.R.id.message);
            return message == null ? null : String.valueOf(message.getText());
        }
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            TextView message = dialog.findViewById(android.R.id.message);
            return message == null ? null : String.valueOf(message.getText());
        }
        return String.join(" | ", texts(dialog.getWindow().getDecorView()));
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
