/*
 * Shows a server-supplied barcode image above a proceed button. When the view is created it binds
 * the views, sets the subclass title and subtitle, and, if the network is up, shows a loading
 * dialog and queues the subclass request on the shared Volley queue with this fragment as
 * listener. onResponse dismisses that dialog. showBarCode turns a Base64 string into the displayed
 * bitmap. Proceed clicks pass a repeat-click guard and are then forwarded to the subclass
 * listener.
 */
package com.paytm.goldengate.main.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;
import com.paytm.goldengate.R;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

/**
 * The fragment itself is passed as both arguments of listeners(this, this) and as the click
 * handler for the proceed button.
 */
public abstract class AbsDisplayBarCodeFragment extends GGBaseFragment implements
        View.OnClickListener, Response.Listener<IDataModel> {

    private TextView mTitle;
    private TextView mSubTitle;
    private Button mProceedButton;
    private ImageView mBarCode;
    private TextInputLayout mTransactionNumberInputLayout;
    private TextInputEditText mTransactionNumberEdittext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abs_display_bar_code_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = (TextView) getView().findViewById(R.id.title);
        mSubTitle = (TextView) getView().findViewById(R.id.subTitle);
        mTransactionNumberInputLayout = (TextInputLayout) getView().findViewById(R.id.transaction_text_input_layout);
        mTransactionNumberEdittext = (TextInputEditText) getView().findViewById(R.id.transaction_input_edit_text);
        mProceedButton = (Button) getView().findViewById(R.id.btn_proceed);
        mBarCode = (ImageView) getView().findViewById(R.id.bar_code_image);

        mTitle.setText(getHeaderTitle());
        mSubTitle.setText(getSubTitle());
        mProceedButton.setOnClickListener(this);

        // The loading dialog is shown before the request is queued so that onResponse has a dialog
        // to dismiss.
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog2(getString(R.string.loading_data), false);
            GoldenGateVolley.getInstance(getContext()).getRequestQueue().add(getServerRequest()
                    .listeners(this, this));

        } else {
            // set up title and subtitle
            mTitle = (TextView) getView().findViewById(R.id.title);
            // When offline, the views are bound and the titles set again, and the proceed button
            // gets the subclass listener directly, without the repeat-click guard.
            mSubTitle = (TextView) getView().findViewById(R.id.subTitle);

            // assign proceed button and bar code image
            mProceedButton = (Button) getView().findViewById(R.id.btn_proceed);
            mBarCode = (ImageView) getView().findViewById(R.id.bar_code_image);

            // set up title and subtitle
            mTitle.setText(getHeaderTitle());
            mSubTitle.setText(getSubTitle());

            // assign proceed button onclick listener
            mProceedButton.setOnClickListener(getProceedClickListener());

            // The network is checked again here; if it is still down, an alert with the network
            // error text is shown and CustomDialog.disableDialog is called.
            if (Utils.isNetworkAvailable(getContext())) {
                showProgressDialog2(getString(R.string.loading_data), false);
                GoldenGateVolley.getInstance(getContext()).getRequestQueue()
                        .add(getServerRequest().listeners(this, this));

            } else {
                CustomDialog.showAlert(getContext(), "", getString(R.string.network_error));
                CustomDialog.disableDialog();
            }
        }
    }

    private boolean validation() {
        boolean valid = true;
        // Trimming makes whitespace-only input count as empty, so "   " also sets the error. The
        // error text is the two resource strings joined with no separator.
        if (TextUtils.isEmpty(mTransactionNumberEdittext.getText().toString().trim())) {
            valid = false;
            mTransactionNumberInputLayout.setError(getString(R.string.please_enter) +
                    getString(R.string.enter_transaction_number));
        }
        return valid;
    }

    protected abstract View.OnClickListener getProceedClickListener();

    protected abstract GGServerRequest getServerRequest();


    @Override
    public void onClick(View v) {
        // A click that the manager reports as already made for this fragment and view is dropped.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
            return;
        }
        // The subclass method is called twice here, so it should return the same listener each
        // time; if it returns null, the click does nothing.
        if (getProceedClickListener() != null) {
            getProceedClickListener().onClick(v);
        }
    }

    protected abstract String getHeaderTitle();

    protected abstract String getSubTitle();

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard is hidden every time the fragment resumes, not only on first display.
        Utils.hideKeyboard(getActivity());
    }

    protected void showBarCode(String barCode) {

        // A null or empty string leaves the current image unchanged.
        if (!TextUtils.isEmpty(barCode)) {
            try {
                byte[] decodedString = Base64.decode(barCode, Base64.DEFAULT);
                // BitmapFactory returns null for bytes it cannot decode instead of throwing, so
                // valid Base64 holding a non-image clears the ImageView.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                mBarCode.setImageBitmap(decodedByte);
            } catch (Exception e) {
                // Base64.decode throws IllegalArgumentException on malformed input. The raw string
                // is logged to Crashlytics and a fixed alert is shown.
                Crashlytics.logException(new Exception("bad base 64 data " + barCode));

                CustomDialog.showAlert(getContext(), "", "Failed to fetch QR code");
                CustomDialog.disableDialog();
            }
        }
    }


    @Override
    public void onResponse(IDataModel response) {
        // This base handling only dismisses the loading dialog shown before the request was
        // queued.
        hideProgressDialog2();
    }

}
