/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a native ad with plain test assets
 * (headline and body naming its unit, a call to action, a solid icon, a store and no advertiser,
 * price or rating).
 */
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String adUnitId;

    /**
     * Public here so the loader can build one, while the real NativeAd is abstract and made only
     * by the SDK.
     */
    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Test ad " + adUnitId;
    }

    public String getBody() {
        return "A test ad for the unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(Color.rgb(0x1e, 0x88, 0xe5)));
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return "Test store";
    }

    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
