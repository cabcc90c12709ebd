/*
 * Argument-free callback that the implementer runs when a location-update click happens.
 */
package com.paytm.goldengate.main.interfaces;

public interface IStartNewActivityFragmentCommListener {

    void onUpdateLocationClick();
}
