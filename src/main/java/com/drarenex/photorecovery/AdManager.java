/*
 * Keeps pools of preloaded interstitial, rewarded interstitial, native and small native ("banner")
 * ads, refills them after use, and retries failed loads with exponential back-off. initAds must
 * run first, because it creates the settings and the four retry schedulers that every load, show
 * and poll method reads. It then requests four units of each format: two at once and two 200 ms
 * later. Each format has a pool of ready ads, a FIFO list of unit ids waiting to be reloaded, a
 * fail counter, and a retry task that reloads the oldest waiting id. Units _1 and _2 of each
 * format go to the front of their pool when loaded, and show and poll methods take ads from the
 * pool and trigger reloads.
 */
package com.drarenex.photorecovery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.drarenex.photorecovery.activity.ImageBrowserActivity;
import com.drarenex.photorecovery.activity.Recovery2Activity;
import com.drarenex.photorecovery.util.DelayedExecutor;
import com.drarenex.photorecovery.util.RemoteConfig;
import com.drarenex.photorecovery.util.RetryTask;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. The pools, pending lists and counters are instance state, while settings
 * and the schedulers are static and are replaced on every initAds call.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile AdManager instance;
    /**
     * Context from the first getInstance call; the arguments of later calls are ignored.
     */
    private final Context context;
    /**
     * Assigned only in initAds. Every load, show and poll method reads it first, so calling them
     * before initAds hits a null field.
     */
    private static RemoteConfig settings;
    /**
     * One scheduler per format, created in initAds, runs the matching retry task after the
     * back-off delay.
     */
    private static DelayedExecutor interstitialRetryScheduler;
    private static DelayedExecutor rewardedRetryScheduler;
    private static DelayedExecutor nativeRetryScheduler;
    private static DelayedExecutor bannerRetryScheduler;

    /**
     * Consecutive failures per format, shared by all units of that format. Any successful load of
     * that format resets it to 0, and it is the exponent of the next retry delay.
     */
    private int rewardedFailCount;
    private int interstitialFailCount;
    private int nativeFailCount;
    private int bannerFailCount;

    /**
     * Loaded interstitials are held softly, so the runtime may reclaim them under memory pressure.
     * A cleared entry yields null when it is taken.
     */
    private final List<SoftReference<InterstitialAd>> interstitialAds = new ArrayList<>();
    /**
     * Unit ids waiting to be reloaded, oldest first. Retry tasks and show methods always take
     * index 0.
     */
    private final List<String> interstitialPendingIds = new ArrayList<>();

    private final List<SoftReference<RewardedInterstitialAd>> rewardedAds = new ArrayList<>();
    private final List<String> rewardedPendingIds = new ArrayList<>();

    /**
     * Native views are held softly like the full-screen ads. pollNativeAdView drops a cleared
     * front entry.
     */
    private final List<SoftReference<NativeAdView>> nativeAdViews = new ArrayList<>();
    private final List<String> nativePendingIds = new ArrayList<>();

    /**
     * Banner views are held strongly, so pollBannerAdView never meets a cleared entry.
     */
    private final List<NativeAdView> bannerAdViews = new ArrayList<>();
    private final List<String> bannerPendingIds = new ArrayList<>();

    private final List<String> spareIds = new ArrayList<>();
    private List<String> reserveIds = new ArrayList<>();

    /**
     * Listeners handed to rewarded ads by showRewardedInterstitialAd, chosen by its type argument:
     * 2 for this one, 1 for the next, 0 for the recovery one.
     */
    private ImageBrowserActivity.PreviewRewardListener imageBrowserCallback;
    private ImageBrowserActivity.OpenRewardListener imageBrowserAdCallback;
    private Recovery2Activity.RewardListener recoveryCallback;

    private AdManager(Context mContext) {
        this.context = mContext;
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static AdManager getInstance(Context mContext) {
        if (instance ==  null) {
            synchronized (AdManager.class) {
                if (instance ==  null) {
                    instance = new AdManager(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * True when the ad names a store but no advertiser, for example store "S" with advertiser null
     * or "". populateBannerAdView then shows the store in the secondary line.
     */
    private boolean isStoreOnlyAd(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    /**
     * Second pair of interstitial units, posted by initAds 200 ms after the first pair.
     */
    private void loadSecondInterstitials() {
        loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID_3");
        loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID_4");
    }

    private void loadSecondRewardedAds() {
        loadRewardedInterstitial("YOUR_REWARDED_AD_UNIT_ID_3");
        loadRewardedInterstitial("YOUR_REWARDED_AD_UNIT_ID_4");
    }

    private void loadSecondNativeAds() {
        loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_3");
        loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_4");
    }

    private void loadSecondBannerAds() {
        loadNativeBannerAd("YOUR_BANNER_AD_UNIT_ID_3");
        loadNativeBannerAd("YOUR_BANNER_AD_UNIT_ID_4");
    }

    /**
     * Reloads the oldest waiting rewarded unit. It returns without action when the list is empty,
     * so a scheduled run that finds nothing waiting loads nothing.
     */
    private void retryRewarded() {
        if (!rewardedPendingIds.isEmpty())
            loadRewardedInterstitial(rewardedPendingIds.remove(0));
    }
    /**
     * Field initializers run in declaration order, so each runnable must stay above the RetryTask
     * built from it. Swapped, the task would receive null.
     */
    private final Runnable rewardedRetryRunnable = this::retryRewarded;
    @NonNull
    private final RetryTask rewardedRetryTask = new RetryTask(rewardedRetryRunnable);

    private void retryInterstitial() {
        if (!interstitialPendingIds.isEmpty())
            loadInterstitial(interstitialPendingIds.remove(0));
    }
    private final Runnable interstitialRetryRunnable = this::retryInterstitial;
    @NonNull
    private final RetryTask interstitialRetryTask = new RetryTask(interstitialRetryRunnable);

    private void retryNative() {
        if (!nativePendingIds.isEmpty())
            loadNativeAd(nativePendingIds.remove(0));
    }
    private final Runnable nativeRetryRunnable = this::retryNative;
    @NonNull
    private final RetryTask nativeRetryTask = new RetryTask(nativeRetryRunnable);

    private void retryBanner() {
        if (!bannerPendingIds.isEmpty())
            loadNativeBannerAd(bannerPendingIds.remove(0));
    }
    private final Runnable bannerRetryRunnable = this::retryBanner;
    @NonNull
    private final RetryTask bannerRetryTask = new RetryTask(bannerRetryRunnable);

    /**
     * Registers each asset view of the ad_unified layout with the NativeAdView, fills it from the
     * ad, then binds the ad. Nothing happens if the soft reference was already cleared. Missing
     * text assets become INVISIBLE, so their space in the layout is kept, while a missing icon
     * becomes GONE and frees its space.
     */
    private void populateNativeAdView(NativeAd nativeAd, SoftReference<NativeAdView> adView) {


        // Each get() re-reads the soft reference. The check only covers the moment it runs.
        if (adView.get() != null) {
            MediaView mediaView = adView.get().findViewById(R.id.ad_media);
            adView.get().setMediaView(mediaView);

            adView.get().setHeadlineView(adView.get().findViewById(R.id.ad_headline));
            adView.get().setBodyView(adView.get().findViewById(R.id.ad_body));
            adView.get().setCallToActionView(adView.get().findViewById(R.id.ad_call_to_action));
            adView.get().setIconView(adView.get().findViewById(R.id.ad_app_icon));
            adView.get().setPriceView(adView.get().findViewById(R.id.ad_price));
            adView.get().setStarRatingView(adView.get().findViewById(R.id.ad_stars));
            adView.get().setStoreView(adView.get().findViewById(R.id.ad_store));
            adView.get().setAdvertiserView(adView.get().findViewById(R.id.ad_advertiser));

            ((TextView) adView.get().getHeadlineView()).setText(nativeAd.getHeadline());

            if (nativeAd.getBody() == null) {
                adView.get().getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.get().getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.get().getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.get().getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.get().getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.get().getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.get().getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.get().getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.get().getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.get().getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.get().getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.get().getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.get().getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.get().getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.get().getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.get().getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.get().getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.get().getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.get().getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.get().getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.get().getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Bound after all asset views are registered above, so the SDK knows every view that
            // belongs to this ad.
            adView.get().setNativeAd(nativeAd);
        }
    }

    /**
     * Fills the small template: headline, call to action, icon, and one secondary slot that shows
     * either the star rating or the store or advertiser text.
     */
    private void populateBannerAdView(NativeAd nativeAd, NativeAdView nativeAdView) {

        TextView headline = nativeAdView.findViewById(R.id.primary);
        TextView secondary = nativeAdView.findViewById(R.id.secondary);
        RatingBar ratingBar = nativeAdView.findViewById(R.id.rating_bar);
        // The rating bar is display-only, so the user cannot change the shown rating.
        ratingBar.setEnabled(false);
        Button cta = nativeAdView.findViewById(R.id.cta);
        ImageView icon = nativeAdView.findViewById(R.id.icon);


        // Stays empty when the ad is not store-only and has no advertiser. The secondary line then
        // shows blank text unless a rating replaces it.
        String secondaryText = "";

        MediaView mediaView = nativeAdView.findViewById(R.id.media_view);


        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headlineText = nativeAd.getHeadline();
        String callToActionText = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image iconImage = nativeAd.getIcon();

        nativeAdView.setCallToActionView(cta);
        nativeAdView.setHeadlineView(headline);
        nativeAdView.setMediaView(mediaView);
        secondary.setVisibility(View.VISIBLE);

        // The store wins only when the advertiser is empty. Example: store "S" with advertiser "A"
        // gives "A"; store "S" with advertiser "" gives "S"; both empty gives "".
        if (isStoreOnlyAd(nativeAd)) {
            nativeAdView.setStoreView(secondary);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondary);
            secondaryText = advertiser;
        }

            headline.setText(headlineText); // Populate the Big Headline.
           cta.setText(callToActionText); // Populate the call to action.

        // Show the star rating instead of the secondary text if available.
        if (starRating != null && starRating > 0) {
            // A rating of 4.5 hides the secondary text and sets the bar to 4.5 out of 5. A rating
            // that is null or 0 takes the else branch and shows the text instead.
            secondary.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            secondary.setText(secondaryText); // show as advertiser or store.
            secondary.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        if (iconImage != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(iconImage.getDrawable());
        } else {
            icon.setVisibility(View.GONE);
        }

        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Removes each pooled native view from its FrameLayout parent, so it can later be added to a
     * new container, because Android refuses to add a view that still has a parent. The views stay
     * in the pool. removeAllViews empties the whole container, including any other children.
     */
    public void detachNativeAdViews() {
        for (int i = 0; i < nativeAdViews.size(); i++) {


            if (nativeAdViews.get(i).get() != null) {
                ViewParent adContainer = nativeAdViews.get(i).get().getParent();
                if (adContainer instanceof FrameLayout)
                    ((FrameLayout) adContainer).removeAllViews();
            }
        }
    }


    /**
     * Recreates settings and the four schedulers on every call, then starts loading four units per
     * format. Loading and showing depend on this having run.
     */
    public void initAds() {

        settings = new RemoteConfig(context);

        rewardedRetryScheduler = new DelayedExecutor();
        interstitialRetryScheduler = new DelayedExecutor();
        nativeRetryScheduler = new DelayedExecutor();
        bannerRetryScheduler = new DelayedExecutor();

        loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID_1");
        loadInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID_2");

        // The second pair is posted to the main looper, so it runs 200 ms later on the main thread
        // whatever thread called initAds.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadSecondInterstitials, 200);

        loadRewardedInterstitial("YOUR_REWARDED_AD_UNIT_ID_1");
        loadRewardedInterstitial("YOUR_REWARDED_AD_UNIT_ID_2");

        new Handler(Looper.getMainLooper()).postDelayed(this::loadSecondRewardedAds, 200);

        loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_1");
        loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_2");

        new Handler(Looper.getMainLooper()).postDelayed(this::loadSecondNativeAds, 200);

        loadNativeBannerAd("YOUR_BANNER_AD_UNIT_ID_1");
        loadNativeBannerAd("YOUR_BANNER_AD_UNIT_ID_2");

        new Handler(Looper.getMainLooper()).postDelayed(this::loadSecondBannerAds, 200);

    }

    /**
     * Requests one interstitial for the unit. It returns without loading unless the ads-disabled
     * setting exists and is false. On success the ad joins the pool; on failure the unit joins the
     * pending list and a delayed retry is scheduled.
     */
    public void loadInterstitial(String adUnitId) {
        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null ||
                (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return;

        AdRequest adRequest = new AdRequest.Builder().build();

        if (context == null) return;

        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialPendingIds.add(adUnitId);

                interstitialFailCount++;

                // Back off exponentially: 4^n seconds, n capped at 6.
                int multiplier = 4;
                int exponent = Math.min(6, interstitialFailCount);
                // With interstitialFailCount at 1, 2 and 3 the delay is 4 s, 16 s and 64 s. From
                // the sixth failure on it stays at 4^6 = 4096 s.
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(multiplier, exponent));

                // The retry reloads the oldest pending id, which need not be the unit that just
                // failed.
                interstitialRetryScheduler.schedule(interstitialRetryTask, delay);
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                SoftReference<InterstitialAd> ref = new SoftReference<>(interstitialAd);

                // Priority is judged here by the loaded ad's own unit id, whereas the other
                // formats compare the requested adUnitId.
                if (interstitialAd.getAdUnitId().equals("YOUR_INTERSTITIAL_AD_UNIT_ID_1") || interstitialAd.getAdUnitId().equals("YOUR_INTERSTITIAL_AD_UNIT_ID_2"))
                    interstitialAds.add(0, ref); // Priority units go to the front
                else
                    interstitialAds.add(ref);

                interstitialFailCount = 0;
            }
        });
    }

    /**
     * Loads one native ad, inflates ad_unified for it, fills it and pools the view. Besides the
     * failure retry, each impression of a pooled view triggers a reload straight from its
     * listener.
     */
    public void loadNativeAd(final String adUnitId) {

        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return;

        if (context == null) return;

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {

                // Inflated with the application context and no parent, so a caller can attach the
                // view to any container later.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(App.getContext()).inflate(R.layout.ad_unified, null, false);
                SoftReference<NativeAdView> ref = new SoftReference<>(adView);

                // Filled before pooling, so a polled view is ready to attach.
                populateNativeAdView(unifiedNativeAd, ref);
                if (adUnitId.equals("YOUR_NATIVE_AD_UNIT_ID_1") ||
                        adUnitId.equals("YOUR_NATIVE_AD_UNIT_ID_2")) {
                    nativeAdViews.add(0, ref); // Priority units go to the front
                } else nativeAdViews.add(ref);

                nativeFailCount = 0;
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failure queues this unit at the back and schedules the shared native retry
                // with the same 4^n-second back-off as interstitials.
                nativePendingIds.add(adUnitId);

                nativeFailCount++;

                // Back off exponentially: 4^n seconds, n capped at 6.
                int multiplier = 4;
                int exponent = Math.min(6, nativeFailCount);
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(multiplier, exponent));

                nativeRetryScheduler.schedule(nativeRetryTask, delay);
            }

            @Override
            public void onAdImpression() {
                // Each impression queues this unit and immediately reloads the front of the
                // pending list. A priority unit goes to the front and so reloads itself. Any other
                // unit is appended, so an older waiting unit (for example one that failed earlier)
                // is reloaded instead, and this one waits.
                if (adUnitId.equals("YOUR_NATIVE_AD_UNIT_ID_1") ||
                        adUnitId.equals("YOUR_NATIVE_AD_UNIT_ID_2")) { // A priority unit is reloaded first
                    nativePendingIds.add(0, adUnitId);
                } else {
                    nativePendingIds.add(adUnitId);
                }
                loadNativeAd(nativePendingIds.remove(0));
                super.onAdImpression();
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setMediaAspectRatio(3)
                .setRequestMultipleImages(true)
                .setVideoOptions(videoOptions)
                .build()).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Works like loadNativeAd, but uses the small template layout, keeps views strongly
     * referenced, and adds a mediation extra that asks the Facebook adapter for its native banner
     * format.
     */
    public void loadNativeBannerAd(final String adUnitId) {

        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return;

        if (context == null) return;

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {

                // Inflated from gnt_small_template_view, whose ids are the ones
                // populateBannerAdView looks up.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(App.getContext()).inflate(R.layout.gnt_small_template_view, null, false);

                populateBannerAdView(unifiedNativeAd, adView);

                if (adUnitId.equals("YOUR_BANNER_AD_UNIT_ID_1") || adUnitId.equals("YOUR_BANNER_AD_UNIT_ID_2")) { // If the ad is a priority, make it the first one to be used
                    bannerAdViews.add(0, adView);
                } else {
                    bannerAdViews.add(adView);
                }

                bannerFailCount = 0;
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // A banner failure queues the unit and backs off by 4^n seconds with n = min(6,
                // bannerFailCount). For example, the second straight failure waits 16 s.
                bannerPendingIds.add(adUnitId);

                bannerFailCount++;

                // Back off exponentially: 4^n seconds, n capped at 6.
                int multiplier = 4;
                int exponent = Math.min(6, bannerFailCount);
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(multiplier, exponent));

                bannerRetryScheduler.schedule(bannerRetryTask, delay);
            }

            @Override
            public void onAdImpression() {
                // Same reordering as native impressions: a priority unit reloads itself at once,
                // and any other unit waits behind older pending ids.
                if (adUnitId.equals("YOUR_BANNER_AD_UNIT_ID_1") || adUnitId.equals("YOUR_BANNER_AD_UNIT_ID_2")) {
                    bannerPendingIds.add(0, adUnitId);
                } else {
                    bannerPendingIds.add(adUnitId);
                }
                loadNativeBannerAd(bannerPendingIds.remove(0));
                super.onAdImpression();
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setMediaAspectRatio(3)
                .setRequestMultipleImages(true)
                .setVideoOptions(videoOptions)
                .build()).build();

            // Extras for the Facebook mediation adapter, attached to the request through
            // addNetworkExtrasBundle below.
            Bundle extras = new FacebookExtras()
                    .setNativeBanner(true)
                    .build();

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(FacebookAdapter.class, extras)
                    .build();
            adLoader.loadAd(adRequest);
    }

    /**
     * Loads one rewarded interstitial for the unit, under the same disabled-setting and context
     * guards as the other loaders. On success it pools the ad and attaches a full-screen callback
     * that requeues the unit when the ad is dismissed or fails to show.
     */
    public void loadRewardedInterstitial(String adUnitId) {
        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return;

        if (context == null) return;

        RewardedInterstitialAd.load(context, adUnitId,
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        SoftReference<RewardedInterstitialAd> ref = new SoftReference<>(ad);

                        // Priority units go to the front, so showRewardedInterstitialAd finds them
                        // first.
                        if (adUnitId.equals("YOUR_REWARDED_AD_UNIT_ID_1") || adUnitId.equals("YOUR_REWARDED_AD_UNIT_ID_2"))
                            rewardedAds.add(0, ref); // Make it the next ad to be used
                        else rewardedAds.add(ref);

                        rewardedFailCount = 0;

                        // The callback captures adUnitId, so both the dismissal path and the
                        // show-failure path requeue the unit this ad came from.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Dismissal counts as success: the counter resets, and the retry
                                // runs with delay 0, reloading the front pending id right away.
                                rewardedFailCount = 0;

                                if (adUnitId.equals("YOUR_REWARDED_AD_UNIT_ID_1") || adUnitId.equals("YOUR_REWARDED_AD_UNIT_ID_2"))
                                    rewardedPendingIds.add(0, adUnitId); // Make it the next ad to be used
                                else rewardedPendingIds.add(adUnitId);

                                rewardedRetryScheduler.schedule(rewardedRetryTask, 0);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);

                                // A show failure is treated like a load failure: the unit goes to
                                // the back and the delay grows, for example to 64 s at the third
                                // straight failure.
                                rewardedPendingIds.add(adUnitId);

                                rewardedFailCount++;

                                // Back off exponentially: 4^n seconds, n capped at 6.
                                int multiplier = 4;
                                int exponent = Math.min(6, rewardedFailCount);
                                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(multiplier, exponent));

                                rewardedRetryScheduler.schedule(rewardedRetryTask, delay);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // The back-off here shares rewardedFailCount with show failures, so mixed
                        // failures of either kind push the delay up together.
                        rewardedPendingIds.add(adUnitId);

                        rewardedFailCount++;

                        // Back off exponentially: 4^n seconds, n capped at 6.
                        int multiplier = 4;
                        int exponent = Math.min(6, rewardedFailCount);
                        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(multiplier, exponent));

                        rewardedRetryScheduler.schedule(rewardedRetryTask, delay);
                    }
                });
    }

    /**
     * Stores whatever the weak reference points to at call time, or clears the field when ref is
     * null. If the referent was already cleared, the field becomes null too.
     */
    public void setRecoveryCallback(@Nullable WeakReference<Recovery2Activity.RewardListener> ref) {
        if (ref == null) recoveryCallback = null;
        else recoveryCallback = ref.get();
    }

    public void setImageBrowserCallback(@Nullable WeakReference<ImageBrowserActivity.PreviewRewardListener> ref) {
        if (ref == null) imageBrowserCallback = null;
        else imageBrowserCallback = ref.get();
    }

    public void setImageBrowserAdCallback(@Nullable WeakReference<ImageBrowserActivity.OpenRewardListener> ref) {
        if (ref == null) imageBrowserAdCallback = null;
        else imageBrowserAdCallback = ref.get();
    }

    /**
     * Takes one interstitial from the pool, preferring an entry whose unit matches one of the two
     * ids checked below, otherwise the front entry. It shows the ad with the caller's callback if
     * the activity is still alive, and queues the ad's unit for reload either way.
     */
    public void showInterstitialAd(WeakReference<Activity> mActivity, FullScreenContentCallback callback) {

        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return;

        if (interstitialAds.isEmpty()) return;

        InterstitialAd ad = null;

        for (int i = 0; i < interstitialAds.size(); i++) {
            if (interstitialAds.get(i).get() != null &&
                    (interstitialAds.get(i).get().getAdUnitId().equals("YOUR_OTHER_INTERSTITIAL_AD_UNIT_ID_1") ||
            interstitialAds.get(i).get().getAdUnitId().equals("YOUR_OTHER_INTERSTITIAL_AD_UNIT_ID_2"))) {

                ad = interstitialAds.remove(i).get();
                break;
            }
        }

        // The front entry may be a cleared soft reference, in which case ad stays null and nothing
        // is shown.
        if (ad == null)
            ad = interstitialAds.remove(0).get(); // Use the next in line

        if (ad != null) {
            if (mActivity.get() != null) {
                ad.setFullScreenContentCallback(callback);
                ad.show(mActivity.get());
            }
            // Example: with nothing pending, this unit is added and reloaded at once. With ["_3"]
            // pending, "_3" is reloaded now and this unit waits for the next retry or show.
            interstitialPendingIds.add(ad.getAdUnitId());
            loadInterstitial(interstitialPendingIds.remove(0)); // Reload the oldest pending unit
        }
    }

    /**
     * Same selection as showInterstitialAd, but it prefers units _1 and _2 and sets no content
     * callback. It returns true once an ad was taken from the pool, even if the activity was gone
     * and nothing was shown.
     */
    public boolean tryShowInterstitialAd(WeakReference<Activity> mActivity) {

        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return false;

        if (interstitialAds.isEmpty()) return false;

        InterstitialAd ad = null;

        for (int i = 0; i < interstitialAds.size(); i++) {
            if (interstitialAds.get(i).get() != null &&
                    (interstitialAds.get(i).get().getAdUnitId().equals("YOUR_INTERSTITIAL_AD_UNIT_ID_1") ||
                            interstitialAds.get(i).get().getAdUnitId().equals("YOUR_INTERSTITIAL_AD_UNIT_ID_2"))) {

                ad = interstitialAds.remove(i).get();
                break;
            }
        }

        if (ad == null)
            ad = interstitialAds.remove(0).get(); // Use the next in line

        if (ad != null) {
            if (mActivity.get() != null) {
                ad.show(mActivity.get());
            }
            interstitialPendingIds.add(ad.getAdUnitId());
            loadInterstitial(interstitialPendingIds.remove(0)); // Reload the oldest pending unit

            return true;
        }

        return false;
    }

    /**
     * Hands over the front banner view and removes it from the pool, so each view goes to one
     * caller only. It returns null when ads are off or the pool is empty.
     */
    public NativeAdView pollBannerAdView() {

        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return null;

        if (bannerAdViews.isEmpty()) return null;

        return bannerAdViews.remove(0);
    }

    /**
     * Returns null when ads are off, the pool is empty, or the front view has been reclaimed; a
     * reclaimed entry leaves the pool.
     */
    public NativeAdView pollNativeAdView() {

        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return null;

        if (nativeAdViews.isEmpty()) return null;

        if (nativeAdViews.get(0).get() == null) {
            nativeAdViews.remove(0);
            return null;
        }

        // The view leaves the pool here. The impression listener set in loadNativeAd requests a
        // replacement once the ad is seen.
        return nativeAdViews.remove(0).get();
    }

    /**
     * Takes a rewarded ad, preferring units _1 and _2, shows it with the listener picked by type,
     * and queues its unit for reload. It returns false when ads are off, the pool is empty, the
     * context is null or the chosen entry was reclaimed.
     */
    public boolean showRewardedInterstitialAd(int type, WeakReference<Activity> mActivity) {

        if (settings.get(PrefKeys.ADS_DISABLED_KEY) == null || (boolean) settings.get(PrefKeys.ADS_DISABLED_KEY)) return false;

        if (rewardedAds.isEmpty()) return false;

        RewardedInterstitialAd ad = null;

        for (int i = 0; i < rewardedAds.size(); i++) {
            if (rewardedAds.get(i).get() != null &&
                    (rewardedAds.get(i).get().getAdUnitId().equals("YOUR_REWARDED_AD_UNIT_ID_1") ||
                            rewardedAds.get(i).get().getAdUnitId().equals("YOUR_REWARDED_AD_UNIT_ID_2"))) {

                ad = rewardedAds.remove(i).get();
                break;
            }
        }

        if (ad == null)
            ad = rewardedAds.remove(0).get(); // Use the next in line

        if (context == null || ad == null) return false;

        // type 0 uses the recovery listener, 1 the image-browser open listener and 2 the
        // image-browser preview listener. Any other type, or an unset listener for the given type,
        // shows nothing.
        if (mActivity.get() != null) {
            if (type == 0 && recoveryCallback != null)
                ad.show(mActivity.get(), recoveryCallback);

            if (type == 1 && imageBrowserAdCallback != null)
                ad.show(mActivity.get(), imageBrowserAdCallback);

            if (type == 2 && imageBrowserCallback != null)
                ad.show(mActivity.get(), imageBrowserCallback);
        }

        // The reload mirrors the interstitial path: the oldest pending unit is requested now. With
        // nothing pending, that is this ad's own unit.
        rewardedPendingIds.add(ad.getAdUnitId());
        loadRewardedInterstitial(rewardedPendingIds.remove(0)); // Reload the oldest pending unit

        return true;
    }
}
