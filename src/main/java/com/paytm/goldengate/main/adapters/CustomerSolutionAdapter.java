/*
 * Shows a flat KYCDetailsData list in which type 0 entries are section titles and type 1 entries
 * are solution cards. A title's getFirstPosition() gives the number of cards in its section. Each
 * card's corner drawable depends on where it sits in its section. A section of one card gets full
 * corners, and a longer section gets top corners first, the default background in the middle and
 * bottom corners last. syncSubListCounters rebuilds that position for every card by walking back
 * to its title, so the result does not depend on bind order. Tapping an active card passes its
 * name to openNewFragment, which matches it against stored permissions and starts StartNewActivity
 * with the chosen user type.
 */
package com.paytm.goldengate.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.model.IndividualSolutionType;
import com.paytm.goldengate.main.model.KYCDetailsData;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

  private List<KYCDetailsData> mList;
  private Context context;

  /**
   * These two counters are recomputed for each card from the rows above it, back to its title.
   * Example: a title with getFirstPosition() = 3 sets size 3 and
   * count 1. The first card gets top corners (count becomes 2), the second is a middle card (count
   * becomes 3), and the third matches the size and gets bottom corners.
   */
  private int subListItemCount = 1;
  private int subListSize = 0;

    /**
     * Reset on each tap in openNewFragment and sent as the "user_type" extra. If it stays empty,
     * no activity is started.
     */
    private String mUserType = "";

    /**
     * Non-null only for the merchant revisit title; every other launch sends null as the
     * "individualSolutionType" extra.
     */
    private String mIndividualSolutionType;

    private Map<String, Object> eventCapture = new HashMap<>();

  public CustomerSolutionAdapter(Context context, List<KYCDetailsData> data) {
    this.mList = data;
    this.context = context;
  }

  /**
   * Holder for type 0 entries, which carry the title string as their object.
   */
  public static class TitleViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    public TitleViewHolder(View itemView) {
      super(itemView);
      mTitle = (TextView) itemView.findViewById(R.id.txt_customer_title);
    }

  }

  public static class KYCViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle, mDescription;
    private CardView cardView;
    private LinearLayout LinearLayout;
    private ImageView mImageView;
    private RelativeLayout relativeLayout;
    /**
     * Saved at inflation so a middle card can get the original card background back after a
     * recycled holder was given a corner drawable.
     */
    private Drawable defaultBackground;
    public KYCViewHolder(View itemView) {
      super(itemView);
      relativeLayout = (RelativeLayout)itemView.findViewById(R.id.rel_layout);
      mTitle = (TextView) itemView.findViewById(R.id.txt_kyc_name);
      mDescription = (TextView) itemView.findViewById(R.id.txt_kyc_details);
      mImageView = (ImageView) itemView.findViewById(R.id.image_icon);
      cardView = (CardView)itemView.findViewById(R.id.card_lay);
      defaultBackground = cardView.getBackground();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType comes from getItemViewType: 0 inflates a title row and 1 a solution card.
    switch (viewType) {
      case 0: {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.customer_profile_item_title, parent, false);
        return new TitleViewHolder(itemView);
      }
      case 1: {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.customer_profile_item, parent, false);
        return new KYCViewHolder(itemView);
      }
    }
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // A null entry binds nothing and leaves the recycled holder's old content in place.
    KYCDetailsData mDetails = mList.get(position);
    if (mDetails == null)
      return;

    switch (mDetails.getType()) {
      case 0: {
        String title = (String) mDetails.getObject();
        // A title also sets the counters, but each card recomputes them before use.
        subListSize = mDetails.getFirstPosition();
        subListItemCount = 1;
        ((TitleViewHolder)holder).mTitle.setText(title);
        break;
      }
      case 1: {


        final IndividualSolutionType mData = (IndividualSolutionType) mDetails.getObject();

        // Recomputed here so a card bound out of order, such as while scrolling up, still gets its
        // correct place in the section.
        syncSubListCounters(position);
        // A size of 0, when no title precedes the card, or of 1 gives full rounded corners.
        if (subListSize > 1) {
          // A count of 1 means the card sits directly under its title.
          if (subListItemCount == 1) {
            subListItemCount++;
            KYCViewHolder kycViewHolder = (KYCViewHolder)holder;
            kycViewHolder.cardView.setBackgroundResource(R.drawable.top_corner_redius);


            kycViewHolder.mTitle.setText(mData.getName());
            kycViewHolder.mDescription.setText(mData.getDescrp());

            // Active cards use the active icon and the text colour. Inactive cards use the
            // inactive icon and grey text, and taps on them are ignored.
            if (mData.isActive()) {
              kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableActive());
              kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.text_color));
              kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.text_color));
            } else {
              kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableInActive());
              kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.label_grey));
              kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.label_grey));
            }

          } else if (subListItemCount == subListSize) {
            KYCViewHolder kycViewHolder = (KYCViewHolder)holder;
            kycViewHolder.cardView.setBackgroundResource(R.drawable.bottam_corner_redius);

            kycViewHolder.mTitle.setText(mData.getName());
            kycViewHolder.mDescription.setText(mData.getDescrp());

            if (mData.isActive()) {
              kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableActive());
              kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.text_color));
              kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.text_color));
            } else {
              kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableInActive());
              kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.label_grey));
              kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.label_grey));
            }
          } else {
            // Middle cards advance the count and keep the card's original background.
            subListItemCount++;
            KYCViewHolder kycViewHolder = (KYCViewHolder)holder;
            kycViewHolder.cardView.setBackgroundDrawable(kycViewHolder.defaultBackground);

            kycViewHolder.mTitle.setText(mData.getName());
            kycViewHolder.mDescription.setText(mData.getDescrp());

            if (mData.isActive()) {
              kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableActive());
              kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.text_color));
              kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.text_color));
            } else {
              kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableInActive());
              kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.label_grey));
              kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.label_grey));
            }
          }
        } else {
          KYCViewHolder kycViewHolder = (KYCViewHolder)holder;
          kycViewHolder.cardView.setBackgroundResource(R.drawable.full_corner_redius);

          kycViewHolder.mTitle.setText(mData.getName());
          kycViewHolder.mDescription.setText(mData.getDescrp());

          if (mData.isActive()) {
            kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableActive());
            kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.text_color));
            kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.text_color));
          } else {
            kycViewHolder.mImageView.setBackgroundResource(mData.getDrawableInActive());
            kycViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.label_grey));
            kycViewHolder.mDescription.setTextColor(context.getResources().getColor(R.color.label_grey));
          }
        }

        ((KYCViewHolder)holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            if (mData.isActive()) {
              openNewFragment(mData.getName());
            }
          }
        });
        break;
      }

      default:
        break;
    }


  }

  /**
   * Counts the non-null rows between this card and the nearest title above it, then reads that
   * title's size. For example, with a title at 2 of size 3, the card at 5 counts 2 at 4 and 3 at
   * 3, stops at 2 and gets bottom corners, while the card at 3 stays at 1 and gets top corners.
   * Math.min caps the count at the size, so extra cards past the size also get bottom corners.
   * Without any title the size stays 0.
   */
  private void syncSubListCounters(int position) {
    subListSize = 0;
    subListItemCount = 1;
    for (int i = position - 1; i >= 0; i--) {
      KYCDetailsData data = mList.get(i);
      if (data == null) continue;
      if (data.getType() == 0) {
        subListSize = data.getFirstPosition();
        if (subListSize > 1) subListItemCount = Math.min(subListItemCount, subListSize);
        return;
      }
      subListItemCount++;
    }
  }

  @Override
  public int getItemCount() {
    if (mList == null) {
      return 0;
    }
    return mList.size();
  }

  @Override
  public int getItemViewType(int position) {

    // A null list or a null entry reports type 0, the title type. onBindViewHolder then returns
    // early for the null entry.
    if (mList == null) {
      return 0;
    }
    KYCDetailsData data = mList.get(position);
    if (data != null) {
      return data.getType();
    }

    return 0;
  }

    /**
     * Does nothing when the permission list is null or empty. The individual check runs first, and
     * a matching merchant branch below would replace its user type.
     */
    private void openNewFragment(String title) {
        mUserType = "";
        mIndividualSolutionType = null;
        if (GoldenGateSharedPrefs.INSTANCE.getPermissions(context) != null && GoldenGateSharedPrefs.INSTANCE.getPermissions(context).size() > 0) {

            // Requires both the "individual" permission and a title equal, ignoring case, to the
            // KYC saving account string. This path sends its event through
            // sendCustomEventWithMapNew.
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("individual") && title.equalsIgnoreCase(context.getString(R.string.kyc_saving_account))) {
                mUserType = "Individual";
                Utils.sendCustomEventWithMapNew("custom_event", "general", "general_start_new_bar_kyc_clicked"
                        , "", "general-individual-offering", context);
            }

            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains(Constants.USER_TYPE_MERCHANT)){

                boolean isSmallMerchantPermitted = GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("p2p");
                boolean isReseller = GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("reseller");
                boolean isMerchantPaymentsPermitted = GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("banking-outlet");
                boolean isPaymentGateWayPermitted = GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("bca");
                boolean isCompanyOnboardPermitted = GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("company_onboard");
                boolean isIndividualOnboardPermitted = GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("individual_current_account");
                boolean isResellerOnboardPermitted = GoldenGateSharedPrefs.INSTANCE.getPermissions(context).contains("reseller_individual");

                // Only the first matching title is taken. The QR code, QR merchant and revisit
                // titles need "p2p", the banking header needs "banking-outlet", and business
                // sign-up needs "company_onboard".
                if (title.equalsIgnoreCase(context.getString(R.string.paytm_qr_codee)) && (isSmallMerchantPermitted)) {
                    mUserType = "qr_sticker_mapping";
                    Utils.sendCustomEventWithMap("general_start_new_bar_qr_code_clicked", eventCapture, context);
                } else if (title.equalsIgnoreCase(context.getString(R.string.qr_merchant)) && isSmallMerchantPermitted) {
                    mUserType = "p2p_merchant";
                    Utils.sendCustomEventWithMap("general_start_new_bar_merchant_clicked", eventCapture, context);
                } else if (title.equalsIgnoreCase(context.getString(R.string.remerchant_heading)) && isSmallMerchantPermitted){
                    mUserType = "p2p_merchant";
                    mIndividualSolutionType = "merchant_revisit";
                } else if (title.equalsIgnoreCase(context.getResources().getString(R.string.merchant_banking_header)) && isMerchantPaymentsPermitted) {
                    mUserType = "banking_merchant";
                    Utils.sendCustomEventWithMap("general_start_new_bar_banking_outlet_clicked", eventCapture, context);
                } else if (title.equalsIgnoreCase(context.getResources().getString(R.string.new_merchant_business_sign_up)) && isCompanyOnboardPermitted) {
                    mUserType = "company_onboard";
                    Utils.sendCustomEventWithMap("general_start_new_bar_Business_Profile_clicked", eventCapture, context);
                }
            }

            // A title that matched no permitted branch leaves mUserType empty, so the tap starts
            // nothing and shows nothing.
            if (!TextUtils.isEmpty(mUserType)) {
                Intent intent = new Intent(context, StartNewActivity.class);
                intent.putExtra("user_type", mUserType);
                intent.putExtra("individualSolutionType", mIndividualSolutionType);
                context.startActivity(intent);
            }
        }
    }
}
