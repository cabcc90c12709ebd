/*
 * Runs a question screen. On creation it shows a loading dialog and queues the subclass's question
 * request on the Volley queue, passing itself for both listener arguments. When a DeclarationModel
 * arrives it pre-selects options that the merchant already answered and builds an
 * AdditionalQuestionListAdapter over the shared `answers` map. The response can arrive before or
 * after the view exists, so onResponse and onViewCreated each attach the adapter when the other
 * side is already there. buildQuestionList later turns `answers` into CAIndvQuestion objects.
 * Subclasses supply the title, request, prefetch flag, comment visibility and proceed action.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.currentAccountIndv.data.model.CAIndvQuestion;
import com.paytm.goldengate.main.adapters.AdditionalQuestionListAdapter;
import com.paytm.goldengate.main.interfaces.IAbsQuestionAdapterCommListener;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public abstract class AbsAdditionalQuestionFragment extends GGBaseFragment implements Response.Listener, IAbsQuestionAdapterCommListener {

	/**
	 * Keyed by question alias. A value is either a String option alias or a HashSet of strings;
	 * buildQuestionList reads only these two forms, and any other value gives a question with only
	 * its alias set.
	 */
	protected HashMap<String, Object> answers = new HashMap<String,Object>();
	protected MerchantModel merchantModel;
	protected DeclarationModel declarationModel;
	protected RecyclerView questionsView;
	protected AdditionalQuestionListAdapter adapter;
	/**
	 * Null until the adapter reports a comment through onCommentUpdate.
	 */
	protected String comment;

	private Button mProceedBtn;
	private TextView mTitle;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network no request is sent, so onResponse never runs and the list stays
		// without an adapter.
		if (Utils.isNetworkAvailable(getContext())) {
			showProgressDialog2(getString(R.string.loading_data), false);
			GoldenGateVolley.getRequestQueue(getContext())
					.add(getQuestionRequest().listeners(this, this));
		} else {
			CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
			CustomDialog.disableDialog();
		}
	}

	/**
	 * Makes one CAIndvQuestion per entry in `answers`. For example, {q1="yes", q2={a,b}} gives q1
	 * with answer alias "yes" and q2 with answer list [a,b]. Questions come out in HashMap
	 * iteration order, and list items come out in HashSet order, so neither follows insertion
	 * order.
	 */
	protected ArrayList<CAIndvQuestion> buildQuestionList() {
		ArrayList<CAIndvQuestion> questionList = new ArrayList<>();
		// `answers` is protected, so a subclass may set it to null; in that case an empty list is
		// returned.
		if (answers != null) {
			Iterator<Map.Entry<String, Object>> iterator = answers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> entry = iterator.next();
				CAIndvQuestion question = new CAIndvQuestion();
				question.setQuestionAlias(entry.getKey());
				if (entry.getValue() instanceof String) {
					question.setAnswerAlias(entry.getValue().toString());
				} else if (entry.getValue() instanceof HashSet) {
					question.setAnswerAliasList((new ArrayList<String>((HashSet<String>) entry.getValue())));
				}
				questionList.add(question);
			}
		}
		return questionList;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.abs_additional_question_layout, container, false);
	}

	/**
	 * Matches both aliases ignoring case and stops at the first hit. An empty list gives false.
	 * questionAlias and answerAlias must be non-null because equalsIgnoreCase is called on them.
	 */
	protected boolean hasAnswer(String questionAlias, String answerAlias, ArrayList<MerchantModel.QuestionAnswers> questionAnswers) {
		boolean hasAnswer = false;
		for(int i=0;i<questionAnswers.size();i++){
			if(answerAlias.equalsIgnoreCase(questionAnswers.get(i).getAnswerAlias()) && questionAlias.equalsIgnoreCase(questionAnswers.get(i).getQuestionAlias())){
				hasAnswer = true;
				break;
			}
		}
		return hasAnswer;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// onResponse needs this model to pre-select answers. It only does so when the response
		// arrives after this line has run.
		merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");

		mTitle = (TextView) getView().findViewById(R.id.title);
		mTitle.setText(getTitle());
		questionsView = (RecyclerView) getView().findViewById(R.id.questions);
		questionsView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Non-null only when the response has already been handled.
		if (adapter != null) {
			questionsView.setAdapter(adapter);
		}
		
		mProceedBtn = (Button) getView().findViewById(R.id.btn_proceed);
		mProceedBtn.setOnClickListener(onProceedClickListener());
	}

	@Override
	public void onResponse(Object response) {
		// The dialog is hidden for every response, including types other than DeclarationModel.
		hideProgressDialog2();
		if (response instanceof DeclarationModel) {
			declarationModel = (DeclarationModel) response;
			if (declarationModel.httpStatusCode == 200) {
				// The subclass gives the starting flag, and any matched earlier answer below
				// forces it to false.
				boolean loadFromServer = handlePrefetchQuestions();
				if (declarationModel.getQuestionList() != null && merchantModel != null &&
						merchantModel.getQuestionAnswerList() != null) {
					
					ArrayList<DeclarationModel.QuestionsList> questionList = declarationModel.getQuestionList();
					
					// For each question, the first option matching a saved merchant answer is
					// stored as a String answer and marked selected, and the break keeps it to one
					// option per question. Example: question q1 with options a and b, where the
					// merchant holds (q1, b), gives answers {q1="b"} with b selected.
					for(int i=0;i<questionList.size();i++){
						String questionAlias = questionList.get(i).getQuestionAlias();
						ArrayList<DeclarationModel.Options> optionsList = questionList.get(i).getOptionsList();
						for(int j=0;j<optionsList.size();j++){
							String optionAlias = optionsList.get(j).getOptionAlias();
							if(hasAnswer(questionAlias, optionAlias, merchantModel.getQuestionAnswerList())){
								answers.put(questionAlias, optionAlias);
								questionList.get(i).getOptionsList().get(j).setSelected(true);
								loadFromServer = false;
								break;
							}
						}
					}
				}
				adapter = new AdditionalQuestionListAdapter(getContext(),
						declarationModel.getQuestionList(), answers, loadFromServer, isCommentVisible());
				adapter.setAdapterCommListener(this);
				// The view may not exist yet; in that case onViewCreated attaches the adapter
				// later.
				if (questionsView != null) {
					questionsView.setAdapter(adapter);
				}
			} else if (!TextUtils.isEmpty(declarationModel.getMessage())
					&& declarationModel.isAgentKycStatus()) {
				CustomDialog.showAlert(getContext(), getString(R.string.error), declarationModel.getMessage());
				CustomDialog.disableDialog();
			} else {
				CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
				CustomDialog.disableDialog();
			}
		}
	}

	@Override
	public void onCommentUpdate(String comment) {
		this.comment = comment;
	}
	
	public abstract String getTitle();
	
	public abstract boolean isCommentVisible();
	
	public abstract View.OnClickListener onProceedClickListener();
	
	public abstract GGServerRequest getQuestionRequest();
	
	public abstract boolean handlePrefetchQuestions();
}
