/*
 * Declares a fragment that adds no layout, fields or overrides to BaseFragment.
 */
package com.paytm.goldengate.main.fragments;

public class RejectedFragment extends BaseFragment {
}
