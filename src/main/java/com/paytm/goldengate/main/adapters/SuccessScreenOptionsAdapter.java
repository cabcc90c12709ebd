/*
 * Renders the success-screen options from a list of SuccessScreenViewModel items, each row showing
 * the model's title and icon and collapsed with GONE when the model is not visible. The row's tag
 * holds the model's view id. A tap on the row passes that id to the click listener given at
 * construction, unless MultiClickManager's check rejects the click.
 */
package com.paytm.goldengate.main.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.interfaces.ISuccessOptionClickListener;
import com.paytm.goldengate.main.model.SuccessScreenViewModel;
import com.paytm.goldengate.utilities.MultiClickManager;

import java.util.List;

public class SuccessScreenOptionsAdapter extends RecyclerView.Adapter<SuccessScreenOptionsAdapter.SuccessOptionViewHolder> {

    private List<SuccessScreenViewModel> successScreenViewModelList;
    private ISuccessOptionClickListener successOptionClickListener;

    public SuccessScreenOptionsAdapter(List<SuccessScreenViewModel> successScreenViewModelList, ISuccessOptionClickListener successOptionClickListener) {
        this.successScreenViewModelList = successScreenViewModelList;
        this.successOptionClickListener = successOptionClickListener;
    }

    @Override
    public SuccessOptionViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_flow_success_list_item, parent, false);
        SuccessOptionViewHolder vh = new SuccessOptionViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(SuccessOptionViewHolder holder,
                                 int position) {
        SuccessScreenViewModel successScreenViewModel = successScreenViewModelList.get(position);
        holder.titleView.setText(successScreenViewModel.getOptionTitle());
        holder.iconView.setImageResource(successScreenViewModel.getOptionDrawable());
        holder.parentLayout.setTag(successScreenViewModel.getViewId());
        // A hidden item still counts in getItemCount; its row just takes no space.
        holder.parentLayout.setVisibility(successScreenViewModel.isVisible() ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return successScreenViewModelList.size();
    }

    /**
     * Declared as an inner class rather than a static one, so onClick can reach the adapter's
     * listener field.
     */
    public class SuccessOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleView;
        ImageView iconView;
        LinearLayout parentLayout;

        SuccessOptionViewHolder(View v) {
            super(v);

            titleView = (TextView) v.findViewById(R.id.tv_solution_title);
            iconView = (ImageView) v.findViewById(R.id.iv_solution);
            parentLayout = (LinearLayout)v.findViewById(R.id.ll_parent);
            // The listener is attached once per holder; the option that was tapped comes from the
            // tag set on each bind, so recycled rows report the right id.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_parent:
                    // When MultiClickManager's check returns true for this holder and view, the
                    // click is dropped before it reaches the listener.
                    if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v))
                        return;
                    if (successOptionClickListener != null)
                        successOptionClickListener.onOptionClick((Integer) v.getTag());
                    break;
            }
        }
    }

}
