/*
 * Stand-in for the Facebook mediation adapter of the Google Mobile Ads SDK (not served here):
 * only the class token that names its network extras.
 */
package com.google.ads.mediation.facebook;

/**
 * An empty class in this stub, unlike the real adapter.
 */
public class FacebookAdapter {
}
