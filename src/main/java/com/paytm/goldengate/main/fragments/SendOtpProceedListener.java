/*
 * Click handler for a send-OTP proceed button. With a network it records an analytics event, shows
 * a progress dialog and queues the request the fragment builds; without one it shows a network
 * error alert.
 */
package com.paytm.goldengate.main.fragments;

import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoogleAnalyticsWraper;
import com.paytm.goldengate.utilities.Utils;

class SendOtpProceedListener  implements  View.OnClickListener {

    /**
     * Must be assigned before the first click: no constructor sets it, and every click reads it.
     */
    AbsSendOtpEnterMobileFragment fragment;

    @Override
    public void onClick(View v) {
        if (Utils.isNetworkAvailable(fragment.getActivity())) {

            String flow = "";
            // The flow label is "individual_reseller" whenever user_type is non-empty, whatever
            // its value. Otherwise it is the ca_purpose value, and with neither key, or no
            // arguments at all, it stays empty. Example: with both keys set, user_type wins.
            if (fragment.getArguments() != null &&
                    !TextUtils.isEmpty(fragment.getArguments().getString("user_type"))) {
                flow = "individual_reseller";
            } else if (fragment.getArguments() != null && !TextUtils.isEmpty(fragment.getArguments().getString("ca_purpose"))) {
                flow = fragment.getArguments().getString("ca_purpose");
            }
            GoogleAnalyticsWraper.sendMobileNumberProceedEventToGA(flow, fragment.getContext());
            fragment.showProgressDialog2(fragment.getString(R.string.verifying_mobile), false);
            GGServerRequest request = fragment.buildRequest();
            // The fragment is passed as both listener arguments of the request. Its onResponse
            // hides the progress dialog shown above.
            GoldenGateVolley.getRequestQueue(fragment.getActivity()).add(request.listeners(fragment, fragment));
        } else {
            CustomDialog.showAlert(fragment.getContext(), fragment.getString(R.string.error), fragment.getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }
}
