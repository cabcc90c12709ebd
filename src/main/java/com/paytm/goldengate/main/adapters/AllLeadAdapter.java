/*
 * Shows one row per group of leads for the status returned by Utils.getTaskLeadStatus(), with the
 * group's first lead supplying the row's mobile number and name and all of the group's leads shown
 * in a nested list by AllLeadSubitemAdapter. Tapping a row's call button stores its number in
 * phoneNo. On Marshmallow and above it then asks the listener for permission if CALL_PHONE is not
 * granted, and otherwise it goes straight to initCall. Because phoneNo is shared by all rows,
 * initCall always opens the number from the most recent tap, even when it runs later.
 */
package com.paytm.goldengate.main.adapters;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.interfaces.IHomeLeadClickListener;
import com.paytm.goldengate.network.models.LeadViewModel;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.Map;

public class AllLeadAdapter extends RecyclerView.Adapter {
    /**
     * Keyed by task lead status. Each value is a list of groups, and each group, one row here, is
     * a list of leads whose element 0 supplies the row header.
     */
    private final Map<String, ArrayList<ArrayList<LeadViewModel>>> leads;
    private final IHomeLeadClickListener iHomeLeadClickListener;
    /**
     * Written by the call button handler and read by initCall. It stays empty until the first tap
     * with a non-empty number.
     */
    private String phoneNo = "";

    public AllLeadAdapter(Map<String, ArrayList<ArrayList<LeadViewModel>>> leads, IHomeLeadClickListener iHomeLeadClickListener) {
        this.leads = leads;
        this.iHomeLeadClickListener = iHomeLeadClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_lead_adapter_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks up the map with the same status key as getItemCount at bind time. Element 0
        // requires every group to hold at least one lead.
        final LeadViewModel model = leads.get(Utils.getTaskLeadStatus()).get(position).get(0);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Context context = viewHolder.mobileText.getContext();

            viewHolder.mobileText.setText(context.getResources().getString(R.string.mobile_number_pre_text) + " " + model.getMobileNumberOfCustomer());
            // The name falls back from shop name to customer name to KYC name and is hidden when
            // all three are empty. Each branch sets VISIBLE again so a recycled row that was
            // hidden before shows its name.
            if (!TextUtils.isEmpty(model.getNameOfShop())) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(model.getNameOfShop());
            } else if (!TextUtils.isEmpty(model.getNameOfCustomer())) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(model.getNameOfCustomer());
            } else if (!TextUtils.isEmpty(model.getKycName())) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(model.getKycName());
            } else {
                viewHolder.nameText.setVisibility(View.GONE);
            }

            viewHolder.callButton.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(model.getMobileNumberOfCustomer())) {
                    phoneNo = model.getMobileNumberOfCustomer();
                    if (Utils.isVersionMarshmallowAndAbove()) {
                        // Dialing goes through a runtime permission check only on Marshmallow and
                        // above; older versions dial directly.
                        requestPermissions(context);
                    } else {
                        initCall(context);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.mobile_number_blank), Toast.LENGTH_LONG).show();
                }
            });

            viewHolder.leadList.setHasFixedSize(true);
            viewHolder.leadList.setLayoutManager(new LinearLayoutManager(context));
            // A recycled holder keeps its inner RecyclerView and its decorations, so the flag
            // stops a second divider from being stacked on every bind.
            if (!viewHolder.dividerAdded) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.lead_list_divider));
                viewHolder.leadList.addItemDecoration(dividerItemDecoration);
                viewHolder.dividerAdded = true;
            }
            // A new sub-adapter is attached on every bind, over the same group list whose first
            // element gave the header.
            viewHolder.leadList.setAdapter(new AllLeadSubitemAdapter(leads.get(Utils.getTaskLeadStatus()).get(position), iHomeLeadClickListener));
            viewHolder.leadList.setNestedScrollingEnabled(false);
        }

    }

    /**
     * Does not dial when permission is missing; it only notifies the listener, and a null listener
     * makes the tap do nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Context context) {
        // Check Permissions Now
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Do not have permissions, request them now

            if (iHomeLeadClickListener != null)
                iHomeLeadClickListener.onAskCallPermission();

        } else initCall(context);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from a tel: URI rather than placing
     * the call. The method is public so it can be called again once permission is granted; an
     * empty phoneNo shows a toast, and a SecurityException is only logged.
     */
    public void initCall(Context context){
        try{
            if(!TextUtils.isEmpty(phoneNo)) {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo)));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.mobile_number_blank), Toast.LENGTH_LONG).show();
            }

        } catch (SecurityException ex){
            Log.e("Exception","Making Call Exception",ex);
        }
    }

    @Override
    public int getItemCount() {
        // A status with no entry in the map gives zero rows; otherwise there is one row per group.
        return leads.get(Utils.getTaskLeadStatus()) != null ? leads.get(Utils.getTaskLeadStatus()).size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView callButton;
        final TextView mobileText, nameText;
        final RecyclerView leadList;
        boolean dividerAdded;

        ViewHolder(View itemView) {
            super(itemView);
            callButton = itemView.findViewById(R.id.adapter_all_leads_call);
            mobileText = itemView.findViewById(R.id.adapter_all_leads_mobile);
            nameText = itemView.findViewById(R.id.adapter_all_leads_name);
            leadList = itemView.findViewById(R.id.rv_lead_list);
        }
    }
}
