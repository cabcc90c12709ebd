/*
 * Gathers the merchant's answers to the revisit feedback questions, then either passes them on to
 * a photo-upload screen or submits them straight away. getQuestionRequest loads the "additional"
 * question list for the revisited solution's subtype and stores the solution model from the
 * arguments in a field. appendQuestionsToJson adds the answers, the comment and the solution, shop
 * and location data to the JSON that arrived in the arguments. On proceed, when OTP was not
 * skipped, the merged JSON goes to the BCA or the general image-upload fragment. When it was
 * skipped, it is sent as a create-merchant request, and onResponse reports the result, returning
 * home on status 200.
 */
package com.paytm.goldengate.remerchant.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsAdditionalQuestionFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReMerchantAdditionalQuestionsFragment extends AbsAdditionalQuestionFragment {

    private BusinessSolutionDetailViewModel businessSolutionDetailViewModel;
    /**
     * False sends proceed to the image-upload fragment; true submits the create-merchant request
     * directly from this screen.
     */
    private boolean isOtpSkipped;

    public static ReMerchantAdditionalQuestionsFragment getInstance(String mobDialNumber, String custId, String jsonString, boolean isOtpSkipped, BusinessSolutionDetailViewModel bs_sol) {
        ReMerchantAdditionalQuestionsFragment additionalQuestionsFragment = new ReMerchantAdditionalQuestionsFragment();

        Bundle args = new Bundle();
        args.putString("user_mobile", mobDialNumber);
        args.putString("custId", custId);
        args.putString("json_string", jsonString);
        args.putParcelable("business_sol", bs_sol);
        // This flag is also kept in the arguments Bundle, so an instance the system recreates
        // restores it.
        args.putBoolean("is_otp_skipped", isOtpSkipped);
        // Also set on the instance itself; onActivityCreated uses this value only as the fallback
        // when the Bundle lacks the key.
        additionalQuestionsFragment.isOtpSkipped = isOtpSkipped;
        additionalQuestionsFragment.setArguments(args);
        return additionalQuestionsFragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.feedback_from_merchant);
    }

    @Override
    public boolean isCommentVisible() {
        return true;
    }

    @Override
    public boolean handlePrefetchQuestions() {
        return true;
    }

    @Override
    public GGServerRequest getQuestionRequest() {
        // This is the only place the field is assigned; appendQuestionsToJson and
        // openReMerchantImageUploadFragment skip their solution-specific steps while it is still
        // null.
        businessSolutionDetailViewModel = getArguments().getParcelable("business_sol");
        // An empty subtype is sent when the model or its subtype is missing.
        String solutionSubType = "";
        if (businessSolutionDetailViewModel != null && businessSolutionDetailViewModel.getSolutionSubType() != null)
            solutionSubType = businessSolutionDetailViewModel.getSolutionSubType();
        GGServerRequest questionsReq = GGServerRequest.from(getContext(),
                RequestCreator.getInstance().getSelfDeclarationList(getContext(),
                        "revisit_merchant",
                        solutionSubType, "additional", "INDIVIDUAL"
                ));
        return questionsReq;
    }

    /**
     * Returns the input JSON with questionAnswerList and comment set, plus solutionRevisited,
     * shopId and address when the solution model is set. Example: answers {q1:"yes", q2:{a,b}}
     * give
     * [{"questionAlias":"q1","answerAlias":"yes"},{"questionAlias":"q2","answerAliasList":[a,b]}].
     * When answers is null, the input string comes back unchanged.
     */
    private String appendQuestionsToJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray questionSet = new JSONArray();
            if (answers == null)
                return jsonString;
            for (Map.Entry<String, Object> qListEntry : answers.entrySet()) {
                JSONObject questionAnswerJson = new JSONObject();
                questionAnswerJson.put("questionAlias", qListEntry.getKey());
                // A String value becomes answerAlias and a HashSet becomes answerAliasList; any
                // other type, or an empty set, leaves an entry with only questionAlias.
                if (qListEntry.getValue() instanceof String) {
                    questionAnswerJson.put("answerAlias", qListEntry.getValue());
                } else if (qListEntry.getValue() instanceof HashSet) {
                    // The order of aliases follows the HashSet's iteration order, which is not
                    // defined.
                    ArrayList<String> ansList = new ArrayList<>((HashSet) qListEntry.getValue());
                    if (ansList.size() > 0) {
                        JSONArray answerAliasList = new JSONArray();
                        for (int i = 0; i < ansList.size(); i++)
                            answerAliasList.put(ansList.get(i));
                        questionAnswerJson.put("answerAliasList", answerAliasList);
                    }
                }
                questionSet.put(questionAnswerJson);
            }
            // put replaces any questionAnswerList or comment keys that the input JSON already had.
            jsonObject.put("questionAnswerList", questionSet);
            jsonObject.put("comment", comment);

            if (businessSolutionDetailViewModel != null) {
                jsonObject.put("solutionRevisited", businessSolutionDetailViewModel.getBusinessSolutionKey());
                jsonObject.put("shopId", businessSolutionDetailViewModel.getShopId());
                // An address already present in the input is kept; only when none exists are the
                // visit's latitude and longitude added.
                if (!jsonObject.has("address") && businessSolutionDetailViewModel.getAddress() != null) {
                    JSONObject address = new JSONObject();
                    address.put("latitude", businessSolutionDetailViewModel.getAddress().getLatitude());
                    address.put("longitude", businessSolutionDetailViewModel.getAddress().getLongitude());
                    jsonObject.put("address", address);
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
        }
        // Reached when parsing or building the JSON threw, so the caller gets the unmerged input.
        return jsonString;

    }

    /**
     * The JSON is re-merged from the original argument on every call, and this fragment is passed
     * as both callback arguments.
     */
    protected GGServerRequest getMerchantRequest() {
        GGServerRequest createMerchant = GGServerRequest.from(getContext(),
                RequestCreator.getInstance().createMerchantRequestForRemerchant(getContext(),
                        appendQuestionsToJson(getArguments().getString("json_string"))
                ), this, this);

        return createMerchant;
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // Dismisses the progress dialog that the proceed handler shows after queueing this
        // request.
        hideProgressDialog2();
        if (response instanceof CreateMerchantModel) {
            CreateMerchantModel merchantModel = (CreateMerchantModel) response;
            if (merchantModel.volleyError == null) {
                // Only status 200 counts as success; the success dialog's button dismisses it and
                // navigates to the home activity.
                if (merchantModel.getStatusCode() == 200) {
                    CustomDialog.showAlert(getContext(), getString(R.string.success),
                            merchantModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    ReMerchantAdditionalQuestionsFragment.this.navigateToHomeActivity();
                                }
                            });
                } else if (!TextUtils.isEmpty(merchantModel.getMessage())) {
                    CustomDialog.showAlert(getContext(), "",
                            merchantModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "",
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }

            } else {
                // error case
                CustomDialog.showAlert(getContext(), "",
                        getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the Bundle value wins; the field's current value is used only if the
        // key is absent.
        isOtpSkipped = getArguments().getBoolean("is_otp_skipped", isOtpSkipped);
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setActionBarColor(getResources().getColor(R.color.white));
        hideGGActionBarTitle();
    }


    @Override
    public View.OnClickListener onProceedClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated clicks that MultiClickManager reports as already handled are ignored.
                if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view)) {
                    return;
                }
                // Blocks proceeding while the answer count differs from the question count, e.g. 5
                // questions with 4 answers shows the toast. A null model, question list or answers
                // map skips this check.
                if (declarationModel != null && declarationModel.getQuestionList() != null && answers != null
                        && answers.size() != declarationModel.getQuestionList().size()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.select_all), Toast.LENGTH_SHORT).show();
                } else {
                    // Nothing happens unless the question list was loaded with HTTP 200.
                    if (declarationModel != null && declarationModel.httpStatusCode == 200) {
                        Utils.sendCustomEventWithNewMapForRevisitMerchant("feedback_form_submit_click",
                                "revisits-feedback-form", getContext());
                        //success
                        if (!isOtpSkipped) {
                            openReMerchantImageUploadFragment();
                        } else {
                            if (Utils.isNetworkAvailable(getContext())) {
                                // The request is queued only when a network is available, and the
                                // progress dialog appears after it is added.
                                GoldenGateVolley.getRequestQueue(getContext()).add(getMerchantRequest());
                                showProgressDialog2(getString(R.string.loading_data), false);
                            } else {
                                CustomDialog.showAlert(getContext(), getString(R.string.error),
                                        getString(R.string.network_error));
                                CustomDialog.disableDialog();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Does nothing if the model or its subtype is null. A subtype of "bca" in any case opens the
     * BCA upload screen; any other subtype opens the general one. Both receive the merged JSON.
     */
    private void openReMerchantImageUploadFragment() {
        if (businessSolutionDetailViewModel != null && businessSolutionDetailViewModel.getSolutionSubType() != null) {
            if (businessSolutionDetailViewModel.getSolutionSubType().equalsIgnoreCase("bca")) {
                addFragment(ReMerchantBCAImageUploadFragment.getInstance(getArguments().getString("user_mobile"), getArguments().getString("custId"),
                        appendQuestionsToJson(getArguments().getString(("json_string"))), getArguments().getParcelable("business_sol")), R.id.frame_root_container);
            } else {
                addFragment(ReMerchantImageUploadFragment.getInstance(getArguments().getString("user_mobile"), getArguments().getString("custId"), appendQuestionsToJson(getArguments().getString(("json_string"))), getArguments().getParcelable("business_sol")), R.id.frame_root_container);
            }
        }
    }

}
