/*
 * Provides a factory that builds the customer-KYC terms fragment preloaded with mobile-update
 * arguments; the fragment adds no behaviour of its own.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;

public class IvrTnCFragment extends CustomerKycTnCFragment {

    public static IvrTnCFragment newInstance(final String mobile,
                                             final String mobileUpdateOtpRequestId,
                                             final String mobileUpdateProfileId,
                                             final boolean isMobileSyncUpdated,
                                             final String message) {
        IvrTnCFragment mNewInstanceIvrTnCFragment = new IvrTnCFragment();

        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobile);
        // The keys are used as given: the OTP request id goes under "user_type", the profile id
        // under "state" and the message under "json_string".
        bundle.putString("user_type", mobileUpdateOtpRequestId);
        bundle.putString("state", mobileUpdateProfileId);
        bundle.putBoolean("isMobileUpgrade", isMobileSyncUpdated);
        bundle.putString("json_string",message);

        mNewInstanceIvrTnCFragment.setArguments(bundle);

        return mNewInstanceIvrTnCFragment;
    }
}
