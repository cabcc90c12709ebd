// Stand-in for Result of Google Play services (play-services-basement): what a PendingResult yields.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
