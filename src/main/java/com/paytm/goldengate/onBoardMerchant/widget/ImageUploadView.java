package com.paytm.goldengate.onBoardMerchant.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.paytm.goldengate.onBoardMerchant.fragments.AbsImageUploadFragment;

/**
 * One image slot of an AbsImageUploadFragment screen. The fragment adds the slots to its content
 * layout, hands each capture result to the slot whose id follows the "3" of the request code, and
 * validates every slot before submitting.
 */
public abstract class ImageUploadView extends LinearLayout implements AbsImageUploadFragment.validable {

    public ImageUploadView(Context context) {
        super(context);
    }

    /**
     * Takes the result of the camera or picker started by this slot. data is null when the camera
     * wrote straight to the slot's file.
     */
    public abstract void setImageAfterCapture(Intent data);
}
