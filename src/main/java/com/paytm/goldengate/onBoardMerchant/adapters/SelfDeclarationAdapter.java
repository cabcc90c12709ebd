/*
 * Shows the options of the first question in the self-declaration list as a checklist, one
 * checkbox row per option. Each option's selected flag is stored on the option object itself, so
 * it survives view recycling and is read back on every bind. A tap on the checkbox or anywhere on
 * the row updates that flag and reports the new checked state and the option's alias to the
 * OnCheckBoxChange listener. Most constructor arguments are only stored in fields.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfDeclarationAdapter extends RecyclerView.Adapter<SelfDeclarationAdapter.CheckListViewHolder> {

    private FragmentActivity mActivity;
    private String mUserType;
    private String mCategory;
    private String mSubCategory;
    private String mUserMobile;
    private String mJsonString;
    private String mMerchantId;
    private String mCalledFrom;
    private String mOnBoardType;
    /**
     * The constructor replaces this with the caller's map, so the new HashMap here is only a
     * default.
     */
    private HashMap<String, String> mHashMap = new HashMap<>();
    OnCheckBoxChange listener;
    MerchantModel merchantModel;
    ArrayList<DeclarationModel.QuestionsList> questionsList;
    ArrayList<DeclarationModel.Options> optionsList;
    boolean isEditable;

    public SelfDeclarationAdapter(OnCheckBoxChange listener, FragmentActivity activity, String userType, String category, String subCategory, String userMobile,
                                  String calledFrom, String onBoardType, boolean isEditable, String merchantId, String jsonString, MerchantModel merchantModel
            , HashMap declarationHashMap, ArrayList<DeclarationModel.QuestionsList> questionsList) {
        mActivity = activity;
        mUserType = userType;
        mCategory = category;
        mSubCategory = subCategory;
        mUserMobile = userMobile;
        mJsonString = jsonString;
        this.merchantModel = merchantModel;
        mMerchantId = merchantId;
        this.isEditable = isEditable;
        mCalledFrom = calledFrom;
        mOnBoardType = onBoardType;
        mHashMap = declarationHashMap;
        this.listener = listener;
        this.questionsList = questionsList;
        // Only the first question's options are shown; an empty questionsList makes get(0) throw,
        // so callers must pass at least one question.
        optionsList = this.questionsList.get(0).getOptionsList();
    }

    @Override
    public CheckListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_merchant_selfdeclaration, parent, false);
        return new CheckListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckListViewHolder holder, final int position) {
        // Any exception while binding is caught and logged, and the row keeps whatever state it
        // already had.
        try {
            // The checked state comes from the option model, so a recycled holder does not carry
            // another option's tick.
            holder.checkBox.setChecked(optionsList.get(position).isSelected());
            holder.checkListText.setText(optionsList.get(position).getText());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs, the CheckBox has already toggled itself, so this
                    // only copies its new state into the option; getAdapterPosition gives the
                    // holder's current position rather than the one captured at bind time.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        optionsList.get(holder.getAdapterPosition()).setSelected(true);
                    } else {
                        holder.checkBox.setChecked(false);
                        optionsList.get(holder.getAdapterPosition()).setSelected(false);
                    }
                    // The alias is looked up using the bind-time position, while the flag uses
                    // getAdapterPosition; the two agree as long as items do not move after
                    // binding.
                    listener.itemCheckChanged(holder.checkBox.isChecked(), optionsList.get(position).getOptionAlias());
                }
            });

            // A tap on the row does not toggle the CheckBox, so this flips it by hand, which is
            // the opposite of what the checkbox handler does.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        optionsList.get(holder.getAdapterPosition()).setSelected(false);
                    } else {
                        holder.checkBox.setChecked(true);
                        optionsList.get(holder.getAdapterPosition()).setSelected(true);
                    }
                    listener.itemCheckChanged(holder.checkBox.isChecked(), optionsList.get(position).getOptionAlias());
                }
            });
        } catch (Exception e) {
            Log.e("Exc", e.getMessage());
        }
    }

    /**
     * Scans the options for one whose id, parsed as an int, equals ID, and returns its alias, or
     * null if none matches; a non-numeric id throws NumberFormatException. For example, ID 3 with
     * ids "1" and "3" returns the second option's alias.
     */
    private String getIdFromAlias(int ID, ArrayList<DeclarationModel.Options> optionsList) {
        for (int i = 0; i < optionsList.size(); i++) {
            if (ID == Integer.parseInt(optionsList.get(i).getId())) {
                return optionsList.get(i).getOptionAlias();
            }
        }
        return null;
    }

    /**
     * Called on each checkbox change with the new checked state and the option's alias.
     */
    public interface OnCheckBoxChange {
        void itemCheckChanged(boolean isChecked, String optionAlias);
    }

    @Override
    public int getItemCount() {
        // The row count is the number of options in the first question.
        return optionsList.size();
    }


    public class CheckListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowLayout;
        CheckBox checkBox;
        RoboTextView checkListText;

        public CheckListViewHolder(View itemView) {
            super(itemView);
            checkListText = (RoboTextView) itemView.findViewById(R.id.tv_checkList);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.llSelfDeclaration);
        }
    }
}
