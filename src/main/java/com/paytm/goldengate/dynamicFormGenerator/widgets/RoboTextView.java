/*
 * A TextView with two font paths, both skipped in edit mode, where isInEditMode is true.
 * Constructors given attributes read an integer font type and map it to a system sans-serif
 * family, the same way RoboButton does. The context-only constructor instead applies Roboto-Light
 * from the app's assets through the Typefaces cache. Font errors in that path are caught and
 * ignored, so the view still builds.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.Utils;

public class RoboTextView extends TextView {

    public static final String FONT_ROBOTO_LIGHT = "Roboto-Light.ttf";
    public static final String FONT_FAMILY_SANS_SERIF = "sans-serif";
    public static final String FONT_FAMILY_SANS_SERIF_LIGHT = "sans-serif-light";
    public static final String FONT_FAMILY_SANS_SERIF_MEDIUM = "sans-serif-medium";

    public RoboTextView(Context context) {
        super(context);
        // Edit mode is skipped so tools that render the view without the app's full runtime do not
        // try to load the font.
        if (!isInEditMode()) {
            init();
        }
    }

    public RoboTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setAttribute(context, attrs);

        }


    }

    public RoboTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setAttribute(context, attrs);
        }

    }

    private void setAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoboTextView);
        int fontType;
        try {
            // Index 0 of the styleable holds the font type. The default 0 means no change, and
            // recycle runs even if reading throws.
            fontType = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }
        // 1 gives light, 2 regular, 3 medium, 4 bold. Any other value leaves the inflated typeface
        // unchanged.
        switch (fontType) {
            case 0:
                break;
            case 1:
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


    private void init() {
        if (!isInEditMode()) {
            try {
                // With no typeface set, or one that does not equal the cached Roboto-Light
                // instance, the cached one is applied. If the asset cannot load, Typefaces.get
                // returns null and setTypeface(null) falls back to the default typeface.
                if (getTypeface() == null) {
                    setTypeface(Typefaces.get(this.getContext(), FONT_ROBOTO_LIGHT));
                } else if (getTypeface() != null && !getTypeface().equals(Typefaces.get(this.getContext(), FONT_ROBOTO_LIGHT))) {
                    setTypeface(Typefaces.get(this.getContext(), FONT_ROBOTO_LIGHT));
                }
            } catch (Exception e) {
            }
        }
    }
}
