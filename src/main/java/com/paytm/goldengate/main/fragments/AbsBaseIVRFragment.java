/*
 * Drives a verification-style screen with a proceed button that can be locked for a time. On view
 * creation it records the request time and fills the headers, status, resend link, try count and
 * core-user label from abstract getters. makeButtonDisable removes the button's listener. It then
 * re-enables the button either through a DisableButtonTimer, which shows seconds left with a
 * progress bar, or through a Handler runnable; both paths end in makeButtonEnable. onDestroyView
 * cancels both so neither touches views after they are gone.
 */
package com.paytm.goldengate.main.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Utils;

public abstract class AbsBaseIVRFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

	public TextView mCountDownText;
	public RelativeLayout mProceedBtn;
	public TextView mProceedBtnText;
	public ProgressBar mProceedBtnProgressBar;
	public TextView mHeaderTv;
	public TextView mScreenHeaderTv;
	public TextView mScreenSubHeaderTv;
	public RoboTextView mResendSmsTxt;
	public RoboTextView mStatusTv;
	public RoboTextView mTryCountTxt;
	/**
	 * Reset to Utils.currentDateTime() each time the view is created.
	 */
	private String mRequestedTime;
	private DisableButtonTimer mTimer;
	private RoboTextView mCoreUser;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 */
	private final Handler handler = new Handler();
	/**
	 * Holds only the most recently posted runnable, so removeCallbacks reaches that one alone.
	 */
	private Runnable timer;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.abs_ivr, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleWithUp(getTitleText());
		showActionBar();
		setmRequestedTime(Utils.currentDateTime());
		initViews();
	}

	/**
	 * initialise View,bind Listeners,Create object of Views
	 */
	private void initViews() {
		getView().setBackgroundColor(getBackgroundColor());
		mHeaderTv = (TextView) getView().findViewById(R.id.base_fragment_ivr_screen_header);
		mHeaderTv.setText(getHeaderText());

		mStatusTv = (RoboTextView) getView().findViewById(R.id.base_fragment_ivr_status_tv);
		mStatusTv.setText(getStatusText());
		mStatusTv.setVisibility(getStatusVisibility());

		mScreenHeaderTv = (TextView) getView().findViewById(R.id.base_fragment_ivr_header_tv);
		mScreenSubHeaderTv = (TextView) getView().findViewById(R.id.base_fragment_ivr_sub_header_tv);

		mProceedBtn = (RelativeLayout) getView().findViewById(R.id.proceedButtonLayout);
		mProceedBtnProgressBar = (ProgressBar) getView().findViewById(R.id.progress);
		mCountDownText = (TextView) getView().findViewById(R.id.time_left);
		mProceedBtnText = (TextView) getView().findViewById(R.id.message);

		mProceedBtn.setOnClickListener(getProceedClickListener());
		mProceedBtnText.setText(getProceedText());

		mResendSmsTxt = (RoboTextView) getView().findViewById(R.id.base_fragment_ivr_resend_sms_tv);
		mResendSmsTxt.setOnClickListener(getResendClickListener());
		mResendSmsTxt.setText(getResendText());
		mResendSmsTxt.setVisibility(getResendVisibility());

		mCoreUser = (RoboTextView) getView().findViewById(R.id.tvCoreUser);

		mTryCountTxt = (RoboTextView) getView().findViewById(R.id.base_fragment_ivr_try_count_tv);
		mTryCountTxt.setVisibility(getTryCountVisibility());

		// An empty header uses INVISIBLE, which keeps its layout space, while the sub header is
		// always set.
		if (TextUtils.isEmpty(getScreenHeader())) {
			mScreenHeaderTv.setVisibility(View.INVISIBLE);
		} else {
			mScreenHeaderTv.setVisibility(View.VISIBLE);
			mScreenHeaderTv.setText(getScreenHeader());
		}
		mScreenSubHeaderTv.setText(getScreenSubHeader());

		if (isCoreUserVisible()) {
			mCoreUser.setVisibility(View.VISIBLE);
		} else {
			mCoreUser.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * `time` is in milliseconds; zero or a negative value runs the re-enable on the next message
	 * loop pass.
	 */
	public void delayedClick(int time) {
		timer = new Runnable() {
			@Override
			public void run() {
				makeButtonEnable();
			}
		};
		handler.postDelayed(timer, time);
	}

	public void makeButtonEnable() {
		mProceedBtnProgressBar.setVisibility(View.GONE);
		mCountDownText.setVisibility(View.GONE);
		// The listener is attached again because makeButtonDisable set it to null.
		mProceedBtn.setOnClickListener(getProceedClickListener());
		mProceedBtn.setEnabled(true);
		mProceedBtnText.setText(getProceedText());
	}

	/**
	 * Example: time=30000 with the countdown enabled ticks every 1000 ms and shows the seconds
	 * left. If time is 0, or the countdown is disabled, delayedClick(time) is used instead and the
	 * button is re-enabled without a visible countdown.
	 */
	public void makeButtonDisable(int time) {
		mProceedBtn.setOnClickListener(null);
		mProceedBtn.setEnabled(false);
		mProceedBtnText.setText(getProceedText());
		if (shouldUseCountdownTimer() && time > 0) {
			mTimer = new DisableButtonTimer(time, 1000);
			mTimer.start();
			mProceedBtnProgressBar.setVisibility(View.VISIBLE);
			mCountDownText.setVisibility(View.VISIBLE);
		} else {
			delayedClick(time);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mTimer != null) {
			mTimer.cancel();
		}
		// handler is final and never null; timer is null until delayedClick has run.
		if (handler != null && timer != null) {
			handler.removeCallbacks(timer);
		}
	}

	/**
	 * Affects only the Handler path and restores the listener. It does not call setEnabled(true),
	 * and a running DisableButtonTimer keeps going.
	 */
	public void removeDelayedTask() {
		handler.removeCallbacks(timer);
		mProceedBtn.setOnClickListener(getProceedClickListener());
	}

	protected abstract String getScreenHeader();

	protected abstract String getScreenSubHeader();

	protected abstract String getStatusText();

	protected abstract int getStatusVisibility();

	protected abstract String getHeaderText();

	protected abstract String getProceedText();

	protected abstract String getResendText();

	protected abstract int getResendVisibility();

	protected abstract int getTryCountVisibility();

	protected abstract View.OnClickListener getResendClickListener();

	protected abstract View.OnClickListener getProceedClickListener();

	protected abstract boolean shouldUseCountdownTimer();

	protected abstract boolean isCoreUserVisible();

	/**
	 * Needs initViews to have run, because mTryCountTxt is only set there.
	 */
	public void setRetryCount(Spanned message) {
		mTryCountTxt.setText(message);
	}

	public String getmRequestedTime() {
		return mRequestedTime;
	}

	public void setmRequestedTime(String mRequestedTime) {
		this.mRequestedTime = mRequestedTime;
	}

	protected int getBackgroundColor() {
		return Color.WHITE;
	}

	protected abstract String getTitleText();

	public class DisableButtonTimer extends CountDownTimer {

		public DisableButtonTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so adding 1 rounds the display up. For example, 29400
			// ms left shows "30", and the last tick under 1000 ms shows "1" rather than "0".
			int seconds = (int) (millisUntilFinished / 1000);
			mCountDownText.setText("" + (seconds + 1));
		}

		@Override
		public void onFinish() {
			// Re-enables the button and hides the countdown and progress bar once the full time
			// has passed.
			makeButtonEnable();
		}
	}
}
