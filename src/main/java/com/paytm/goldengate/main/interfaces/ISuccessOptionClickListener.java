/*
 * Callback that reports which option was clicked by its integer position.
 */
package com.paytm.goldengate.main.interfaces;

public interface ISuccessOptionClickListener {
    void onOptionClick(int position);
}
