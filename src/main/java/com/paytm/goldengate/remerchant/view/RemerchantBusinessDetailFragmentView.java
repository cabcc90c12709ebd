/*
 * Declares the callbacks the business-detail view model uses to drive its screen. They cover
 * showing merchant details, error and location states, and the progress dialog. They also pass the
 * chosen business solution on to the additional-questions or OTP screen.
 */
package com.paytm.goldengate.remerchant.view;

import com.paytm.goldengate.main.view.GGBaseView;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.remerchant.view.model.ReMarchantDetailViewModel;

public interface RemerchantBusinessDetailFragmentView extends GGBaseView {

    void showMerchantDetail(ReMarchantDetailViewModel merchantDetail);

    void showIncorrectLocationErrorFragment();

    void showNoLocationErrorFragment();

    /**
     * The view model calls this when the selected solution passes its coordinate checks, or when
     * no solution object is selected yet.
     */
    void checkIsLocationEnabled();

    void showError(String errorMessage);

    void showSelectBusinessSolutionError();

    void showReMerchantAdditionQuestionFragment(BusinessSolutionDetailViewModel selectedBusinessSolutionDetailViewModel);

    void showProgressDialog();

    void hideProgressDialog();

    void showOTPError(String message);

    void showOTPFragment(SendOTPMerchantModel sendOTPMerchantModel, BusinessSolutionDetailViewModel selectedBusinessSolutionDetailViewModel);
}
