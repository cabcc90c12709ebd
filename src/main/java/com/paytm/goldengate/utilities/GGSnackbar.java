/*
 * Shows a snackbar whose default content is replaced by an inflated custom layout holding a
 * message and an optional action. Callers chain instance(), then optionally duration(), action()
 * and withDismissCallback(), and finally build(). These settings are kept on one shared static
 * instance. Dismissal drops that instance, so the next instance() call starts from default
 * settings.
 */
package com.paytm.goldengate.utilities;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.paytm.goldengate.R;

public class GGSnackbar {

    public static final int SHORT_DURATION = 4000;
    public static final int LONG_DURATION = 8000;
    /**
     * Sentinel meaning no duration was chosen; build swaps it for Snackbar.LENGTH_INDEFINITE, so
     * the bar stays up until it is dismissed.
     */
    private static final int DEFAULT = Integer.MIN_VALUE;
    private static GGSnackbar mInstance;
    private int mDuration = DEFAULT;
    private String mActionText;
    private OnActionClickListener mOnActionClickListener;
    private OnDismissClickListener mOnDismissClickListener;
    private Snackbar mSnackbar;

    private GGSnackbar() {

    }

    /**
     * Creates the shared instance lazily; once reset() clears it, the next call returns a fresh
     * object with every field at its default.
     */
    public static GGSnackbar instance() {
        if (mInstance == null)
            mInstance = new GGSnackbar();
        return mInstance;
    }

    public GGSnackbar duration(int duration) {
        mDuration = duration;
        return mInstance;
    }

    public GGSnackbar action(String actionText, OnActionClickListener onActionClickListener) {
        mActionText = actionText;
        mOnActionClickListener = onActionClickListener;
        return mInstance;
    }

    public GGSnackbar withDismissCallback(OnDismissClickListener dismissClickListener) {
        mOnDismissClickListener = dismissClickListener;
        return mInstance;
    }

    public void build(View root, String... messages) {
        initValuesIfRequired(root.getContext());
        mSnackbar = Snackbar.make(root, "", mDuration);
        // Copied into a local so this snackbar's callback keeps the listener it was built with.
        final OnDismissClickListener dismissListener = mOnDismissClickListener;
        mSnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // mSnackbar is null after dismissSnackBar, or equals this snackbar when it timed
                // out or was swiped; if a later build on the same instance replaced mSnackbar,
                // dismissing the older bar leaves the instance alone.
                if (mSnackbar == null || mSnackbar == snackbar)
                    reset();
                if (dismissListener != null)
                    dismissListener.onDismissed();            }

            @Override
            public void onShown(Snackbar snackbar) {

            }
        });
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) mSnackbar.getView();
        layout.setBackgroundColor(ContextCompat.getColor(layout.getContext(), R.color.white));
        View snackView = LayoutInflater.from(mSnackbar.getContext()).inflate(R.layout.gg_snackbar_layout, null);
        TextView txvDescription = (TextView) snackView.findViewById(R.id.txvDescription);
        txvDescription.setText(getMessages(messages));
        TextView txvAction = (TextView) snackView.findViewById(R.id.txvAction);
        if (!TextUtils.isEmpty(mActionText)) {
            txvAction.setText(mActionText.toUpperCase());
            txvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the bar first and only then runs the caller's action.
                    dismissSnackBar();
                    if (mOnActionClickListener!=null)
                    mOnActionClickListener.onActionClick();
                }
            });
        }

        txvDescription.setText(getMessages(messages));
        // Removes the default Snackbar children so only the custom view, added at index 0, is
        // shown.
        layout.removeAllViews();
        layout.addView(snackView, 0);
        mSnackbar.show();
    }

    public void dismissSnackBar() {
        // Does nothing unless a bar is showing; nulling mSnackbar lets the onDismissed callback
        // reset the shared instance.
        if (mSnackbar != null && mSnackbar.isShown()) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
    }

    /**
     * Joins messages with newlines; for example {"a","b"} gives "a\nb", one message is returned as
     * is, and an empty array gives "".
     */
    private String getMessages(String[] messages) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            builder.append(messages[i]);
            if (i < messages.length - 1)
                builder.append("\n");
        }
        return builder.toString();
    }

    private void initValuesIfRequired(Context context) {
        if (mDuration == DEFAULT) {
            mDuration = Snackbar.LENGTH_INDEFINITE;
        }
    }

    private void reset() {
        mInstance = null;
    }

    public interface OnActionClickListener {
        void onActionClick();
    }

    public interface OnDismissClickListener {
        void onDismissed();
    }
}
