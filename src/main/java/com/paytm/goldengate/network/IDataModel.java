/*
 * Base type for parsed server responses, carrying raw JSON, HTTP status, error and caller tag.
 */
package com.paytm.goldengate.network;

import com.android.volley.VolleyError;

import java.io.Serializable;

public class IDataModel implements Serializable {

    public String jsonString;
    public int httpStatusCode;
    public VolleyError volleyError;
    public String tag;
}
