/*
 * Shows the onboarding status of one customer: users of type "Individual" see a KYC row, and every
 * other user type sees a merchant row. When the activity is created, the fragment binds its views
 * and fills the header from its arguments. It then starts a request chosen by user type, by the
 * prime flag and by whether a KYC delta was passed in. Replies arrive in OnEvent from the default
 * EventBus, which closes the progress dialog and sets the text, icons, arrows and click listeners
 * of the rows. For prime individuals, the KYC delta fills a detail block and then queues a saving
 * account status request, whose reply fills the bank row. Tapping the merchant row opens an
 * onboarding fragment and unregisters this fragment from the bus.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AllLeadsModel;
import com.paytm.goldengate.network.models.KycDeltaModel;
import com.paytm.goldengate.network.models.KycModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.SavingAccountStatusModel;
import com.paytm.goldengate.onBoardMerchant.fragments.BCAOnboardingMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BasicDetailsMerchantFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener for the merchant and KYC rows, and ISwipeRefreshInterface, whose
 * refresh shows an error instead of reloading.
 */
public class CustomerStatusFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {


    private RelativeLayout mMerchantLayout;


    private RelativeLayout mKycLayout;


    private TextView mMobile;


    private TextView mMerchantStatus;


    private TextView mKycStatus;


    private ImageView mIVMerchant;


    private ImageView mIVKyc;


    private ImageView mMerchantArrow;


    private ImageView mKycArrow;


    private TextView mName;


    private ImageView mIVType;


    /**
     * Holds the default EventBus. OnEvent only receives replies while the fragment is registered:
     * registration happens in onActivityCreated and onStart, and unregistration in onDestroy, in
     * openNextFragment and before onClick navigates away.
     */
    private EventBus mEventBus;


    private ArrayList<AllLeadsModel> mAllLeadsList;


    /**
     * Set from a successful merchant reply. onClick passes both values to the onboarding fragment,
     * and category also chooses the type icon and decides which onClick branch runs.
     */
    private String category;
    private String subCategory;


    /**
     * Holds only the dialog that was shown last, because showProgressDialog overwrites the field.
     * dismissProgressDialog therefore closes only that most recent one.
     */
    private ProgressDialog mProgressDialog;


    private TextView mSolutionType;


    /**
     * Container for the PAN, Aadhaar, Form 60 and saving account rows. Only showLeadData makes it
     * visible.
     */
    private LinearLayout mLLKycData;


    private ImageView mIVPan;


    private TextView mPanNumber;


    private TextView mPanStatus;


    private ImageView mIVAadhar;


    private TextView mAadhaarNumber;


    private TextView mAadharStatus;


    private ImageView mIVSavingAccount;


    private TextView mSavingAccount;


    private TextView mForm60Status;


    /**
     * Tick icons beside the detail rows. Each one is shown only when its status matches the
     * expected string resource, ignoring case.
     */
    private ImageView mIVPanSuccess;


    private ImageView mIVAadhaarSuccess;


    private ImageView mIVBankSuccess;


    private ImageView mIVForm60;
    /**
     * Copied from a successful KYC reply that has a non-empty substage.
     */
    private boolean isSelectKycOpenForm;
    /**
     * Optional delta taken from the arguments. When it is present for a prime individual,
     * initViews shows it directly instead of fetching it.
     */
    private KycDeltaModel kycDeltaModel;

    /**
     * Passed as the parameter map of each analytics event in onClick. This class adds no entries
     * to it.
     */
    private Map<String, Object> eventCapture = new HashMap<>();

