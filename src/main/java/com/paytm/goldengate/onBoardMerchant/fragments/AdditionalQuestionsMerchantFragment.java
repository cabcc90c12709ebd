/*
 * Runs the additional-questions step of merchant onboarding. When the host activity is created,
 * the fragment takes the shared merchant bean from whichever of its two known host activities
 * holds it, and reads the merchant model, map and address list from its arguments. UI setup then
 * waits on four runtime permissions. If the user refuses, the fragment either opens this app's
 * system settings page or closes at once to the main navigation screen; coming back from settings
 * also closes it. While started it listens on the default EventBus, and it dismisses any progress
 * dialog whenever it pauses, stops or loses its view.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.StateDropDownModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that handles its own view clicks and the swipe-refresh callback; its layout holds a
 * single Next button wired in initUI.
 */
public class AdditionalQuestionsMerchantFragment extends BaseFragment implements View.OnClickListener,ISwipeRefreshInterface {

    private EventBus mEventBus;
    private Button mBtnNext;
    private ProgressDialog mProgressDialog;
    /**
     * Set right after the settings screen is launched; onResume reads it once on return and then
     * clears it.
     */
    private boolean isComeFromSettingPage=false;
    public static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Filled from the host activity in onActivityCreated; stays null when the host is neither of
     * the two activities checked there.
     */
    private CreateMerchantPopulateData mMerchantAdditionalBeanData =null;
    private MerchantModel merchantModel=null;
    private Map<String, String> hashMap=new HashMap<>();
    private ArrayList<MerchantModel.Addresses> addresses=new ArrayList<>();
    Map<String, Object> objectMap=new HashMap<>();

