/*
 * A Button that picks a system sans-serif font from an integer font type read from the
 * RoboTextView styleable. Only the constructors that receive attributes apply a font, so the
 * context-only one leaves the default. Type 0, or any value outside 1 to 4, keeps the default.
 * Types 1 to 4 choose light, regular, medium or bold. Below version 14 the code falls back to the
 * default typeface, normal for types 1 and 2 and bold for 3 and 4.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.Utils;

public class RoboButton extends Button {

    public static final String FONT_ROBOTO_LIGHT = "Roboto-Light.ttf";
    public static final String FONT_FAMILY_SANS_SERIF = "sans-serif";
    public static final String FONT_FAMILY_SANS_SERIF_LIGHT = "sans-serif-light";
    public static final String FONT_FAMILY_SANS_SERIF_MEDIUM = "sans-serif-medium";

    public RoboButton(Context context) {
        super(context);
    }

    public RoboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttribute(context, attrs);
    }

    public RoboButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttribute(context, attrs);
    }

    private void setAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoboTextView);
        int fontType;
        try {
            // Reads index 0 of the styleable and falls back to 0, meaning no change, when the
            // attribute is absent. The finally block recycles the TypedArray even if the read
            // throws.
            fontType = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }
        switch (fontType) {
            case 0:
                break;
            case 1:
                // The family check depends on Utils.getOSVersion reporting at least 14. Otherwise
                // the style-only overload is used.
                if (Utils.getOSVersion() >= 14) {
                    setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF_LIGHT, Typeface.NORMAL));
                } else {
                    setTypeface(null, Typeface.NORMAL);
                }
                break;
            case 2:
                if (Utils.getOSVersion() >= 14) {
                    setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF, Typeface.NORMAL));
                } else {
                    setTypeface(null, Typeface.NORMAL);
                }
                break;
            case 3:
                if (Utils.getOSVersion() >= 14) {
                    // Here the medium family is requested with NORMAL style. The fallback
                    // approximates medium with BOLD.
                    setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF_MEDIUM, Typeface.NORMAL));
                } else {
                    setTypeface(null, Typeface.BOLD);
                }
                break;
            case 4:
                if (Utils.getOSVersion() >= 14) {
                    setTypeface(Typeface.create(FONT_FAMILY_SANS_SERIF, Typeface.BOLD));
                } else {
                    setTypeface(null, Typeface.BOLD);
                }
                break;
            default:
                break;
        }


    }
}
