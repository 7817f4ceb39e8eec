/*
 * Checks AdManager's ad pools under Robolectric by reading its private pool fields through
 * reflection and moving the main looper's clock. Each test begins with a fresh manager and every
 * ad request filling. The tests check the order in which ad units load, that ads stop when
 * RemoteConfig's switch is on, that showing or polling consumes an ad and a replacement follows,
 * how rewards are routed, filled native and banner views, reclaimed soft references, and retry
 * timing after failed loads.
 */
package com.drarenex.photorecovery;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarenex.photorecovery.activity.ImageBrowserActivity;
import com.drarenex.photorecovery.activity.Recovery2Activity;
import com.drarenex.photorecovery.util.RemoteConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Ad unit prefixes; a digit is appended to get each unit, for example INTERSTITIAL + 2.
     */
    private static final String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID_";
    private static final String NATIVE = "YOUR_NATIVE_AD_UNIT_ID_";

    /** The manager as App makes it at start, with its pools loaded as far as the clock has gone. */
    private AdManager manager;

    @Before
    public void startAfresh() throws Exception {
        // Every request fills unless a test turns this off, as the back-off test does.
        AdRequest.setFill(true);
        // App made the process-wide instance in an earlier test's application: begin with a new one.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = AdManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Names what a pool holds, in order: entries may be soft references, which are unwrapped;
     * full-screen ads give their unit id and native views give their headline text. A cleared
     * reference gives null and fails the cast.
     */
    private List<String> units(String pool) throws Exception {
        Field field = AdManager.class.getDeclaredField(pool);
        field.setAccessible(true);
        List<String> units = new ArrayList<>();
        for (Object entry : (List<?>) field.get(manager)) {
            Object ad = entry instanceof SoftReference ? ((SoftReference<?>) entry).get() : entry;
            units.add(ad instanceof FullScreenAd ? ((FullScreenAd) ad).getAdUnitId()
                    : ((TextView) ((NativeAdView) ad).getHeadlineView()).getText().toString());
        }
        return units;
    }

    private static void advance(long millis) {
        // Runs main-looper tasks due within the given time, moving the fake clock forward by that
        // amount.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initAdsFillsEachPoolPriorityUnitsFirst() throws Exception {
        manager.initAds();
        // idle runs only tasks already due, so the delayed second batch stays pending.
        shadowOf(getMainLooper()).idle();

        assertEquals(List.of(INTERSTITIAL + 2, INTERSTITIAL + 1), units("interstitialAds"));
        assertEquals(List.of("YOUR_REWARDED_AD_UNIT_ID_2", "YOUR_REWARDED_AD_UNIT_ID_1"), units("rewardedAds"));
        assertEquals(2, units("nativeAdViews").size());
        assertEquals(2, units("bannerAdViews").size());

        advance(200);
        assertEquals(List.of(INTERSTITIAL + 2, INTERSTITIAL + 1, INTERSTITIAL + 3, INTERSTITIAL + 4),
                units("interstitialAds"));
        assertEquals(List.of("Test ad " + NATIVE + 2, "Test ad " + NATIVE + 1, "Test ad " + NATIVE + 3,
                "Test ad " + NATIVE + 4), units("nativeAdViews"));
        assertEquals(4, units("rewardedAds").size());
        assertEquals(4, units("bannerAdViews").size());
    }

    @Test
    public void nothingLoadsWhileAdsAreOff() throws Exception {
        // commit is used, not apply, so the switch is on disk before initAds reads it through
        // RemoteConfig's file.
        RuntimeEnvironment.getApplication().getSharedPreferences(RemoteConfig.PREFS_NAME, 0).edit()
                .putBoolean(PrefKeys.ADS_DISABLED_KEY, true).commit();
        manager.initAds();
        advance(1000);

        for (String pool : new String[]{"interstitialAds", "rewardedAds", "nativeAdViews", "bannerAdViews"}) {
            assertEquals(pool, 0, units(pool).size());
        }
        assertNull(manager.pollNativeAdView());
        // A bare new Activity is enough here, because the manager is expected to refuse before
        // using it.
        assertEquals(false, manager.tryShowInterstitialAd(new WeakReference<>(new Activity())));
    }

    @Test
    public void showingAnAdConsumesItAndLoadsAnother() throws Exception {
        manager.initAds();
        advance(200);
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();

        manager.showInterstitialAd(new WeakReference<>(activity), new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                events.add("shown");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }
        });
        // Both callbacks have already fired when showInterstitialAd returns.
        assertEquals(List.of("shown", "dismissed"), events);
        assertEquals(List.of(INTERSTITIAL + 1, INTERSTITIAL + 3, INTERSTITIAL + 4), units("interstitialAds"));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(INTERSTITIAL + 2, INTERSTITIAL + 1, INTERSTITIAL + 3, INTERSTITIAL + 4),
                units("interstitialAds"));
        assertTrue(manager.tryShowInterstitialAd(new WeakReference<>(activity)));
        // The pool had four entries, and showing one leaves three.
        assertEquals(3, units("interstitialAds").size());
    }

    @Test
    public void aRewardGoesToTheListenerSetForItsType() throws Exception {
        manager.initAds();
        shadowOf(getMainLooper()).idle();
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> rewarded = new ArrayList<>();
        Recovery2Activity.RewardListener recovery = new Recovery2Activity.RewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem item) {
                rewarded.add("recovery");
            }
        };
        ImageBrowserActivity.OpenRewardListener open = new ImageBrowserActivity.OpenRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem item) {
                rewarded.add("open");
            }
        };
        ImageBrowserActivity.PreviewRewardListener preview = new ImageBrowserActivity.PreviewRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem item) {
                rewarded.add("preview");
            }
        };
        // The manager gets only weak references; the local variables keep the listeners reachable
        // for the whole test.
        manager.setRecoveryCallback(new WeakReference<>(recovery));
        manager.setImageBrowserAdCallback(new WeakReference<>(open));
        manager.setImageBrowserCallback(new WeakReference<>(preview));

        assertTrue(manager.showRewardedInterstitialAd(1, new WeakReference<>(activity)));
        assertEquals(List.of("open"), rewarded);
        // Lets the pool load a replacement before the next two shows.
        shadowOf(getMainLooper()).idle();
        assertTrue(manager.showRewardedInterstitialAd(2, new WeakReference<>(activity)));
        assertTrue(manager.showRewardedInterstitialAd(0, new WeakReference<>(activity)));
        assertEquals(List.of("open", "preview", "recovery"), rewarded);
    }

    @Test
    public void nativeAndBannerViewsAreHandedOutFilled() throws Exception {
        manager.initAds();
        shadowOf(getMainLooper()).idle();

        NativeAdView nativeView = manager.pollNativeAdView();
        assertEquals("Test ad " + NATIVE + 2, ((TextView) nativeView.findViewById(R.id.ad_headline)).getText());
        assertEquals("A test ad for the unit " + NATIVE + 2,
                ((TextView) nativeView.findViewById(R.id.ad_body)).getText());
        // A price-less ad is expected to hide its price view as INVISIBLE, which keeps the layout
        // space, while the banner's rating bar is GONE.
        assertEquals(View.INVISIBLE, nativeView.findViewById(R.id.ad_price).getVisibility());
        assertEquals("Test store", ((TextView) nativeView.findViewById(R.id.ad_store)).getText());

        NativeAdView banner = manager.pollBannerAdView();
        assertEquals("Test ad YOUR_BANNER_AD_UNIT_ID_2", ((TextView) banner.findViewById(R.id.primary)).getText());
        // A store-only ad shows its store on the secondary line, in place of the rating.
        assertEquals("Test store", ((TextView) banner.findViewById(R.id.secondary)).getText());
        assertEquals(View.GONE, banner.findViewById(R.id.rating_bar).getVisibility());
        assertEquals("Open", ((TextView) banner.findViewById(R.id.cta)).getText());

        manager.pollNativeAdView();
        // Only units 2 and 1 load without moving the clock, so the third poll gets null.
        assertNull(manager.pollNativeAdView());
        manager.pollBannerAdView();
        assertNull(manager.pollBannerAdView());

        advance(200);
        Field pool = AdManager.class.getDeclaredField("nativeAdViews");
        pool.setAccessible(true);
        // The unchecked cast assumes the native pool holds soft references to views.
        NativeAdView pooled = ((SoftReference<NativeAdView>) ((List<?>) pool.get(manager)).get(0)).get();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.addView(new View(RuntimeEnvironment.getApplication()));
        container.addView(pooled);
        manager.detachNativeAdViews();
        // Expects the container emptied completely, the plain sibling view included, not just the
        // pooled view removed.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aReclaimedNativeViewLeavesThePool() throws Exception {
        manager.initAds();
        shadowOf(getMainLooper()).idle();
        Field pool = AdManager.class.getDeclaredField("nativeAdViews");
        pool.setAccessible(true);
        ((SoftReference<?>) ((List<?>) pool.get(manager)).get(0)).clear();

        // The cleared entry gives null and is dropped, so the next poll reaches the second view.
        assertNull(manager.pollNativeAdView());
        assertNotNull(manager.pollNativeAdView());
    }

    @Test
    public void aFailedLoadIsRetriedWithBackOff() throws Exception {
        AdRequest.setFill(false);
        manager.initAds();
        advance(200);
        AdRequest.setFill(true);

        // At 3999 ms nothing has loaded; the retry for unit 1 falls due at exactly 4000 ms.
        advance(4000 - 200 - 1);
        assertEquals(List.of(), units("interstitialAds"));
        advance(1);
        assertEquals(List.of(INTERSTITIAL + 1), units("interstitialAds"));
        // Unit 2's retry comes 12000 ms later, at 16000 ms, and is placed ahead of unit 1, keeping
        // the priority order.
        advance(12_000 - 1);
        assertEquals(List.of(INTERSTITIAL + 1), units("interstitialAds"));
        advance(1);
        assertEquals(List.of(INTERSTITIAL + 2, INTERSTITIAL + 1), units("interstitialAds"));
    }
}
