/*
 * Declares an empty class with no fields or methods.
 */
package com.paytm.goldengate.main.adapters;

public class InProgressAdapter {
}
