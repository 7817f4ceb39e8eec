/*
 * Stand-in for the Google Mobile Ads SDK (not served here). A request is answered on the main
 * looper: with an ad for its unit id while the fill is on (the default), with a LoadAdError while
 * a test has switched it off through setFill.
 */
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    private static final int ERROR_CODE_NO_FILL = 3;
    private static volatile boolean fill = true;

    private AdRequest() {
    }

    public static void setFill(boolean on) {
        fill = on;
    }

    /** Posts onFilled, or onFailed with a no-fill error, to the main looper. */
    void answer(Runnable onFilled, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                onFilled.run();
            } else {
                onFailed.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public static class Builder {
        /**
         * The extras are dropped here, unlike the real builder, which passes them to the adapter's
         * network.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
