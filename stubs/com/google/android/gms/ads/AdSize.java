package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner sizes, which no registry serves.
 */
public final class AdSize {

    /**
     * Unlike the SDK's, this size holds no dimensions.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
