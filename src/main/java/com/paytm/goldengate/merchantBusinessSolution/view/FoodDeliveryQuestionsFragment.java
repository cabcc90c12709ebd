/*
 * A question screen for additional details, with two link fields, that writes the answers into the
 * merchant request and moves on to image upload. getQuestionRequest asks for the "additional"
 * declaration list for the solution and entity type. onResponse builds the adapter, first marking
 * options the merchant already answered and filling the saved links. Link edits come back through
 * onWebUrlEdited and onSocialNetworkFieldEdited into this fragment's fields. The proceed click
 * checks that every question has an answer. It then puts the answers and the WEB_URL and
 * SOCIAL_NETWORK_URL entries into the CreateMerchantRequestModel from the arguments and replaces
 * this screen with FoodMerchantImageUploadFragment. The adapter is a fragment field, so
 * onViewCreated can attach it again when the view is recreated.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsAdditionalQuestionFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.SolutionAdditionalInfosRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;

import java.util.ArrayList;

public class FoodDeliveryQuestionsFragment extends AbsAdditionalQuestionFragment implements FoodDeliveryQuesAdapter.IAdapterFragmentCommListener {
    private BusinessProfileModel businessProfileModel;
    private String socialNetworkUrl;
    private String webUrl;
    /**
     * The entries this fragment last added to the solution's additional infos. Keeping them lets a
     * later proceed remove exactly those entries before adding fresh ones.
     */
    private SolutionAdditionalInfosRequestModel webUrlInfo;
    private SolutionAdditionalInfosRequestModel socialNetworkUrlInfo;
    private final String TAG = FoodDeliveryQuestionsFragment.class.getSimpleName();
    private FoodDeliveryQuesAdapter additionalQuestionListAdapter;

    /**
     * Stores fifteen values as arguments. Note that nameMatch is stored under "nameMatchStatus",
     * the key the proceed handler reads when it forwards it to the image upload screen.
     */
    public static FoodDeliveryQuestionsFragment getInstance(String userMobile, String merchantId, CreateMerchantRequestModel
            createMerchantModel, String solutionType, String entityType, String userType, BusinessProfileModel businessProfileModel,
                                                            boolean nameMatch, boolean isFromEditAddress, boolean isFromAddNewAddress, boolean isFromWarehouseEditAddress, boolean isFromWarehouseAddNewAddress,
                                                            MerchantModel merchantModel, int position, String leadId) {
        FoodDeliveryQuestionsFragment foodDeliveryQuestionFragment = new FoodDeliveryQuestionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantModel);
        bundle.putString("user_type", userType);
        bundle.putString("solution_type", solutionType);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putBoolean("nameMatchStatus", nameMatch);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putInt("position", position);
        bundle.putString("lead_id", leadId);
        foodDeliveryQuestionFragment.setArguments(bundle);
        return foodDeliveryQuestionFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        // When the view is recreated and a response has already built the adapter, the existing
        // adapter is attached again without a new request.
        if (additionalQuestionListAdapter != null && questionsView != null) {
            questionsView.setAdapter(additionalQuestionListAdapter);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.additional_details);
    }

    @Override
    public boolean handlePrefetchQuestions() {
        // Starts as true, but onResponse switches it to false as soon as any saved answer is found
        // for a question.
        return true;
    }

    @Override
    public boolean isCommentVisible() {
        // False here means the adapter has no comment box row, only questions and then the footer.
        return false;
    }

    @Override
    public void onResponse(Object response) {
        // The progress dialog is hidden first, whatever the response type or status.
        hideProgressDialog2();
        if (response instanceof DeclarationModel) {
            declarationModel = (DeclarationModel) response;
            if (declarationModel.httpStatusCode == 200) {
                boolean prefetchQuestions = handlePrefetchQuestions();
                // Prefill runs only when the question list, the merchant model and its saved
                // answers are all present. Otherwise every question starts unanswered.
                if (declarationModel.getQuestionList() != null &&
                        merchantModel != null && merchantModel.getQuestionAnswerList() != null) {
                    ArrayList<DeclarationModel.QuestionsList> questionsLists = declarationModel.getQuestionList();

                    // For each question, the first option that hasAnswer matches is put into
                    // answers under the question alias and marked selected. The break keeps it to
                    // one option per question. For example, with 2 questions and a saved answer
                    // only for the first, answers holds 1 entry and prefetchQuestions becomes
                    // false.
                    for (int i = 0; i < questionsLists.size(); i++) {
                        String questionAlias = questionsLists.get(i).getQuestionAlias();
                        ArrayList<DeclarationModel.Options> optionsList = questionsLists.get(i).getOptionsList();
                        for (int j = 0; j < optionsList.size(); j++) {
                            String optionAlias = optionsList.get(j).getOptionAlias();
                            if (hasAnswer(questionAlias, optionAlias, merchantModel.getQuestionAnswerList())) {
                                answers.put(questionAlias, optionAlias);
                                questionsLists.get(i).
                                        getOptionsList().get(j).setSelected(true);
                                prefetchQuestions = false;
                                break;
                            }
                        }
                    }
                }
                // Only non-empty saved links replace the current values, so an empty saved value
                // leaves any value already held unchanged.
                if (merchantModel != null) {
                    if (!TextUtils.isEmpty(merchantModel.getWebUrl())) {
                        webUrl = merchantModel.getWebUrl();
                    }
                    if (!TextUtils.isEmpty(merchantModel.getSocialNetworkUrl())) {
                        socialNetworkUrl = merchantModel.getSocialNetworkUrl();
                    }
                }
                // The adapter gets the prefilled question list, the answers map and both link
                // values, so the footer opens showing them.
                additionalQuestionListAdapter = new FoodDeliveryQuesAdapter(getContext(),
                        declarationModel.getQuestionList(),
                        answers,
                        prefetchQuestions, isCommentVisible(), socialNetworkUrl,
                        webUrl);
                // Registering this fragment routes footer edits into webUrl and socialNetworkUrl,
                // the fields the proceed handler reads.
                additionalQuestionListAdapter.setiAdapterFragmentCommListener(this);
                // The response may arrive before the view exists. In that case onViewCreated
                // attaches the adapter later.
                if (questionsView != null) {
                    questionsView.setAdapter(additionalQuestionListAdapter);
                }
            } else {
                // The server's message is shown only when it is non-empty and isAgentKycStatus is
                // true. Every other failure shows the default error text.
                if (!TextUtils.isEmpty(declarationModel.getMessage()) && declarationModel.isAgentKycStatus()) {
                    CustomDialog.showAlert(getContext(),
                            getString(R.string.error),
                            declarationModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(),
                            getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    @Override
    public GGServerRequest getQuestionRequest() {
        // Requests the declaration list with the solution type, an empty string, the "additional"
        // category and the entity type taken from the arguments.
        return GGServerRequest.from(getContext(),
                RequestCreator.getInstance()
                        .getSelfDeclarationList(getContext(),
                                getArguments().getString("solution_type"), "", "additional",
                                getArguments().getString("entityType")));
    }

    @Override
    public View.OnClickListener onProceedClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a repeated click that the click manager reports as already handled.
                if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
                    return;
                }

                // Completeness is checked by count: 3 questions with only 2 entries in answers
                // shows the "select all" toast and stops here.
                if ((declarationModel != null && declarationModel.getQuestionList() != null && answers != null)
                        && (answers.size() != declarationModel.getQuestionList().size())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.select_all), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without a successful question response or a business profile, the click does
                // nothing further.
                if (declarationModel != null && declarationModel.httpStatusCode == 200 && businessProfileModel != null) {
                    CreateMerchantRequestModel createMerchantRequestModel = (CreateMerchantRequestModel) getArguments().getParcelable("createMerchantModel");
                    // The built list replaces the retail business's additional questions only when
                    // it is non-empty. An empty or null list leaves the earlier set in place.
                    ArrayList solutionQuestionList = buildQuestionList();
                    if (solutionQuestionList != null && solutionQuestionList.size() > 0) {
                        createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getRetailRelatedBusiness().setAdditionalQuestionsSet(solutionQuestionList);
                    }
                    // The entry added by a previous proceed is removed before a new one is made.
                    // Clicking proceed twice therefore leaves one WEB_URL entry, not two.
                    createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().remove(webUrlInfo);
                    webUrlInfo = null;
                    // An empty URL adds no entry, so clearing the field drops the key from the
                    // request.
                    if (!TextUtils.isEmpty(webUrl)) {
                        SolutionAdditionalInfosRequestModel solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                        solutionAdditionalInfosRequestModel.setSolutionKey("WEB_URL");
                        solutionAdditionalInfosRequestModel.setSolutionValue(webUrl);
                        createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().add(solutionAdditionalInfosRequestModel);
                        webUrlInfo = solutionAdditionalInfosRequestModel;
                    }
                    // Same replace step as for WEB_URL, tracked by socialNetworkUrlInfo.
                    createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().remove(socialNetworkUrlInfo);
                    socialNetworkUrlInfo = null;
                    if (!TextUtils.isEmpty(socialNetworkUrl)) {
                        SolutionAdditionalInfosRequestModel solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
                        solutionAdditionalInfosRequestModel.setSolutionKey("SOCIAL_NETWORK_URL");
                        solutionAdditionalInfosRequestModel.setSolutionValue(socialNetworkUrl);
                        createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos().add(solutionAdditionalInfosRequestModel);
                        socialNetworkUrlInfo = solutionAdditionalInfosRequestModel;
                    }
                    // Forwards the updated request model together with the other arguments. This
                    // getInstance takes lead_id before the merchant model and position, which is a
                    // different order from this fragment's own getInstance.
                    FoodMerchantImageUploadFragment fragment =
                            FoodMerchantImageUploadFragment.getInstance(getArguments().getString("user_mobile"),
                                    getArguments().getString("merchant_id"),
                                    createMerchantRequestModel,
                                    getArguments().getString("solution_type"),
                                    getArguments().getString("entityType"),
                                    getArguments().getString("user_type"),
                                    (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                                    getArguments().getBoolean("nameMatchStatus"),
                                    getArguments().getBoolean("isFromEditAddress"),
                                    getArguments().getBoolean("isFromAddNewAddress"),
                                    getArguments().getBoolean("isFromWarehouseEditAddress"),
                                    getArguments().getBoolean("isFromWarehouseAddNewAddress"),
                                    getArguments().getString("lead_id"),
                                    (MerchantModel) getArguments().getSerializable("merchant_model"),
                                    getArguments().getInt("position"));
                    replaceFragment(fragment, R.id.frame_root_container, true);
                }
            }
        };
    }

    @Override
    public void onWebUrlEdited(String text) {
        // Called by the adapter's watcher after each change, so webUrl always holds the field's
        // latest text for the proceed step.
        this.webUrl = text;
    }

    @Override
    public void onSocialNetworkFieldEdited(String text) {
        // Same as onWebUrlEdited, for the social network link.
        this.socialNetworkUrl = text;
    }

}
