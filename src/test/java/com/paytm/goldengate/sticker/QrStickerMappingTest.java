package com.paytm.goldengate.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.paytm.goldengate.AppTestBase;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.CustomerSolutionActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalMobileNumberFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.MapStickerIdQRCodeFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.QRCodeMerchantIDSelectionFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.standin.LoginModule;
import com.paytm.goldengate.standin.QrStickerModule;

import org.junit.Test;

/**
 * On a device with Play services and a back camera, from the main screen's customer card, the "QR code" entry maps a printed QR sticker to a
 * customer's mobile or to one of their merchant ids, after the customer's OTP.
 */
public class QrStickerMappingTest extends AppTestBase {

    static final String CUSTOMER = "9876500011";

    /** An agent allowed to map stickers: the customer card's QR-code entry needs "merchant" and "p2p". */
    static LoginModule.Agent stickerAgent() {
        return testAgent("1007", "9999900007", "Ravi", "Kumar", "merchant", "p2p");
    }

    static QrStickerModule stickers() {
        return server.module(QrStickerModule.class);
    }

    /** Main screen -> customer card -> "QR code" entry: the sticker flow's first screen. */
    StartNewActivity openQrCodeEntry() {
        NavigationMainActivity main = startLoggedIn(stickerAgent());
        main.findViewById(R.id.card_view_customer).performClick();
        CustomerSolutionActivity solutions = launchNext(CustomerSolutionActivity.class);
        scrollToTile(solutions.findViewById(R.id.recyclerView), solutions.getString(R.string.paytm_qr_codee)).performClick();
        StartNewActivity flow = launchNext(StartNewActivity.class);
        waitFor("mobile screen", () -> shownFragment(flow) != null && shownFragment(flow).getView() != null);
        return flow;
    }

    /** Mobile, the OTP the stand-in sent, then the additional-numbers screen's proceed. */
    static void verifyCustomer(StartNewActivity flow, String mobile) {
        ((TextView) flow.findViewById(R.id.fragment_kyc_et_mobile_number)).setText(mobile);
        flow.findViewById(R.id.fragment_mobile_number_proceed_button_new).performClick();
        waitForFragment(flow, ValidateOtpMobileFragment.class);
        submitOtp(shownFragment(flow).getView(), lastOtp(mobile));
        waitForFragment(flow, AdditionalMobileNumberFragment.class);
        flow.findViewById(R.id.additional_mobile_number_next_button).performClick();
    }

    /** Types the sticker id on the mapping screen and taps "Map QR code". */
    static void typeSticker(StartNewActivity flow, String sticker) {
        ((TextView) flow.findViewById(R.id.fragment_map_qr_code_et_qr)).setText(sticker);
        flow.findViewById(R.id.fragment_map_qr_code_button_proceed).performClick();
    }

    /** The whole way to the mapping screen, choosing the customer's mobile over their merchant ids. */
    StartNewActivity mappingScreenForTheCustomersMobile() {
        StartNewActivity flow = openQrCodeEntry();
        verifyCustomer(flow, CUSTOMER);
        waitForFragment(flow, QRCodeMerchantIDSelectionFragment.class);
        flow.findViewById(R.id.map_mobile_no).performClick();
        flow.findViewById(R.id.fragment_merchant_btn_next).performClick();
        waitForFragment(flow, MapStickerIdQRCodeFragment.class);
        return flow;
    }

    @Test
    public void mapsATypedStickerToTheCustomersMobile() {
        StartNewActivity flow = mappingScreenForTheCustomersMobile();

        typeSticker(flow, "STK100001");

        waitForFragment(flow, SuccessFragment.class);
        assertTrue(texts(shownFragment(flow).getView()).toString(),
                texts(shownFragment(flow).getView()).contains(flow.getString(R.string.success_qr_code, CUSTOMER)));
        assertEquals(CUSTOMER, stickers().mapping("STK100001").mobile);
    }

    @Test
    public void mapsATypedStickerToOneOfTheCustomersMerchantIds() {
        StartNewActivity flow = openQrCodeEntry();
        verifyCustomer(flow, CUSTOMER);
        waitForFragment(flow, QRCodeMerchantIDSelectionFragment.class);
        scrollToTile(flow.findViewById(R.id.recyclerViewMidList), "SHARMA98765432109876").performClick();
        flow.findViewById(R.id.fragment_merchant_btn_next).performClick();
        waitForFragment(flow, MapStickerIdQRCodeFragment.class);

        typeSticker(flow, "STK100002");

        waitForFragment(flow, SuccessFragment.class);
        QrStickerModule.Mapping mapping = stickers().mapping("STK100002");
        assertEquals("SHARMA98765432109876", mapping.mid);
        assertEquals("1007", mapping.agentId);
    }

    @Test
    public void mapsAScannedStickerToTheCustomersMobile() throws Exception {
        addBackCamera();
        StartNewActivity flow = mappingScreenForTheCustomersMobile();

        // the printed sticker's QR is a UPI link carrying the sticker id
        showQrToCamera(shownFragment(flow).getView(), "upi://pay?pa=paytmqr@paytm&paytmqr=STK200001");

        waitForFragment(flow, SuccessFragment.class);
        assertEquals(CUSTOMER, stickers().mapping("STK200001").mobile);
    }

    @Test
    public void emptyStickerIdShowsTheScreensErrorAndAServerRefusalShowsItsMessage() {
        StartNewActivity flow = mappingScreenForTheCustomersMobile();

        typeSticker(flow, "");
        TextInputLayout field = flow.findViewById(R.id.float_edit_Sticker_id);
        assertEquals(flow.getString(R.string.map_qr_code_blank_error), String.valueOf(field.getError()));

        // a sticker the stand-in already holds mapped to another merchant
        typeSticker(flow, "STK000001");
        String refusal = "The QR sticker STK000001 is already mapped to SHARMA45678901234567";
        waitFor("the server's message", () -> refusal.equals(alertMessage()));
        assertTrue(shownFragment(flow) instanceof MapStickerIdQRCodeFragment);
        assertEquals("SHARMA45678901234567", stickers().mapping("STK000001").mid);
    }
}
