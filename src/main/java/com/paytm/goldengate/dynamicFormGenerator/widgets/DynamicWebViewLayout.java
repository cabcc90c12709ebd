package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.paytm.goldengate.R;

/**
 * Form block that shows web content, such as terms and conditions, in a WebView.
 */
public class DynamicWebViewLayout extends LinearLayout {
    private WebView mWebView;

    public DynamicWebViewLayout(Context context) {
        super(context);
        inflateView(context);
    }

    public DynamicWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_dynamic_layout_webview, this, true);
        mWebView = (WebView) findViewById(R.id.widget_dynamic_layout_webview);
    }

    /**
     * The WebView paints its own background, so the colour is applied to it as well.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (mWebView != null) {
            mWebView.setBackgroundColor(color);
        }
    }
}
