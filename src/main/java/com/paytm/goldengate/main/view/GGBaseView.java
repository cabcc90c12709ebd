/*
 * Screen-side callback that GGBaseViewModal calls to hand on a Volley request error.
 */
package com.paytm.goldengate.main.view;

import com.android.volley.VolleyError;

public interface GGBaseView {
    void showVollyError(VolleyError volleyError);
}
