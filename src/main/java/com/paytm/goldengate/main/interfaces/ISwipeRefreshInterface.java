/*
 * Argument-free callback that an implementer uses to run a refresh.
 */
package com.paytm.goldengate.main.interfaces;

public interface ISwipeRefreshInterface {
    public void swipeRefresh();
}