    /**
     * Packs every value into the argument bundle under string keys; onActivityCreated reads back
     * only merchant_model, hash_map and address, so those keys must match exactly.
     */
    public static AdditionalQuestionsMerchantFragment newInstance(String user_type, String category,
                                                                  String subCategory, String user_mobile,
                                                                  String called_from, String onBoardType,
                                                                  boolean is_direct_call, String merchantId,
                                                                  String jobsonstring,
                                                                  MerchantModel merchantModel, int position,
                                                                  HashMap map, ArrayList<MerchantModel.Addresses> addresses,
                                                                  boolean isFromEditAddress, boolean isFromAddNewAddress) {
        AdditionalQuestionsMerchantFragment fragment=new AdditionalQuestionsMerchantFragment();
        Bundle bundle=new Bundle();
        bundle.putString("user_type",user_type);
        bundle.putString("category",category);
        bundle.putString("subCategory",subCategory);
        bundle.putString("user_mobile",user_mobile);
        bundle.putString("called_from",called_from);
        bundle.putString("onBoardType",onBoardType);
        bundle.putBoolean("is_direct_call",is_direct_call);
        bundle.putString("merchant_id",merchantId);
        bundle.putString("jsonString",jobsonstring);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putInt("position",position);
        bundle.putSerializable("hash_map", map);
        bundle.putSerializable("address", addresses);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        fragment.setArguments(bundle);

        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_additional_questions_merchant,
                container, false);
        return rootView;


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mEventBus = EventBus.getDefault();
        // Matches on the host's simple class name, ignoring case, so a host whose class has any
        // other name leaves the bean data null.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")){
            mMerchantAdditionalBeanData = ((OnBoardMerchantActivity)getActivity()).getMerchantBeanData();
        }else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")){
            mMerchantAdditionalBeanData = ((StartNewActivity)getActivity()).getMerchantBeanData();
        }
        // Needs the arguments set by newInstance; a fragment built without them has null
        // arguments, and this line then throws.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        hashMap= (HashMap) getArguments().getSerializable("hash_map");
        addresses= (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");

        // Below Marshmallow, permissions are granted at install time, so the UI is built straight
        // away without a runtime check.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else
            initUI();
    }

    /**
     * This no-argument helper checks storage, both location permissions and camera. If all four
     * are granted it builds the UI; otherwise it calls the framework's two-argument
     * requestPermissions, which resolves by its parameters, with request code 5134.
     */
    private void requestPermissions() {

        int response = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locatioResponse=ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int locatioResponse2=ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraResponse=ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);


        // One missing permission is enough to re-request all four, which keeps the order of the
        // results fixed at storage, fine location, coarse location, camera.
        if (response == PackageManager.PERMISSION_GRANTED && locatioResponse==PackageManager.PERMISSION_GRANTED &&
                locatioResponse2==PackageManager.PERMISSION_GRANTED && cameraResponse==PackageManager.PERMISSION_GRANTED )
            initUI();
        else
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, 5134);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only code 5134 is handled here; every code still reaches the super call at the end.
        if(requestCode == 5134) {
            // Result indices follow the order of the array requested in requestPermissions, so
            // index 0 is storage and index 3 is camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED)
                initUI();
            else if (grantResults.length > 0) {
                // shouldShowRequestPermissionRationale returns false after a denial with "don't
                // ask again", and true after a plain denial.
                boolean showRationaleWriteStorage = shouldShowRequestPermissionRationale(permissions[0]);
                boolean showRationalLocation = shouldShowRequestPermissionRationale(permissions[1]);
                boolean showRationalLocation2 = shouldShowRequestPermissionRationale(permissions[2]);
                boolean showRationalCamera = shouldShowRequestPermissionRationale(permissions[3]);
                if (!showRationaleWriteStorage || !showRationalLocation ||
                        showRationalLocation2 || !showRationalCamera) {

                    // The alert's single button leads to the system settings page for this app;
                    // the alternative branch closes the flow at once.
                    CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_storage_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            CustomDialog.disableDialog();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The "package:" URI points the settings intent at this application's
                            // own details page.
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            getActivity().startActivity(intent);
                            // Set after the settings activity starts, so the next onResume, when
                            // the user comes back, closes the flow whether or not access was
                            // granted.
                            isComeFromSettingPage = true;
                        }
                    });
                } else closeFragment();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called from onActivityCreated or the permission callback, both after onCreateView, so
     * getView is normally set; any exception sends the user back to the main screen.
     */
    private void initUI() {
        try{
        mBtnNext= (Button) getView().findViewById(R.id.fragment_addtional_details_btn_next);
        mBtnNext.setOnClickListener(this);
        } catch (Exception e) {
            Log.e("Exception", "Initializing screen ui", e);
            closeFragment();
        }
    }


    /**
     * Finishes the host activity, then opens NavigationMainActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * so an existing instance is brought forward and the activities above it are removed.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart can run many times,
        // so registration is skipped when already registered.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered only in onDestroy, so events keep arriving between onStop and onDestroy.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitleWithUp(getString(R.string.blank));
        // Checked after the title is set; clearing the flag afterwards means only the first resume
        // after settings triggers the close.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }


    }

    @Override
    public void onPause() {
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }
    @Override
    public void onStop() {
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    /**
     * Null-safe because the dialog exists only after showProgressDialog has run.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }



    /**
     * Receives every IDataModel posted on the default bus and acts only on StateDropDownModel; a
     * response counts as a success only with no Volley error and HTTP status 200.
     */
    @Subscribe
    public void OnEvent(IDataModel dataObject) {

        if (dataObject != null) {

            if (dataObject instanceof StateDropDownModel) {

                dismissProgressDialog();
                StateDropDownModel response = (StateDropDownModel) dataObject;
                if (response.volleyError == null && response.httpStatusCode == 200) {
                    if (response.getData() != null) {

                        response.getData().size();
                    }
                }


            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_addtional_details_btn_next:
                break;

        }
    }



    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }



    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(),getString(R.string.error),getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Method to show Progrss Dialog
     */
    private void showProgressDialog(boolean isLoading){
        // The flag picks the message: true shows "loading data", false shows "please wait". The
        // dialog is indeterminate and cannot be cancelled, and the field keeps it so
        // dismissProgressDialog can close it.
        if(isLoading)
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
        else
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);

    }





}
