/*
 * Shows one row per filter string, each row with a radio group. Choosing a radio bolds that row's
 * text and passes the row's string to Utils.setFilterValue. Every bind first clears the check and
 * resets the typeface to normal, so a recycled row starts unchecked before its new listener is
 * attached.
 */
package com.paytm.goldengate.main.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {
    private String mUserType;
    private Activity mActivity;
    private ArrayList<String> dataSet;
    private ArrayList<String> filterList;
    private ArrayList<Integer> imageSet;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RoboTextView leadNoText;
        RadioGroup radioGroup;

        public MyViewHolder(View itemView) {
            super(itemView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radio);
            leadNoText = (RoboTextView) itemView.findViewById(R.id.adapter_dashboard_new_tv_lead_no);
        }
    }

    public DashBoardAdapter(Activity activity, ArrayList<String> data) {
        this.mActivity = activity;
        // Only filterList is assigned here, and it supplies both the row text and the value passed
        // to setFilterValue.
        this.filterList = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_adapter, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.leadNoText.setText(filterList.get(position));
        // The old listener is detached before clearCheck so clearing a recycled row does not fire
        // it and change the filter value.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        holder.leadNoText.setTypeface(Typeface.create(holder.leadNoText.getTypeface(), Typeface.NORMAL));

        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Kept per listener, and a new listener is made on each bind, so it starts as null for
            // every newly bound row.
            private RadioButton lastCheckedRB = null;

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checkedRadioButton = radioGroup.findViewById(i);

                if (lastCheckedRB != null) {
                    // Unchecks the button this row checked before, then the new button is
                    // remembered.
                    lastCheckedRB.setChecked(false);
                }

                lastCheckedRB = checkedRadioButton;


                // The bold weight stays until the row is bound again, because nothing here sets it
                // back to normal.
                holder.leadNoText.setTypeface(null, Typeface.BOLD);
                Utils.setFilterValue(filterList.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        // filterList must be non-null, since its size is read directly.
        return filterList.size();
    }
}
