/*
 * Shows merchant IDs as rows with a radio button, MID, merchant name and PPI limit. Two indexes
 * decide which radio is checked: lastCheckedPosition, changed by taps, and iSelectedPos, given by
 * the caller and overwritten on each tap. A tap on the radio button or on the detail area runs the
 * same logic, redraws every row and reports the tapped position to the listener.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.AllMerchantIdsModel;
import com.paytm.goldengate.onBoardMerchant.interfaces.RecyclerViewClickListener;

import java.util.ArrayList;

public class MIDListAdapter extends RecyclerView.Adapter<MIDListAdapter.MerchantIdViewHolder> {
    /**
     * Preselected row index from the caller, with -1 for none; each tap overwrites it with the
     * tapped position.
     */
    private int iSelectedPos = -1;
    /**
     * Row last selected by a tap; -1 means none, including right after the already-selected row is
     * tapped again.
     */
    private int lastCheckedPosition = -1;
    String merchantType;
    FragmentActivity activity;
    ArrayList<AllMerchantIdsModel> merchantIds;
    RecyclerViewClickListener listener;

    public MIDListAdapter(RecyclerViewClickListener listener, FragmentActivity activity, ArrayList<AllMerchantIdsModel> merchantIds, String merchantType, int iSelectedPos) {
        this.merchantIds = merchantIds;
        this.activity = activity;
        this.merchantType = merchantType;
        this.listener = listener;
        this.iSelectedPos = iSelectedPos;
    }

    @Override
    public MerchantIdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_qrcode_mid_list, parent, false);
        return new MerchantIdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MerchantIdViewHolder holder, final int position) {


        holder.midView.setText(merchantIds.get(position).getMid());

        // A null or empty name is written as "" so that a recycled holder does not keep the
        // previous row's text; TextUtils.isEmpty covers null.
        if (!TextUtils.isEmpty(merchantIds.get(position).getMERCHANT_NAME())) {
            holder.merchantNameView.setText(merchantIds.get(position).getMERCHANT_NAME());
        } else {
            holder.merchantNameView.setText("");
        }

        if (!TextUtils.isEmpty(merchantIds.get(position).getPPI_LIMIT())) {
            holder.currentLimitView.setText(merchantIds.get(position).getPPI_LIMIT());
        } else {
            holder.currentLimitView.setText("");
        }
        // The checked state is reset on every bind because holders are recycled, so a reused row
        // does not keep a stale check.
        holder.merchantTypeRadio.setChecked(position == lastCheckedPosition);


        // The caller's or last tapped index also checks this row, in addition to
        // lastCheckedPosition.
        if (position == iSelectedPos) {
            holder.merchantTypeRadio.setChecked(true);
        }

        // position is captured at bind time; notifyDataSetChanged rebinds all rows, which
        // refreshes these captured values after each tap.
        holder.merchantTypeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already checked clears lastCheckedPosition; tapping any
                // other row moves it there and redraws all rows.
                if (position == lastCheckedPosition) {
                    holder.merchantTypeRadio.setChecked(false);
                    lastCheckedPosition = -1;
                } else {
                    lastCheckedPosition = position;
                    notifyDataSetChanged();
                }
                itemCheckChanged(position);
            }
        });

        // Same handling as the radio button, so a tap anywhere on the details acts like a tap on
        // the radio.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == lastCheckedPosition) {
                    holder.merchantTypeRadio.setChecked(false);
                    lastCheckedPosition = -1;
                } else {
                    lastCheckedPosition = position;
                    notifyDataSetChanged();
                }
                itemCheckChanged(position);
            }
        });
    }

    /**
     * Stores the tapped index as iSelectedPos, redraws all rows, then notifies the listener with
     * that index.
     */
    private void itemCheckChanged(int iSelectedPos) {
        this.iSelectedPos = iSelectedPos;
        notifyDataSetChanged();
        listener.recyclerViewListClicked(iSelectedPos);
    }

    @Override
    public int getItemCount() {
        return merchantIds.size();
    }

    public class MerchantIdViewHolder extends RecyclerView.ViewHolder {
        TextView merchantNameView, midView, currentLimitView;
        LinearLayout detailLayout;
        final RadioButton merchantTypeRadio;

        public MerchantIdViewHolder(View itemView) {
            super(itemView);
            merchantNameView = (TextView) itemView.findViewById(R.id.merchantName);
            midView = (TextView) itemView.findViewById(R.id.midValue);
            currentLimitView = (TextView) itemView.findViewById(R.id.currentLimit);
            merchantTypeRadio = (RadioButton) itemView.findViewById(R.id.merchantType);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.llMIdDetail);
        }
    }
}
