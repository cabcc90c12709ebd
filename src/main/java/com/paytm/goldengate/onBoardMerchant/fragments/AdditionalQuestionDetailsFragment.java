/*
 * Drives one onboarding screen that shows additional questions as lists of radio options, gathers
 * one answer per question and hands the answers to the self declaration step. Questions come from
 * the bean data held by the hosting activity, or from a network request whose reply arrives on the
 * default EventBus in OnEvent; both paths end in bindQuestionAdapter. Answers collect in
 * answerMap, keyed by question, from saved merchant data and from the adapter's itemCheckChanged
 * callback. Screen setup waits on runtime permissions from Marshmallow up. On Next, once every
 * question has an answer, the map is stored on the host activity and
 * MerchantSelfDeclarationFragment replaces this fragment.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.adapters.AdditionalQuestionListAdapter;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoogleAnalyticsWraper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the Next button's click listener, the swipe refresh target and the adapter's radio
 * selection callback.
 */
public class AdditionalQuestionDetailsFragment extends BaseFragment implements View.OnClickListener,
        ISwipeRefreshInterface, AdditionalQuestionListAdapter.OnRadioButtonCheck {

    private RecyclerView mRecyclerViewList;
    private AdditionalQuestionListAdapter mAdapter;
    private Button mBtnNext;
    private EventBus mEventBus;
    private ProgressDialog mProgressDialog;
    public static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Set when the user is sent to the app settings page, so that onResume ends the flow when they
     * come back.
     */
    private boolean isComeFromSettingPage = false;
    /**
     * Taken from the host activity in onActivityCreated; stays null when the host is neither of
     * the two activities checked there.
     */
    private CreateMerchantPopulateData mMerchantAdditionalBeanData = null;
    private MerchantModel merchantModel = null;
    /**
     * Passed through unchanged to the next fragment, along with hashMap.
     */
    private ArrayList<MerchantModel.Addresses> addresses = new ArrayList<>();
    private Map<String, String> hashMap = new HashMap<>();
    /**
     * Replaced either by the bean's list or by the server's list, and used to count the required
     * answers.
     */
    private ArrayList<DeclarationModel.QuestionsList> mQuestionsList = new ArrayList<>();
    /**
     * Maps each question key to the chosen option alias; its size must equal the question count
     * before Next proceeds.
     */
    private HashMap<String, String> answerMap = new HashMap<>();
    /**
     * True when no answers are prefilled; the adapter receives it as its last argument.
     */
    boolean noSavedAnswers = false;
    /**
     * Sent with the business correspondent Next event; no entries are added to it in this
     * fragment.
     */
    Map<String, Object> eventParams = new HashMap<>();

    /**
     * Packs every value into the argument Bundle under fixed keys that the rest of the fragment
     * reads back, so a key name must match here and at each read. The parameter string is stored
     * as user_type, userType as solutionTypeLevel2 and jsonInputString as merchant_id. The model,
     * map and address list go in as Serializable values.
     */
    public static AdditionalQuestionDetailsFragment newInstance(String string, String merchantCategory, String merchantSubCategory, String merchantMobileNumber, String merchantCalledFrom
            , String onBoardType, boolean isDirectCall, String jsonInputString, String jsonResponseString, MerchantModel beanData,
                                                                int screenPosition, HashMap map, ArrayList<MerchantModel.Addresses> addresses, boolean isFromEditAddress,
                                                                boolean isFromAddNewAddress, String userType, String entityType) {
        AdditionalQuestionDetailsFragment fragment = new AdditionalQuestionDetailsFragment();
        Bundle args = new Bundle();
        args.putString("user_type", string);
        args.putString("category", merchantCategory);
        args.putString("subCategory", merchantSubCategory);
        args.putString("user_mobile", merchantMobileNumber);
        args.putString("called_from", merchantCalledFrom);
        args.putString("onBoardType", onBoardType);
        args.putBoolean("is_direct_call", isDirectCall);
        args.putString("merchant_id", jsonInputString);
        args.putString("jsonString", jsonResponseString);
        args.putSerializable("merchant_model", beanData);
        args.putInt("position", screenPosition);
        args.putSerializable("hash_map", map);
        args.putSerializable("address", addresses);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putString("solutionTypeLevel2", userType);
        args.putString("entityType", entityType);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_additional_question_bca_form, container, false);
    }

    /**
     * Reads the bean data and arguments before any path reaches initUI, because initUI depends on
     * both. It then records a screen name per user type and either checks permissions or builds
     * the screen directly.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEventBus = EventBus.getDefault();

        // Matches the host by simple class name, not by instanceof, so a host with any other class
        // name leaves the bean data null.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantAdditionalBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantAdditionalBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        hashMap = (HashMap) getArguments().getSerializable("hash_map");
        addresses = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");

        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "reseller-additonal-details");
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "BCA-additonal-details");
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "banking-outlet-additional-details");
        }

        // Below Marshmallow, permissions are granted at install time, so the screen is built at
        // once.
        if (Utils.isVersionMarshmallowAndAbove()) requestPermissions();
        else {
            initUI();
        }
    }

    /**
     * This private no-argument method overloads the framework's requestPermissions(String[], int),
     * which is the call made below. When all four permissions are already granted, the screen is
     * built immediately. Otherwise the system prompt opens, and its result comes back to
     * onRequestPermissionsResult with code 5134.
     */
    private void requestPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermissionFine = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermissionCoarse = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (storagePermission == PackageManager.PERMISSION_GRANTED
                && locationPermissionFine == PackageManager.PERMISSION_GRANTED
                && locationPermissionCoarse == PackageManager.PERMISSION_GRANTED
                && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            initUI();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA}, 5134);
        }
    }

    /**
     * Handles only request code 5134. When all four permissions are granted, it builds the screen;
     * when they are not, it either ends the flow or offers to open the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5134) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                initUI();
            } else if (grantResults.length > 0) {

                boolean storage = shouldShowRequestPermissionRationale(permissions[0]);
                boolean locationFine = shouldShowRequestPermissionRationale(permissions[1]);
                boolean locationCoarse = shouldShowRequestPermissionRationale(permissions[2]);
                boolean camera = shouldShowRequestPermissionRationale(permissions[3]);

                if (storage && locationFine && !locationCoarse && camera) {
                    closeFragment();
                } else {
                    // The dialog button opens this app's detail page in system settings. The flags
                    // keep that page out of the back stack and the recents list. The flag set here
                    // makes onResume close the flow when the user returns, so they must start
                    // again.
                    CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_storage_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            CustomDialog.disableDialog();
                            final Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            getActivity().startActivity(intent);
                            isComeFromSettingPage = true;
                        }
                    });
                }
            }
        }

        // Runs after the fragment's own handling, whichever branch was taken.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks up the views and then picks the question source. If the bean has questions and no
     * address is being added or edited, the bean's answers are copied in and the list is bound. If
     * the bean has questions and an address is being added or edited, the list is bound with
     * nothing prefilled. Otherwise the questions are fetched for business_correspondent with type
     * additional. Any exception during setup logs and ends the flow.
     */
    private void initUI() {
        try {
            mRecyclerViewList = (RecyclerView) getView().findViewById(R.id.additional_question_recycler_view);
            mRecyclerViewList.setLayoutManager(new LinearLayoutManager(getContext()));
            mBtnNext = (Button) getView().findViewById(R.id.fragment_addtional_details_btn_next);
            mBtnNext.setOnClickListener(this);

            if (mMerchantAdditionalBeanData != null) {
                if (mMerchantAdditionalBeanData.getQuestionList() != null && mMerchantAdditionalBeanData.getQuestionList().size() > 0) {
                    mQuestionsList = mMerchantAdditionalBeanData.getQuestionList();
                    if (!(getArguments().getBoolean("isFromAddNewAddress") || getArguments().getBoolean("isFromEditAddress"))) {
                        noSavedAnswers = true;
                        // The flag ends up false only when the merchant already has a non-empty
                        // saved answer list. If the bean's answer map is empty, the loop body
                        // never runs and the flag stays true. For example, three bean answers and
                        // two saved merchant answers give false, and the adapter shows the options
                        // prefilled.
                        for (Map.Entry<String, String> entry : mMerchantAdditionalBeanData.getmAnswerMap().entrySet()) {
                            answerMap.put(entry.getKey(), entry.getValue());
                            // answers already saved on the merchant mean the options are prefilled
                            if (merchantModel != null && merchantModel.getMerchantDetails().questionAnswerList != null) {
                                if (merchantModel.getMerchantDetails().questionAnswerList.size() > 0) {
                                    noSavedAnswers = false;
                                } else {
                                    noSavedAnswers = true;
                                }
                            } else {
                                noSavedAnswers = true;
                            }
                        }
                        bindQuestionAdapter(noSavedAnswers);
                    } else {
                        if (mMerchantAdditionalBeanData.getQuestionList() != null && mMerchantAdditionalBeanData.getQuestionList().size() > 0) {
                            mQuestionsList = mMerchantAdditionalBeanData.getQuestionList();
                            noSavedAnswers = true;
                            bindQuestionAdapter(noSavedAnswers);
                        } else {
                            getQuestionList("business_correspondent",
                                    getArguments().getString("solutionTypeLevel2"), "additional");
                        }
                    }
                } else {
                    getQuestionList("business_correspondent",
                            getArguments().getString("solutionTypeLevel2"), "additional");
                }
            } else {
                getQuestionList("business_correspondent",
                        getArguments().getString("solutionTypeLevel2"), "additional");
            }

        } catch (Exception e) {
            Log.e("Exception", "Initializing screen ui", e);
            closeFragment();
        }
    }

    /**
     * Gives the adapter this fragment as its selection callback, the question list, the user type,
     * the flag, and the bean's answer map when a bean exists or the local map when it does not.
     */
    private void bindQuestionAdapter(boolean noSavedAnswers) {
        mAdapter = new AdditionalQuestionListAdapter(this, getActivity(), mQuestionsList, getArguments().getString("user_type"),
                mMerchantAdditionalBeanData != null ? mMerchantAdditionalBeanData.getmAnswerMap() : answerMap, noSavedAnswers);
        mRecyclerViewList.setAdapter(mAdapter);
        // Keeps up to one off-screen row view per question, so rows scrolled out of view are not
        // rebound.
        mRecyclerViewList.setItemViewCacheSize(mQuestionsList.size());
        // Merges the bean's answers into answerMap so that the size check on Next counts answers
        // that were already saved.
        if (mMerchantAdditionalBeanData != null && mMerchantAdditionalBeanData.getmAnswerMap() != null && mMerchantAdditionalBeanData.getmAnswerMap().size() > 0) {
            for (Map.Entry<String, String> entry : mMerchantAdditionalBeanData.getmAnswerMap().entrySet()) {
                answerMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * When the network is available, shows the progress dialog and queues a Volley request. The
     * reply comes back on EventBus as a DeclarationModel and is handled in OnEvent. The branch is
     * chosen by the user_type argument, not by the userType parameter, which is used only in the
     * last branch. With no network, an error alert is shown and no request is made, so the list
     * stays empty and Next shows the default error.
     */
    public void getQuestionList(String userType, String solutionTypeL2, String questionType) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            // Matched case-sensitively here, while individual_reseller below is matched ignoring
            // case. Only this branch derives the entity type from the entityType argument; the
            // other two send INDIVIDUAL.
            if ("reseller".equals(getArguments().getString("user_type"))) {
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getSelfDeclarationList(getContext(),
                        "reseller", solutionTypeL2, questionType, Utils.conversionForEntityTypeValue(getArguments().getString("entityType"))));
            } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getSelfDeclarationList(getContext(),
                        "reseller", solutionTypeL2, questionType, "INDIVIDUAL"));
            } else {
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getSelfDeclarationList(getContext(),
                        userType, solutionTypeL2, questionType, "INDIVIDUAL"));
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Ends the current activity and opens NavigationMainActivity with CLEAR_TOP, which removes any
     * activities above an existing instance in the task. Called when permissions are refused, on
     * return from settings, and when setup fails.
     */
    private void closeFragment() {
        getActivity().finish();
        final Intent submitProfileIntent = new Intent(getActivity(), NavigationMainActivity.class);
        submitProfileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(submitProfileIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves no extra state; on recreation, onActivityCreated rebuilds the screen from the
        // arguments and the bean data.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice. Registration here is what lets the fragment receive the question list
        // reply, including after it returns from the back stack.
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }


    @Override
    public void onDestroy() {
        if (mEventBus != null)
            mEventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the toolbar title and shows the up arrow through the base fragment.
        setTitleWithUp(getString(R.string.blank));
        // The flag is reset after closing, so the flow ends only once per trip to settings.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
        // the list is only set up once the permissions are granted
        if (mRecyclerViewList != null) {
            // Scrolls back to the first question on every resume, including a return from the next
            // fragment.
            mRecyclerViewList.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        // Closes the dialog and the keyboard so neither stays on screen after the fragment leaves
        // the foreground.
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }


    @Override
    public void onStop() {
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        // While the fragment is stopped, events posted on the bus are not delivered to it; onStart
        // registers it again.
        if (mEventBus != null)
            mEventBus.unregister(this);
        super.onStop();
    }

    /**
     * Checks for both a dialog and its visibility, so the several lifecycle methods that call it
     * need no checks of their own.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Receives every IDataModel posted on the default bus and acts only on DeclarationModel. A
     * Volley error or a non-200 status shows an error. A 200 reply with no questions shows the
     * server message. A 200 reply with questions is merged with the merchant's saved answers and
     * then bound.
     */
    @Subscribe
    public void OnEvent(IDataModel dataModel) {
        if (dataModel == null)
            return;

        if (dataModel instanceof DeclarationModel) {
            dismissProgressDialog();

            DeclarationModel model = (DeclarationModel) dataModel;
            if (model.volleyError == null) {
                if (model.httpStatusCode == 200) {
                    mQuestionsList = model.getQuestionList();
                    if (mQuestionsList != null && mQuestionsList.size() > 0) {
                        // Uses the merchant model read from the arguments in onActivityCreated.
                        ArrayList<MerchantModel.QuestionAnswers> savedAnswerList = merchantModel.getQuestionAnswerList();
                        if (savedAnswerList != null && savedAnswerList.size() > 0) {
                            if (!(getArguments().getBoolean("isFromAddNewAddress") || getArguments().getBoolean("isFromEditAddress"))) {
                                // For each question, the first option whose question and option
                                // aliases both appear in the saved list becomes that question's
                                // answer, and the flag is cleared. For example, question Q1 with
                                // options A and B, and a saved pair Q1/B, puts Q1→B into
                                // answerMap.
                                for (int i = 0; i < mQuestionsList.size(); i++) {
                                    String questionAlias = mQuestionsList.get(i).getQuestionAlias();
                                    ArrayList<DeclarationModel.Options> options = mQuestionsList.get(i).getOptionsList();
                                    for (int j = 0; j < options.size(); j++) {
                                        String answerAlias = options.get(j).getOptionAlias();
                                        boolean isExist = isExist(questionAlias, answerAlias, merchantModel.getQuestionAnswerList());
                                        if (isExist) {
                                            answerMap.put(questionAlias, answerAlias);
                                            noSavedAnswers = false;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // When an address is being added or edited, saved answers are not
                                // prefilled.
                                noSavedAnswers = true;
                            }
                            // Copies the questions and answers into the bean, so that a later
                            // initUI finds them there and skips the request.
                            if (mMerchantAdditionalBeanData != null) {
                                mMerchantAdditionalBeanData.setmAnswerMap(answerMap);
                                mMerchantAdditionalBeanData.setQuestionList(mQuestionsList);
                            }
                            bindQuestionAdapter(noSavedAnswers);
                        } else {
                            // the merchant has no saved answers
                            noSavedAnswers = true;
                            if (mMerchantAdditionalBeanData != null)
                                mMerchantAdditionalBeanData.setQuestionList(mQuestionsList);
                            bindQuestionAdapter(noSavedAnswers);
                        }

                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), model.getMessage());
                        CustomDialog.disableDialog();
                    }
                } else {
                    // Shows the server's message only when it is non-empty and the model reports
                    // agent KYC status; any other case shows the default error.
                    if (!TextUtils.isEmpty(model.getMessage()) && model.isAgentKycStatus()) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), model.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                dismissProgressDialog();
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    /**
     * Scans the saved list in order and returns true at the first entry whose answer alias and
     * question alias both match, ignoring case. An empty list gives false. Called once per option
     * of every question.
     */
    private boolean isExist(String savedQues, String ansJustRead, ArrayList<MerchantModel.QuestionAnswers> list) {
        boolean isExist = false;
        for (int i = 0; i < list.size(); i++) {
            if (ansJustRead.equalsIgnoreCase(list.get(i).getAnswerAlias()) && savedQues.equalsIgnoreCase(list.get(i).getQuestionAlias())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_addtional_details_btn_next:
                // Requires a non-empty question list and one answer per question. For example,
                // four questions with three answered shows the select-all toast. Picking again for
                // the same question overwrites its entry, so the size counts distinct keys.
                if (mQuestionsList.size() > 0) {
                    if (answerMap.size() == mQuestionsList.size()) {
                        saveAdditionalQuestionDataToBean();
                        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            Utils.sendCustomEventWithMap("bca_additional_details_next_clicked", eventParams, getActivity());
                        } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            GoogleAnalyticsWraper.sendAdditionalQuestionDetailEventToGA(getArguments().getString("user_type"),
                                    getArguments().getString("solutionTypeLevel2"), getContext());
                        }
                        // Stops bus delivery before this fragment goes to the back stack; onStart
                        // registers it again when it returns.
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }

                        // Forwards the same arguments plus answerMap, sets is_direct_call to
                        // false, and passes a new HashMap copied from hashMap, so the next screen
                        // gets its own map instance.
                        MerchantSelfDeclarationFragment selfDeclarationFragment = MerchantSelfDeclarationFragment.newInstance(
                                getArguments().getString("user_type"),
                                getArguments().getString("category"),
                                getArguments().getString("subCategory"),
                                getArguments().getString("user_mobile"),
                                getArguments().getString("called_from"),
                                getArguments().getString("onBoardType"),
                                false,
                                getArguments().getString("merchant_id"),
                                getArguments().getString("jsonString"),
                                merchantModel,
                                getArguments().getInt("position"),
                                new HashMap<String, String>(hashMap),
                                addresses,
                                getArguments().getBoolean("isFromEditAddress"),
                                getArguments().getBoolean("isFromAddNewAddress"),
                                getArguments().getString("solutionTypeLevel2"),
                                answerMap,
                                getArguments().getString("entityType")
                        );

                        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Adding to the back stack lets Back return to this question list.
                        // commitAllowingStateLoss commits even after the state has been saved, at
                        // the cost that the change may not survive a restore.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_root_container, selfDeclarationFragment).commitAllowingStateLoss();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.select_all), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
                break;
        }
    }

    /**
     * Stores answerMap on the host activity, which is again matched by simple class name.
     * OnBoardMerchantActivity stores it only for business_correspondent and reseller;
     * StartNewActivity also accepts individual_reseller. Any other user type stores nothing.
     */
    public void saveAdditionalQuestionDataToBean() {
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "reseller".equalsIgnoreCase(getArguments().getString("user_type")))
                ((OnBoardMerchantActivity) getActivity()).storeAdditionalQuestionData(answerMap);
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "reseller".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                ((StartNewActivity) getActivity()).storeAdditionalQuestionData(answerMap);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the progress dialog before the view goes away, so it does not stay attached to
        // the window.
        dismissProgressDialog();
        super.onDestroyView();
    }

    /**
     * Reloads nothing; a swipe refresh only clears the dialog and shows the default error.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    private void showProgressDialog() {
        // Indeterminate and not cancelable, so the user cannot dismiss it; it is closed by OnEvent
        // or by the pause, stop and view-destroy methods.
        mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);
    }

    /**
     * Adapter callback for a radio selection. It stores the option alias found from the option id
     * under the question key the adapter passes, replacing any earlier choice for that question.
     */
    @Override
    public void itemCheckChanged(String id, int optionId) {
        Log.e("Id-", id + ", Option Id-" + optionId);
        answerMap.put(id, getAliasFromId(optionId));
    }

    /**
     * Parses each option's string id as an int and compares it with optionId, so an id that is not
     * a number throws NumberFormatException. The break leaves only the inner loop, so later
     * questions are still scanned, and a later match would replace the alias. The result is null
     * when nothing matches. For example, optionId 12 and an option with id "12" and alias YES
     * return YES.
     */
    private String getAliasFromId(int optionId) {
        String alias = null;
        for (int i = 0; i < mQuestionsList.size(); i++) {
            for (int j = 0; j < mQuestionsList.get(i).getOptionsList().size(); j++) {
                if (optionId == Integer.parseInt(mQuestionsList.get(i).getOptionsList().get(j).getId())) {
                    alias = mQuestionsList.get(i).getOptionsList().get(j).getOptionAlias();
                    break;
                }
            }
        }
        return alias;
    }
}
