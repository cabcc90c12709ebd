/*
 * Shows a list of alternate mobile number strings in a RecyclerView, one row per number, each with
 * a delete icon. The adapter holds the caller's list by reference, so deleting a row removes the
 * number from that same list and the caller sees the change.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;

import java.util.ArrayList;

public class AddAlternateMobileAdapter extends RecyclerView.Adapter<AddAlternateMobileAdapter.MobileViewHolder> {
    private FragmentActivity mFragmentActivity;
    /**
     * Shared with the caller, not copied; it may be null, in which case the item count is zero.
     */
    private ArrayList<String> mAlternateMobileModels;

    public AddAlternateMobileAdapter(FragmentActivity fragmentActivity, ArrayList<String> list) {
        mFragmentActivity = fragmentActivity;
        mAlternateMobileModels = list;
    }

    @Override
    public MobileViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_alternate_mobileno, parent, false);
        return new MobileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MobileViewHolder holder, final int position) {

        // A position past the list's end binds nothing, so the row keeps its earlier text and
        // listener.
        if (position < mAlternateMobileModels.size()) {
            String number = mAlternateMobileModels.get(position);

            // An empty or null number leaves the text view unchanged, so a recycled row can keep
            // an earlier number.
            if (!TextUtils.isEmpty(number)) {
                holder.mobile.setText(number);
            }

            holder.iVDeleteNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time; notifyDataSetChanged rebinds
                    // every row so each delete listener gets its new position after the shift,
                    // e.g. deleting index 0 of three moves the old index 2 to index 1.
                    mAlternateMobileModels.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mAlternateMobileModels != null) {
            return mAlternateMobileModels.size();
        } else {
            return 0;
        }
    }

    public class MobileViewHolder extends RecyclerView.ViewHolder {
        public RoboTextView mobile;
        public ImageView iVDeleteNumber;

        public MobileViewHolder(View view) {
            super(view);

            mobile = view.findViewById(R.id.adapter_alternate_mobile_number);
            iVDeleteNumber = view.findViewById(R.id.delete_mobile_number);
        }
    }
}
