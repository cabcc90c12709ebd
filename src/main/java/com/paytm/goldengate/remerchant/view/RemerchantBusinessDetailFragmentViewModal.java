/*
 * Holds the state behind the revisit-merchant business-detail screen and sends results to a
 * RemerchantBusinessDetailFragmentView. Merchant details are fetched through the repository and
 * mapped to a view model. On status 200 they are pushed through the single LiveData registered in
 * prepareView, which onDataChanged forwards to the view. The business solution chosen in
 * handleCheckedEvent is reused later by handleRecordAVisit, compareLocation and the OTP callback.
 * Every method that reaches the screen checks view for null first.
 */
package com.paytm.goldengate.remerchant.view;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.android.volley.Response;
import com.paytm.goldengate.main.view.GGBaseViewModal;
import com.paytm.goldengate.main.view.IDataViewModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.remerchant.data.RemerchantBusinessDetailRepositoryImpl;
import com.paytm.goldengate.remerchant.data.RemerchantRepository;
import com.paytm.goldengate.remerchant.data.model.ReMarchantDetailEntity;
import com.paytm.goldengate.remerchant.view.mapper.ReMerchantEntityToViewModelMapper;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.remerchant.view.model.ReMarchantDetailViewModel;
import com.paytm.goldengate.utilities.Utils;

public class RemerchantBusinessDetailFragmentViewModal extends GGBaseViewModal<RemerchantBusinessDetailFragmentView> {

    /**
     * Both helpers are created once per view model and shared by all of its requests.
     */
    private final RemerchantRepository remerchantRepository = new RemerchantBusinessDetailRepositoryImpl();
    private final ReMerchantEntityToViewModelMapper reMerchantEntityToViewModelMapper = new ReMerchantEntityToViewModelMapper();
    /**
     * The last mapped detail response. It stays null until the showMerchantDetail callback runs,
     * and handleCheckedEvent and compareLocation read from it directly.
     */
    private ReMarchantDetailViewModel reMarchantDetail;
    private BusinessSolutionDetailViewModel selectedBusinessSolutionDetailViewModel;

