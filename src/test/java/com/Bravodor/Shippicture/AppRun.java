/*
 * Shared base for the Robolectric tests. It launches moscow through an ActivityController and
 * idles the main looper. It also reads what the app stores: the "arsenal" preferences, the config
 * cached there as JSON under "sincere", and the database node whose path joins the "ezra" and
 * "husnain" values. Those keys are written by a launch, so helpers that read them need one launch
 * first.
 */
package com.Bravodor.Shippicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts moscow as its users do, and reads what it leaves behind. */
abstract class AppRun {
    /**
     * The controller of the latest launch, which tests use to pause, resume or destroy the
     * activity.
     */
    ActivityController<moscow> controller;

    @Before
    public void emptyDatabase() {
        // Clearing the root before each test means a launch finds no config node unless the test
        // publishes one.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("arsenal", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registering the com.google.android.gms package makes Play services appear installed. Without
     * it, launches apply the cached config, as RemoteConfigTest shows.
     */
    static void playServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    moscow launch() {
        // setup runs create, start and resume. The idle then runs work those steps posted, such as
        // ad load callbacks.
        controller = Robolectric.buildActivity(moscow.class).setup();
        idle();
        return controller.get();
    }

    /** Waits for the background decode to reach the preview. */
    static ImageView preview(moscow activity, Object before) throws InterruptedException {
        ImageView contains = activity.findViewById(R.id.contains);
        // The loop polls up to 500 times at 10 ms, about five seconds, for a drawable other than
        // before. It returns the view even if the wait runs out.
        for (int i = 0; i < 500 && (contains.getDrawable() == null || contains.getDrawable() == before); i++) {
            Thread.sleep(10);
            idle();
        }
        return contains;
    }

    static RemoteConfig cached() {
        return new Gson().fromJson(prefs().getString("sincere", ""), RemoteConfig.class);
    }

    static void cache(RemoteConfig config) {
        prefs().edit().putString("sincere", new Gson().toJson(config)).commit();
    }

    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(prefs().getString("ezra", "") + prefs().getString("husnain", ""));
    }

    static void publish(long mails, RemoteConfig config) {
        ConfigNode node = new ConfigNode();
        node.mails = mails;
        node.renowned = config;
        node().setValue(node);
    }

    static long number(String key) {
        // Numbers are kept as strings. The "" default makes parseLong throw for a key that was
        // never written.
        return Long.parseLong(prefs().getString(key, ""));
    }
}
