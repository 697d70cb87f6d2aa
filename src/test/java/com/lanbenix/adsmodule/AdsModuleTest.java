/*
 * Robolectric tests of the ads module when no ad can be had: views hide, full-screen calls hand
 * control straight back, the test-mode switch blocks loads. They also cover ad-id overrides and
 * the remote id parser, consent, the country-based interstitial cooldown, the loading dialog, the
 * native managers' listener handling, and a bottom sheet rebuilt after recreation. Many of these
 * classes are singletons or hold static state, so setUp and tearDown reset the test-mode flags and
 * overrides, and a test that changes the cooldown puts it back. Tests that need the SDK ready call
 * initializeAds first.
 */
package com.lanbenix.adsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsModuleTest {
    private static final String OTHER_BANNER = "ca-app-pub-1111111111111111/2222222222";

    private Activity activity;

    @Before
    public void setUp() {
        // Reset before each test as well as after, because AdsConstant.isTestMode is static and
        // shared by every test in the JVM.
        AdsConstant.isTestMode = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdsConstant.isTestMode = false;
        AdsUtils.INSTANCE.setTestMode(false);
        // Restores all that a test may change here: both test-mode switches and any applied id
        // overrides.
        AdIdOverrides.reset();
    }

    /** Runs AdsUtils.initialize as the splash screen does, until the SDK stand-in is ready. */
    private void initializeAds() throws InterruptedException {
        AdsUtils.INSTANCE.initialize(activity.getApplicationContext(), false, false, false, null);
        // Gives the SDK up to 400 rounds of draining the main looper plus a 5 ms sleep, about two
        // seconds, then fails if it still is not ready.
        for (int i = 0; i < 400 && !AdManager.INSTANCE.isSdkReady(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(AdManager.INSTANCE.isSdkReady());
    }

    @Test
    public void bannerAndNativeViewHideWhenNoAdLoads() throws InterruptedException {
        initializeAds();
        MyBannerView banner = new MyBannerView(activity);
        MyNativeView nativeView = new MyNativeView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(banner);
        root.addView(nativeView);
        activity.setContentView(root);

        // The banner keeps its slot until the load fails.
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A non-zero height means the container keeps room for the banner before any load result
        // has arrived.
        assertTrue(banner.findViewById(R.id.ad_container).getLayoutParams().height > 0);
        assertEquals(View.VISIBLE, nativeView.getVisibility());

        // Draining the looper delivers the failed banner load; the native view only gives up once
        // a further medium timeout has elapsed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsUtils.getMediumTimeout()));
        assertEquals(View.GONE, nativeView.getVisibility());
    }

    @Test
    public void fullScreenAdsWithNothingLoadedLetTheCallerGoOn() throws InterruptedException {
        initializeAds();
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger closed = new AtomicInteger();

        // Nothing idles between the call and the check, so with no ad loaded the close callback
        // must run synchronously.
        InterstitialAdManager.getInstance().showInterstitialAd(activity, closed::incrementAndGet);
        assertEquals(1, closed.get());
        assertFalse(InterstitialAdManager.getInstance().isFullScreenShowing());

        AppOpenAdManager.getInstance().show(activity, closed::incrementAndGet);
        assertEquals(2, closed.get());

        // After the load settles, the rewarded manager reports neither a ready ad nor a preload
        // still running.
        RewardedAdManager.getInstance().load(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RewardedAdManager.getInstance().isReady());
        assertFalse(RewardedAdManager.getInstance().isPreloading());
    }

    @Test
    public void premiumStopsAllAdLoading() {
        // With isTestMode set, canLoadAds is false: each ad view is created already GONE, each
        // preload returns null, and the interstitial still runs its callback once so the caller
        // can go on.
        AdsConstant.isTestMode = true;
        assertFalse(AdsUtils.INSTANCE.canLoadAds(activity));
        assertEquals(View.GONE, new MyBannerView(activity).getVisibility());
        assertEquals(View.GONE, new MyNativeView(activity).getVisibility());
        assertEquals(View.GONE, new MySmallNativeView(activity).getVisibility());
        assertNull(AdManager.INSTANCE.preloadInterstitial(activity));
        assertNull(AdManager.INSTANCE.preloadNative(activity));
        assertNull(AdManager.INSTANCE.preloadAppOpen(activity));

        AtomicInteger closed = new AtomicInteger();
        InterstitialAdManager.getInstance().showInterstitialAd(activity, closed::incrementAndGet);
        assertEquals(1, closed.get());
    }

    @Test
    public void adIdIsTheOverrideElseTheBakedId() {
        // The baked id is the string resource; with no override, getBannerId returns it unchanged.
        String baked = activity.getString(R.string.ads_banner);
        assertEquals(baked, AdsConstant.getBannerId(activity, AdsConstant.BannerId.BANNER_ADMOB));

        Map<AdSlot, String> overrides = new EnumMap<>(AdSlot.class);
        overrides.put(AdSlot.BANNER, OTHER_BANNER);
        overrides.put(AdSlot.NATIVE, "");
        // The overrides are tagged with their source and a version string; only the banner
        // override is non-empty.
        AdIdOverrides.applyOverrides(overrides, AdIdOverrides.Source.REMOTE_CONFIG, "7");
        assertEquals(OTHER_BANNER, AdsConstant.getBannerId(activity, AdsConstant.BannerId.BANNER_ADMOB));
        // An empty override keeps the baked id.
        assertEquals(activity.getString(R.string.ads_native),
                AdsConstant.getNativeId(activity, AdsConstant.NativeId.NATIVE_ADMOB));

        // Test mode, unless initialised in test mode, gives Google's test unit; never for the app id.
        AdsConstant.isTestMode = true;
        assertEquals("ca-app-pub-3940256099942544/9214589741",
                AdsConstant.getBannerId(activity, AdsConstant.BannerId.BANNER_ADMOB));
        assertEquals(activity.getString(R.string.adsmodule_admob_app_id), AdsConstant.getAppId(activity));
        AdsUtils.INSTANCE.setTestMode(true);
        assertEquals(OTHER_BANNER, AdsConstant.getBannerId(activity, AdsConstant.BannerId.BANNER_ADMOB));
    }

    @Test
    public void remoteAdIdsAreRejectedWholeOrPerSlot() {
        Map<AdSlot, String> baked = new EnumMap<>(AdSlot.class);
        for (AdSlot slot : AdSlot.values()) baked.put(slot, AdsConstant.INSTANCE.getBakedId(activity, slot));
        String pkg = "com.solvenor.cartoonme.artphotoeditor";
        RemoteAdIdsParser parser = RemoteAdIdsParser.INSTANCE;

        // Each of these payloads is rejected outright: JSON that is not an object, one switched
        // off by enabled false, and one for another package.
        assertNotNull(parser.parse("[1]", baked, pkg).getError());
        assertNotNull(parser.parse("{\"enabled\":false}", baked, pkg).getError());
        assertNotNull(parser.parse("{\"package\":\"other.app\"}", baked, pkg).getError());
        // A unit of another AdMob account than the app id rejects the whole payload.
        assertNotNull(parser.parse("{\"banner\":\"" + OTHER_BANNER + "\"}", baked, pkg).getError());

        // This payload passes: version and package are not counted as dropped, and the banner
        // passes the account check that rejected OTHER_BANNER. The malformed native id and the
        // unknown key nope are the two dropped entries, and only the banner reaches values.
        RemoteAdIdsParser.ParseResult result = parser.parse("{\"version\":\"3\",\"package\":\"" + pkg
                + "\",\"banner\":\"ca-app-pub-3940256099942544/1111111111\",\"native\":\"bad\",\"nope\":\"x\"}",
                baked, pkg);
        assertNull(result.getError());
        assertEquals(Collections.singletonMap(AdSlot.BANNER, "ca-app-pub-3940256099942544/1111111111"),
                result.getValues());
        assertEquals(2, result.getDropped().size());
    }

    @Test
    public void consentNeedsNoFormAndAllowsAds() {
        ConsentManager consent = ConsentManager.getInstance(activity);
        AtomicInteger completed = new AtomicInteger();
        AtomicInteger obtained = new AtomicInteger();
        // An empty string is passed as the second argument; with no form needed, onComplete must
        // fire exactly once, while onConsentObtained may fire more than once.
        consent.gatherConsent(activity, "", new ConsentManager.ConsentFormCallback() {
            @Override
            public void onComplete() {
                completed.incrementAndGet();
            }

            @Override
            public void onConsentObtained() {
                obtained.incrementAndGet();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed.get());
        assertTrue(obtained.get() >= 1);
        assertTrue(consent.isConsentResolved());
    }

    @Test
    public void cooldownFollowsTheCountryTierUnlessRemoteSetsIt() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The network country set on the shadow TelephonyManager drives resolveShowTime, whose
        // callback gets the code upper-cased.
        shadowOf(telephony).setNetworkCountryIso("us");
        String[] reported = new String[1];
        MarketUtils.INSTANCE.resolveShowTime(activity, (country, ms) -> {
            reported[0] = country;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals("US", reported[0]);
        assertEquals(30_000L, InterstitialAdManager.getInstance().getCooldownMillis());

        // With country ph, a remote time of 3 s does not take effect and the cooldown is 20 s; the
        // remote 8 s below does take effect.
        shadowOf(telephony).setNetworkCountryIso("ph");
        MarketUtils.INSTANCE.setRemoteTimeShowFull(3_000L);
        MarketUtils.INSTANCE.resolveShowTime(activity, (country, ms) -> kotlin.Unit.INSTANCE);
        assertEquals(20_000L, InterstitialAdManager.getInstance().getCooldownMillis());

        MarketUtils.INSTANCE.setRemoteTimeShowFull(8_000L);
        MarketUtils.INSTANCE.resolveShowTime(activity, (country, ms) -> kotlin.Unit.INSTANCE);
        assertEquals(8_000L, InterstitialAdManager.getInstance().getCooldownMillis());
        // The cooldown lives on the interstitial singleton, so the remote time and the cooldown
        // are both put back for later tests.
        MarketUtils.INSTANCE.setRemoteTimeShowFull(0L);
        InterstitialAdManager.getInstance().setCooldownMillis(MarketUtils.DEFAULT_DELAY_MS);
    }

    @Test
    public void loadingDialogShownTwiceIsGoneAfterDismiss() {
        LoadingDialog loading = new LoadingDialog(activity);
        // Two shows and one dismiss: no dialog that was ever shown may still be showing, so the
        // second show cannot leave a stray dialog up.
        loading.showDialog();
        loading.showDialog();
        loading.dismissDialog();
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    @Test
    public void preloadSuccessWithNothingToPollStillEndsTheLoad() throws InterruptedException {
        initializeAds();
        AtomicInteger told = new AtomicInteger();
        NativeAdManager.OnAdLoadedListener listener = told::incrementAndGet;
        NativeAdManager manager = NativeAdManager.getInstance();
        manager.addListener(listener);
        manager.reloadAds(activity, true);
        // The preloader reports success, but another caller already took the buffered ad.
        manager.onNativePreloaded(true);
        manager.removeListener(listener);
        assertEquals(1, told.get());
        assertFalse(manager.isRefreshPending());

        // A forced reload of the small native ad while one is held ends and is heard the same way.
        SmallNativeAdManager small = SmallNativeAdManager.getInstance();
        SmallNativeAdManager.AdLoadedListener smallListener = told::incrementAndGet;
        // A dynamic proxy whose every method returns null serves as the held NativeAd, so the
        // small manager holds an ad when the forced reload starts.
        small.setCurrentAd((NativeAd) Proxy.newProxyInstance(NativeAd.class.getClassLoader(),
                new Class<?>[] {NativeAd.class}, (proxy, method, args) -> null));
        small.addListener(smallListener);
        small.reloadAds(activity, true);
        small.onNativePreloaded(true);
        small.removeListener(smallListener);
        // Taking the held ad empties the manager before the pending check; told reaches 2 from the
        // small listener's single call.
        small.takeCurrentAd();
        assertEquals(2, told.get());
        assertFalse(small.isAdPending());
    }

    /** A host that hears the sheet's button itself, as it must after being rebuilt. */
    public static class SheetHost extends AppCompatActivity implements AdsFinishListener {
        /**
         * Counts onFinished calls on this host instance; the new instance made by recreation
         * starts at zero.
         */
        int finished;

        @Override
        public void onFinished() {
            finished++;
        }
    }

    @Test
    public void bottomSheetRebuiltAfterRotationStillReportsItsButton() {
        ActivityController<SheetHost> controller = Robolectric.buildActivity(SheetHost.class);
        controller.setup();
        DismissibleBottomSheet sheet = new DismissibleBottomSheet();
        // The listener given here is the first activity instance, which recreate replaces.
        sheet.setListener(controller.get());
        sheet.show(controller.get().getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();

        SheetHost host = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DismissibleBottomSheet rebuilt = (DismissibleBottomSheet)
                host.getSupportFragmentManager().findFragmentByTag("sheet");
        // The click must reach the new host, whose count started at zero, so a count of 1 shows
        // the rebuilt sheet reports to the current activity.
        rebuilt.requireView().findViewById(R.id.bottomSheetButton).performClick();
        assertEquals(1, host.finished);
    }
}
