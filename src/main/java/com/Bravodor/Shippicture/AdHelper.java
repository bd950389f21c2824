/*
 * Serves full-screen ads from AdMob, Facebook or Unity Ads through one static API, paces them per
 * placement and keeps per-day show and click tallies in the "arsenal" SharedPreferences store.
 * init() must run first, because it reads the network codes, the date separator and the request
 * code. setNetwork() then picks which branch every later call takes. A nonzero reward sends the
 * user through the stranger activity before the ad appears; the hosting activity must pass that
 * activity's result to onActivityResult(), which calls showPending(). All state is static, so each
 * new load or show call overwrites what the previous one left.
 */
package com.Bravodor.Shippicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad state for AdMob, Facebook and Unity Ads interstitials. Two pipelines share it. load()
 * shows the ad as soon as it loads (admobInterstitial, fbInterstitial, unityPlacement,
 * loadPlacement). loadAd() only preloads for a later show() (admobInterstitialAlt,
 * fbInterstitialAlt, unityPlacementAlt, loadAdPlacement). The fromCallback flag picks which
 * pipeline showPending() uses.
 */
public class AdHelper
{
    /**
     * Rebuilt on every AdMob load; load() and loadAd() share this one field, so the most recent
     * call's request is the one kept.
     */
    private static AdRequest adRequest;

    /**
     * Activity given to the most recent load() or loadAd(). Listeners read this field when they
     * fire, not a captured copy, so a newer load call changes which activity later callbacks use.
     * isReady() and show() compare its class name with theirs.
     */
    private static Activity activity;

    /**
     * Activity given to show(); it starts the stranger activity for rewarded shows from that path.
     */
    private static Activity currentActivity;

    /**
     * Always the same object as activity; load-side callbacks use it for toasts and
     * showFromCallback() uses it for the stranger Intent.
     */
    private static Context context;

    /**
     * Set only by show(). Toasts in isReady(), show() and showPending() use it, so before the
     * first show() it holds nothing.
     */
    private static Context appContext;

    /**
     * Handle on the "arsenal" store, reassigned by almost every method before use; all counters,
     * flags and message strings are read from here.
     */
    private static SharedPreferences prefs;

    /**
     * Set to "-" in init(); removing it from java.sql.Date's yyyy-mm-dd text gives an eight-digit
     * yyyymmdd key segment, which makes each tally reset daily.
     */
    private static String dateSeparator;

    /**
     * Read from "learns" in init() and appended to error codes and messages in logs and toasts.
     */
    private static String errorSuffix;

    // Facebook
    private static com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * Facebook ad preloaded by loadAd(); isReady() checks it and showPending() shows it when
     * fromCallback is false.
     */
    private static com.facebook.ads.InterstitialAd fbInterstitialAlt;

    // AdMob
    private static InterstitialAd admobInterstitial;

    /**
     * AdMob ad preloaded by loadAd(); isReady() checks it and showPending() shows it when
     * fromCallback is false.
     */
    public static InterstitialAd admobInterstitialAlt;

    /**
     * Network codes are read from the store in init() and tested in AdMob, Facebook, Unity order,
     * so the first equal code wins and a duplicate code makes the later network unreachable.
     */
    private static String admobNetwork;

    private static String facebookNetwork;

    private static String unityNetwork;


    /**
     * Lowercased by setNetwork(), while the stored codes are compared unchanged with equals(), so
     * a stored code with capitals never matches. If it is still null, the equals() calls throw and
     * each method falls into its catch block.
     */
    private static String currentNetwork;

    /**
     * Placement half of a "gameId#placement" unit id parsed by load(); it is reset to empty on
     * every Unity load, and onUnityAdsReady compares against it.
     */
    public static String unityPlacement = "";

    public static String unityGameId = "";

    /**
     * Placement parsed by loadAd(); isReady() and the non-callback branch of showPending() use it.
     */
    public static String unityPlacementAlt = "";

    public static String unityGameIdAlt = "";

    /**
     * Incremented at the start of every load() and loadAd(), before any network is tried, so
     * failed loads count too. It is reset only by init(), and isReady() reports false while it is
     * zero.
     */
    private static int loadCount;

    public static String lastPlacement;

    private static String emptyString;

