/*
 * Lists the parties involved in KYC, one row each showing mobile, name, email, KYC status and
 * roles. The list is held by reference, not copied, so the caller's changes appear after a notify
 * call. Each row's roles are joined into one comma-separated string.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.KycInvolvedPartyModel;

import java.util.ArrayList;

public class KycInvolvedPartyAdapter extends RecyclerView.Adapter<KycInvolvedPartyAdapter.KycViewHolder> {
    FragmentActivity activity;
    /**
     * Shared with the caller; getItemCount reads its size directly, so its length is the row
     * count.
     */
    public ArrayList<KycInvolvedPartyModel.InvolvePartyDetails> involvePartyDetails;
    /**
     * Scratch fields reused by every bind; between binds they hold the values of the last row that
     * was bound.
     */
    ArrayList<String> rolesList =new ArrayList<>();
    String roleText = "";

    public KycInvolvedPartyAdapter(FragmentActivity activity, ArrayList<KycInvolvedPartyModel.InvolvePartyDetails> involvePartyDetails) {
        this.involvePartyDetails = involvePartyDetails;
        this.activity = activity;
    }

    @Override
    public KycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_kyc_involved_parties, parent, false);
        return new KycViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final KycViewHolder holder,final int position) {
        rolesList = involvePartyDetails.get(position).getRoleList();
        holder.mobileView.setText(involvePartyDetails.get(position).getMobile());
        holder.nameView.setText(involvePartyDetails.get(position).getName());
        holder.emailView.setText(involvePartyDetails.get(position).getEmail());
        // isKyced true shows "Done"; anything else shows "Pending".
        holder.kycStatusView.setText(involvePartyDetails.get(position).isKyced()?"Done":"Pending");

        // Reset before joining, because the field still holds the previous row's text.
        roleText = "";
        // Joins roles with ", " between them; for example ["Owner","Director"] gives "Owner,
        // Director", a single role gives just that role, and an empty list leaves the text blank.
        for(int i = 0; i<rolesList .size();i++){
            if(i==0){
                roleText = roleText+rolesList.get(i);
            }
            else{
                roleText = roleText+", "+rolesList.get(i);
            }
        }
        holder.roleListView.setText(roleText);
    }

    @Override
    public int getItemCount() {
        return involvePartyDetails.size();
    }

    public class KycViewHolder extends RecyclerView.ViewHolder {
        TextView mobileView,nameView,emailView,kycStatusView,roleListView;
        public KycViewHolder(View itemView) {
            super(itemView);

            mobileView = (TextView)itemView.findViewById(R.id.tvMobileNo);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            emailView = (TextView) itemView.findViewById(R.id.tvEmail);
            kycStatusView = (TextView) itemView.findViewById(R.id.tvKycStatus);
            roleListView = (TextView) itemView.findViewById(R.id.tvRoleList);
        }
    }
}
