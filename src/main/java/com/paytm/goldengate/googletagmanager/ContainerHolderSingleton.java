/*
 * Keeps one process-wide Google Tag Manager ContainerHolder in a static field. The getter returns
 * null until the setter has been called.
 */
package com.paytm.goldengate.googletagmanager;

import com.google.android.gms.tagmanager.ContainerHolder;

public class ContainerHolderSingleton {

    private static ContainerHolder mContainerHolder;

    private ContainerHolderSingleton() {
    }

    public static ContainerHolder getContainerHolder() {
        return mContainerHolder;
    }

    public static void setContainerHolder(ContainerHolder c) {
        ContainerHolderSingleton.mContainerHolder = c;
    }
}
