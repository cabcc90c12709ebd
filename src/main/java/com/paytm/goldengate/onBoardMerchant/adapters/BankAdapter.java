/*
 * Shows a merchant's bank accounts as selectable cards with holder name, bank name, account
 * number, IFSC and bank details id. A single selected row is tracked in selectedPosition: tapping
 * a card or its radio button updates it, rebinds all rows and notifies the
 * RecyclerViewClickListener. The edit link passes the row position to the listener's
 * onEditMerchantAddress, the same callback the address list uses.
 */
package com.paytm.goldengate.onBoardMerchant.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.interfaces.RecyclerViewClickListener;

import java.util.ArrayList;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    ArrayList<MerchantModel.BankDetailsSRO> bankDetails;
    FragmentActivity activity;
    String accountType,businessType,mode,sourceScreen,merchantId, category,reference;
    MerchantModel merchantModel;
    boolean readOnly;
    RecyclerViewClickListener clickListener;
    /**
     * Index of the checked row; set from the constructor argument and changed only by
     * itemCheckChanged.
     */
    int selectedPosition = 0;

    public BankAdapter(RecyclerViewClickListener clickListener, FragmentActivity activity, ArrayList<MerchantModel.BankDetailsSRO> bankDetails, String accountType, String businessType,
                       String merchantId,String category, String mode, String reference, boolean readOnly,
                       String sourceScreen,MerchantModel merchantModel, int selectedPosition){
        this.bankDetails = bankDetails;
        this.activity = activity;
        this.accountType = accountType;
        this.businessType = businessType;
        this.merchantId = merchantId;
        this.category = category;
        this.merchantModel = merchantModel;
        this.sourceScreen = sourceScreen;
        this.readOnly = readOnly;
        this.mode = mode;
        this.reference = reference;
        this.clickListener = clickListener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_merchant_bank, parent, false);
        return new BankViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BankViewHolder holder, final int position) {
        // Values are set unconditionally, so a null field clears the text rather than keeping a
        // recycled row's old value.
        holder.nameView.setText(bankDetails.get(position).getBankAccountHolderName());
        holder.bankNameView.setText(bankDetails.get(position).getBankName());
        holder.accountNumberView.setText(bankDetails.get(position).getBankAccountNumber());
        holder.ifscView.setText(bankDetails.get(position).getIfsc());
        holder.uidView.setText(bankDetails.get(position).getBankDetailsUuid());
        // Set on every bind so a recycled row drops its old checked state; only the row equal to
        // selectedPosition is checked.
        holder.bankTypeButton.setChecked(position == selectedPosition);

        // Both the card and the radio button select the row; the positions they capture are
        // renewed when itemCheckChanged rebinds everything.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCheckChanged(position);
            }
        });

        holder.bankTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCheckChanged(position);
            }
        });

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports only the position; editing the bank entry is left to the listener.
                clickListener.onEditMerchantAddress(position);
            }
        });

    }

    /**
     * Order matters: the selection is stored before rebinding so every row reads the new value,
     * and the listener is told last, after the list shows the change.
     */
    private void itemCheckChanged(int position){
        selectedPosition = position;
        BankAdapter.this.notifyDataSetChanged();
        BankAdapter.this.clickListener.recyclerViewListClicked(position);

    }


    @Override
    public int getItemCount() {
        return bankDetails.size();
    }


    public class BankViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView bankNameView;
        TextView accountNumberView;
        TextView ifscView;
        TextView branchNameView;
        RadioButton bankTypeButton;
        TextView uidView;
        TextView editView;
        LinearLayout detailLayout;
        /**
         * Finds each child view once per inflated row, so binding only sets text and checked
         * state.
         */
        public BankViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.Name);
            bankNameView = view.findViewById(R.id.bankName);
            accountNumberView = view.findViewById(R.id.accountNumber);
            ifscView = view.findViewById(R.id.IFSCNo);
            branchNameView = view.findViewById(R.id.branchName);
            bankTypeButton = view.findViewById(R.id.bankType);
            uidView = view.findViewById(R.id.bankDetailUid);
            editView = view.findViewById(R.id.tv_adapter_bank_edit);
            detailLayout = view.findViewById(R.id.llBankDetail);

            // Placeholder listener; onBindViewHolder replaces it with one that selects the row.
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
