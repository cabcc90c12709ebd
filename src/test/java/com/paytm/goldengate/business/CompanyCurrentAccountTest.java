/*
 * Runs one full current-account application through the app's screens against the test server. It
 * seeds a private limited business for a mobile, then opens its profile through the agent's login,
 * the applicant's mobile and the OTP. It then walks the details, address, GSTIN and photo steps
 * and checks both the server's records and the profile's in-progress tile. The shared screen field
 * holds the StartNewActivity that openProfile launches, and every later findViewById reads from
 * it, so openProfile must run before any step that touches screen.
 */
package com.paytm.goldengate.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalAddressDetailsFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.AddressDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.ImagesFormMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.standin.BusinessModule;
import com.paytm.goldengate.standin.MainModule;

import org.junit.Test;

import java.util.List;

/**
 * A company applies for a current account from its business profile: the profile status row opens
 * the business details (CompanyOnBoardBusinessDetailsFragment), then the company address, its GSTIN
 * and the photos; the lead is created, the photos synced, and the profile shows the application.
 */
public class CompanyCurrentAccountTest extends AppTestBase {

    /**
     * Each openProfile call reassigns this field, so after the second call it points at the newly
     * launched activity, not the first one.
     */
    private StartNewActivity screen;

    @Test
    public void appliesForACurrentAccountFromTheProfile() throws Exception {
        BusinessModule businesses = server.module(BusinessModule.class);
        // The PAN AAACB1234C given here is the text that openProfile waits for on the profile and
        // that the details screen must show in its PAN field, so changing it here means changing
        // both waits.
        BusinessModule.Business business = businesses.createBusiness(businesses.custIdFor("9876500031"), "9876500031",
                "AAACB1234C", "PRIVATE_LIMITED", "Bright Traders Private Limited");
        openProfile(startLoggedIn(agent("9999900001")), "9876500031");
        tapOnScreen(screen.findViewById(R.id.tv_profile_status));

        // The PAN field is filled after the screen appears, so the wait needs both the view to
        // exist and its text to match before the display name is typed.
        waitFor("the business details", () -> screen.findViewById(R.id.edit_ca_pan) != null
                && "AAACB1234C".contentEquals(((EditText) screen.findViewById(R.id.edit_ca_pan)).getText()));
        ((EditText) screen.findViewById(R.id.edit_ca_business_display_name)).setText("Bright Traders");
        // Category is picked before subcategory, and pick waits until each spinner offers its
        // item; the later assertion checks that the server stored Consulting as the subcategory.
        pick(R.id.spinnerCategory, "Services");
        pick(R.id.spinnerSubCategory, "Consulting");
        screen.findViewById(R.id.btn_banking_confirm_ca).performClick();

        View address = waitForFragment(screen, AddressDetailMerchantFragment.class).getView();
        ((EditText) address.findViewById(R.id.fragment_shop_address_et)).setText("4th Floor, 21 Park Street");
        ((EditText) address.findViewById(R.id.fragment_area_sector_et)).setText("Connaught Place");
        ((EditText) address.findViewById(R.id.fragment_pincode_et)).setText("110001");
        // Typing the PIN code leads the app to fill the city; Next is tapped only once the city
        // field reads New Delhi.
        waitFor("the city of the PIN code", () -> "New Delhi".contentEquals(((EditText) address.findViewById(R.id.fragment_city_et)).getText()));
        address.findViewById(R.id.fragment_address_btn_next).performClick();

        View gstin = waitForFragment(screen, AdditionalAddressDetailsFragment.class).getView();
        // The GSTIN step is passed with nothing entered.
        gstin.findViewById(R.id.fragment_addtional_details_btn_next).performClick();

        Fragment images = waitForFragment(screen, ImagesFormMerchantFragment.class);
        // The photo goes into the image view inside the shop-front widget; the server later files
        // it under Shop Front Photo, which is checked after the sync.
        takePhotoWith(screen, images.getView().findViewById(R.id.shop_front_photo).findViewById(R.id.widget_dynamic_layout_image_iv));
        images.getView().findViewById(R.id.fragment_images_form_btn_next).performClick();

        // The server records are read only once the success screen shows, so the lead and its
        // details exist by then.
        SuccessFragment success = waitForFragment(screen, SuccessFragment.class);
        BusinessModule.Solution account = business.solution("current_account");
        assertEquals("4th Floor, 21 Park Street", account.details.get("shopAddress").getAsString());
        assertEquals("Consulting", business.subCategory);
        assertTrue(listsLead("caLead", account.leadId));
        // Photos reach the server only when the started sync service runs, so the documents check
        // must come after it; its message lists the keys that were present.
        runStartedSyncService();
        assertTrue(account.documents.keySet().toString(), account.documents.containsKey("Shop Front Photo"));

        success.getView().findViewById(R.id.fragment_success_home_navigation_tv).performClick();
        // Going home launches a fresh main activity, and openProfile points screen at a new
        // StartNewActivity whose in-progress list must hold the current-account tile showing the
        // lead's stage.
        openProfile(launchNext(NavigationMainActivity.class), "9876500031");
        View tile = scrollToTile(screen.findViewById(R.id.rv_in_progress), screen.getString(R.string.ca_header));
        assertTrue(texts(tile).toString(), texts(tile).contains(account.stage));
    }

    /** From the main screen: business card, the applicant's mobile and OTP, the business profile. */
    private void openProfile(NavigationMainActivity main, String mobile) {
        main.findViewById(R.id.card_view_business).performClick();
        screen = launchNext(StartNewActivity.class);
        ((EditText) screen.findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        screen.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        waitFor("the OTP screen", () -> screen.findViewById(R.id.button_submit) != null);
        // lastOtp gives the latest OTP the server sent to this mobile, and it is entered through
        // the whole window because no fragment reference is held here.
        submitOtp(screen.getWindow().getDecorView(), lastOtp(mobile));
        // The profile counts as loaded once any text in the window shows the seeded PAN, which
        // ties this helper to the business created in the test.
        waitFor("the business profile", () -> texts(screen.getWindow().getDecorView()).contains("AAACB1234C"));
    }

    /**
     * Walks the leads that MainModule holds for agent 9999900001 under this type and returns true
     * on the first whose id text equals leadId, or false when none does, including when the list
     * is empty.
     */
    private static boolean listsLead(String type, String leadId) {
        for (JsonObject lead : server.module(MainModule.class).leads(agent("9999900001").id, type)) {
            if (leadId.equals(lead.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a spinner to offer this item and picks it. */
    private void pick(int spinnerId, String item) {
        // Casts the view found on screen and passes it to the inherited pick for spinners, so the
        // id must belong to a Spinner on the current screen or the cast throws.
        pick((Spinner) screen.findViewById(spinnerId), item);
    }
}
