/*
 * Empty class that declares no constants, fields or methods.
 */
package com.paytm.goldengate.network;

public class HTTPStatusCodeConstants {
}
