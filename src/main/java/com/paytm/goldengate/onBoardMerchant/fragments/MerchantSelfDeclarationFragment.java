/*
 * Shows a checklist of self-declaration options for a merchant being onboarded and lets the agent
 * move to the images step only once every option is checked. On start it takes the declaration
 * list cached in the host activity's bean if there is one; otherwise it requests the list over the
 * network, and the reply comes back through EventBus to OnEvent, which preselects options the
 * merchant already answered and binds the adapter. Checkbox changes arrive through
 * itemCheckChanged and update mSelectedIdSet. On Next, the list is saved back to the host
 * activity's bean and the answers are merged into the JSON handed to ImagesFormMerchantFragment.
 * The bus is registered in onStart and unregistered in onPause, so network replies reach OnEvent
 * only while the screen is active.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.adapters.SelfDeclarationAdapter;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoogleAnalyticsWraper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the agent checks the self-declaration options.
 * The options are loaded depending upon the user type and solution type of the merchant.
 */

public class MerchantSelfDeclarationFragment extends BaseFragment implements View.OnClickListener,
        ISwipeRefreshInterface,SelfDeclarationAdapter.OnCheckBoxChange{

    private RecyclerView mRecyclerViewCheckList;
    private Button mBtnNext;
    private String mUserType;
    private String mCategory;
    private String mUserMobile;
    private String mSubCategory;
    private EventBus mEventBus;
    private ProgressDialog mProgressDialog;
    private MerchantModel mMerchantModel = null;
    /**
     * Extra key/value data passed in through the "hash_map" argument; each adapter and the next
     * fragment receive their own HashMap copy of it.
     */
    private Map<String, String> mHashMap = new HashMap<>();
    private ArrayList<MerchantModel.Addresses> mAddress = new ArrayList<>();

    private RoboTextView mTvConfirmDeclaration;

    private SelfDeclarationAdapter mAdapter;
    /**
     * Raised and lowered with each checkbox change; the Next check uses the set size instead.
     */
    private int mIsSelectedCount = 0;
    /**
     * Option identifiers currently checked, for the first question only; being a set, checking the
     * same option twice still counts once, so its size can be compared with the option count on
     * Next.
     */
    private HashSet<String> mSelectedIdSet = new HashSet<>();
    /**
     * Questions as received from the server or the bean; every lookup here uses only the element
     * at index 0.
     */
    private ArrayList<DeclarationModel.QuestionsList> mDeclarationList = new ArrayList<>();
    /**
     * Bean owned by the host activity; its declaration list, when non-empty, replaces the network
     * request.
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    /**
     * Question alias to answer alias pairs from the "answerMap" argument, written out as
     * "questionAnswerList" on Next.
     */
    HashMap<String, String> answerMap;

    /**
     * Create a new instance of the Fragment using the provided parameters.
     */
    public static MerchantSelfDeclarationFragment newInstance(String userType, String category,
                                                              String subCategory, String userMobile,
                                                              String calledFrom, String onBoardType, boolean isDirectCall,
                                                              String merchantId, String jsonString,
                                                              MerchantModel merchantModel, int position, HashMap hashMap,
                                                              ArrayList<MerchantModel.Addresses> addresses, boolean isFromEditAddress,
                                                              boolean isFromAddNewAddress, String solutionTypeLevel2,
                                                              HashMap<String,String> answerMap, String entityType) {
        // Each argument key written here is read back later under the same string, so renaming a
        // key on one side only leaves the other side with null or default values.
        MerchantSelfDeclarationFragment fragment = new MerchantSelfDeclarationFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_mobile", userMobile);
        args.putString("onBoardType", onBoardType);
        args.putBoolean("is_direct_call", isDirectCall);
        args.putString("merchant_id", merchantId);
        args.putString("jsonString", jsonString);
        args.putSerializable("merchant_model", merchantModel);
        args.putInt("position", position);
        args.putSerializable("hash_map", hashMap);
        args.putSerializable("address", addresses);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putString("solutionTypeLevel2", solutionTypeLevel2);
        args.putString("entityType", entityType);
        args.putSerializable("answerMap",answerMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_self_declaration_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before onStart runs, so onStart's registration finds a non-null bus.
        mEventBus = EventBus.getDefault();
        setTitleWithUp(getString(R.string.blank));

        // The host is matched by its simple class name string, so the cast on the following line
        // only runs for these two exact activity classes and the bean stays null for any other
        // host.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }

        mUserType = getArguments().getString("user_type");
        mUserMobile = getArguments().getString("user_mobile");
        mCategory = getArguments().getString("category");
        mSubCategory = getArguments().getString("subCategory");
        mMerchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        mHashMap = (HashMap) getArguments().getSerializable("hash_map");
        mAddress = (ArrayList) getArguments().getSerializable("address");
        answerMap=(HashMap<String, String>)getArguments().getSerializable("answerMap");

        // Needs getView(), which is available here because onCreateView has already returned the
        // inflated layout.
        initViews();

    }

    /**
     * Repeat calls do nothing once the dialog is gone, which is why onPause, onStop and onDestroy
     * can all call it.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initViews() {
        mRecyclerViewCheckList = (RecyclerView) getView().findViewById(R.id.recyclerViewCheckList);
        mRecyclerViewCheckList.setLayoutManager(new LinearLayoutManager(getContext()));
        mBtnNext = (Button) getView().findViewById(R.id.fragment_merchant_btn_next);
        mTvConfirmDeclaration = (RoboTextView) getView().findViewById(R.id.confir_declaration_tv);
        mBtnNext.setOnClickListener(this);
        // A cached list is shown as is and every option alias of the first question is put into
        // the selected set, so Next passes the all-selected check immediately without a network
        // call.
        if (mMerchantBasicBeanData != null && mMerchantBasicBeanData.getDeclarationList() != null && mMerchantBasicBeanData.getDeclarationList().size() > 0) {
            mDeclarationList = mMerchantBasicBeanData.getDeclarationList();
            bindDeclarationAdapter(mDeclarationList);
            for (int i = 0; i < mDeclarationList.get(0).getOptionsList().size(); i++) {
                mSelectedIdSet.add(mDeclarationList.get(0).getOptionsList().get(i).getOptionAlias());
            }
        } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Resellers send their own user type together with the upper-cased entityType
            // argument, which must therefore be present.
            getDeclarationListReseller(mUserType, getArguments().getString("solutionTypeLevel2"), "declaration");
        } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Individual resellers are requested as "reseller" with the fixed entity type that
            // getDeclarationList uses.
            getDeclarationList("reseller", getArguments().getString("solutionTypeLevel2"), "declaration");
        } else {
            getDeclarationList(mUserType, getArguments().getString("solutionTypeLevel2"), "declaration");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleWithUp(getString(R.string.blank));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guards against double registration, since onStart can run again after the fragment comes
        // back from the background.
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    public void onPause() {
        dismissProgressDialog();
        if (mEventBus != null) {
            // After this, declaration replies that arrive while paused are not delivered to
            // OnEvent.
            mEventBus.unregister(this);
        }
        super.onPause();
    }


    @Override
    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_merchant_btn_next:
                // An empty list means no declaration was loaded, so an error alert is shown
                // instead of moving on.
                if (mDeclarationList.size() > 0) {
                    // Moves on only when every option is checked; for example, with 3 options and
                    // 3 distinct ids selected the sizes match, while 2 of 3 shows the "select all"
                    // toast.
                    if (mSelectedIdSet.size() == mDeclarationList.get(0).getOptionsList().size()) {
                        if (mEventBus != null) {
                            // Unregisters before leaving so this fragment, soon replaced, no
                            // longer handles bus events.
                            mEventBus.unregister(this);
                        }

                        saveBasicDataToBean();
                        // The bean is saved for every user type before this branch. Individual
                        // resellers send the analytics event here, and every user type then moves on.
                        if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            GoogleAnalyticsWraper.sendDeclarationEventToGA(getArguments().getString("user_type"),
                                    getArguments().getString("solutionTypeLevel2"), getContext());
                        }else {
                            Utils.sendCustomEventWithMapNew("custom_event", "bca", "declaration_next_clicked",
                                    "", "BCA-agent-declaration", getActivity());
                        }
                        // The JSON argument is rebuilt by sendMerchantAdditionSolutionData so the
                        // next screen gets the declaration answers added to the incoming data.
                        ImagesFormMerchantFragment fragment = ImagesFormMerchantFragment.newInstance(mUserType, mCategory, mSubCategory, mUserMobile,
                                getArguments().getString("called_from"), getArguments().getString("onBoardType"), false,
                                getArguments().getString("merchant_id"),
                                sendMerchantAdditionSolutionData(), mMerchantModel, getArguments().getInt("position"),
                                new HashMap(mHashMap), mAddress, getArguments().getBoolean("isFromEditAddress"),
                                getArguments().getBoolean("isFromAddNewAddress"), getArguments().getString("solutionTypeLevel2"),
                                getArguments().getString("entityType"));
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        // addToBackStack lets Back return to this checklist;
                        // commitAllowingStateLoss lets the replace go ahead even if the activity
                        // state was already saved.
                        transaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.select_all), Toast.LENGTH_LONG).show();
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
                break;
        }
    }

    /**
     * Starts from the "jsonString" argument and adds "questionAnswerList" and "agentDeclaration"
     * only when a declaration list exists; when the argument is empty the object stays null and
     * String.valueOf returns the text "null", and on a JSONException whatever was built so far is
     * returned.
     */
    public String sendMerchantAdditionSolutionData() {
        JSONObject jsonObject = null;
        try {
            String jsonString = getArguments().getString("jsonString");
            if (!TextUtils.isEmpty(jsonString)) {
                jsonObject = new JSONObject(jsonString);
                if (mDeclarationList.size()>0) {
                    jsonObject.put("questionAnswerList", makeJson(mSelectedIdSet));
                    jsonObject.put("agentDeclaration", makeJsonDeclaration(mDeclarationList.get(0).getQuestionAlias(), mSelectedIdSet));
                }
            }
        } catch (JSONException je) {
            Log.e("Exception", "JSON Creation Exception", je);
        }
        assert jsonObject != null;
        return String.valueOf(jsonObject);
    }

    /**
     * Builds one {"questionAlias", "answerAlias"} object per answerMap entry; the set passed in is
     * not read, and a null answerMap yields an empty array.
     */
    private JSONArray makeJson(HashSet<String> selectedIdSet) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (answerMap!=null) {
            for (Map.Entry<String, String> entry : answerMap.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("questionAlias", entry.getKey());
                jsonObject.put("answerAlias", entry.getValue());
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Produces a single-element array such as
     * [{"questionAlias":"q1","answerAliasList":["a","b"]}]; element order follows HashSet
     * iteration and is not fixed.
     */
    private JSONArray makeJsonDeclaration(String questionAlias, HashSet<String> selectedIdSet) throws JSONException {
        JSONArray jsonArrayTop = new JSONArray();
        JSONArray jsonArray = new JSONArray();
        if (selectedIdSet != null) {
            for (String id : selectedIdSet) {
                jsonArray.put(id);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("questionAlias", questionAlias);
            jsonObject.put("answerAliasList", jsonArray);
            jsonArrayTop.put(jsonObject);
        }
        return jsonArrayTop;
    }

    @Override
    public void itemCheckChanged(boolean isChecked, String optionId) {
        if (isChecked) {
            mSelectedIdSet.add(optionId);
            mIsSelectedCount++;
        } else {
            mIsSelectedCount--;
            mSelectedIdSet.remove(optionId);
        }
        Log.e("mSelectedIdSet=>", mSelectedIdSet.toString());
    }

    private void showProgressDialog(boolean isDataLoading) {
        if (isDataLoading) {
            // Both dialogs are indeterminate and not cancelable, so the user waits until the reply
            // or an error dismisses them.
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);
        }
    }

    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        // A swipe refresh does not reload here; it clears any dialog and shows the generic error.
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    private void getDeclarationList(String userType, String solutionTypeLevel2, String onBoardType) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(true);
            // Adding the request to the Volley queue is asynchronous; its parsed DeclarationModel
            // comes back through EventBus to OnEvent.
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getSelfDeclarationList(getContext(), userType, solutionTypeLevel2, onBoardType, "INDIVIDUAL"));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    private void getDeclarationListReseller(String userType, String solutionTypeLevel2, String onBoardType) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getSelfDeclarationList(getContext(), userType,
                    solutionTypeLevel2, onBoardType, getArguments().getString("entityType").toUpperCase()));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }


    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        if (iDataModel != null) {
            if (iDataModel instanceof DeclarationModel) {
                dismissProgressDialog();
                DeclarationModel declarationModel = (DeclarationModel) iDataModel;
                if (declarationModel.volleyError == null) {
                    // A 200 reply with at least one question is bound; a 200 reply with no
                    // questions gets the generic error.
                    if (declarationModel.httpStatusCode == 200) {
                        if (declarationModel != null && declarationModel.getQuestionList().size() > 0) {
                            makeDeclarationList(declarationModel.getQuestionList());
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    } else if (!TextUtils.isEmpty(declarationModel.getMessage()) && declarationModel.isAgentKycStatus()) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), declarationModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    /**
     * Stores the declaration list, preselects the options already answered for the merchant
     * and binds the list to the adapter.
     */
    private void makeDeclarationList(ArrayList<DeclarationModel.QuestionsList> questionList) {
        try {
            // The first question's text becomes the heading above the checklist.
            mTvConfirmDeclaration.setText(questionList.get(0).getText());
            mDeclarationList = questionList;
            ArrayList<String> alreadySelectedIdList = new ArrayList<>();
            // The first question's id is what gets matched against the questionAlias of the
            // merchant's saved answers.
            String questionAlias = mDeclarationList.get(0).getId();

            if (mMerchantModel != null) {
                ArrayList<MerchantModel.QuestionAnswers> getQuestionAnswers = mMerchantModel.getQuestionAnswerList();
                if (getQuestionAnswers != null && getQuestionAnswers.size() > 0) {
                    for (int i = 0; i < mMerchantModel.getQuestionAnswerList().size(); i++) {
                        // The comparison ignores case, and only the first matching saved answer is
                        // used.
                        if (questionAlias.equalsIgnoreCase(mMerchantModel.getQuestionAnswerList().get(i).getQuestionAlias())) {
                            alreadySelectedIdList = mMerchantModel.getQuestionAnswerList().get(i).getAnswerIdList();
                            break;
                        }
                    }

                    // Options whose id is among the saved answer ids are marked selected for the
                    // adapter and added to the set, so a merchant who already answered every
                    // option can press Next without re-checking.
                    for (int i = 0; i < mDeclarationList.get(0).getOptionsList().size(); i++) {
                        if (isExist(mDeclarationList.get(0).getOptionsList().get(i).getId(), alreadySelectedIdList)) {
                            mDeclarationList.get(0).getOptionsList().get(i).setSelected(true);
                            mSelectedIdSet.add(mDeclarationList.get(0).getOptionsList().get(i).getId());
                        }
                    }
                }
            }
            bindDeclarationAdapter(mDeclarationList);
        } catch (Exception e) {
            Log.e("Exception", "I Binding Declaration =>" + e.getMessage());
        }
    }

    /**
     * Linear scan ignoring case; returns false for an empty list.
     */
    private boolean isExist(String id, ArrayList<String> alreadySelectedIdList) {
        boolean isExist = false;
        for (int i = 0; i < alreadySelectedIdList.size(); i++) {
            if (id.equalsIgnoreCase(alreadySelectedIdList.get(i))) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Function is use for bind Declaration adapter data
     *
     * @param questionList declaration questions to show
     */
    private void bindDeclarationAdapter(ArrayList<DeclarationModel.QuestionsList> questionList) {
        // A new adapter is built on each call, with this fragment as its checkbox listener so
        // itemCheckChanged receives every toggle.
        mAdapter = new SelfDeclarationAdapter(this, getActivity(), mUserType, mCategory, mSubCategory, mUserMobile,
                getArguments().getString("called_from"), "", false, getArguments().getString("merchant_id"),
                getArguments().getString("jsonString"), mMerchantModel, new HashMap<String, String>(mHashMap), questionList);
        mRecyclerViewCheckList.setAdapter(mAdapter);
        // Starts the list from its first item after each rebind.
        mRecyclerViewCheckList.scrollToPosition(0);
    }

    /**
     * Function is use for save Self declaration data in the hosting activity's bean
     */
    public void saveBasicDataToBean() {
        // Which user types are cached depends on the host: OnBoardMerchantActivity stores only
        // business_correspondent and reseller, while StartNewActivity also stores
        // individual_reseller; any other type saves nothing, so the list is fetched again on the
        // next visit.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            if ("business_correspondent".equalsIgnoreCase(mUserType) ||
                    "reseller".equalsIgnoreCase(mUserType))
                ((OnBoardMerchantActivity) getActivity()).storeDeclarationList(mDeclarationList);
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            if ("business_correspondent".equalsIgnoreCase(mUserType) ||
                    "reseller".equalsIgnoreCase(mUserType)
                    || "individual_reseller".equalsIgnoreCase(mUserType))
                ((StartNewActivity) getActivity()).storeDeclarationList(mDeclarationList);
        }
    }

}
