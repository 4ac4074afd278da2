package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's request, which no registry serves. A request carries nothing: with
 * no ad server, every request is answered alike.
 */
public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Unlike the SDK's builder, this one sets no targeting.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
