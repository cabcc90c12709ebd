/*
 * Shows a list of company onboarding steps, one row per view model, each with an icon, title,
 * subtitle and arrow. The constructor copies the map's values into a list in the map's iteration
 * order, so row positions follow that order. A row is drawn disabled, with the disabled icon and
 * grey text, only when it is not clickable and its stage is not "Success" (compared ignoring
 * case). Clickable rows show the arrow and pass taps to the callback along with the adapter's
 * solution state.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.onBoardMerchant.beanData.CompanyOnboardProfileViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CompanyOnboardProfileAdapter extends RecyclerView.Adapter {

    /**
     * Snapshot of the map values taken in the constructor; puts or removes on the map afterwards
     * do not change these rows.
     */
    private final ArrayList<CompanyOnboardProfileViewModel> companyOnboardProfileViewModelArrayList;
    private final IOnItemClick onItemClick;
    private final String solutionState;

    /**
     * Callback for taps on clickable rows; it receives the tapped model and the solution state
     * given to the constructor, the same for every row.
     */
    public interface IOnItemClick {
        public void onItemClick(CompanyOnboardProfileViewModel companyOnboardProfileViewModel, String solutionState);
    }

    public CompanyOnboardProfileAdapter(LinkedHashMap<String, CompanyOnboardProfileViewModel> companyOnboardProfileViewModelLinkedHashMap
            , IOnItemClick onItemClick, String solutionState) {
        this.companyOnboardProfileViewModelArrayList = new ArrayList<>();
        this.companyOnboardProfileViewModelArrayList.addAll(companyOnboardProfileViewModelLinkedHashMap.values());
        this.onItemClick = onItemClick;
        this.solutionState = solutionState;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_company_onboard_profile_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CompanyOnboardProfileViewModel companyOnboardProfileViewModel = companyOnboardProfileViewModelArrayList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;
            Context context = mHolder.iconView.getContext();
            // The disabled icon is chosen only when the item is not clickable and its stage is
            // null or anything but "Success"; for example, a non-clickable item with stage
            // "SUCCESS" still gets the enabled icon because the check ignores case.
            mHolder.iconView.setImageResource( (!companyOnboardProfileViewModel.isClickable() && (companyOnboardProfileViewModel.getStage() == null || !companyOnboardProfileViewModel.getStage().equalsIgnoreCase("Success")
            )) ? (companyOnboardProfileViewModel).getDisableIconResourceId() : (companyOnboardProfileViewModel).getEnableIconResourceId());

            mHolder.titleView.setText((companyOnboardProfileViewModel).getSolutionTitle());
            mHolder.subtitleView.setText((companyOnboardProfileViewModel).getSolutionSubtitle());
            // The arrow appears only on clickable rows; GONE also removes the space it would take.
            mHolder.arrowView.setVisibility(companyOnboardProfileViewModel.isClickable() ? View.VISIBLE : View.GONE);
            // Uses the same disabled test as the icon; an enabled title uses text_color, while an
            // enabled subtitle in the next statement uses a different color.
            mHolder.titleView.setTextColor( (!companyOnboardProfileViewModel.isClickable() && (companyOnboardProfileViewModel.getStage() == null || !companyOnboardProfileViewModel.getStage().equalsIgnoreCase("Success")
            )) ? context.getResources().getColor(R.color.nav_disable_text_color) : context.getResources().getColor(R.color.text_color));
            mHolder.subtitleView.setTextColor( (!companyOnboardProfileViewModel.isClickable() && (companyOnboardProfileViewModel.getStage() == null || !companyOnboardProfileViewModel.getStage().equalsIgnoreCase("Success")
            )) ? context.getResources().getColor(R.color.nav_disable_text_color) : context.getResources().getColor(R.color.oval_kyc_selection_color));
            // The listener is set again on each bind because holders are recycled; the lambda
            // captures this row's model, and the clickable check here makes taps on non-clickable
            // rows do nothing.
            mHolder.outerLayout.setOnClickListener(v -> {
                if (onItemClick != null && companyOnboardProfileViewModel != null && companyOnboardProfileViewModel.isClickable())
                    onItemClick.onItemClick(companyOnboardProfileViewModel, solutionState);
            });
        }
    }


    @Override
    public int getItemCount() {
        return companyOnboardProfileViewModelArrayList.size();
    }


    /**
     * Finds the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        final TextView titleView;
        final TextView subtitleView;
        final ImageView arrowView;
        final LinearLayout outerLayout;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            outerLayout = (LinearLayout) itemView.findViewById(R.id.ll_outer);
        }
    }

}
