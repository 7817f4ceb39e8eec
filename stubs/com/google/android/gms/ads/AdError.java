/*
 * Stand-in for the Google Mobile Ads SDK (not served here): an error with a code and a message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The code is dropped here, while the real AdError keeps its code and a domain.
     */
    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
