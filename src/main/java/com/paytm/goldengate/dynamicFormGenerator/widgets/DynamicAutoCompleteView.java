/*
 * Auto-complete text field whose filtering ignores typed text, so the suggestion list is always
 * filtered as if the field were empty.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class DynamicAutoCompleteView extends AutoCompleteTextView {
    public DynamicAutoCompleteView(Context context) {
        super(context);
    }

    public DynamicAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAutoCompleteView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    // Always filters with empty text, ignoring what was typed
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // With an empty constraint, a standard ArrayAdapter filter returns all of its items, so
        // the full list stays visible.
        String filterText = "";
        super.performFiltering(filterText, keyCode);
    }
}
