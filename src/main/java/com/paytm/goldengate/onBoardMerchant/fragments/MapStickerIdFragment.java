/*
 * Screen that links a typed sticker code to a mobile number passed in through the arguments and
 * shown in a field that cannot be selected or copied. Tapping proceed checks that the sticker
 * field is not empty and that a network is available, shows a blocking progress dialog, and adds a
 * JSON request built by RequestCreator to the Volley queue. OnEvent, subscribed on the default
 * EventBus, receives IDataModel events, clears the dialog and shows a success or error alert. The
 * fragment registers on the bus in onStart and again before each request, and unregisters after a
 * success and in onDestroy.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.MapQRCodeModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MapStickerIdFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {
    private EditText mEtMobileNumber;
    private EditText mEtStickerId;
    private Button mBtnActivate;
    private EventBus mEventBus;
    /**
     * Null until the first request. Each lifecycle exit and every incoming event dismisses it, so
     * a pending request never leaves the screen blocked.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Wrapper that shows the blank-sticker error. The text watcher in initUI clears that error on
     * the next edit.
     */
    private TextInputLayout mFloatQRCode;

    /**
     * Creates the fragment with the mobile number stored in its arguments
     */
    public static MapStickerIdFragment newInstance(String mobileNumber) {
        MapStickerIdFragment fragment = new MapStickerIdFragment();
        Bundle args = new Bundle();
        // initUI reads this same "user_mobile" key, so the two strings must stay equal.
        args.putString("user_mobile", mobileNumber);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_qr_code, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.map_qr_code_heading));
        // Set before onStart runs, so the null check in onStart passes and the fragment registers
        // on its first start.
        mEventBus = EventBus.getDefault();
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check is needed because greenrobot EventBus throws if the same
        // subscriber registers twice; onClick can register before onStart runs again.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }

    }

    @Override
    public void onPause() {
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
    }

    @Override
    public void onStop() {
        //dismiss soft keyboard
        Utils.hideKeyboard(getActivity());
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    private void initUI() {
        // These lookups go through the activity's whole view tree, which contains this fragment's
        // inflated layout by now. The QR wrapper is looked up in the fragment's own view.
        mEtMobileNumber = (EditText) getActivity().findViewById(R.id.fragment_map_qr_code_et_mobile);
        mEtStickerId = (EditText) getActivity().findViewById(R.id.fragment_map_qr_code_et_qr);
        mFloatQRCode = (TextInputLayout) getView().findViewById(R.id.float_edit_qr_code);

        mBtnActivate = (Button) getActivity().findViewById(R.id.fragment_map_qr_code_button_proceed);
        mBtnActivate.setOnClickListener(this);
        // getArguments() must be non-null, so the fragment has to be created through newInstance.
        // A null or empty number leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(getArguments().getString("user_mobile")))
            mEtMobileNumber.setText(getArguments().getString("user_mobile"));
        // The interceptor's onCreateActionMode returns false, so no cut/copy/paste bar starts.
        // Together with the next three lines, the prefilled number cannot be selected or copied.
        mEtMobileNumber.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        mEtMobileNumber.setLongClickable(false);
        mEtMobileNumber.setTextIsSelectable(false);
        mEtMobileNumber.setClickable(false);

        mEtStickerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the blank-sticker error as soon as the user types.
                mFloatQRCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_map_qr_code_button_proceed:

                //Set Sticker Id validation
                if (!TextUtils.isEmpty(mEtStickerId.getText().toString())) {
                    //check for network connectivity
                    if (Utils.isNetworkAvailable(getActivity())) {
                        showProgressDialog(getString(R.string.please_wait));
                        // A success unregisters the fragment in OnEvent, so each new request
                        // registers it again to receive its result.
                        if (mEventBus != null && !mEventBus.isRegistered(this)) {
                            mEventBus.register(this);
                        }
                        // Example body: {"phoneNumber":"9999999999","qrStickerCode":"ABC1"}. The
                        // sticker code is trimmed, the phone number is not.
                        JSONObject mRequestObj = new JSONObject();
                        try {

                            mRequestObj.put("phoneNumber", mEtMobileNumber.getText().toString());
                            mRequestObj.put("qrStickerCode", mEtStickerId.getText().toString().trim());
                        } catch (JSONException e) {
                            // The exception is only logged, and the request is still sent with
                            // whichever fields were added.
                            Log.e("Exception", "Json parsing exception", e);
                        }
                        GoldenGateVolley.getRequestQueue(getContext())
                                .add(RequestCreator.getInstance().sendMapQRCodeRequest(getContext(), mRequestObj.toString()));
                    } else {
                        // Without a network no dialog is shown and no request is queued.
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    }

                } else {
                    mFloatQRCode.setError(getString(R.string.map_qr_code_blank_error));
                }
                break;
        }
    }

    @Override
    public void swipeRefresh() {
        // Any open progress dialog is closed and the default error is shown, whatever the request
        // state.
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString
                (R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Default greenrobot thread mode, so the event is handled on the thread that posted it. Any
     * IDataModel posted while the fragment is registered arrives here, not only this screen's
     * result.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        // Dismissed first so that every branch below leaves the screen unblocked.
        dismissProgressDialog();
        if (iDataModel != null) {

            if (iDataModel instanceof MapQRCodeModel) {
                MapQRCodeModel mapQRCodeModel = (MapQRCodeModel) iDataModel;
                dismissProgressDialog();

                // Success needs all three: no Volley error, HTTP 200, and an error code equal to
                // "200" ignoring case. For example, HTTP 200 with error code "400" shows the
                // server message as an error and clears the sticker field when the user taps OK.
                if (mapQRCodeModel.volleyError == null) {
                    if (mapQRCodeModel.httpStatusCode == 200) {

                        if (mapQRCodeModel.getErrorCode() != null && mapQRCodeModel.getErrorCode().equalsIgnoreCase("200")) {
                            CustomDialog.showAlert(getContext(), getString(R.string.success), mapQRCodeModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mEtStickerId.setText("");
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                }
                            });
                            // After a success the fragment stops listening until the next onStart
                            // or request registers it again.
                            if (mEventBus != null) {
                                mEventBus.unregister(this);
                            }
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), mapQRCodeModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mEtStickerId.setText("");
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                }
                            });
                        }
                    } else {
                        // A non-200 HTTP status still shows the server's message, and the sticker
                        // field is cleared when the user taps OK.
                        CustomDialog.showAlert(getContext(), getString(R.string.error), mapQRCodeModel.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mEtStickerId.setText("");
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                            }
                        });
                    }
                } else {
                    // A transport failure shows only the generic message and keeps the typed
                    // sticker code, so the user can retry.
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }

            } else {
                // Other model types posted on the shared bus also reach this branch and show the
                // generic error.
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }

        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
        }

    }

    private void showProgressDialog(String message) {
        // Indeterminate and not cancelable, so Back cannot close it; only dismissProgressDialog
        // does.
        mProgressDialog = ProgressDialog.show(getContext(), null, message, true, false);
    }

    private void dismissProgressDialog() {
        // Can be called any number of times, including before any dialog exists.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * An action-mode callback that refuses to create a mode, so a text-selection toolbar never
     * appears for the field it is attached to.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

}