    /**
     * True after showFromCallback(), false after show(). Whichever ran last decides whether
     * showPending() shows the load() ads or the loadAd() ads.
     */
    private static boolean fromCallback;

    /**
     * Fallback text when "phys" is missing; it comes from "colour" and must parse as an int.
     */
    private static String physDefault;

    /**
     * Request code for the stranger activity; onActivityResult() ignores results with any other
     * code.
     */
    private static int activityRequestCode;

    /**
     * Placement of the last loadAd(); the click listeners of the preloaded ads read it when the
     * click happens, so a later loadAd() redirects the count.
     */
    public static String loadAdPlacement;

    /**
     * Placement of the last load(), read at click time by the load-side listeners.
     */
    public static String loadPlacement;

    public static String shownPlacement;

    public static void setNetwork(String networkCode)
    {
        // The network applies to every later call until changed; the lowercase form is what the
        // equals() checks compare.
        currentNetwork = networkCode.toLowerCase();
    }

    public static void init(Activity activity)
    {
        // facebookNetwork is filled from getString with a "" default and so stops being null after
        // the first run, making this block run once per process.
        if(facebookNetwork == null)
        {
            prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

            loadCount = 0;

            emptyString = "";

            errorSuffix = prefs.getString("learns", "");
            physDefault = prefs.getString("colour", "");
            facebookNetwork = prefs.getString("happens", "");
            admobNetwork = prefs.getString("licences", "");
            unityNetwork = prefs.getString("incident", "");
            // Integer.parseInt is outside any try, so a non-numeric "phys" value (or default)
            // throws NumberFormatException out of init() and leaves dateSeparator unset.
            activityRequestCode = Integer.parseInt(prefs.getString("phys", physDefault));
            dateSeparator = "-";
        }
    }

    public static long getShownCount(Activity activity, String placement)
    {
        // The key is "ornaments" + yyyymmdd + placement, the same one show() and
        // showFromCallback() increment, so this returns today's show count for the placement or 0
        // on a new day.
        String countName = "ornaments" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;

        prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        return prefs.getLong(countName, 0);
    }

    public static long getClickCount(Activity activity, String placement)
    {
        // Same day-keyed scheme with the "dylan" prefix, which the click and finish listeners
        // increment.
        String countName = "dylan" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;

        prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        return prefs.getLong(countName, 0);
    }

