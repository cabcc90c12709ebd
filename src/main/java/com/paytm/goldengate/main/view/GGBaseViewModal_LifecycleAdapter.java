/*
 * Routes lifecycle events to a GGBaseViewModal: ON_CREATE calls onCreate, ON_DESTROY calls
 * onDestroy, and every other event and the ON_ANY pass do nothing.
 */
package com.paytm.goldengate.main.view;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GGBaseViewModal_LifecycleAdapter implements GeneratedAdapter {

    final GGBaseViewModal viewModal;

    GGBaseViewModal_LifecycleAdapter(GGBaseViewModal owner) {
        this.viewModal = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Neither method listens for ON_ANY, so that pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, the call runs only if approveCall allows it; without one it always
            // runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                viewModal.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewModal.onDestroy();
            }
            return;
        }
    }
}
