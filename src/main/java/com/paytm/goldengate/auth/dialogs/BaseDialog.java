/*
 * Gives each subclass a white window with the background dimmed behind it, nearly as wide as the
 * screen, with its height wrapping the content.
 */
package com.paytm.goldengate.auth.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.paytm.goldengate.utilities.Utils;

public class BaseDialog extends Dialog {

    /**
     * Stays 0 when no activity is given, and show() then keeps the window's own width.
     */
    int dialogWidth = 0;

    public BaseDialog(Activity activity) {
        super(activity);

        if (activity != null) {
            // The rounded margin is subtracted, so a width of 1080 and a converted margin of 27.5
            // give 1080 - 28 = 1052.
            dialogWidth = Utils.getScreenWidth(activity) - Math.round(Utils.convertDpToPixel(10f, activity));
        }
    }

    @Override
    public void show() {
        final Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // set the background dim amount
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        if (dialogWidth > 0) {
            layoutParams.width = dialogWidth;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.70f;

        // The copied attributes are applied only after super.show(), so they act on the window
        // just shown.
        super.show();

        // set the new window attributes
        getWindow().setAttributes(layoutParams);
    }

}
