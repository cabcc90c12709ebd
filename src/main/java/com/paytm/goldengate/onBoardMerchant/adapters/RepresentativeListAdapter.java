/*
 * Inflates representative rows and looks up their text views, but binding sets nothing on them.
 * The constructor stores nothing, and the count is fixed at two, so exactly two rows appear,
 * showing only what the inflated layout itself holds.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paytm.goldengate.R;

public class RepresentativeListAdapter extends RecyclerView.Adapter<RepresentativeListAdapter.RLViewHolder> {

    public RepresentativeListAdapter(FragmentActivity activity) {

    }

    @Override
    public RLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_representative_list, parent, false);
        return new RLViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RLViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A fixed count that does not depend on any data; changing the number of rows means
        // changing this value.
        return 2;
    }


    /**
     * Holds the row's six text views, including the edit label, found once per inflated row.
     */
    public class RLViewHolder extends RecyclerView.ViewHolder {

        TextView nameLabelView, nameValueView, designationView, emailView, empIdView, editView;

        public RLViewHolder(View itemView) {
            super(itemView);
            nameLabelView = (TextView) itemView.findViewById(R.id.representative_name_label_tv);
            nameValueView = (TextView) itemView.findViewById(R.id.representative_name_value_tv);
            designationView = (TextView) itemView.findViewById(R.id.representative_designation_value_tv);
            emailView = (TextView) itemView.findViewById(R.id.representative_email_value_tv);
            empIdView = (TextView) itemView.findViewById(R.id.representative_emp_id_value_tv);
            editView = (TextView) itemView.findViewById(R.id.edit_tv);

        }
    }
}
