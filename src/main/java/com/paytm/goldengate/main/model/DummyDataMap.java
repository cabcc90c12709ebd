/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.paytm.goldengate.main.model;

public class DummyDataMap {
}
