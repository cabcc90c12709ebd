// Stand-in for Api of Google Play services (play-services-basement): names an API a GoogleApiClient
// is built with (LocationServices.API). The app calls none of its members; the stand-in client tells
// each of its APIs when it disconnects, so they can let go of what was registered through it.
package com.google.android.gms.common.api;

public abstract class Api {

    /** The client disconnected: drop whatever was registered through it. */
    protected abstract void disconnected(GoogleApiClient client);
}
