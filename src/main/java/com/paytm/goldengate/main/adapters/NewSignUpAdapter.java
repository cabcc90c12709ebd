/*
 * Shows the start-new options as RecyclerView rows, each a title from dataSet and an icon from
 * imageSet at the same position, and paints a title white only when the stored permission list
 * grants that option. A tap on the title or icon reads the item's text back from the view tag and
 * hands it to openNewFragment. That method matches the text against string resources and
 * permissions to pick a user type, logs an analytics event and starts StartNewActivity with that
 * type. The permission list is read from GoldenGateSharedPrefs on every bind and click, so changes
 * there show up on the next bind or tap.
 */
package com.paytm.goldengate.main.adapters;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewSignUpAdapter extends RecyclerView.Adapter<NewSignUpAdapter.MyViewHolder> {

    /**
     * Titles by position, and each title is also the key matched against string resources on bind
     * and click; its size sets getItemCount, so imageSet needs at least as many entries.
     */
    private ArrayList<String> dataSet;
    private ArrayList<Integer> imageSet;
    /**
     * User type chosen for the current click; if it is empty after openNewFragment's reset, no
     * option matched and nothing is opened.
     */
    private String mUserType = "";
    /**
     * Extra flow variant sent with the intent; it stays null for every option except the
     * salary-account one.
     */
    private String mIndividualSolutionType;
    /**
     * Passed unchanged to every analytics event sent here; nothing in this class adds entries to
     * it.
     */
    private Map<String, Object> eventCapture = new HashMap<>();

    private FragmentActivity mFragmentActivity;

    public NewSignUpAdapter(FragmentActivity activity, ArrayList<String> data, ArrayList<Integer> imageList) {
        this.mFragmentActivity = activity;
        this.dataSet = data;
        this.imageSet = imageList;
    }

    @Override
    public NewSignUpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sign_up_new, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.titleView.setText(dataSet.get(position));
        // The title text is stored as the tag on both views so the click listeners below can tell
        // which option was tapped without holding the position.
        holder.titleView.setTag(dataSet.get(position));
        holder.iconView.setImageResource(imageSet.get(position));
        holder.iconView.setTag(dataSet.get(position));
        // Rows are recycled, so the colour captured when the holder was made is restored first;
        // otherwise a row that was white for a permitted option would stay white when rebound to
        // one that is not.
        holder.titleView.setTextColor(holder.defaultTitleColors);
        // With no stored permissions, or an empty list, every title keeps its default colour.
        if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity) != null && GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).size() > 0) {
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("individual")) {
                // Matching ignores case and compares with localized string resources, so item
                // texts must equal those resources to be highlighted or opened.
                if (dataSet.get(position).equalsIgnoreCase(mFragmentActivity.getString(R.string.customer_kyc_heading))) {
                    holder.titleView.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                }
            }
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("company_onboard")) {
                if (dataSet.get(position).equalsIgnoreCase(mFragmentActivity.getString(R.string.new_merchant_business_sign_up))) {
                    holder.titleView.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                }
            }
            // Merchant permission alone highlights nothing: each merchant option also needs its
            // own sub-permission, and in this else-if chain the first matching text wins. The
            // salary-account text has no branch here, so it keeps its default colour.
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("merchant")) {
                boolean isP2PMerchant = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("p2p");
                boolean isResellerMerchant = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("reseller");
                boolean isBankingOutletMerchant = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("banking-outlet");
                boolean isBca = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("bca");
                if (dataSet.get(position).equalsIgnoreCase(mFragmentActivity.getString(R.string.map_qr_code_heading)) && isP2PMerchant) {
                    holder.titleView.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                } else if (dataSet.get(position).equalsIgnoreCase(mFragmentActivity.getString(R.string.merchant_signup)) && isP2PMerchant) {
                    holder.titleView.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                } else if (dataSet.get(position).equalsIgnoreCase(mFragmentActivity.getResources().getString(R.string.merchant_bc_header)) && isBca) {
                    holder.titleView.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                } else if (dataSet.get(position).equalsIgnoreCase(mFragmentActivity.getString(R.string.merchant_reseller_heading)) && isResellerMerchant) {
                    holder.titleView.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                } else if (dataSet.get(position).equalsIgnoreCase(mFragmentActivity.getString(R.string.merchant_banking_header)) && isBankingOutletMerchant) {
                    holder.titleView.setTextColor(mFragmentActivity.getResources().getColor(R.color.white));
                }
            }

        }

        // Listeners are set again on every bind; the title and the icon lead to the same handler,
        // which relies on the tag set above.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentType = (String) v.getTag();
                openNewFragment(fragmentType);
            }
        });

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentType = (String) v.getTag();
                openNewFragment(fragmentType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RoboTextView titleView;
        ImageView iconView;
        LinearLayout imageContainer;
        ColorStateList defaultTitleColors;

        public MyViewHolder(View v) {
            super(v);
            // The icon container is sized to the screen width divided by 4.5, cut to an int; for
            // example, 1080 px gives 240 and 1000 px gives 222.
            imageContainer = (LinearLayout)v.findViewById(R.id.llImg);
            ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
            params.width = (int)(Utils.getScreenWidth(v.getContext()) / 4.5);

            titleView = (RoboTextView) v.findViewById(R.id.adapter_sign_up_new_tv);
            // Read before any bind changes the colour, so it holds the layout's own colours for
            // onBindViewHolder to restore.
            defaultTitleColors = titleView.getTextColors();
            iconView = (ImageView) v.findViewById(R.id.adapter_sign_up_new_item_img);
        }
    }

    /**
     * Checks run in order and each match overwrites mUserType, so a text that matches both an
     * earlier block and a later one takes the later type. Every match except the salary-account
     * one also sends its analytics event. Nothing happens when the permission list is null or
     * empty.
     */
    private void openNewFragment(String text) {
        if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity) != null && GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).size() > 0) {
            // a previous click must not decide the flow for an item that matches nothing
            mUserType = "";
            mIndividualSolutionType = null;

            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("individual")) {
                if (text.equalsIgnoreCase(mFragmentActivity.getString(R.string.customer_kyc_heading))) {
                    mUserType = "Individual";
                    Utils.sendCustomEventWithMap("general_start_new_bar_kyc_clicked", eventCapture, mFragmentActivity);
                }
            }

            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("company_onboard")) {
                if (text.equalsIgnoreCase(mFragmentActivity.getString(R.string.new_merchant_business_sign_up))) {
                    mUserType = "company_onboard";
                    Utils.sendCustomEventWithMap("general_start_new_bar_Business_Profile_clicked", eventCapture, mFragmentActivity);
                }
            }

            // Sub-permissions gate each merchant option as they do on bind; for example, a tap on
            // the QR-code item with the merchant permission but no p2p permission matches nothing
            // and returns below. The salary-account option needs only the merchant permission.
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains(Constants.USER_TYPE_MERCHANT)) {
                boolean isP2PMerchant = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("p2p");
                boolean isResellerMerchant = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("reseller");
                boolean isBankingOutletMerchant = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("banking-outlet");
                boolean isBca = GoldenGateSharedPrefs.INSTANCE.getPermissions(mFragmentActivity).contains("bca");
                if (text.equalsIgnoreCase(mFragmentActivity.getString(R.string.map_qr_code_heading)) && isP2PMerchant) {
                    mUserType = "qr_sticker_mapping";
                    Utils.sendCustomEventWithMap("general_start_new_bar_qr_code_clicked", eventCapture, mFragmentActivity);
                } else if (text.equalsIgnoreCase(mFragmentActivity.getString(R.string.merchant_signup)) && isP2PMerchant) {
                    mUserType = "p2p_merchant";
                    Utils.sendCustomEventWithMap("general_start_new_bar_merchant_clicked", eventCapture, mFragmentActivity);
                } else if (text.equalsIgnoreCase(mFragmentActivity.getResources().getString(R.string.merchant_bc_header)) && isBca) {
                    mUserType = "business_correspondent";
                    Utils.sendCustomEventWithMap("general_start_new_bar_bca_clicked", eventCapture, mFragmentActivity);
                } else if (text.equalsIgnoreCase(mFragmentActivity.getResources().getString(R.string.merchant_reseller_heading)) && isResellerMerchant) {
                    mUserType = "reseller_merchant";
                    Utils.sendCustomEventWithMap("general_start_new_bar_reseller_clicked", eventCapture, mFragmentActivity);
                } else if (text.equalsIgnoreCase(mFragmentActivity.getResources().getString(R.string.merchant_banking_header)) && isBankingOutletMerchant) {
                    mUserType = "banking_merchant";
                    Utils.sendCustomEventWithMap("general_start_new_bar_banking_outlet_clicked", eventCapture, mFragmentActivity);
                } else if (text.equalsIgnoreCase(mFragmentActivity.getResources().getString(R.string.convert_to_salary_account))) {
                    // a customer's account turned into a salary account: the Individual flow's
                    // salary-account variant, as StartNewActivity and StartNewMobileFragment read it
                    mUserType = "Individual";
                    mIndividualSolutionType = "salary_account";
                }
            }

            // No option matched this text and permission set, so no screen is opened.
            if (TextUtils.isEmpty(mUserType)) {
                return;
            }
            Intent intent = new Intent(mFragmentActivity, StartNewActivity.class);
            intent.putExtra("user_type", mUserType);
            // Sent even when null, which is the case for every option except the salary-account
            // one.
            intent.putExtra("individualSolutionType", mIndividualSolutionType);
            mFragmentActivity.startActivity(intent);

        }
    }
}
