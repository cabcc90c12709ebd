/*
 * Declares an empty fragment; everything it does comes from BaseFragment.
 */
package com.paytm.goldengate.main.fragments;

public class SubmittedFragment extends BaseFragment {


}
