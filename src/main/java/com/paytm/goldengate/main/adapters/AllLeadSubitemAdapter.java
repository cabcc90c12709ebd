/*
 * Lists one group's leads, each row showing the display name, the substage and an icon. Tapping a
 * row with a mobile number asks GoldenGateDb.checkRecords for pending records. A count of zero
 * hands the lead to the listener; any other count shows the pending-image-sync alert. KYC entries
 * go to onKycLeadClick with a solution type from Utils.getSolutionType, and other leads go to
 * onLeadClick with the model's own solution type. The substage also decides the icon, arrow,
 * status visibility, text size and whether the row stays clickable. The holder records its
 * inflated defaults so rows with an empty substage can be restored after recycling.
 */
package com.paytm.goldengate.main.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.main.interfaces.IHomeLeadClickListener;
import com.paytm.goldengate.network.models.LeadViewModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public class AllLeadSubitemAdapter extends RecyclerView.Adapter {
    private final ArrayList<LeadViewModel> leadViewModelArrayList;
    private final IHomeLeadClickListener iHomeLeadClickListener;

    public AllLeadSubitemAdapter(ArrayList<LeadViewModel> leadViewModelArrayList, IHomeLeadClickListener iHomeLeadClickListener) {
        this.leadViewModelArrayList = leadViewModelArrayList;
        this.iHomeLeadClickListener = iHomeLeadClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_lead_adapter_sub_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click lambda captures this model and the bind-time position, so the listener
        // receives the position the row had when it was bound.
        LeadViewModel model = leadViewModelArrayList.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Context context = viewHolder.statusText.getContext();

            viewHolder.leadNameText.setText(model.getLeadDisplayName());
            viewHolder.statusText.setText(model.getSubstage());
            // Attached on every bind before the substage checks, which lets the finished-lead
            // branch remove it afterwards and lets a recycled row get it back on its next bind.
            viewHolder.parentView.setOnClickListener(view -> {
                // A lead without a customer mobile number ignores taps.
                if (model != null && !TextUtils.isEmpty(model.getMobileNumberOfCustomer())) {
                    if (model.isKycEntry()) {
                        // The lookup key is the mobile number, the DB user type, the DB entity
                        // type and a solution type; only zero matching records lets the lead open.
                        if (GoldenGateDb.getInstance(context).checkRecords(model.getMobileNumberOfCustomer(), model.getDbQueryUserType(), model.getDbQueryEntityType(), Utils.getSolutionType(context, "", model.getDbQueryEntityType())) == 0) {
                            // KYC leads always pass true and the fixed user label "Individual",
                            // with the individual customer id instead of the merchant id.
                            iHomeLeadClickListener.onKycLeadClick(position, model.getUserType(), model.getIndividualCustId(), model.getMobile(), model.getKycType(), true, "Individual", model.isSelectKycOpenForm());
                        } else {
                            CustomDialog.showAlert(context, context.getString(R.string.alert), context.getString(R.string.pending_image_sync));
                        }
                    } else {
                        if (GoldenGateDb.getInstance(context).checkRecords(model.getMobileNumberOfCustomer(), model.getDbQueryUserType(), model.getDbQueryEntityType(), model.getSolutionType()) == 0) {
                            iHomeLeadClickListener.onLeadClick(position, model.getUserType(), model.getMerchantCustId(), model.getEntityType(), model.getSolutionType(), model.getMobileNumberOfCustomer(),
                                    model.getCategory(), model.getSubCategory(), model.getSolutionPositon(), model.getBusinessLeadId(), model.getKybBusinessId());
                        } else {
                            CustomDialog.showAlert(context, context.getString(R.string.alert), context.getString(R.string.pending_image_sync));
                        }
                    }
                }

            });

            // An empty substage restores the arrow, icon, status visibility and text size the row
            // was inflated with.
            if (!TextUtils.isEmpty(model.getSubstage())) {

                // A lead that is not a merchant open form is treated as finished. Its arrow
                // becomes invisible, its status is hidden, its text returns to 14 sp and the click
                // listener set above is removed, so the row cannot be tapped.
                if (!model.isMerchantOpenForm()) {
                    viewHolder.rightArrow.setVisibility(View.INVISIBLE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.leadNameText.setTextSize(14);

                    viewHolder.parentView.setOnClickListener(null);

                    viewHolder.categoryIcon.setImageResource(R.drawable.ic_success);
                    // The status colour is still set while the status is hidden. "Success", in any
                    // letter case, uses the success colour.
                    viewHolder.statusText.setTextColor(model.getSubstage().equalsIgnoreCase("Success") ?
                            ContextCompat.getColor(context, R.color.success_color) :
                            ContextCompat.getColor(context, R.color.lead_stage_text_color));
                } else if (model.getSubstage().equalsIgnoreCase("Rejected")) {
                    viewHolder.rightArrow.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.leadNameText.setTextSize(14);

                    viewHolder.categoryIcon.setImageResource(R.drawable.ic_failed);
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.lead_stage_text_color));
                } else {
                    viewHolder.rightArrow.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    viewHolder.leadNameText.setTextSize(12);

                    viewHolder.categoryIcon.setImageResource(R.drawable.ic_pending);
                    viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.lead_stage_text_color));
                }
            } else {
                // getTextSize returned pixels when the holder was built, so the size is restored
                // in COMPLEX_UNIT_PX rather than the sp unit used by the other branches.
                viewHolder.rightArrow.setVisibility(viewHolder.defaultArrowVisibility);
                viewHolder.statusText.setVisibility(viewHolder.defaultStatusVisibility);
                viewHolder.leadNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultNameTextSize);
                viewHolder.categoryIcon.setImageDrawable(viewHolder.defaultCategoryIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return leadViewModelArrayList != null ? leadViewModelArrayList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView rightArrow, categoryIcon;
        final TextView leadNameText, statusText;
        final RelativeLayout parentView;
        /**
         * Captured in the constructor, before any bind changes them, so they hold the values from
         * the inflated layout.
         */
        final float defaultNameTextSize;
        final Drawable defaultCategoryIcon;
        final int defaultArrowVisibility, defaultStatusVisibility;

        ViewHolder(View itemView) {
            super(itemView);
            rightArrow = itemView.findViewById(R.id.iv_lead_right_arrow);
            categoryIcon = itemView.findViewById(R.id.iv_lead_category);
            statusText = itemView.findViewById(R.id.tv_lead_status);
            leadNameText = itemView.findViewById(R.id.tv_lead_name);
            parentView = itemView.findViewById(R.id.rl_lead_parent_view);
            defaultNameTextSize = leadNameText.getTextSize();
            defaultCategoryIcon = categoryIcon.getDrawable();
            defaultArrowVisibility = rightArrow.getVisibility();
            defaultStatusVisibility = statusText.getVisibility();
        }
    }
}
