/*
 * Shows a terms-and-conditions page whose URL comes from a server request that the subclass
 * builds. On every resume the request goes to the shared Volley queue with this fragment applied
 * as listeners. onResponse then loads the returned URL into a WebView. A progress dialog opened in
 * onResume is re-shown or hidden by a WebChromeClient as the page loads, and failures end in
 * showTncError's generic alert. Subclasses supply the title, visibilities, click listeners and the
 * request.
 */
package com.paytm.goldengate.main.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.models.TermsAndConditionGetModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

/**
 * onClick is not defined here; subclasses provide it alongside the listeners returned by the
 * hooks.
 */
public abstract class AbsBaseTncFragment extends GGBaseFragment implements View.OnClickListener,
        Response.Listener<IDataModel> {

    private WebView mWebView;
    private Button mProceedButton;
    private TextView mTitleBelowBack, mIVRNumber, mSkipTnC;
    private LinearLayout mHeaderLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abs_base_tnc_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleWithUp(getActionBarTitle());
        showActionBar();
        initViews();
    }

    private void initViews() {
        getView().setBackgroundColor(getBackgroundColor());
        mProceedButton = (Button) getView().findViewById(R.id.agreed_btn);
        mWebView = (WebView) getView().findViewById(R.id.webview);
        mProceedButton.setOnClickListener(getProceedClickListener());

        mTitleBelowBack = (TextView) getView().findViewById(R.id.title);
        mSkipTnC = (TextView) getView().findViewById(R.id.skipTnc);
        mHeaderLayout = (LinearLayout) getView().findViewById(R.id.layout);
        mHeaderLayout.setVisibility(getHeaderLayoutVisibility());
        mIVRNumber = (TextView) getView().findViewById(R.id.header_contact_no);
        mIVRNumber.setOnClickListener(getIvrClickListener());
        mSkipTnC.setOnClickListener(getSkipClickListener());

        // getTitleText may be called twice and should return the same value. INVISIBLE keeps the
        // title's space in the layout.
        if (TextUtils.isEmpty(getTitleText())) {
            mTitleBelowBack.setVisibility(View.INVISIBLE);
        } else {
            mTitleBelowBack.setVisibility(View.VISIBLE);
            mTitleBelowBack.setText(getTitleText());
        }

        mSkipTnC.setVisibility(getSkipTncVisibility());
    }

    /**
     * The request runs on every resume, so returning to this screen fetches the terms again. The
     * keyboard left open by a previous screen is hidden first.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.hideKeyboard(getActivity());
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.verifying_tnc), false);
            // getTncRequest is called fresh here, and listeners(this, this) routes its result to
            // onResponse.
            GoldenGateVolley.getRequestQueue(getContext()).add(getTncRequest()
                    .listeners(this, this));
        } else {
            CustomDialog.showAlert(getActivity(),
                    getString(R.string.error),
                    getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * A page loads only when all of these hold: no volleyError, HTTP status 200, a status code of
     * "200" (case ignored), a non-empty URL and isSuccess. For example, HTTP 200 with status code
     * "500" leaves loaded false, so showTncError runs. Models of any other type pass through
     * without action.
     */
    @Override
    public void onResponse(IDataModel iDataModel) {
        if (iDataModel instanceof TermsAndConditionGetModel) {
            TermsAndConditionGetModel termsAndConditionGetModel = (TermsAndConditionGetModel) iDataModel;
            if (termsAndConditionGetModel.volleyError == null) {
                switch (termsAndConditionGetModel.httpStatusCode) {
                    case 200:
                        boolean loaded = false;
                        // This brace-less if governs only the nested URL check below it.
                        if (termsAndConditionGetModel.getStatusCode() != null &&
                                termsAndConditionGetModel.getStatusCode().equalsIgnoreCase("200"))

                            if (!TextUtils.isEmpty(termsAndConditionGetModel.getUrl())) {
                                if (termsAndConditionGetModel.isSuccess()) {
                                    // loaded is set before the network recheck, so an offline case
                                    // shows only the network alert and not also the generic error.
                                    loaded = true;

                                    if (Utils.isNetworkAvailable(getActivity())) {
                                        mWebView.getSettings().setJavaScriptEnabled(true);
                                        mWebView.getSettings().setBuiltInZoomControls(false);
                                        mWebView.getSettings().setDisplayZoomControls(false);
                                        mWebView.setVerticalScrollBarEnabled(true);
                                        mWebView.setHorizontalScrollBarEnabled(false);
                                        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                        mWebView.loadUrl(termsAndConditionGetModel.getUrl());

                                        // The client is attached after loadUrl; progress below 100
                                        // re-opens the dialog, and 100 closes it. The isAdded
                                        // check guards getResources, which needs an attached
                                        // fragment.
                                        mWebView.setWebChromeClient(new WebChromeClient() {
                                            @Override
                                            public void onProgressChanged(WebView view, int progress) {
                                                if (progress == 100) {
                                                    hideProgressDialog2();
                                                } else {
                                                    if (isAdded()) {
                                                        showProgressDialog2(getResources().getString(R.string.verifying_tnc), false);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        if (isAdded()) {
                                            hideProgressDialog2();
                                            CustomDialog.showAlert(getContext(),
                                                    getString(R.string.error),
                                                    getString(R.string.network_error));
                                            CustomDialog.disableDialog();
                                        }
                                    }
                                }
                            }
                        // Runs even after a successful loadUrl, so the dialog stays closed until
                        // the web client reports progress below 100.
                        hideProgressDialog2();
                        if (!loaded) {
                            showTncError();
                        }
                        break;
                    default:
                        showTncError();
                        break;
                }
            } else {
                // On a Volley error the dialog is hidden and an error is shown.
                showTncError();
            }
        }
    }

    /**
     * The dialog is always hidden. The alert is shown only while the fragment is attached, because
     * getString and getContext need an attached fragment.
     */
    private void showTncError() {
        hideProgressDialog2();
        if (isAdded()) {
            CustomDialog.showAlert(getContext(),
                    getString(R.string.error),
                    getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    protected abstract String getTitleText();


    protected abstract int getSkipTncVisibility();

    /**
     * Called on every resume; the returned request gets this fragment applied as its listeners.
     */
    protected abstract GGServerRequest getTncRequest();

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected abstract View.OnClickListener getProceedClickListener();

    protected abstract View.OnClickListener getSkipClickListener();

    protected abstract int getHeaderLayoutVisibility();

    protected abstract View.OnClickListener getIvrClickListener();

    protected abstract String getActionBarTitle();
}
