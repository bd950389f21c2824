/*
 * A first launch against an empty database stores the string values moscow reads into preferences.
 * It fills the gallery with one item per entry of the guards array. It caches a default config
 * whose agrim and upgraded come from the "vodka" and "milestones" values, and stores usability as
 * the version under "tube".
 */
package com.Bravodor.Shippicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRun {
    @Test
    public void launchTurnsSaltsIntoPreferencesAndShowsTheGallery() {
        moscow activity = launch();

        for (String key : new String[] {"usability", "colour", "squadron", "phys", "ezra", "husnain", "wires", "ihit",
                "happens", "licences", "incident", "monster", "scroll", "scorpio", "sexcam", "member"}) {
            // The key is the failure message here, so a failure names the empty preference.
            assertNotEquals(key, "", prefs().getString(key, ""));
        }
        assertTrue(number("usability") > 0);
        assertNotEquals(prefs().getString("milestones", ""), prefs().getString("paper", ""));
        // The "x" default makes a missing "triumph" fail, because "member" is checked non-empty
        // above.
        assertEquals(prefs().getString("member", ""), prefs().getString("triumph", "x"));

        Gallery gallery = activity.findViewById(R.id.appeared);
        assertEquals(activity.getResources().getStringArray(R.array.guards).length, gallery.getAdapter().getCount());

        assertEquals(number("usability"), prefs().getLong("tube", 0));
        assertEquals(number("vodka"), cached().agrim);
        assertEquals(prefs().getString("milestones", ""), cached().upgraded);
    }
}