    /**
     * Stores the five values under the argument keys that the rest of the fragment reads. Without
     * a delta model, a prime individual leads initViews to call deltaKycCall.
     */
    public static CustomerStatusFragment newInstance(String mobileNo, String userType, String kycType, boolean isPrime, String merchantIndividualId) {
        CustomerStatusFragment fragment = new CustomerStatusFragment();
        Bundle args = new Bundle();
        args.putString("mobile_no", mobileNo);
        args.putString("merchant_individual_id", merchantIndividualId);
        args.putBoolean("prime", isPrime);
        args.putString("user_type", userType);
        args.putString("kyc_type", kycType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works like the other factory, and also stores the delta model as a Serializable under
     * "kycDeltaModel". If the stored value is non-null, initViews shows it without making a
     * network call.
     */
    public static CustomerStatusFragment newInstance(String mobileNo, String userType, String kycType, boolean isPrime, String merchantIndividualId, KycDeltaModel kycDeltaModel) {
        CustomerStatusFragment fragment = new CustomerStatusFragment();
        Bundle args = new Bundle();
        args.putString("mobile_no", mobileNo);
        args.putString("merchant_individual_id", merchantIndividualId);
        args.putBoolean("prime", isPrime);
        args.putString("user_type", userType);
        args.putString("kyc_type", kycType);
        args.putSerializable("kycDeltaModel", kycDeltaModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes attachToRoot as false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_customer_status, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.customer_status_title));

        // Registers before initViews because initViews may start a request whose reply must reach
        // OnEvent. The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        mEventBus = EventBus.getDefault();
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        // Must be read before initViews, which uses it to choose between showLeadData and
        // deltaKycCall.
        kycDeltaModel = (KycDeltaModel) getArguments().getSerializable("kycDeltaModel");
        initViews();
    }

    /**
     * Queues a merchant lead request. For "current_account" it sends "UNKNOWN" together with the
     * raw user type; for other types it sends "INDIVIDUAL" with a solution type mapped by
     * Utils.getSolutionType. When offline, nothing is sent and no dialog appears, so the row keeps
     * the state set by initViews.
     */
    private void getMerchantData(String merchantId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Shows the dialog before the request is queued so that it is already in place when
            // OnEvent dismisses it.
            showProgressDialog(true);
            if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                GoldenGateVolley.getRequestQueue(getContext()).add(
                        RequestCreator.getInstance().getMerchantLead(getContext(),
                                merchantId, "UNKNOWN", getArguments().getString("user_type")));
            } else {
                GoldenGateVolley.getRequestQueue(getContext()).add(
                        RequestCreator.getInstance().getMerchantLead(getContext(),
                                merchantId,
                                "INDIVIDUAL",
                                Utils.getSolutionType(getActivity(),
                                        getArguments().getString("user_type"),
                                        "INDIVIDUAL")));
            }
        }
    }

    /**
     * Queues a KYC lead request for the given id. Like getMerchantData, it does nothing when no
     * network is available.
     */
    private void getKycData(String kycId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(
                    RequestCreator.getInstance().getKycLead(getActivity(), kycId));
        }
    }

    /**
     * Shows an indeterminate dialog that cannot be cancelled; the flag only picks the message.
     * deltaKycCall and getSavingAccountStatus also pass true, so they show the merchant text.
     */
    private void showProgressDialog(boolean isMerchantDialog) {
        if (isMerchantDialog) {
            mProgressDialog = ProgressDialog.show(getActivity(),
                    null, getString(R.string.getting_merchant_status),
                    true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getActivity(),
                    null, getString(R.string.getting_kyc_status),
                    true, false);
        }
    }

    /**
     * The null and isShowing checks make repeated calls from lifecycle callbacks, OnEvent and
     * swipeRefresh do nothing once the dialog is closed.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again when the fragment starts after an earlier unregister in onClick or
        // openNextFragment, so replies can reach OnEvent again.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onPause() {
        // Closes the dialog so it does not stay on screen while the fragment is paused. A reply
        // that arrives later finds nothing to dismiss.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Unregisters so that the destroyed fragment gets no more replies and the bus no longer
        // refers to it.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles each IDataModel posted on the default bus by its concrete type. MerchantModel and
     * KycModel set the rows, KycDeltaModel fills the detail block and chains the account request,
     * and SavingAccountStatusModel fills the bank row. An event with a volleyError, or of any
     * other type, changes nothing except closing the dialog.
     */
    @Subscribe
    public void OnEvent(IDataModel event) {
        // Dismisses the dialog first so that every reply, including failures, closes it.
        dismissProgressDialog();
        if (event != null) {
            if (event.volleyError == null) {
                if (event instanceof MerchantModel) {
                    MerchantModel model = (MerchantModel) event;
                    // A merchant reply counts as success only when the HTTP status is 200 and
                    // errorCode equals "200". An errorCode of "404" is handled further down as
                    // having no lead.
                    if (model.httpStatusCode == 200) {
                        if (model.getErrorCode() != null && model.getErrorCode().equalsIgnoreCase("200")) {
                            if (model.getMerchantDetails() != null) {
                                String name = model.getNameOfCustomer();
                                // Without a name, the mobile number fills the name slot and the
                                // separate mobile line is hidden so the number does not show
                                // twice.
                                if (!TextUtils.isEmpty(name)) {
                                    mName.setText(name);
                                } else {
                                    mName.setText(getArguments().getString("mobile_no"));
                                    mMobile.setVisibility(View.GONE);
                                }
                                // When the form is closed, a "Success" substage gets the success
                                // colour and icon, and any other substage gets the pending look
                                // with the row not clickable. When the form is open, the row stays
                                // clickable with its arrow shown. Example: an open form with
                                // substage "Pending" shows the status label followed by "Pending"
                                // in the pending colour, and a tap opens onboarding.
                                if (!TextUtils.isEmpty(model.getSubstage())) {
                                    mMerchantStatus.setText(getString(R.string.status) + " " + model.getSubstage());
                                    if (!model.isMerchantOpenForm()) {
                                        if (model.getSubstage().equalsIgnoreCase("Success")) {
                                            mMerchantArrow.setVisibility(View.INVISIBLE);
                                            mMerchantStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.success_color));
                                            mIVMerchant.setImageResource(R.drawable.success);
                                        } else {
                                            mMerchantArrow.setVisibility(View.INVISIBLE);
                                            mMerchantLayout.setOnClickListener(null);
                                            mMerchantStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.pending_color));
                                            mIVMerchant.setImageResource(R.drawable.pending);
                                        }
                                    } else {
                                        mMerchantLayout.setOnClickListener(this);
                                        mMerchantArrow.setVisibility(View.VISIBLE);
                                        mMerchantStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.pending_color));
                                        mIVMerchant.setImageResource(R.drawable.pending);
                                    }
                                } else {
                                    // An empty substage is shown as Incomplete with the arrow
                                    // visible. This branch sets no click listener.
                                    mMerchantArrow.setVisibility(View.VISIBLE);
                                    mMerchantStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.pending_color));
                                    mIVMerchant.setImageResource(R.drawable.pending);

                                    mMerchantStatus.setText(getString(R.string.status) + " " + "Incomplete");

                                }

                                // Stored for onClick, which forwards both values to the onboarding
                                // fragment.
                                category = model.getCategory();
                                subCategory = model.getSubCategory();
                                if (!TextUtils.isEmpty(category)) {
                                    if (category.equalsIgnoreCase("auto")) {
                                        subCategory = model.getSubCategory();
                                    } else if (category.equalsIgnoreCase("retail")) {
                                        subCategory = model.getSubCategory();

                                    } else if (category.equalsIgnoreCase("taxi")) {
                                        subCategory = model.getSubCategory();
                                    }
                                }
                                // Chooses the type icon by comparing the category, ignoring case,
                                // with localized string resources. An empty category gives the
                                // customer icon, and a category that matches none of them leaves
                                // the current icon in place.
                                if (TextUtils.isEmpty(category)) {
                                    mIVType.setImageResource(R.drawable.customer);
                                } else if (category.equalsIgnoreCase(getString(R.string.automobile))) {
                                    mIVType.setImageResource(R.drawable.automobiles_vehicles_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.beauty))) {
                                    mIVType.setImageResource(R.drawable.beauty_wellness_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.food))) {
                                    mIVType.setImageResource(R.drawable.food_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.milk))) {
                                    mIVType.setImageResource(R.drawable.milk);
                                } else if (category.equalsIgnoreCase(getString(R.string.entertainment))) {
                                    mIVType.setImageResource(R.drawable.entertainment_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.healthcare))) {
                                    mIVType.setImageResource(R.drawable.health_care_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.homeservice))) {
                                    mIVType.setImageResource(R.drawable.home_service_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.personalservice))) {
                                    mIVType.setImageResource(R.drawable.personal_services_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.retail))) {
                                    mIVType.setImageResource(R.drawable.retail_shopping_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.travel))) {
                                    mIVType.setImageResource(R.drawable.travel_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.tution))) {
                                    mIVType.setImageResource(R.drawable.tuition_classes_list_icon);
                                } else if (category.equalsIgnoreCase(getString(R.string.transport))) {
                                    mIVType.setImageResource(R.drawable.transport_list_icon);
                                }
                            }
                        } else if (model.getErrorCode() != null && model.getErrorCode().equalsIgnoreCase("404")) {
                            mMerchantLayout.setOnClickListener(this);
                            mMerchantArrow.setVisibility(View.VISIBLE);
                            mIVType.setImageResource(R.drawable.customer);
                            mIVMerchant.setImageResource(R.drawable.pending);
                        } else if (model.getMessage() != null) {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), model.getMessage());
                        } else {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        }
                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    }
                } else if (event instanceof KycModel) {
                    KycModel model = (KycModel) event;
                    // Uses the same two-level success check as the merchant reply: an HTTP 200 and
                    // an errorCode of "200".
                    if (model.httpStatusCode == 200) {
                        if (model.getErrorCode() != null && model.getErrorCode().equalsIgnoreCase("200")) {
                            if (model.getKycDetails() != null) {
                                // When the KYC form is closed, "Success" puts a tick in the arrow
                                // slot and any other substage hides the arrow. When the form is
                                // open, the arrow stays unless the substage is "Rejected". Both
                                // closed cases and "Rejected" remove the click listener.
                                if (!TextUtils.isEmpty(model.getLeadSubstage())) {
                                    mKycStatus.setText(model.getLeadSubstage());
                                    isSelectKycOpenForm = model.isSelectKycOpenForm();
                                    if (!model.isKycOpenForm()) {
                                        if (model.getLeadSubstage().equalsIgnoreCase("Success")) {
                                            mKycArrow.setVisibility(View.VISIBLE);
                                            mKycLayout.setOnClickListener(null);
                                            mIVKyc.setImageResource(R.drawable.kyc);
                                            mKycArrow.setImageResource(R.drawable.ic_tick);
                                        } else {
                                            mKycArrow.setVisibility(View.INVISIBLE);
                                            mKycLayout.setOnClickListener(null);
                                            mIVKyc.setImageResource(R.drawable.kyc);
                                        }
                                    } else {
                                        if (model.getLeadSubstage().equalsIgnoreCase("Rejected")) {
                                            mKycArrow.setVisibility(View.INVISIBLE);
                                            mKycLayout.setOnClickListener(null);
                                            mIVKyc.setImageResource(R.drawable.kyc);
                                        } else {
                                            mKycArrow.setVisibility(View.VISIBLE);
                                            mIVKyc.setImageResource(R.drawable.kyc);
                                        }
                                    }
                                } else {
                                    // An empty substage is shown as Incomplete with the arrow
                                    // visible and the row not clickable.
                                    mKycArrow.setVisibility(View.VISIBLE);
                                    mIVKyc.setImageResource(R.drawable.kyc);
                                    mKycLayout.setOnClickListener(null);
                                    mKycStatus.setText(getString(R.string.status) + " " + "Incomplete");
                                }
                                // For individuals the KYC reply supplies the name, with the same
                                // mobile-number fallback as the merchant reply, and the merchant
                                // row stays hidden.
                                if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                    String name = model.getName();
                                    if (!TextUtils.isEmpty(name)) {
                                        mName.setText(name);
                                    } else {
                                        mName.setText(getArguments().getString("mobile_no"));
                                        mMobile.setVisibility(View.GONE);
                                    }
                                    mMerchantLayout.setVisibility(View.GONE);
                                    mIVType.setImageResource(R.drawable.customer);
                                }
                            }
                        } else if (model.getErrorCode() != null && model.getErrorCode().equalsIgnoreCase("404")) {
                            // Every KYC failure path below resets the row the same way: no
                            // listener, no arrow and the plain icon, then an error alert. For
                            // individuals the mobile number also becomes the name and the merchant
                            // row is hidden.
                            mKycLayout.setOnClickListener(null);
                            mKycArrow.setVisibility(View.GONE);
                            mIVKyc.setImageResource(R.drawable.kyc);

                            // Shows the server message when one is present and the default error
                            // otherwise.
                            if (!TextUtils.isEmpty(model.getMessage())) {
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), model.getMessage());
                                CustomDialog.disableDialog();
                            } else {
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                CustomDialog.disableDialog();
                            }

                            if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                mMerchantLayout.setVisibility(View.GONE);
                                mIVType.setImageResource(R.drawable.customer);
                                mName.setText(getArguments().getString("mobile_no"));
                                mMobile.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(model.getMessage())) {

                            CustomDialog.showAlert(getActivity(), getString(R.string.error), model.getMessage());
                            CustomDialog.disableDialog();


                            mKycLayout.setOnClickListener(null);
                            mKycArrow.setVisibility(View.GONE);
                            mIVKyc.setImageResource(R.drawable.kyc);

                            if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                mMerchantLayout.setVisibility(View.GONE);
                                mIVType.setImageResource(R.drawable.customer);
                                mName.setText(getArguments().getString("mobile_no"));
                                mMobile.setVisibility(View.GONE);
                            }

                        } else {

                            mKycLayout.setOnClickListener(null);
                            mKycArrow.setVisibility(View.GONE);
                            mIVKyc.setImageResource(R.drawable.kyc);

                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();

                            if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                mMerchantLayout.setVisibility(View.GONE);
                                mIVType.setImageResource(R.drawable.customer);
                                mName.setText(getArguments().getString("mobile_no"));
                                mMobile.setVisibility(View.GONE);
                            }
                        }
                    } else if (!TextUtils.isEmpty(model.getMessage())) {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), model.getMessage());
                        CustomDialog.disableDialog();


                        mKycLayout.setOnClickListener(null);
                        mKycArrow.setVisibility(View.GONE);
                        mIVKyc.setImageResource(R.drawable.kyc);

                        if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            mMerchantLayout.setVisibility(View.GONE);
                            mIVType.setImageResource(R.drawable.customer);
                            mName.setText(getArguments().getString("mobile_no"));
                            mMobile.setVisibility(View.GONE);
                        }

                        dismissProgressDialog();

                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();

                        mKycLayout.setOnClickListener(null);
                        mKycArrow.setVisibility(View.GONE);
                        mIVKyc.setImageResource(R.drawable.kyc);

                        if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            mMerchantLayout.setVisibility(View.GONE);
                            mIVType.setImageResource(R.drawable.customer);
                            mName.setText(getArguments().getString("mobile_no"));
                            mMobile.setVisibility(View.GONE);
                        }
                    }
                } else if (event instanceof KycDeltaModel) {
                    KycDeltaModel deltaModel = (KycDeltaModel) event;
                    if (deltaModel.httpStatusCode == 200) {
                        if (deltaModel != null) {
                            showLeadData(deltaModel);
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        }
                    } else {
                        // On a non-200 reply with a message, the message is shown under the
                        // error title. Confirming it keeps this screen open.
                        if (deltaModel.getMessage() != null && !TextUtils.isEmpty(deltaModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), deltaModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                }
                            });
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        }
                    }
                    // Runs after either branch, whether or not the alert has been confirmed.
                    CustomDialog.disableDialog();
                } else if (event instanceof SavingAccountStatusModel) {
                    SavingAccountStatusModel model = (SavingAccountStatusModel) event;
                    if (model.httpStatusCode == 200) {
                        if (model != null) {
                            showBankData(model);
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        }
                    } else {
                        if (model.getMessage() != null && !TextUtils.isEmpty(model.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), model.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                }
                            });
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        }
                    }
                    CustomDialog.disableDialog();
                }
            }
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        }

    }

    /**
     * Returns to NavigationMainActivity on tab position 0. FLAG_ACTIVITY_CLEAR_TOP clears the
     * activities above an existing instance in the task instead of stacking a new one. The bus is
     * unregistered because this screen is left behind.
     */
    private void openNextFragment() {
        Intent next = new Intent(getActivity(), NavigationMainActivity.class);
        next.putExtra("tab_position", 0);
        next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(next);
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Binds the views, fills the header from the arguments and sets the initial state of the rows,
     * then starts at most one request. When showLeadData runs from here, it queues the account
     * request itself.
     */
    private void initViews() {
        Utils.setGetFormFirstTime(true);
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the layout.
        mName = getView().findViewById(R.id.fragment_customer_status_name);
        mIVType = getView().findViewById(R.id.fragment_customer_status_type);
        mMerchantLayout = getView().findViewById(R.id.fragment_customer_status_merchant_layout);
        mKycLayout = getView().findViewById(R.id.fragment_customer_status_kyc_layout);
        mMobile = getView().findViewById(R.id.fragment_customer_status_mobile);
        mMerchantStatus = getView().findViewById(R.id.fragment_customer_status_merchant_status);
        mKycStatus = getView().findViewById(R.id.fragment_customer_status_kyc_status);
        mIVMerchant = getView().findViewById(R.id.fragment_customer_status_iv_merchant);
        mIVKyc = getView().findViewById(R.id.fragment_customer_status_iv_kyc);
        mMerchantArrow = getView().findViewById(R.id.fragment_customer_status_merchant_right_arrow);
        mKycArrow = getView().findViewById(R.id.fragment_customer_status_kyc_right_arrow);
        mSolutionType = getView().findViewById(R.id.fragment_customer_status_merchant);
        mLLKycData = getView().findViewById(R.id.llKycData);
        mIVPan = getView().findViewById(R.id.fragment_customer_status_iv_kyc_pan);
        mPanNumber = getView().findViewById(R.id.fragment_customer_status_kyc_pan_number);
        mPanStatus = getView().findViewById(R.id.fragment_customer_status_kyc_status_pan_status);
        mIVAadhar = getView().findViewById(R.id.fragment_customer_status_iv_kyc_aadhaar);
        mAadhaarNumber = getView().findViewById(R.id.fragment_customer_status_kyc_aadhaar_number);
        mAadharStatus = getView().findViewById(R.id.fragment_customer_status_kyc_status_aadhaar_status);
        mIVSavingAccount = getView().findViewById(R.id.fragment_customer_status_iv_kyc_saving_acc);
        mSavingAccount = getView().findViewById(R.id.fragment_customer_status_kyc_status_saving_acc_status);
        mForm60Status = getView().findViewById(R.id.fragment_customer_status_kyc_status_form60_status);
        mIVPanSuccess = getView().findViewById(R.id.fragment_customer_status_kyc_right_arrow_pan);
        mIVAadhaarSuccess = getView().findViewById(R.id.fragment_customer_status_kyc_right_arrow_aadhaar);
        mIVBankSuccess = getView().findViewById(R.id.fragment_customer_status_kyc_right_arrow_saving_acc);
        mIVForm60 = getView().findViewById(R.id.fragment_customer_status_kyc_right_arrow_form60);

        // The raw user type is the default label, and each known type below replaces it with a
        // localized title. A type that matches none of them keeps the raw text.
        mSolutionType.setText(getArguments().getString("user_type"));
        mMobile.setText(getArguments().getString("mobile_no", ""));


        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mSolutionType.setText(getResources().getString(R.string.merchant_signup_25K));
        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mSolutionType.setText(getResources().getString(R.string.merchant_signup_100K));
        } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mSolutionType.setText(getResources().getString(R.string.merchant_reseller_home_screen_lead));
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mSolutionType.setText(getResources().getString(R.string.merchant_bc_home_screen_lead));
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mSolutionType.setText(getResources().getString(R.string.merchant_banking_header));
        }


        // The "" default lets a missing user type fall through to the merchant layout instead of
        // throwing. Prime individuals show KYC Success with a tick and the mobile number as the
        // name. Other individuals show Incomplete on a clickable row.
        if (getArguments().getString("user_type",
                "").equalsIgnoreCase("Individual")) {
            mKycLayout.setVisibility(View.VISIBLE);
            mMerchantLayout.setVisibility(View.GONE);

            if (getArguments().getBoolean("prime")) {
                mKycArrow.setVisibility(View.VISIBLE);
                mIVKyc.setImageResource(R.drawable.kyc);
                mKycStatus.setText(getString(R.string.status) + " Success");

                mName.setText(getArguments().getString("mobile_no", ""));
                mMobile.setVisibility(View.GONE);
                mKycArrow.setImageResource(R.drawable.ic_tick);
            } else {
                mKycLayout.setOnClickListener(this);
                mKycArrow.setVisibility(View.VISIBLE);
                mIVKyc.setImageResource(R.drawable.kyc);
                mKycStatus.setText(getString(R.string.status) + " " + "Incomplete");
            }
        } else {
            mKycLayout.setVisibility(View.GONE);
            mMerchantLayout.setVisibility(View.VISIBLE);
        }


        // Every request needs a non-empty id; without one the screen keeps the defaults set above.
        // Example: a prime Individual with an id and a delta in the arguments skips the delta
        // request and goes straight to showLeadData, which then asks only for the account status.
        if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!getArguments().getBoolean("prime")) {
                if (!TextUtils.isEmpty(getArguments().getString("merchant_individual_id"))) {
                    getKycData(getArguments().getString("merchant_individual_id"));
                }
            } else {
                if (!TextUtils.isEmpty(getArguments().getString("merchant_individual_id"))) {
                    if (kycDeltaModel != null) {
                        showLeadData(kycDeltaModel);
                    } else {
                        deltaKycCall(getArguments().getString("merchant_individual_id"), false);
                    }
                }
            }
        } else {
            // Every non-Individual type fetches its merchant lead. getMerchantData itself chooses
            // the parameters used for "current_account".
            if (!"Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (!TextUtils.isEmpty(getArguments().getString("merchant_individual_id"))) {
                    if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        getMerchantData(getArguments().getString("merchant_individual_id"));
                    } else {
                        getMerchantData(getArguments().getString("merchant_individual_id"));
                    }
                }
            }
        }

    }

    /**
     * Begins a back-stack transaction before checking which row was tapped. A tap on the KYC row
     * does nothing more, so nothing is committed.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        switch (v.getId()) {
            case R.id.fragment_customer_status_kyc_layout:
                break;
            case R.id.fragment_customer_status_merchant_layout:
                // A category that is neither empty nor "none" means the merchant reply supplied
                // one, and onboarding opens with "start_new" and true. Otherwise onboarding opens
                // with the "called_from" argument and false, except for business correspondents,
                // who get the same call as in the first branch.
                if (!TextUtils.isEmpty(category) && (TextUtils.isEmpty(category) || !category.equalsIgnoreCase("none"))) {

                    // Each of the five known user types logs one analytics event before the screen
                    // changes. Any other type logs nothing.
                    if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("reseller_lead_status_clicked", eventCapture, getActivity());
                    } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("merchant_lead_dashboard_start_25k_merchant_clicked", eventCapture, getActivity());
                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("bca_lead_status_clicked", eventCapture, getActivity());
                    } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("banking_outlet_lead_status_clicked", eventCapture, getActivity());
                    } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("p2p_100k_lead_dashboard_merchant_selected", eventCapture, getActivity());
                    }
                    // Business correspondents go to BCAOnboardingMerchantFragment and every other
                    // type to BasicDetailsMerchantFragment. commitAllowingStateLoss lets the
                    // replace go through even after state is saved, and that state is lost if the
                    // activity is later restored.
                    if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        fragmentTransaction.replace(R.id.frame_root_container, BCAOnboardingMerchantFragment.newInstance(getArguments().getString("user_type"), category, subCategory, "start_new", getArguments().getString("mobile_no"), true, getArguments().getString("merchant_individual_id"))).commitAllowingStateLoss();
                    } else {
                        fragmentTransaction.replace(R.id.frame_root_container, BasicDetailsMerchantFragment.newInstance(getArguments().getString("user_type"), category, subCategory, "start_new", getArguments().getString("mobile_no"), true, getArguments().getString("merchant_individual_id"))).commitAllowingStateLoss();
                    }
                    // Unregisters so that replies to requests still in flight do not update this
                    // fragment while it sits on the back stack. onStart registers it again when it
                    // returns.
                    if (mEventBus != null) {
                        mEventBus.unregister(this);
                    }
                } else {
                    if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("reseller_lead_status_clicked", eventCapture, getActivity());
                    } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("merchant_lead_dashboard_start_25k_merchant_clicked", eventCapture, getActivity());
                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("bca_lead_status_clicked", eventCapture, getActivity());
                    } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("banking_outlet_lead_status_clicked", eventCapture, getActivity());
                    } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("p2p_100k_lead_dashboard_merchant_selected", eventCapture, getActivity());
                    }
                    if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        fragmentTransaction.replace(R.id.frame_root_container, BCAOnboardingMerchantFragment.newInstance(getArguments().getString("user_type"), category, subCategory, "start_new", getArguments().getString("mobile_no"), true, getArguments().getString("merchant_individual_id"))).commitAllowingStateLoss();
                    } else {
                        // Builds the fragment, then commits it with a second transaction that also
                        // goes on the back stack.
                        BasicDetailsMerchantFragment fragment = BasicDetailsMerchantFragment.newInstance(getArguments().getString("user_type"), category, subCategory, getArguments().getString("called_from"), getArguments().getString("mobile_no"), false, getArguments().getString("merchant_individual_id"));
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before the view goes away so it does not outlive the views it covers.
        dismissProgressDialog();
        super.onDestroyView();
    }

    /**
     * A swipe refresh does not reload any data: it closes the progress dialog and shows the
     * default error alert.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }


    /**
     * Updates each field only when its value is non-empty, so a missing value keeps the text from
     * the layout. It then shows the detail block and queues the account status request for the id
     * in the arguments.
     */
    private void showLeadData(KycDeltaModel kycCommonData) {
        if (!TextUtils.isEmpty(kycCommonData.getPan_())) {
            mPanNumber.setText(getString(R.string.pan_) + " " + kycCommonData.getPan_());
        }
        if (!TextUtils.isEmpty(kycCommonData.getPanStatus())) {
            mPanStatus.setText(getString(R.string.status) + " " + kycCommonData.getPanStatus());
            // Example: a PAN status equal to the verified_successfully string, ignoring case,
            // shows the tick, and any other non-empty status hides it. The Aadhaar and Form 60
            // rows follow the same pattern with their own strings.
            if (kycCommonData.getPanStatus().equalsIgnoreCase(getString(R.string.verified_successfully))) {
                mIVPanSuccess.setVisibility(View.VISIBLE);
            } else {
                mIVPanSuccess.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(kycCommonData.getAadhaarNumber())) {
            mAadhaarNumber.setText(getString(R.string.aadhar_no) + " " + kycCommonData.getAadhaarNumber());
        }

        if (!TextUtils.isEmpty(kycCommonData.getAadhaarStatus())) {
            mAadharStatus.setText(getString(R.string.status) + " " + kycCommonData.getAadhaarStatus());
            if (kycCommonData.getAadhaarStatus().equalsIgnoreCase(getString(R.string.verified_successfully))) {
                mIVAadhaarSuccess.setVisibility(View.VISIBLE);
            } else {
                mIVAadhaarSuccess.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(kycCommonData.getForm60Status())) {
            mForm60Status.setText(getString(R.string.status) + " " + kycCommonData.getForm60Status());
            if (kycCommonData.getForm60Status().equalsIgnoreCase(getString(R.string.form60_received))) {
                mIVForm60.setVisibility(View.VISIBLE);
            } else {
                mIVForm60.setVisibility(View.GONE);
            }
        }
        mLLKycData.setVisibility(View.VISIBLE);
        // Chained here so that the bank row loads only after the KYC details are shown. Both the
        // argument path and the delta reply reach this call.
        getSavingAccountStatus(getArguments().getString("merchant_individual_id"));
    }

    /**
     * An empty account status leaves the row and its tick untouched. A status matching the created
     * string, ignoring case, shows the tick.
     */
    private void showBankData(SavingAccountStatusModel savingAccountStatusModel) {
        if (!TextUtils.isEmpty(savingAccountStatusModel.getAccountStatus())) {
            mSavingAccount.setText(getString(R.string.status) + " " + savingAccountStatusModel.getAccountStatus());
            if (savingAccountStatusModel.getAccountStatus().equalsIgnoreCase(getString(R.string.created))) {
                mIVBankSuccess.setVisibility(View.VISIBLE);
            } else {
                mIVBankSuccess.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queues the delta KYC request and passes the refresh flag through unchanged. Unlike
     * getKycData, it makes no connectivity check, and the dialog shows the merchant text.
     */
    private void deltaKycCall(String individualId, boolean refresh) {
        showProgressDialog(true);
        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().getDeltaKycInfo(getActivity(), individualId, refresh));
    }

    /**
     * Queues the account status request for the given id. It shows the merchant text and makes no
     * connectivity check; OnEvent passes the reply to showBankData.
     */
    private void getSavingAccountStatus(String individualId) {
        showProgressDialog(true);
        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().getAccountStatus(getActivity(), individualId));
    }

}
