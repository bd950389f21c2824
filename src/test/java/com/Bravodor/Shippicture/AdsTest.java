/*
 * Drives moscow's ad slots under Robolectric and checks the counts that AdHelper keeps. Each test
 * launches once so that the preference names and the default config exist. It then writes slot
 * strings in AdSlot's eight-part format into the cached bring21 or bring22 and relaunches. bring21
 * slots are checked at launch. bring22 slots are preloaded and then shown by browse crossing the
 * gallery's scroll threshold.
 */
package com.Bravodor.Shippicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppRun {
    /** A slot of the network named by networkKey, requested on every try, showing at most showCap a day. */
    static String slot(String networkKey, String unit, long reward, long showCap) {
        // For example, slot("licences", "unit-22", 500, 10) gives the name stored under
        // "licences", then "unit-22;500;0;1;", then usability + 1, then ";5;10". That means base
        // spacing 0, increment 1 and a daily click cap of 5.
        return prefs().getString(networkKey, "") + ";" + unit + ";" + reward + ";0;1;" + (number("usability") + 1) + ";5;" + showCap;
    }

    /** Launches again on a cached config with these two gallery slots. */
    moscow relaunch(String bring21, String bring22) {
        // The edit goes to the cache, not the database node. No test here installs Play services,
        // so the launch applies this cache.
        RemoteConfig config = cached();
        config.bring21 = bring21;
        config.bring22 = bring22;
        cache(config);
        return launch();
    }

    static long shown(Activity activity, String placementKey) {
        // Counts are kept per placement and looked up by the name stored under placementKey, not
        // by the key itself.
        return AdHelper.getShownCount(activity, prefs().getString(placementKey, ""));
    }

    /** Binds gallery views up to the first threshold, melanie + 5 views passed. */
    static void browse(moscow activity) {
        Gallery gallery = activity.findViewById(R.id.appeared);
        Adapter adapter = gallery.getAdapter();
        long before = shown(activity, "ihit");
        // The loop binds views until scrollCount reaches melanie + 5. The unchanged ihit count
        // afterwards proves nothing showed before the threshold, and the extra getView after the
        // check crosses it.
        while (activity.scrollCount < cached().melanie + 5) {
            adapter.getView(0, null, gallery);
        }
        assertEquals(before, shown(activity, "ihit"));
        adapter.getView(0, null, gallery);
    }

    @Test
    public void wiresSlotAutoShowsAndCountsUntilTheDailyCap() {
        launch();
        // The first launch only caches the defaults. This relaunch puts a slot with a show cap of
        // 1 in bring21, which shows during launch. The next launch leaves wires at 1 because that
        // day's cap is already used.
        moscow activity = relaunch(slot("licences", "unit-21", 0, 1), "");
        assertEquals(1, shown(activity, "wires"));
        assertEquals(1, shown(activity, "analyzer"));
        assertEquals(prefs().getString("command", ""), prefs().getString("collisions", ""));

        activity = launch();
        assertEquals(1, shown(activity, "wires"));
    }

    @Test
    public void ihitSlotPreloadsAndBrowsingShowsItOnAdMobAndFacebook() {
        launch();
        long shows = 0;
        // Both networks run in one test, so the expected ihit count grows: 1 after licences, 2
        // after happens. isReady is true after the preload and false once browsing has used the
        // ad.
        for (String network : new String[] {"licences", "happens"}) {
            moscow activity = relaunch("", slot(network, "unit-22", 0, 10));
            assertTrue(AdHelper.isReady(activity));

            browse(activity);
            assertEquals(++shows, shown(activity, "ihit"));
            assertFalse(AdHelper.isReady(activity));
        }
    }

    @Test
    public void rewardOpensStrangerAndItsOkShowsTheAd() {
        launch();
        // With reward 500, crossing the threshold starts stranger for result, with clever set to
        // 500, instead of showing at once. The ad stays ready meanwhile.
        moscow activity = relaunch("", slot("licences", "unit-22", 500, 10));
        browse(activity);
        ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(stranger.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(number("phys"), asked.requestCode);
        assertEquals(500, asked.intent.getLongExtra("clever", 0));
        assertEquals(prefs().getString("member", ""), asked.intent.getStringExtra("triumph"));
        assertTrue(AdHelper.isReady(activity));

        // The back path finishes stranger with RESULT_CANCELED, even after 500 ms, so the delayed
        // OK never overrides it.
        ActivityController<stranger> back = Robolectric.buildActivity(stranger.class, asked.intent).setup();
        back.get().onBackPressed();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back.get()).getResultCode());

        stranger waiting = Robolectric.buildActivity(stranger.class, asked.intent).setup().get();
        // After 400 ms the 500 ms delay has not passed, and the screen is still open. The next 100
        // ms reach it, and stranger finishes with RESULT_OK.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(waiting.isFinishing());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());

        // Only this OK result, delivered back to moscow, shows the ad, so isReady turns false.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertFalse(AdHelper.isReady(activity));
    }

    @Test
    public void fromTheSecondResumeIhitIsPreloadedAgainUnlessReady() {
        launch();
        moscow activity = relaunch("", slot("licences", "unit-22", 0, 10));
        // The loaded interstitial is kept so that later checks can compare the object by identity.
        InterstitialAd first = AdHelper.admobInterstitialAlt;

        // A resume while the ad is still ready keeps the same object. After browsing has used it,
        // the next resume builds and loads a new one.
        controller.pause().resume();
        idle();
        assertSame(first, AdHelper.admobInterstitialAlt);

        browse(activity);
        controller.pause().resume();
        idle();
        assertNotSame(first, AdHelper.admobInterstitialAlt);
        assertTrue(AdHelper.isReady(activity));
    }

    @Test
    public void shouldRequestAdSpacesRequestsAndStopsAtTheClickLimit() {
        moscow activity = launch();
        StringBuilder answers = new StringBuilder();
        // With base 2, increment 3 and click limit 1, nine attempts answer yes on the 3rd, 6th and
        // 9th.
        for (int attempt = 1; attempt <= 9; attempt++) {
            answers.append(AdHelper.shouldRequestAd(activity, "spaced", 2L, 3L, 1L) ? 'y' : 'n');
        }
        assertEquals("nnynnynny", answers.toString());

        // A click count of 5 is stored under "intensive" plus the name. A limit of 5 then stops
        // requests, and a limit of 6 still allows them.
        prefs().edit().putLong("intensivelimited", 5).commit();
        assertFalse(AdHelper.shouldRequestAd(activity, "limited", 0L, 1L, 5L));
        assertTrue(AdHelper.shouldRequestAd(activity, "limited", 0L, 1L, 6L));
    }

    @Test
    public void unitySlotAutoShowsWhenItsPlacementIsReady() {
        launch();
        // The Unity unit joins a game id and a placement with '#'. The placement "wallpapers" is
        // no longer ready afterwards, which shows the launch used it.
        moscow activity = relaunch(slot("incident", "game-1#wallpapers", 0, 10), "");
        assertFalse(UnityAds.isReady("wallpapers"));
        assertTrue(AdHelper.getClickCount(activity, prefs().getString("wires", "")) > 0);
    }

    @Test
    public void destroyReleasesAdsAndCancelsThePreviewDecode() throws Exception {
        launch();
        moscow activity = relaunch("", slot("licences", "unit-22", 0, 10));
        // Destroying moscow releases the AdMob interstitial and drops a preview decode still in
        // flight.
        assertNotNull(AdHelper.admobInterstitialAlt);
        ImageView contains = preview(activity, null);
        Object first = contains.getDrawable();

        // Selecting position 1 starts a new decode. The destroy right after it must keep that
        // decode's result off the view.
        activity.onItemSelected(null, null, 1, 1);
        controller.destroy();
        // The sleep gives the background decode time to finish, so an undropped result would have
        // reached the view by the idle.
        Thread.sleep(200);
        idle();
        assertNull(AdHelper.admobInterstitialAlt);
        assertSame(first, contains.getDrawable());
    }
}
