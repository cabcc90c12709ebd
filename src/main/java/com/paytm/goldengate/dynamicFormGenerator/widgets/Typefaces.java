package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * A process-wide cache of typefaces loaded from app assets, keyed by asset path, so each file is
 * built once. Lookup and load run while holding the cache lock, so two threads never load the same
 * path at once. A failed load returns null and stores nothing, so the next call tries again.
 */
public class Typefaces {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context c, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