    public RemerchantBusinessDetailFragmentViewModal(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected void prepareView() {
        // Registers exactly one LiveData, at index 0. It starts with the current detail value,
        // which is null at construction. The detail callback later writes to liveDataList.get(0),
        // so this must run before a response arrives.
        MutableLiveData<IDataViewModel> liveData = new MutableLiveData<>();
        liveData.setValue(reMarchantDetail);
        liveDataList.add(liveData);
    }

    @Override
    protected void onDataChanged(IDataViewModel data) {
        // Values that arrive while no view is attached are dropped. Only ReMarchantDetailViewModel
        // values reach the screen.
        if (view != null) {
            if (data instanceof ReMarchantDetailViewModel) {
                view.showMerchantDetail((ReMarchantDetailViewModel) data);
            }
        }
    }

    public void showMerchantDetail(String merchantId, Context context) {
        // Only a ReMarchantDetailEntity response hides the progress dialog and is handled. Any
        // other response type leaves the dialog as it is. The mapped result is stored even when
        // its status code is not 200.
        Response.Listener responseListener = response -> {
            if (view != null && response instanceof ReMarchantDetailEntity) {
                reMarchantDetail = reMerchantEntityToViewModelMapper.mapReMerchantDetailEntityToViewModel((ReMarchantDetailEntity) response);
                view.hideProgressDialog();
                if (reMarchantDetail.getStatusCode() == 200) {
                    liveDataList.get(0).setValue(reMarchantDetail);
                } else {
                    if (!TextUtils.isEmpty(reMarchantDetail.getDisplayMessage()))
                        view.showError(reMarchantDetail.getDisplayMessage());
                    else
                        view.showError(reMarchantDetail.getDisplayMessage());
                }
            }
        };
        remerchantRepository.getMerchantDetail(merchantId, responseListener, this, context);
    }

    /**
     * The checks run in order. Index -1 shows the select-solution error. A selected solution with
     * no address, or with latitude and longitude both 0, shows the no-location screen. An address
     * such as 28.6/77.2 leads to checkIsLocationEnabled, and so does a valid index while no
     * solution object is selected yet.
     */
    public void handleRecordAVisit(int selectedBusinessSolution) {
        if (view != null) {

            if (selectedBusinessSolution == -1) {
                view.showSelectBusinessSolutionError();
            } else if (selectedBusinessSolutionDetailViewModel != null && selectedBusinessSolutionDetailViewModel.getAddress() == null) {
                view.showNoLocationErrorFragment();
            } else if (selectedBusinessSolutionDetailViewModel != null && selectedBusinessSolutionDetailViewModel.getAddress() != null) {
                if (selectedBusinessSolutionDetailViewModel.getAddress().getLatitude() == 0 && selectedBusinessSolutionDetailViewModel.getAddress().getLongitude() == 0) {
                    view.showNoLocationErrorFragment();
                } else {
                    view.checkIsLocationEnabled();
                }
            } else {
                view.checkIsLocationEnabled();
            }
        }
    }

    public void handleCheckedEvent(String key) {
        // A key missing from the solution-address map leaves the previous selection unchanged. The
        // key and validation distance are set on the model object held in the map, so the map
        // entry changes as well.
        if (reMarchantDetail.getSolAddrMap().containsKey(key)) {
            selectedBusinessSolutionDetailViewModel = reMarchantDetail.getSolAddrMap().get(key);
            selectedBusinessSolutionDetailViewModel.setBusinessSolutionKey(key);
            selectedBusinessSolutionDetailViewModel.setLocationDistance(reMarchantDetail.getLocationValidationDistance());
        }
    }

    /**
     * Compares the current position with the selected solution's address. If nothing is selected
     * or the address is null, the second Location keeps its default of 0,0. Example: with a
     * validation distance of 100, a distance of 150 metres shows the incorrect-location screen,
     * while 80 metres opens the additional-questions screen.
     */
    public void compareLocation(double currentLat, double currentLng) {
        Location location1 = new Location("");
        location1.setLatitude(currentLat);
        location1.setLongitude(currentLng);

        Location location2 = new Location("");
        if (selectedBusinessSolutionDetailViewModel != null && selectedBusinessSolutionDetailViewModel.getAddress() != null) {
            location2.setLatitude(selectedBusinessSolutionDetailViewModel.getAddress().getLatitude());
            location2.setLongitude(selectedBusinessSolutionDetailViewModel.getAddress().getLongitude());
        }

        double distance = Utils.distanceInMeters(location1, location2);

        if (view != null) {
            if (distance > reMarchantDetail.getLocationValidationDistance()) {
                view.showIncorrectLocationErrorFragment();
            } else {
                view.showReMerchantAdditionQuestionFragment(selectedBusinessSolutionDetailViewModel);
            }
        }
    }

    public void sendOTPRequest(Context context, String targetMobileNo, String targetAddrPincode, boolean isResendOTP, String otpCount, String userId) {
        Response.Listener responseListener = response -> {
            if (view != null) {
                view.hideProgressDialog();

                if (response instanceof SendOTPMerchantModel) {
                    SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
                    // Both conditions are needed: a status of "success" (any case) and response
                    // code "01". Otherwise an error appears only when the message is non-empty and
                    // isAgentKycStatus is true. In every other case the user sees nothing beyond
                    // the progress dialog closing.
                    if ((sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success"))
                            && (sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01"))) {
                        view.showOTPFragment(sendOTPMerchantModel, selectedBusinessSolutionDetailViewModel);
                    } else {
                        if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                            view.showOTPError(sendOTPMerchantModel.getMessage());
                        }
                    }
                }
            }
        };
        remerchantRepository.sendOTPRequest(targetMobileNo, targetAddrPincode, isResendOTP, otpCount, userId, responseListener, this, context);
    }
}
