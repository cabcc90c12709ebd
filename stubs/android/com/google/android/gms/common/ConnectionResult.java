// Stand-in for ConnectionResult of Google Play services (play-services-basement): the result code of
// the availability check and of a client's connection. Only the member the app reads.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
