/*
 * Supplies bank branch suggestions for an autocomplete field and reports a chosen branch's name
 * and IFSC code to the hosting context. Typing filters a saved full copy of the branches by
 * case-insensitive substring on branch name, and the matches replace the adapter's contents. Each
 * row's label, when tapped, hands the branch name and IFSC code to the FindIfscCodeInterface that
 * the context implements.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.BankListModel.BranchDetails;
import com.paytm.goldengate.onBoardMerchant.interfaces.FindIfscCodeInterface;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<BranchDetails>  {
    Context context;
    int layoutResource;
    int textViewId;
    List<BranchDetails> allBranches;
    /**
     * A copy taken at construction, so filtering always searches every branch even after the shown
     * list has been replaced.
     */
    List<BranchDetails> originalBranches;
    FindIfscCodeInterface ifscListener;

    public AutocompleteCustomArrayAdapter(Context context, int layoutResource, int textViewId, List<BranchDetails> allBranches) {
        super(context, layoutResource, textViewId, allBranches);
        this.context = context;
        this.layoutResource = layoutResource;
        this.textViewId = textViewId;
        this.allBranches = allBranches;
        this.originalBranches = new ArrayList<>(allBranches);
        // The context must implement FindIfscCodeInterface, or this cast throws
        // ClassCastException.
        this.ifscListener = (FindIfscCodeInterface) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; only a missing one is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_bank_detail_item, parent, false);
        }

        // Reads the list given to super, which ArrayAdapter keeps as its backing list, so after
        // filtering it holds the current matches.
        final BranchDetails branch = allBranches.get(position);

        if (branch != null) {

            TextView lblName = (TextView) convertView.findViewById(R.id.lbl_name);

            if (lblName != null) {
                lblName.setText(branch.getBranchName());
            }
            lblName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ifscListener.onClick(branch.getBranchName(), branch.getIfscCode());
                }
            });
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return branchFilter;
    }

    Filter branchFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Makes the text field show the branch name when a suggestion is picked.
            String strBranch = ((BranchDetails)(resultValue)).getBranchName();
            return strBranch;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if(constraint != null) {
                List<BranchDetails> filteredBranches = new ArrayList<>();
                for(BranchDetails branch : originalBranches) {
                    // Case-insensitive substring match: typing "AND" keeps a branch named "Andheri
                    // East".
                    if(branch.getBranchName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredBranches.add(branch);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredBranches;
                filterResults.count = filteredBranches.size();
                return filterResults;
            } else {
                // A null constraint yields an empty result with count zero, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<BranchDetails> filterList = (ArrayList<BranchDetails>) results.values;
            // Only a non-empty result replaces the shown branches; no matches leave the previous
            // suggestions in place.
            if(results != null && results.count > 0) {
                clear();
                if (!filterList.isEmpty()) {
                    for (BranchDetails branch : filterList) {
                        add(branch);
                        notifyDataSetChanged();
                    }
                }

            }
        }
    };
}
