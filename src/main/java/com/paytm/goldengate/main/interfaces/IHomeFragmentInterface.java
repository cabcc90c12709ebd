/*
 * Callback that receives a title string when a fragment reports itself visible.
 */
package com.paytm.goldengate.main.interfaces;

public interface IHomeFragmentInterface {
    void fragmentBecameVisible(String title);
}
