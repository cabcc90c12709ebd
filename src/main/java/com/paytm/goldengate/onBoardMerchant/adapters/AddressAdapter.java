/*
 * Binds a list of merchant addresses to selectable cards and turns a chosen address into a JSON
 * payload. Each row shows a shop or vehicle name, a joined street line, a joined city and state
 * line, and the pincode, plus a radio button that marks the single selected row. Tapping the row
 * or its radio button moves the selection, rebinds all rows and tells the
 * RecyclerViewClickListener; the edit link passes the position to the same listener.
 * sendMerchantAddressData fills a JSON template with the fields of the address at a given index
 * for the caller to send.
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
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.interfaces.RecyclerViewClickListener;
import com.paytm.goldengate.utilities.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    FragmentActivity activity;
    ArrayList<MerchantModel.Addresses> addresses;
    /**
     * Index of the row whose radio button is checked; it starts at the value passed in and changes
     * only through itemCheckChanged.
     */
    int selectedPosition = 0;
    String accountType;
    String businessType;
    String category;
    String subType;
    String mode;
    boolean readOnly;
    String merchantId;
    String jsonTemplate;
    String reference;
    MerchantModel merchantModel;
    /**
     * Defaults to true, so the first constructor shows the edit link unless the account type hides
     * it.
     */
    boolean editable = true;
    private HashMap<String, String> hashMap = new HashMap<>();
    RecyclerViewClickListener clickListener;

    /**
     * Builds an adapter whose edit link is shown except for current or reseller accounts.
     */
    public AddressAdapter(RecyclerViewClickListener clickListener,FragmentActivity activity, ArrayList<MerchantModel.Addresses> addresses, String accountType, String businessType, String category, String subType, String mode,
                          String reference, boolean readOnly,
                          String merchantId, String jsonTemplate, MerchantModel merchantModel, HashMap hashMap, int selectedPosition) {
        this.addresses = addresses;
        this.activity = activity;
        this.accountType = accountType;
        this.businessType = businessType;
        this.category = category;
        this.subType = subType;
        this.jsonTemplate = jsonTemplate;
        this.merchantModel = merchantModel;
        this.merchantId = merchantId;
        this.readOnly = readOnly;
        this.mode = mode;
        this.reference = reference;
        this.hashMap = hashMap;
        this.clickListener = clickListener;
        this.selectedPosition = selectedPosition;
    }

    // Also takes whether the address may be edited
    public AddressAdapter(RecyclerViewClickListener clickListener, FragmentActivity activity, ArrayList<MerchantModel.Addresses> addresses, String accountType, String businessType, String category, String subType, String mode,
                          String reference, boolean readOnly,
                          String merchantId, String jsonTemplate, MerchantModel merchantModel, HashMap hashMap, int selectedPosition,boolean editable) {
        this.addresses = addresses;
        this.activity = activity;
        this.accountType = accountType;
        this.businessType = businessType;
        this.category = category;
        this.subType = subType;
        this.jsonTemplate = jsonTemplate;
        this.merchantModel = merchantModel;
        this.merchantId = merchantId;
        this.readOnly = readOnly;
        this.mode = mode;
        this.reference = reference;
        this.hashMap = hashMap;
        this.clickListener = clickListener;
        this.selectedPosition = selectedPosition;
        this.editable = editable;
    }


    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_merchant_address, parent, false);
        return new AddressViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        // These checks use only adapter-wide fields, so each row gets the same visibility for the
        // edit link and radio button.
        if ("current_account".equalsIgnoreCase(accountType) || !editable) {
            holder.editView.setVisibility(View.GONE);
        }

        // Reseller rows hide both the edit link and the radio button, so selection there happens
        // only by tapping the detail layout.
        if ("reseller".equalsIgnoreCase(accountType)) {
            holder.editView.setVisibility(View.GONE);
            holder.addressTypeButton.setVisibility(View.GONE);
        }

        // A null business type is treated like transport, so the vehicle name is shown instead of
        // the shop name.
        if (businessType == null || businessType.equalsIgnoreCase(activity.getResources().getString(R.string.transport))) {
            // Both text views receive the name, but only shopNameView is made visible; with no
            // name both are hidden.
            if (!(addresses.get(position).getVehicleName() == null || TextUtils.isEmpty(addresses.get(position).getVehicleName()))) {
                holder.shopNameView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
                holder.shopNameView.setText(addresses.get(position).getVehicleName());
                holder.nameView.setText(addresses.get(position).getVehicleName());
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.shopNameView.setVisibility(View.GONE);
            }
        } else {
            // Current accounts also show the vehicle name field, even when the business type is
            // not transport.
            if ("current_account".equalsIgnoreCase(accountType)) {
                if (!(addresses.get(position).getVehicleName() == null || TextUtils.isEmpty(addresses.get(position).getVehicleName()))) {
                    holder.shopNameView.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.GONE);
                    holder.shopNameView.setText(addresses.get(position).getVehicleName());
                    holder.nameView.setText(addresses.get(position).getVehicleName());
                } else {
                    holder.nameView.setVisibility(View.GONE);
                    holder.shopNameView.setVisibility(View.GONE);
                }
            } else {
                // All other accounts show the shop name under the same visible or hidden rule.
                if (!(addresses.get(position).getNameOfShop() == null || TextUtils.isEmpty(addresses.get(position).getNameOfShop()))) {
                    holder.shopNameView.setVisibility(View.VISIBLE);
                    holder.nameView.setVisibility(View.GONE);
                    holder.shopNameView.setText(addresses.get(position).getNameOfShop());
                    holder.nameView.setText(addresses.get(position).getNameOfShop());
                } else {
                    holder.nameView.setVisibility(View.GONE);
                    holder.shopNameView.setVisibility(View.GONE);
                }
            }
        }



        // address collects line1 to line3 for houseNoView; subAddress collects city and state for
        // addressView.
        StringBuilder address = new StringBuilder();
        StringBuilder subAddress = new StringBuilder();


        if (addresses.get(position).getAddress() != null) {
            if (addresses.get(position).getAddress().getLine1() != null && !TextUtils.isEmpty(addresses.get(position).getAddress().getLine1())) {
                address.append(addresses.get(position).getAddress().getLine1());
            }

            // Each later line gets a comma separator only when something was already appended, so
            // empty lines leave no stray commas: line1 "12 MG Road", an empty line2 and line3
            // "Sector 5" give "12 MG Road, Sector 5".
            if (addresses.get(position).getAddress().getLine2() != null && !TextUtils.isEmpty(addresses.get(position).getAddress().getLine2())) {
                if (!TextUtils.isEmpty(address.toString())) {
                    address.append(", ");
                    address.append(addresses.get(position).getAddress().getLine2());
                } else {
                    address.append(addresses.get(position).getAddress().getLine2());
                }
            }

            if (addresses.get(position).getAddress().getLine3() != null && !TextUtils.isEmpty(addresses.get(position).getAddress().getLine3())) {
                if (!TextUtils.isEmpty(address.toString())) {
                    address.append(", ");
                    address.append(addresses.get(position).getAddress().getLine3());
                } else {
                    address.append(addresses.get(position).getAddress().getLine3());
                }
            }
        }

        // Text is set in both branches so a recycled row never keeps another address's text.
        if (!TextUtils.isEmpty(address.toString())) {
            holder.houseNoView.setText(address.toString());
        } else {
            holder.houseNoView.setText("");
        }


        if (addresses.get(position).getAddress() != null) {

            if (addresses.get(position).getAddress().getCity() != null && !TextUtils.isEmpty(addresses.get(position).getAddress().getCity())) {
                subAddress.append(addresses.get(position).getAddress().getCity());
            }

            // City "Pune" and state "Maharashtra" give "Pune, Maharashtra"; with no city the
            // result is just the state.
            if (addresses.get(position).getAddress().getState() != null && !TextUtils.isEmpty(addresses.get(position).getAddress().getState())) {
                if (!TextUtils.isEmpty(subAddress.toString())) {
                    subAddress.append(", ");
                }
                subAddress.append(addresses.get(position).getAddress().getState());
            }

            // The pincode is shown in mobileView; a null address object clears it.
            holder.mobileView.setText(addresses.get(position).getAddress().getPincode());
        } else {
            holder.mobileView.setText("");
        }

        if (!TextUtils.isEmpty(subAddress.toString())) {
            holder.addressView.setText(subAddress.toString());
        } else {
            holder.addressView.setText("");
        }

        // Every bind sets the radio state explicitly, so exactly one row is checked when
        // selectedPosition is within range.
        if (position == selectedPosition) {
            holder.addressTypeButton.setChecked(true);
        } else {
            holder.addressTypeButton.setChecked(false);
        }

        // Listeners capture the bound position; itemCheckChanged rebinds all rows, so they are
        // refreshed after each selection.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCheckChanged(position);
            }
        });

        holder.addressTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCheckChanged(position);
            }
        });

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit link only reports the position; the listener decides how to edit the
                // address.
                clickListener.onEditMerchantAddress(position);
            }
        });
    }

    /**
     * Stores the new selection first, then rebinds every row so the old radio is unchecked and the
     * new one checked, then notifies the listener so the host learns of the selection after the
     * list already shows it.
     */
    private void itemCheckChanged(int position) {
        selectedPosition = position;
        AddressAdapter.this.notifyDataSetChanged();
        AddressAdapter.this.clickListener.recyclerViewListClicked(position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Returns the address at index merged into a copy of jsonTemplate; the template must be valid
     * JSON and the index within the list.
     */
    public String sendMerchantAddressData(final int index) {
        JSONObject addressData = null;

        try {
            addressData = new JSONObject(jsonTemplate);
            // Non-transport businesses also send the shop name, line1 as shopAddress and line2 as
            // streetName; transport sends only area, state, city, pincode and coordinates.
            if (!this.businessType.equalsIgnoreCase(activity.getResources().getString(R.string.transport))) {
                addressData.put("nameOfShop", addresses.get(index).getNameOfShop());
                addressData.put("shopAddress", addresses.get(index).getAddress().getLine1());
                addressData.put("streetName", addresses.get(index).getAddress().getLine2());
            }
            // Keys follow the template's naming: line3 goes to areaOfEnrollment and city to
            // cityOfEnrollment; a null value passed to JSONObject.put removes that key from the
            // copy.
            addressData.put("areaOfEnrollment", addresses.get(index).getAddress().getLine3());
            addressData.put("state", addresses.get(index).getAddress().getState());
            addressData.put("cityOfEnrollment", addresses.get(index).getAddress().getCity());
            addressData.put("pincode", addresses.get(index).getAddress().getPincode());
            addressData.put("latitudeOfShopVehicle", addresses.get(index).getAddress().getLatitude());
            addressData.put("longitudeOfShopVehicle", addresses.get(index).getAddress().getLongitude());

            addressData.toString();
        } catch (JSONException e) {
            Log.e(Exception.class.getSimpleName(), "JSON Creation Exception", e);
        }

        assert addressData != null;
        return addressData.toString();
    }


    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView shopNameView;
        TextView nameView;
        TextView houseNoView;
        TextView addressView;
        TextView mobileView;
        TextView phoneView;
        RadioButton addressTypeButton;
        TextView editView;
        LinearLayout detailLayout;

        /**
         * Finds each child view once, so binding only sets text and state.
         */
        public AddressViewHolder(View view) {
            super(view);
            shopNameView = view.findViewById(R.id.shopName);
            nameView = view.findViewById(R.id.Name);
            houseNoView = view.findViewById(R.id.houseNo);
            addressView = view.findViewById(R.id.address);
            mobileView = view.findViewById(R.id.mobileNo);
            phoneView = view.findViewById(R.id.phoneNo);
            addressTypeButton = view.findViewById(R.id.addressType);
            editView = view.findViewById(R.id.tv_adapter_address_edit);
            detailLayout = view.findViewById(R.id.llAddressDetail);
            // This empty listener is replaced on every bind by one that selects the row.
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

    }
}
