/*
 * Shows the additional-questions step of POS onboarding, with questions fetched through a
 * self-declaration list request for the "additional" category of the solution and entity type. The
 * base class holds the question model, the answers and the adapter, which this class reads. On
 * proceed, every question must have an answer. The answers are then written into the merchant
 * request model from the arguments, and that model is passed to the POS additional-detail screen.
 * Navigation happens only when the question response carried HTTP 200.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.adapters.AdditionalQuestionListAdapter;
import com.paytm.goldengate.main.fragments.AbsAdditionalQuestionFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.MultiClickManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * This Screen will be used to show POS additional questions
 */
public class PosQuestionsListFragment extends AbsAdditionalQuestionFragment {

    @Override
    public String getTitle() {
        return getString(R.string.additional_details);
    }

    @Override
    public GGServerRequest getQuestionRequest() {
        // The third argument is passed as an empty string, and the category is fixed to
        // "additional"; solution and entity type come from the arguments.
        return GGServerRequest.from(getContext(),
                RequestCreator.getInstance().getSelfDeclarationList(getContext(),
                        getArguments().getString("solution_type"), "", "additional", getArguments().getString("entityType")));

    }

    @Override
    public boolean isCommentVisible() {
        return false;
    }

    @Override
    public boolean handlePrefetchQuestions() {
        return true;
    }

    /**
     * Same argument keys as the QR screen, minus "pos_plan_name", so screens further on can read
     * them back unchanged.
     */
    public static PosQuestionsListFragment getInstance(String mobileNo, String merchantID, CreateMerchantRequestModel mCreateMerchantRequestModel, String solutionType,
                                                       String entityType, String userType, BusinessProfileModel businessProfileModel, boolean isNameMatch, boolean isFromAddressEdit,
                                                       boolean isFromAddAddress, boolean isFromWarehouseAddressEdit, boolean isFromWarehouseAddressAdded, String leadId,
                                                       MerchantModel merchantModel, int selectedShopPosition) {
        PosQuestionsListFragment fragment = new PosQuestionsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobileNo);
        bundle.putString("merchant_id", merchantID);
        bundle.putParcelable("createMerchantModel", mCreateMerchantRequestModel);
        bundle.putString("user_type", userType);
        bundle.putString("solution_type", solutionType);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putBoolean("nameMatchStatus", isNameMatch);
        bundle.putBoolean("isFromEditAddress", isFromAddressEdit);
        bundle.putBoolean("isFromAddNewAddress", isFromAddAddress);
        bundle.putBoolean("isFromWarehouseEditAddress", isFromWarehouseAddressEdit);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddressAdded);
        bundle.putString("lead_id", leadId);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putInt("position", selectedShopPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is rebound only when both it and the view exist; otherwise the view is left
        // as the base class set it up.
        if (adapter != null && questionsView != null) {
            questionsView.setAdapter(adapter);
        }
    }

    @Override
    public View.OnClickListener onProceedClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat click reported by MultiClickManager ends the handler before any
                // validation or navigation.
                if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v))
                    return;
                // Completeness is judged by count: 5 questions with 4 answers shows the error
                // state and a toast, then returns. If the model, its question list or the answers
                // are null, the check is skipped and the flow continues.
                if (declarationModel != null && declarationModel.getQuestionList() != null && answers != null
                        && answers.size() != declarationModel.getQuestionList().size()) {
                    // Error highlighting works only for an AdditionalQuestionListAdapter.
                    // notifyDataSetChanged redraws the rows so the error flag becomes visible.
                    if (questionsView.getAdapter() != null && questionsView.getAdapter() instanceof AdditionalQuestionListAdapter) {
                        ((AdditionalQuestionListAdapter) questionsView.getAdapter()).setErrorVisible(true);
                        questionsView.getAdapter().notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.select_all),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                CreateMerchantRequestModel mCreateMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
                // A null or empty question list leaves the model's existing additional-questions
                // set unchanged. A non-empty list is stored through the nested business mappings,
                // which must all be non-null.
                ArrayList questions = buildQuestionList();
                if (questions != null && questions.size() > 0)
                    mCreateMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getRetailRelatedBusiness().setAdditionalQuestionsSet(questions);

                // When the question response was not HTTP 200, the click still stores the answers
                // but does not navigate.
                if (declarationModel != null && declarationModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                    // Forwards the answer-filled request model plus every argument from this
                    // screen's bundle to the detail screen.
                    POSAdditionalDetailFragment posAdditionalDetailFragment = POSAdditionalDetailFragment.getInstance(getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"), mCreateMerchantRequestModel, getArguments().getString("solution_type"),
                            getArguments().getString("entityType"), getArguments().getString("user_type"),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            getArguments().getBoolean("nameMatchStatus"), getArguments().getBoolean("isFromEditAddress"), getArguments().getBoolean("isFromAddNewAddress"),
                            getArguments().getBoolean("isFromWarehouseEditAddress"), getArguments().getBoolean("isFromWarehouseAddNewAddress"),
                            getArguments().getString("lead_id"),
                            (MerchantModel) getArguments().getSerializable("merchant_model"), getArguments().getInt("position"));
                    replaceFragment(posAdditionalDetailFragment, R.id.frame_root_container, true);
                }
            }
        };
    }
}
