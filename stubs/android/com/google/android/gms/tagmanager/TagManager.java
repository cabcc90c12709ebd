// Stand-in for Google Tag Manager's TagManager (play-services-tagmanager), which no package
// registry reachable here serves. It hands out one in-memory DataLayer per process.
package com.google.android.gms.tagmanager;

import android.content.Context;

public class TagManager {

    private static TagManager sInstance;

    private final DataLayer mDataLayer = new DataLayer();

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager();
        }
        return sInstance;
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
