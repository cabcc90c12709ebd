/*
 * Puts the login form in its container when the screen is first created, applies the saved
 * language again on each resume, and waits for the fragment's validation callback to hand the user
 * over to the main screen.
 */
package com.paytm.goldengate.auth.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.fragments.LoginFragment;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.utilities.LocaleHelper;

/**
 * Hosts LoginFragment. A validated login opens NavigationMainActivity and closes this screen.
 * Every "session over" path of the app comes back here.
 */
public class LoginActivity extends AppCompatActivity implements LoginFragment.OnFragmentInteractionListener {

    /**
     * True while the forgot-password popup (CustomDialog.showForgetPasswordDialog) is open.
     */
    public static boolean isPopupEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // On recreation the fragment manager restores the existing LoginFragment by its tag, so a
        // new one is added only on first creation. Replacing it again would drop what was typed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_fragment_container, LoginFragment.newInstance(), LoginFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a language saved while this screen was in the back is applied
        // when it returns.
        LocaleHelper.onCreate(this);
    }

    @Override
    public void onUserValidated() {
        Intent intent = new Intent(this, NavigationMainActivity.class);
        // Clearing the task means Back from the main screen leaves the app instead of coming back
        // to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
