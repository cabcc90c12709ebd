/*
 * Shows the activity_sign_up layout and adds no state, handlers or requests of its own.
 */
package com.paytm.goldengate.auth.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.paytm.goldengate.R;

public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }
}