    /**
     * Pacing gate: the first baseSpacing calls return false, then every spacingIncrement-th call
     * returns true, as long as the stored "intensive" + placement click count stays below
     * clickNumbersToStop. For example, with baseSpacing 2 and spacingIncrement 3, attempts 3, 6
     * and 9 give nextToShow 0, 3 and 6 and return true, while attempts 4 and 5 return false. A
     * spacingIncrement of 0 throws ArithmeticException, and a null argument throws on unboxing.
     */
    public static Boolean shouldRequestAd(Activity activity, String placement, Long baseSpacing, Long spacingIncrement, Long clickNumbersToStop)
    {
        Long nextToShow;

        Long clickToOpen;

        prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // Increase count and save
        String attemptString = "persuade" + placement;
        Long attempt = prefs.getLong(attemptString, 0) + 1;
        editor.putLong(attemptString, attempt);
        editor.apply();

        // Load click count
        prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
        // Only read here, defaulting to 0; once it reaches clickNumbersToStop, this method returns
        // false from then on.
        clickToOpen = prefs.getLong("intensive" + placement, 0);
        nextToShow = attempt - baseSpacing - 1;

        // Show or not
        if( (attempt > baseSpacing) && ((nextToShow % spacingIncrement) == 0) && (clickToOpen < clickNumbersToStop))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Loads one interstitial for the current network and shows it as soon as it is ready. For
     * AdMob this goes through showFromCallback() with this reward and placement; Facebook and
     * Unity call show directly, which skips the show tally and the reward step. Exceptions thrown
     * while setting up are caught, printed and toasted when "shoot" is true.
     */
    public static void load(String unitId, Activity pActivity, Long reward, String placement)
    {
        // Fetched before the try block so the catch handler can read "shoot" even if a later step
        // throws.
        prefs = pActivity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        try
        {
            activity = pActivity;

            context = activity;

            loadPlacement = placement;

            lastPlacement = placement;

            // Counted before the network branch, so an unknown network or a bad unit id still
            // makes loadCount nonzero.
            loadCount += 1;

            // AdMob
            if(currentNetwork.equals(admobNetwork))
            {
                admobInterstitial = new InterstitialAd(activity);

                admobInterstitial.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // The field is checked rather than a local, so the ad shown is whichever
                        // load() assigned last.
                        if (admobInterstitial != null)
                        {
                            // reward and placement are this call's parameters captured by the
                            // listener, while activity is the static field as it stands when the
                            // ad finishes loading.
                            AdHelper.showFromCallback(activity, reward, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        System.out.println(errorCode + errorSuffix);

                        if(prefs.getBoolean("shoot", false))
                        {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdLeftApplication()
                    {
                        // Counts a click on the ad's outbound link twice for today: once under the
                        // placement of the latest load(), and once under the suffix stored in
                        // "analyzer".
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();

                        String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadPlacement;

                        editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                        countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                        editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                        editor.apply();

                        prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {}
                });

                admobInterstitial.loadAd(adRequest);
            }

            // Facebook
            else if(currentNetwork.equals(facebookNetwork))
            {
                fbInterstitial = new com.facebook.ads.InterstitialAd(activity, unitId);
                InterstitialAdListener interstitialAdListener = initFacebook();
                fbInterstitial.setAdListener(interstitialAdListener);
                fbInterstitial.loadAd();
            }

            // Unity Ads
            else if(currentNetwork.equals(unityNetwork))
            {
                // The unit id must contain exactly one '#': "123#video" gives game id "123" and
                // placement "video", while "a#b#c" (three parts) or "123#" (trailing empty part
                // dropped, one part) fall to the else branch and only toast "lost".
                String[] parts = unitId.split("#");

                unityGameId = "";
                unityPlacement = "";

                if(parts.length == 2)
                {
                    unityGameId = parts[0];
                    unityPlacement = parts[1];

                    IUnityAdsListener unityAdsListener = new IUnityAdsListener()
                    {
                        @Override
                        public void onUnityAdsReady(String placement)
                        {
                            // If the ad unit is ready, show it
                            if (placement.equals(unityPlacement))
                            {
                                UnityAds.show(activity, unityPlacement);
                            }
                        }

                        @Override
                        public void onUnityAdsStart(String s) {}

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
                        {
                            // Both COMPLETED and ERROR finishes add one to the click tallies for
                            // today; a SKIPPED finish adds nothing.
                            if (finishState == UnityAds.FinishState.COMPLETED)
                            {
                                SharedPreferences.Editor editor = prefs.edit();
                                String today = new Date(System.currentTimeMillis()).toString();

                                String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadPlacement;

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                editor.apply();

                                prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
                            }
                            else if (finishState == UnityAds.FinishState.ERROR)
                            {
                                SharedPreferences.Editor editor = prefs.edit();
                                String today = new Date(System.currentTimeMillis()).toString();

                                String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadPlacement;

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                editor.apply();

                                prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
                        {
                            System.out.println(message);

                            if(prefs.getBoolean("shoot", false))
                            {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // The fourth argument is the "shoot" flag, the same one that enables the error
                    // toasts.
                    UnityAds.initialize(activity, unityGameId, unityAdsListener, prefs.getBoolean("shoot", false));
                    UnityAds.load(unityPlacement);
                }
                else
                {
                    if(prefs.getBoolean("shoot", false))
                    {
                        Toast.makeText(context, prefs.getString("lost", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());

            if(prefs.getBoolean("shoot", false))
            {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial for a later show() without displaying it; the listeners only log
     * errors and count clicks. The Unity branch parses "gameId#placement" like load() but into the
     * Alt fields, and an id without exactly one '#' does nothing. An unknown network toasts the
     * "lost" message.
     */
    public static void loadAd(String unitId, Activity pActivity, String placement)
    {
        prefs = pActivity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        try
        {
            activity = pActivity;

            context = activity;

            loadAdPlacement = placement;

            lastPlacement = placement;

            loadCount += 1;

            // AdMob
            if(currentNetwork.equals(admobNetwork))
            {
                admobInterstitialAlt = new InterstitialAd(activity);

                admobInterstitialAlt.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();

                admobInterstitialAlt.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded() {}

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Logged with tag "stages" instead of System.out, unlike the load()
                        // listener.
                        Log.e("stages", errorCode + errorSuffix);

                        if(prefs.getBoolean("shoot", false))
                        {
                            Toast.makeText(context, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdLeftApplication()
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();

                        // Uses loadAdPlacement, so clicks on the preloaded ad are tallied under
                        // the placement given to loadAd(), not load().
                        String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadAdPlacement;

                        editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                        countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                        editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                        editor.apply();

                        prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {}
                });

                admobInterstitialAlt.loadAd(adRequest);
            }

            // Facebook
            else if(currentNetwork.equals(facebookNetwork))
            {
                fbInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, unitId);
                InterstitialAdListener interstitialAdListener = initFacebookAlt();
                fbInterstitialAlt.setAdListener(interstitialAdListener);
                fbInterstitialAlt.loadAd();
            }

            // Unity Ads
            else if(currentNetwork.equals(unityNetwork))
            {
                String[] parts = unitId.split("#");

                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if(parts.length == 2)
                {
                    unityGameIdAlt = parts[0];
                    unityPlacementAlt = parts[1];

                    IUnityAdsListener unityAdsListener = new IUnityAdsListener()
                    {
                        // Left empty so the Unity ad stays loaded until show() goes through
                        // showPending() or isReady() polls it.
                        @Override
                        public void onUnityAdsReady(String placement) {}

                        @Override
                        public void onUnityAdsStart(String s) {}

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
                        {
                            // As in load(), both COMPLETED and ERROR count toward today's click
                            // tallies, here under loadAdPlacement.
                            if (finishState == UnityAds.FinishState.COMPLETED)
                            {
                                SharedPreferences.Editor editor = prefs.edit();
                                String today = new Date(System.currentTimeMillis()).toString();

                                String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadAdPlacement;

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                editor.apply();

                                prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
                            }
                            else if (finishState == UnityAds.FinishState.ERROR)
                            {
                                SharedPreferences.Editor editor = prefs.edit();
                                String today = new Date(System.currentTimeMillis()).toString();

                                String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadAdPlacement;

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                                editor.apply();

                                prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
                        {
                            System.out.println(message);

                            if(prefs.getBoolean("shoot", false))
                            {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // The same UnityAds.initialize call load() makes, but with the game id parsed
                    // here.
                    UnityAds.initialize(activity, unityGameIdAlt, unityAdsListener, prefs.getBoolean("shoot", false));
                    UnityAds.load(unityPlacementAlt);
                }
            }
            else
            {
                if(prefs.getBoolean("shoot", false))
                {
                    Toast.makeText(context, context.getSharedPreferences("arsenal", Context.MODE_PRIVATE).getString("lost", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());

            Log.e("stages", e.getMessage() + errorSuffix);

            if(prefs.getBoolean("shoot", false))
            {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Listener for the load() Facebook ad: it shows the ad as soon as it loads and counts clicks
     * under loadPlacement. Load errors are printed and toasted when "shoot" is true.
     */
    private static InterstitialAdListener initFacebook()
    {
        return new InterstitialAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                System.out.println(adError.getErrorMessage());

                if(prefs.getBoolean("shoot", false))
                {
                    Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // A null field at this point means destroy() or another path ran first, so nothing
                // is shown.
                if (fbInterstitial != null)
                {
                    fbInterstitial.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                SharedPreferences.Editor editor = prefs.edit();
                String today = new Date(System.currentTimeMillis()).toString();

                String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadPlacement;

                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                editor.apply();

                prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
            }

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {}
        };
    }

    /**
     * Listener for the preloaded Facebook ad: errors go to the "stages" log, clicks count under
     * loadAdPlacement, and a finished load does nothing, so showPending() decides when to show it.
     */
    private static InterstitialAdListener initFacebookAlt()
    {
        return new InterstitialAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("stages", adError.getErrorMessage() + errorSuffix);

                if(prefs.getBoolean("shoot", false))
                {
                    Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {}

            @Override
            public void onAdClicked(Ad ad)
            {
                SharedPreferences.Editor editor = prefs.edit();
                String today = new Date(System.currentTimeMillis()).toString();

                String countName = "dylan" + today.replace(dateSeparator, emptyString) + loadAdPlacement;

                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                countName = "dylan" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

                editor.putLong(countName, prefs.getLong(countName, 0) + 1);

                editor.apply();

                prefs = activity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);
            }

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {}
        };
    }

    // Returns whether the interstitial has been loaded.
    public static boolean isReady(Activity pActivity)
    {
        // Returns false unless a load has happened for the same activity class as pActivity; it
        // then asks only the preloaded (Alt) ad of the current network whether it is ready.
        if(activity == null)
        {
            return false;
        }
        else
        {
            if(pActivity == null) return false;
        }

        prefs = pActivity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        // Compares local class names only, so another instance of the same activity class still
        // counts as a match.
        if(!(activity.getLocalClassName().equals(pActivity.getLocalClassName()))) return false;

        try
        {
            // Zero means no load() or loadAd() call since init().
            if(loadCount == 0) return false;

            // AdMob
            if(currentNetwork.equals(admobNetwork))
            {
                if (admobInterstitialAlt == null) return false;
                else return admobInterstitialAlt.isLoaded();
            }

            // Facebook
            else if(currentNetwork.equals(facebookNetwork))
            {
                if (fbInterstitialAlt == null) return false;
                else return fbInterstitialAlt.isAdLoaded();
            }

            // Unity Ads
            else if(currentNetwork.equals(unityNetwork))
            {
                // Unity has no ad object here; readiness is asked of the SDK by placement, and an
                // empty placement from a bad unit id is passed through as is.
                return UnityAds.isReady(unityPlacementAlt);
            }
            else
            {
                if(prefs.getBoolean("shoot", false))
                {
                    Toast.makeText(appContext, prefs.getString("lost", ""), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch (Exception e)
        {
            Log.e("stages", e.getMessage() + errorSuffix);

            if(prefs.getBoolean("shoot", false))
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }
    
    // Counts the show request, then starts the stranger activity when reward
    // is non-zero, otherwise shows the interstitial loaded by loadAd().
    public static void show(Activity pActivity, long reward, String placement)
    {
        // Prefs are fetched before the try block so the catch handler can read "shoot".
        prefs = pActivity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        fromCallback = false;

        try
        {
            currentActivity = pActivity;

            appContext = currentActivity.getApplicationContext();

            // Refuses to show, without counting, when the caller's class differs from the activity
            // that last loaded; activity being null throws here and lands in the catch block.
            if(!(activity.getLocalClassName().equals(currentActivity.getLocalClassName())))
            {
                if (prefs.getBoolean("shoot", false))
                {
                    Toast.makeText(appContext, prefs.getString("biography", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            // The show tallies below are written before display, so they count show requests
            // whether or not an ad is actually available.
            shownPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();

            String countName = "ornaments" + today.replace(dateSeparator, emptyString) + placement;

            editor.putLong(countName, prefs.getLong(countName, 0) + 1);

            countName = "ornaments" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

            editor.putLong(countName, prefs.getLong(countName, 0) + 1);

            editor.apply();

            prefs = pActivity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

            // A nonzero reward starts the stranger activity with the reward as "clever" and the
            // stored "triumph" string; the ad appears only when onActivityResult() later gets
            // RESULT_OK for activityRequestCode.
            if(reward != 0)
            {
                Intent intent = new Intent(appContext, stranger.class);

                intent.putExtra("clever", reward);
                intent.putExtra("triumph", prefs.getString("triumph", emptyString));

                currentActivity.startActivityForResult(intent, activityRequestCode);
            }
            else
            {
                showPending();
            }
        }
        catch (Exception e)
        {
            Log.e("stages", e.getMessage() + errorSuffix);

            if(prefs.getBoolean("shoot", false))
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by the AdMob load() listener once the ad is ready. It counts the show the same way
     * show() does, but skips the activity class check and uses the activity and context fields
     * from load(). On errors it only toasts and never logs.
     */
    public static void showFromCallback(Activity pActivity, long reward, String placement)
    {
        prefs = pActivity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

        fromCallback = true;

        try
        {
            shownPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();

            String countName = "ornaments" + today.replace(dateSeparator, emptyString) + placement;

            editor.putLong(countName, prefs.getLong(countName, 0) + 1);

            countName = "ornaments" + today.replace(dateSeparator, emptyString) + prefs.getString("analyzer", "");

            editor.putLong(countName, prefs.getLong(countName, 0) + 1);

            editor.apply();

            prefs = pActivity.getSharedPreferences("arsenal", Context.MODE_PRIVATE);

            if(reward != 0)
            {
                // Only this rewarded path copies "oldmedline" into "collisions" before the
                // stranger activity starts; showPending() overwrites "collisions" again with
                // "command" right before display.
                prefs.edit().putString("collisions", prefs.getString("oldmedline", "")).apply();

                Intent intent = new Intent(context, stranger.class);

                intent.putExtra("clever", reward);
                intent.putExtra("triumph", prefs.getString("triumph", emptyString));

                // Started from the load() activity, so its result arrives there and must be passed
                // to onActivityResult().
                activity.startActivityForResult(intent, activityRequestCode);
            }
            else
            {
                showPending();
            }
        }
        catch (Exception e)
        {
            if(prefs.getBoolean("shoot", false))
            {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Clean up.
    public static void destroy(Activity pActivity)
    {
        try
        {
            if(currentNetwork != null)
            {
                // AdMob
                if (currentNetwork.equals(admobNetwork))
                {
                    if (admobInterstitialAlt != null)
                    {
                        admobInterstitialAlt = null;
                    }

                    if (admobInterstitial != null)
                    {
                        admobInterstitial = null;
                    }
                } else if (currentNetwork.equals(facebookNetwork)) // Facebook
                {
                    if (fbInterstitialAlt != null)
                    {
                        fbInterstitialAlt.destroy();
                    }
                    if (fbInterstitial != null)
                    {
                        fbInterstitial.destroy();
                    }
                } else if (!currentNetwork.equals(unityNetwork)) {
                    // Reached only when the network matches none of the three codes.
                    if (prefs.getBoolean("shoot", false)) {
                        Toast.makeText(pActivity, prefs.getString("lost", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("stages", e.getMessage());

            if(prefs.getBoolean("shoot", false))
            {
                Toast.makeText(pActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Shows the pending interstitial once the stranger activity returns RESULT_OK.
    static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == activityRequestCode)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                showPending();
            }
        }
    }

    /**
     * Shows the ad picked by fromCallback: true selects the load() set, false the loadAd() set.
     * Before display it copies the stored "command" string into "collisions". Null AdMob or
     * Facebook ads are skipped without a message, while the Unity branch always writes
     * "collisions" and calls show. It relies on prefs, currentNetwork and activity having been set
     * by earlier calls.
     */
    static void showPending()
    {
        try
        {
            String pendingString = prefs.getString("command", emptyString);

            // AdMob
            if(currentNetwork.equals(admobNetwork))
            {
                if(fromCallback)
                {
                    if (admobInterstitial != null)
                    {
                        // The write is applied before show(), so "collisions" already holds the
                        // value when the ad opens.
                        prefs.edit().putString("collisions", pendingString).apply();
                        admobInterstitial.show();
                    }
                }
                else
                {
                    if (admobInterstitialAlt != null)
                    {
                        prefs.edit().putString("collisions", pendingString).apply();
                        admobInterstitialAlt.show();
                    }
                }
            }

            // Facebook
            else if(currentNetwork.equals(facebookNetwork))
            {
                if(fromCallback)
                {
                    if (fbInterstitial != null)
                    {
                        prefs.edit().putString("collisions", pendingString).apply();
                        fbInterstitial.show();
                    }
                }
                else
                {
                    if (fbInterstitialAlt != null)
                    {
                        prefs.edit().putString("collisions", pendingString).apply();
                        fbInterstitialAlt.show();
                    }
                }
            }

            // Unity Ads
            else if(currentNetwork.equals(unityNetwork))
            {
                if(fromCallback)
                {
                    prefs.edit().putString("collisions", pendingString).apply();
                    // Unity shows by placement name on the stored load() activity; an empty
                    // placement from a bad unit id is passed unchanged.
                    UnityAds.show(activity, unityPlacement);
                }
                else
                {
                    prefs.edit().putString("collisions", pendingString).apply();
                    UnityAds.show(activity, unityPlacementAlt);
                }
            }
            else
            {
                // Reached only when currentNetwork matches no stored code.
                if(prefs.getBoolean("shoot", false))
                {
                    Toast.makeText(appContext, prefs.getString("lost", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("stages", e.getMessage());

            if (prefs.getBoolean("shoot", false))
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
