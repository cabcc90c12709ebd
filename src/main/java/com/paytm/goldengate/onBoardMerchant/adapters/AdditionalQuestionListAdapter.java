/*
 * Renders a list of declaration questions, each row holding a DynamicRadioButton built from that
 * question's options. On bind, the row's layout is emptied and a new radio widget is created with
 * the question title, id tag, mandatory flag, prefilled values and editable flag. Checking an
 * option calls back through OnRadioButtonCheck with the question alias and the checked button id,
 * so the host collects answers outside the adapter.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.utilities.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class AdditionalQuestionListAdapter extends RecyclerView.Adapter<AdditionalQuestionListAdapter.AdditionalQuestionViewHolder> {

    FragmentActivity activity;
    ArrayList<DeclarationModel.QuestionsList> questions;
    String formType;
    HashMap<String,String> prefilledValues;
    OnRadioButtonCheck listener;
    boolean editable;
    /**
     * Overwritten on every bind, so it refers only to the widget of the most recently bound row.
     */
    DynamicRadioButton currentRadioButton = null;
    public AdditionalQuestionListAdapter(OnRadioButtonCheck listener,FragmentActivity activity, ArrayList<DeclarationModel.QuestionsList> questions, String formType,HashMap<String,String> prefilledValues, boolean editable){
        this.questions = questions;
        this.activity = activity;
        this.formType = formType;
        this.listener = listener;
        this.prefilledValues = prefilledValues;
        this.editable = editable;
    }

    @Override
    public AdditionalQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_addtional_question_row, parent, false);
        return new AdditionalQuestionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AdditionalQuestionViewHolder holder, final int position) {
      try{
          // A recycled holder still contains the previous row's widget; clearing first keeps two
          // radio groups from stacking in one row.
          holder.layout.removeAllViews();
          // A question with no options gets no widget, so its row stays empty.
          if(questions.get(position).getOptionsList().size() > 0) {

              ArrayList<String> names = new ArrayList<>();
              ArrayList<Integer> ids = new ArrayList<>();

              for(int i=0;i<questions.get(position).getOptionsList().size();i++){
                  names.add(questions.get(position).getOptionsList().get(i).getText());
                  // Option ids must be numeric strings; a non-numeric id throws
                  // NumberFormatException before addView, so the catch below logs it and the row
                  // stays empty.
                  ids.add(Integer.parseInt(questions.get(position).getOptionsList().get(i).getId()));
              }

              currentRadioButton = new DynamicRadioButton(activity, questions.get(position).getOptionsList().size(), names, ids,
                      false,prefilledValues, editable, questions.get(position).getOptionsList(), questions.get(position).getQuestionAlias());
              currentRadioButton.setTitle(questions.get(position).getText());
              currentRadioButton.setSelected(false);
              currentRadioButton.setTagValue(questions.get(position).getId());
              currentRadioButton.setMandatory(questions.get(position).isMandatory());
              holder.layout.addView(currentRadioButton);

              currentRadioButton.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(RadioGroup radioGroup, int i) {
                      // Reports the question alias rather than the position, together with the id
                      // of the button now checked in that group.
                      listener.itemCheckChanged(questions.get(position).getQuestionAlias(),radioGroup.getCheckedRadioButtonId());
                  }
              });
          }
      }catch (Exception exception){
          // Any failure while binding, such as a bad index or a parse error, is only logged; the
          // row keeps whatever was added before the failure.
          Log.e("Question Adp","onBindViewHolder ="+exception.getMessage());
      }
    }


    @Override
    public int getItemCount() {
        return questions.size();
    }


    public class AdditionalQuestionViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout;

        public AdditionalQuestionViewHolder(View view){
            super(view);
            layout = view.findViewById(R.id.additional_question_layout);
        }

    }

    public interface OnRadioButtonCheck{
        /**
         * In this adapter the first argument receives the question alias.
         */
        void itemCheckChanged(String questionIndex,int id);
    }
}
