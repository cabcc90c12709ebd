/*
 * Shows a date picker dialog seeded from a date string and hands the picked date back together
 * with caller-supplied values. A newInstance overload writes all its arguments into static fields
 * and then shows a fresh fragment; onCreateDialog later reads those fields to choose the starting
 * date, and onDateSet passes them, plus the chosen year, month and day, to the stored listener.
 * Because the state is static, each newInstance call replaces what the previous call stored, so an
 * open picker reports with the latest values.
 */
package com.paytm.goldengate.dynamicFormGenerator.logic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Static fields carry the arguments from newInstance to the fragment, which is built with the
     * no-argument constructor and receives nothing through an arguments Bundle.
     */
    private static DateSetListener mDateSetListener;
    private static int mYearDifference;
    private static int mMonthDifference;
    private static int mDayDifference;
    private static int mViewId;
    private static String mValidationMessage;
    private static String mCurrentDate;
    private static String mSeparator;


    /**
     * The view id, the three differences and the message come back exactly as passed to
     * newInstance; the month is zero-based as delivered by DatePickerDialog.
     */
    public interface DateSetListener {
        public void onDateSet(int viewId, int yearDifference, int monthDifference, int dayDifference, String validationMessage,
                              int year, int month, int dayOfMonth);
    }

    /**
     * DialogFragment needs a public no-argument constructor so the framework can recreate it.
     */
    public DatePickerFragment() {

    }

    /**
     * The context must be a FragmentActivity; any other Activity fails the cast with a
     * ClassCastException. This overload clears mSeparator, so the date is read as
     * year-month-day.
     */
    public static void newInstance(Activity context, int viewId, int yearDifference, int monthDifference, int dayDifference, String currentDate
            , String validationMessage, DateSetListener dateSetListener) {
        mDateSetListener = dateSetListener;
        mYearDifference = yearDifference;
        mMonthDifference = monthDifference;
        mDayDifference = dayDifference;
        mValidationMessage = validationMessage;
        mViewId = viewId;
        mCurrentDate = currentDate;
        mSeparator = null;
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Passing "/" as separator makes onCreateDialog read currentDate in day/month/year order; any
     * other value, null included, falls back to dash-separated year-month-day.
     */
    public static void newInstance(Activity context, int viewId, int yearDifference, int monthDifference, int dayDifference, String currentDate
            , String validationMessage, DateSetListener dateSetListener, String separator) {
        mDateSetListener = dateSetListener;
        mYearDifference = yearDifference;
        mMonthDifference = monthDifference;
        mDayDifference = dayDifference;
        mValidationMessage = validationMessage;
        mViewId = viewId;
        mCurrentDate = currentDate;
        mSeparator = separator;
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int year;
        int month;
        int day;
        // A null or empty date starts the picker at today's date from the device Calendar.
        if (TextUtils.isEmpty(mCurrentDate)) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            if (mSeparator != null && mSeparator.equalsIgnoreCase("/")) {
                // The string must split into at least three numeric parts; otherwise parseInt
                // throws NumberFormatException or indexing throws ArrayIndexOutOfBoundsException,
                // and no dialog is built.
                String[] mCurrentDateArray = mCurrentDate.split("/"); //to show date with different format
                day = Integer.parseInt(mCurrentDateArray[0]);
                month = Integer.parseInt(mCurrentDateArray[1]) - 1; // month start with zero
                year = Integer.parseInt(mCurrentDateArray[2]);

            } else {
                // Every separator other than "/" reaches this branch, so the string must use
                // dashes in year-month-day order; a month part of 1 becomes 0 here.
                String[] mCurrentDateArray = mCurrentDate.split("-");
                year = Integer.parseInt(mCurrentDateArray[0]);
                month = Integer.parseInt(mCurrentDateArray[1]) - 1; // month start with zero
                day = Integer.parseInt(mCurrentDateArray[2]);
            }
        }
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Without a listener the picked date is dropped.
        if (mDateSetListener != null) {
            mDateSetListener.onDateSet(mViewId, mYearDifference, mMonthDifference, mDayDifference, mValidationMessage,
                    year, month, dayOfMonth);
        }
    }
}
