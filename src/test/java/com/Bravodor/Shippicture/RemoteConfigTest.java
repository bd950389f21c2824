/*
 * Covers how a launch chooses its config. With Play services and a network, moscow reads the node:
 * it pushes the defaults when the node is missing, and it fetches and caches a node whose version
 * differs from "tube". Otherwise it applies the cached config. Tests mark a cache by setting
 * upgraded to the "paper" value, which turns "shoot" on when applied, so shoot shows which config
 * was used.
 */
package com.Bravodor.Shippicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppRun {
    /** A first launch caches the defaults; the cache then turns "shoot" on when applied. */
    static void cacheThatTurnsShootOn() {
        RemoteConfig mine = cached();
        // upgraded set to the "paper" value is the marker that turns "shoot" on.
        mine.upgraded = prefs().getString("paper", "");
        cache(mine);
    }

    static ConfigNode stored() {
        // The one-element array is a holder the anonymous listener can write. The idle delivers
        // the single read before returning, and found[0] stays null if nothing arrives.
        final ConfigNode[] found = new ConfigNode[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(ConfigNode.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
        idle();
        return found[0];
    }

    @Test
    public void missingNodeGetsTheDefaultsAndTheSameVersionAppliesTheCache() {
        launch();
        cacheThatTurnsShootOn();
        playServices();

        // The database was emptied, so this launch pushes the defaults with version usability and
        // still applies the marked cache.
        launch();
        ConfigNode pushed = stored();
        assertEquals(number("usability"), pushed.mails);
        assertEquals(number("vodka"), pushed.renowned.agrim);
        assertEquals(prefs().getString("milestones", ""), pushed.renowned.upgraded);
        assertTrue(prefs().getBoolean("shoot", false));

        // The node now has the same version as "tube", so the cache is applied again and keeps its
        // marker.
        launch();
        assertTrue(prefs().getBoolean("shoot", false));
        assertEquals(prefs().getString("paper", ""), cached().upgraded);
    }

    @Test
    public void anotherVersionIsFetchedCachedAndApplied() {
        launch();
        RemoteConfig remote = cached();
        remote.upgraded = prefs().getString("paper", "");
        remote.agrim = 0;
        remote.akhilesh = 1;
        remote.leaflet = "Version 7 is out";
        remote.kbps = "Get it";
        remote.sweden = "market://details?id=seven";
        // Version 7 differs from "tube", so the launch fetches the node. tube becomes 7, and
        // "sincere" holds the exact JSON. akhilesh 1 opens tall with leaflet, kbps and sweden.
        publish(7, remote);
        playServices();

        moscow activity = launch();
        assertEquals(7, prefs().getLong("tube", 0));
        assertEquals(new Gson().toJson(remote), prefs().getString("sincere", ""));
        assertTrue(prefs().getBoolean("shoot", false));
        // The default true makes this check prove that applying the config wrote false.
        assertFalse(prefs().getBoolean("bash", true));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(tall.class.getName(), next.getComponent().getClassName());
        tall screen = Robolectric.buildActivity(tall.class, next).setup().get();
        ViewGroup shown = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Version 7 is out", ((TextView) shown.getChildAt(0)).getText().toString());
        Button link = (Button) shown.getChildAt(1);
        assertEquals("Get it", link.getText().toString());
        link.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=seven", view.getDataString());
    }

    @Test
    public void version999AppliesACurrentCacheAndFetchesForAnOlderOne() {
        launch();
        cacheThatTurnsShootOn();
        RemoteConfig remote = cached();
        remote.akhilesh = 1;
        // With version 999 and a cache at version usability, the cache is applied: shoot is on,
        // tall is not opened despite akhilesh 1, and tube is unchanged.
        publish(999, remote);
        playServices();

        moscow activity = launch();
        assertTrue(prefs().getBoolean("shoot", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(number("usability"), prefs().getLong("tube", 0));

        // Lowering tube by one makes the next launch fetch, so tube becomes 999.
        prefs().edit().putLong("tube", number("usability") - 1).commit();
        launch();
        assertEquals(999, prefs().getLong("tube", 0));
    }

    @Test
    public void withoutPlayServicesOrNetworkTheCacheIsApplied() {
        launch();
        cacheThatTurnsShootOn();
        // Without Play services, the published version 7 is never fetched, and the marked cache is
        // applied.
        publish(7, new RemoteConfig());

        launch();
        assertTrue(prefs().getBoolean("shoot", false));

        playServices();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. So even with Play services the cache is
        // applied, and tube keeps usability.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertTrue(prefs().getBoolean("shoot", false));
        assertEquals(number("usability"), prefs().getLong("tube", 0));
    }
}
