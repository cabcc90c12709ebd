/*
 * An edit text that paints its tag string as a fixed prefix in front of the typed text. Focus
 * changes drive it. Gaining focus, or losing it with text present, makes the prefix visible and
 * widens the left padding so typing starts after it. Losing focus while empty hides the prefix and
 * restores the padding from construction. The tag must be a String set before the first focus
 * change, or the casts and prefix.length() fail.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.paytm.goldengate.utilities.Utils;

public class PrefixEditText extends TextInputEditText implements View.OnFocusChangeListener {
    /**
     * -1 means the prefix has not been measured yet. The first calculatePrefix replaces it with
     * the compound left padding, which is also the x position onDraw uses.
     */
    float prefixOffset = -1;
    boolean prefixVisible = false;
    private int originalPaddingLeft;


    public PrefixEditText(Context context) {
        super(context);
        initUI();
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public PrefixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }


    private void initUI() {
        setOnFocusChangeListener(this);
        // Captured at construction, before any prefix padding exists, so removePrefix can go back
        // to it.
        originalPaddingLeft = getPaddingLeft();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private void calculatePrefix() {
        int paddingRight = getPaddingRight();


        // First call only: the left padding becomes the prefix's total glyph width plus the
        // compound left padding. For example, a 30px prefix with 16px of padding gives 46px. Later
        // calls skip measuring and use a fixed 47dp converted to pixels.
        if (prefixOffset == -1) {
            String prefix = (String) getTag();
            float[] widths = new float[prefix.length()];
            getPaint().getTextWidths(prefix, widths);
            float textWidth = 0;
            for (float w : widths)
                textWidth += w;
            prefixOffset = getCompoundPaddingLeft() ;
            setPadding((int) (textWidth + prefixOffset), getPaddingTop(), paddingRight, getPaddingBottom());
        } else {
            setPadding((int) Utils.convertDpToPixel(47, getContext()), getPaddingTop(), paddingRight, getPaddingBottom());
        }
    }

    private void removePrefix() {
        int paddingRight = getPaddingRight();
        setPadding(originalPaddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (prefixVisible) {
            // getLineBounds returns the first line's baseline, so the prefix sits on the same
            // baseline as the typed text.
            canvas.drawText((String) getTag(), prefixOffset, getLineBounds(0, null), getPaint());
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The prefix is hidden only when the view is unfocused and empty. Focus, or any text,
        // shows it.
        if (!hasFocus && (getText() == null || TextUtils.isEmpty(getText()))) {
            removePrefix();
            prefixVisible = false;
        } else {
            prefixVisible = true;
            calculatePrefix();
        }
        // Forces onDraw to run again so the new prefixVisible state is painted.
        invalidate();
    }

}
