/*
 * Shows a gallery of bundled wallpaper images with a larger preview decoded in the background, and
 * lets the user set the selected image as wallpaper, save it to Downloads and the media store, or
 * share it through a FileProvider URI. On creation it first loads masked key/value lines from a
 * raw resource into the "arsenal" preferences, which then supply almost every string this activity
 * uses. It then reconciles a cached JSON config ("sincere", with its counter in "tube") against a
 * Firebase node whose "mails" child is compared with that counter, fetching the whole node when
 * they differ. applyConfig, maybeShowAd, onResume and the adapter's getView all reparse or reuse
 * that cached config to decide whether to open tall and when AdHelper loads or shows ads, gated by
 * per-key counts and preference flags.
 */
package com.Bravodor.Shippicture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class moscow extends Activity implements 
    AdapterView.OnItemSelectedListener, View.OnClickListener {

    ConfigNode miscSnapshot;
    ConfigNode remoteSnapshot;
    /**
     * Built from the cached "sincere" JSON in onCreate; its mails holds the cached counter from
     * "tube".
     */
    ConfigNode localSnapshot;
    int permissionRequestCode ;	
    String learnsKey;
    String omprakashKey;
    String jayaprakashKey;
    String shravanKey;
    String subaruKey;
    String promptedKey;
    String ezraKey;
    String ihitKey;
    String mandhatriKey;
    String lesbianasKey;
    String staredKey;
    String angelsKey;
    String wiresKey;
    String sambitKey;
    String oldmedlineKey;
    String maandhataKey;
    /**
     * Counter value written alongside the default config, and the minimum cached counter that lets
     * onCreate apply the cache without a remote read.
     */
    long defaultMails;
    /**
     * Most recently parsed config; reassigned by applyConfig, maybeShowAd and getView, and read
     * directly by onResume.
     */
    RemoteConfig config ;
    RemoteConfig newConfig;
    RemoteConfig localConfig;
    long squadronCount;
    String objectiveKey;
    /**
     * Number of onResume calls since onCreate; the first resume, right after creation, skips the
     * ad check.
     */
    long resumeCount;
    /**
     * Number of ads triggered from scrolling; while it is zero getView uses the first-ad
     * threshold.
     */
    long refreshCount;
    /**
     * Random value in 1..quality drawn once per onCreate and compared with the config's agrim in
     * applyConfig.
     */
    long randomSlot;
    boolean selectionLocked;
    String commandKey;
    String upgradeKey;
    String separator;
    private ArrayList<Integer> thumbnailIds;
    String paperKey;
    boolean loaded ;
    Long mailsCount ;
    boolean competent ;
    String colourKey;
    String bethesdaKey;
    String fileBase;
    String fileMiddle;
    String extension;
    private Gallery gallery;
    private ImageView previewView;
    Long localMails ;
    /**
     * getView calls since the last scroll-triggered ad, or since setupView reset it.
     */
    int scrollCount = 0;
    private PreviewTask loadTask;
    /**
     * Full-size image ids, indexed by gallery position in parallel with thumbnailIds.
     */
    private ArrayList<Integer> bitmapIds;
    /**
     * Bitmap currently shown in previewView; PreviewTask recycles it before storing a replacement.
     */
    private Bitmap previewBitmap;
    /**
     * Action to replay after the storage permission is granted: 1 saves, 2 shares.
     */
    int pendingAction ;
    DatabaseReference mailsReference;
    FirebaseDatabase database;
    String resourceType;
    /**
     * Set by saveImageToDownloads and read by recordDownload, so a download is recorded only after
     * a save has set it.
     */
    String resourceName;
    String region;
    String columnPrefix;
    String columnSuffix;
    String dateAddedColumn;
    String mimeTypeColumn;
    String chooserTitle;
    String cacheName;
    String fileTail;
    String empty;
    /**
     * Upper bound for every random draw in onCreate and the compression argument in shareImage; it
     * must be positive or nextInt throws.
     */
    int quality;
    /**
     * Reloaded after each apply so later reads go through a fresh handle to the same file.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

       resumeCount = 0;
       refreshCount = 0;
		// Every flag, counter and setting in this activity lives in the "arsenal" preferences
		// file.
		prefs = getSharedPreferences("arsenal",MODE_PRIVATE);
		editor = prefs.edit();

        // Must run before the reads below, because the values they fetch are written into the
        // preferences by loadSalts.
        loadSalts();

        empty="";
		colourKey = prefs.getString("colour",empty);
		sambitKey = prefs.getString("sambit",empty);
		subaruKey = prefs.getString("subaru",empty);
		shravanKey = prefs.getString("shravan",empty);
		promptedKey = prefs.getString("prompted",empty);
		angelsKey = prefs.getString("angels",empty);
		wiresKey = prefs.getString("wires",empty);
		ihitKey = prefs.getString("ihit",empty);
		maandhataKey = prefs.getString("maandhata",empty);
		mandhatriKey = prefs.getString("mandhatri",empty);
		lesbianasKey = prefs.getString("lesbianas",empty);
		bethesdaKey = prefs.getString("bethesda",empty);
		jayaprakashKey = prefs.getString("jayaprakash",empty);
		staredKey = prefs.getString("stared",empty);
		ezraKey = prefs.getString("ezra",empty);
		commandKey = prefs.getString("command",empty);
		oldmedlineKey = prefs.getString("oldmedline",empty);
		paperKey = prefs.getString("paper",empty);
		upgradeKey = prefs.getString("milestones",empty);

        learnsKey =  prefs.getString("learns",empty);
        fileBase = prefs.getString("scorpio",empty);
        cacheName = prefs.getString("scroll",empty);
        fileMiddle = prefs.getString("beyonce",empty);
        columnPrefix = prefs.getString("pukhraj",empty);
        omprakashKey = prefs.getString("omprakash",empty);
        separator = prefs.getString("nivrutti",empty);
        fileTail = prefs.getString("tony",empty);
        extension = prefs.getString("rarely",empty);
        columnSuffix = prefs.getString("stars",empty);
        dateAddedColumn = prefs.getString("buffalo",empty);
        mimeTypeColumn = prefs.getString("mass",empty);
        objectiveKey = prefs.getString("objective",empty);
        resourceType = prefs.getString("monster",empty);
         chooserTitle = prefs.getString("rizvan",empty);



        // Both "usability" and "squadron" fall back to the colour value when absent, and quality
        // parses the same "usability" string, so quality and defaultMails always hold the same
        // number.
        defaultMails = Long.parseLong(prefs.getString("usability" ,colourKey)) ;
        squadronCount = Long.parseLong(prefs.getString("squadron",colourKey)) ;

        quality = Integer.parseInt(prefs.getString("usability" ,colourKey));

        int versionCode = 1;
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        scrollCount = 0;

        // AdHelper is set up here, before applyConfig or any scroll or resume path asks it to load
        // or show.
        AdHelper.init(moscow.this);

        // nextInt(quality) yields 0..quality-1, so with quality 5 the slot is 1..5.
        randomSlot = new Random().nextInt(quality) + 1;

        editor = prefs.edit();

        // "padres" counts launches cumulatively, while "peoples", "della" and "ahmad" restart at 0
        // on each creation.
        editor.putString("collisions", this.angelsKey);
        editor.putLong("padres", prefs.getLong("padres", 0) + 1);
        editor.putLong("peoples", 0);
        editor.putLong("della", 0);
        editor.putLong("ahmad", 0);

        // Each of the eight keys below gets its own random value in 1..quality, stored under
        // "intensive" followed by that key.
        long shravanLatency = new Random().nextInt(quality) + 1;

        editor.putLong("intensive" + this.shravanKey,  shravanLatency);
        long promptedLatency = new Random().nextInt(quality) + 1;
        editor.putLong("intensive" + this.promptedKey, promptedLatency);
        long wiresLatency = new Random().nextInt(quality) + 1;
        editor.putLong("intensive" + this.wiresKey,  wiresLatency);
        long ihitLatency = new Random().nextInt(quality) + 1;
        editor.putLong("intensive" + this.ihitKey, ihitLatency);
		
        long mandhatriLatency = new Random().nextInt(quality) + 1;
        editor.putLong("intensive" + this.mandhatriKey,  mandhatriLatency);
        long lesbianasLatency = new Random().nextInt(quality) + 1;
        editor.putLong("intensive" + this.lesbianasKey, lesbianasLatency);
        long jayaprakashLatency = new Random().nextInt(quality) + 1;
        editor.putLong("intensive" + this.jayaprakashKey,  jayaprakashLatency);
        long staredLatency = new Random().nextInt(quality) + 1;
        editor.putLong("intensive" + this.staredKey, staredLatency);
		
        // "bash" starts true on each launch and only applyConfig can clear it; "shoot" starts
        // false, so error toasts stay off until applyConfig turns them on.
        editor.putBoolean("bash",true);
		editor.putBoolean("shoot",false);

        editor.putString("triumph",prefs.getString("member" ,empty));
		editor.apply();

		prefs = getSharedPreferences("arsenal",MODE_PRIVATE);
        // The gallery is built before any config work, and getView may already read the "sincere"
        // JSON while the remote check is in flight.
        setupView();





		Gson gson = new Gson();
		String configString = prefs.getString("sincere" , empty);	
		localSnapshot = new ConfigNode() ;
		localMails = 0L ;
		// A cached config is trusted only when its JSON exists; its counter then comes from
		// "tube".
		if (configString.equals(empty )==false) {
			localSnapshot.renowned = gson.fromJson(configString, RemoteConfig.class);
			localMails = prefs.getLong("tube" ,0) ;
			localSnapshot.mails = localMails ;
		} 
		// With no cache, or a cached counter of 0, defaults are written locally and the counter is
		// taken as defaultMails, so "sincere" always holds JSON before applyConfig can run.
		if (localMails == 0L) {
			saveDefaultConfig();
			localMails = defaultMails;	
		}	



        // Only with a connected network and available Play services is Firebase consulted; every
        // other path, including any exception, falls back to the cache when localMails is at least
        // defaultMails.
        if (isNetworkAvailable() == true) {
        try {
            if (isPlayServicesAvailable(this)) {
                mailsCount = null;
                database = FirebaseDatabase.getInstance();
                // The node path is ezraKey followed by the "husnain" preference, the same path
                // used by pushDefaultConfig and fetchRemoteConfig.
                mailsReference = database.getReference(ezraKey + prefs.getString("husnain", empty)).child("mails");
                loaded = false;
                DatabaseReference myRef1 = database.getReference(ezraKey + prefs.getString("husnain", empty)).child("mails");
                myRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // Set on both callbacks, so it records that the read finished, whatever
                        // its outcome.
                        loaded = true;
                        mailsCount = dataSnapshot.getValue(Long.class);

                        // A missing "mails" child means the node was never written, so defaults
                        // are pushed and the remote counter is treated as defaultMails.
                        if (mailsCount == null) {
                            pushDefaultConfig();
                            mailsCount = defaultMails;
                        }

                        // With local 3 and remote 3 the cache is applied; with remote 999 the
                        // cache is applied only if local is at least defaultMails; any other
                        // mismatch fetches the full node first.
                        if (mailsCount.equals(localMails)) {
                            applyConfig();
                        } else if (mailsCount == 999L && localMails >= defaultMails) {
                            applyConfig();
                        } else {
                            fetchRemoteConfig();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        loaded = true;
                        // The error text is shown only when "shoot" is set.
                        if (getSharedPreferences("arsenal", MODE_PRIVATE).getBoolean("shoot", false)) {
                            Toast.makeText(moscow.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // On a failed read, the cache is applied only when its counter has reached
                        // defaultMails; otherwise no config is applied this launch.
                        if (localMails >= defaultMails) {
                            applyConfig();
                        }
                    }
                });
            } else {
                if (getSharedPreferences("arsenal", MODE_PRIVATE).getBoolean("shoot", false)) {
                    Toast.makeText(this, "learner", Toast.LENGTH_LONG).show();
                }
                if (localMails >= defaultMails) {
                    applyConfig();
                }
            }
        } catch (Exception ex)
        {
            if (getSharedPreferences("arsenal", MODE_PRIVATE).getBoolean("shoot",false)) {
                Toast.makeText(this,  ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            if (localMails  >=  defaultMails) {
                applyConfig();
            }
        }
        } else{
            if (localMails  >= defaultMails) {
                applyConfig();
            }
        }

    

}
    private void requestStoragePermission() {
        // The result is handled in onRequestPermissionsResult, which does not look at the request
        // code.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE },
                permissionRequestCode);
    }

/**
 * This overwrites the whole node with defaults plus version defaultMails, so ConfigNode's fields
 * become its children. It uses the database field, so it may only run after onCreate has set it.
 * Its fields must stay in step with saveDefaultConfig.
 */
private void pushDefaultConfig() {

         newConfig = new RemoteConfig();
		// Each numeric default is parsed from a preference string, so a non-numeric value throws
		// NumberFormatException here.
		newConfig.agrim = Long.parseLong(prefs.getString("vodka" , empty));
        // Zero keeps applyConfig from opening tall for a freshly seeded node.
        newConfig.akhilesh = 0 ;
        newConfig.melanie = Long.parseLong(prefs.getString("genuine" , empty));

		newConfig.raped = Long.parseLong(prefs.getString("overflow" , empty)) ;
		newConfig.viet = Long.parseLong(prefs.getString("greenwood" , empty))  ;
		newConfig.leaflet = prefs.getString("botswana" , empty) ;
		newConfig.sweden = prefs.getString("path" , empty) ;
		newConfig.kbps = prefs.getString("hero" , empty);	
        newConfig.upgraded = upgradeKey ;	

		
		// All eight slot strings start empty, which AdSlot then parses for every slot.
		newConfig.bring11 = empty ;
		newConfig.bring12 = empty ;
		newConfig.bring21= empty ;
		newConfig.bring22= empty ;
		newConfig.bring31 = empty ;
		newConfig.bring32 = empty ;
		newConfig.bring41= empty ;
		newConfig.bring42= empty ;	

		ConfigNode node = new ConfigNode();
		node.mails = defaultMails ;
		node.renowned = newConfig ;         
		// Writing the parent node replaces both the mails counter and the renowned config in one
		// setValue; the write completes asynchronously and its result is not checked.
		DatabaseReference nodeRef = database.getReference(ezraKey + prefs.getString("husnain" , empty) ) ;
		nodeRef.setValue( node);
		
		}

	/**
	 * Local counterpart of pushDefaultConfig: the same defaults are serialised with Gson into
	 * "sincere" and defaultMails is stored as "tube", so the next launch sees a matching cache.
	 */
	private void saveDefaultConfig() {

         newConfig = new RemoteConfig();
         newConfig.agrim = Long.parseLong( prefs.getString("vodka" , empty));

        newConfig.akhilesh = 0 ;
        newConfig.melanie = Long.parseLong(prefs.getString("genuine" , empty));

        newConfig.raped = Long.parseLong(prefs.getString("overflow" , empty)) ;
        newConfig.viet = Long.parseLong(prefs.getString("greenwood" , empty))  ;
        newConfig.leaflet = prefs.getString("botswana" , empty) ;
        newConfig.sweden = prefs.getString("path" , empty) ;
        newConfig.kbps = prefs.getString("hero" , empty);
        newConfig.upgraded = upgradeKey ;

		newConfig.bring11 = empty ;
		newConfig.bring12 = empty ;
		newConfig.bring21= empty ;
		newConfig.bring22= empty ;
		newConfig.bring31 = empty ;
		newConfig.bring32 = empty ;
		newConfig.bring41= empty ;
		newConfig.bring42= empty ;



            Gson gson = new Gson();
			String json =  gson.toJson(newConfig); 
            editor.putLong("tube" , defaultMails);
            editor.putString("sincere" , json);
            editor.apply();
            prefs = getSharedPreferences("arsenal",MODE_PRIVATE);

	}
   /**
    * Reads the whole node once and, when it exists, replaces the cached JSON and counter with the
    * remote values before applying them.
    */
   private void fetchRemoteConfig() {
	database.getReference(ezraKey + prefs.getString("husnain" , empty)).
        addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteSnapshot =	dataSnapshot.getValue(ConfigNode.class);
                // A missing node yields null and leaves the cache and the applied config
                // unchanged.
                if (remoteSnapshot != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteSnapshot.renowned);
                    editor.putString("sincere", json);
                    editor.putLong("tube", remoteSnapshot.mails);
                    editor.apply();
                    prefs= getSharedPreferences("arsenal", MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the other error paths, this toast is shown regardless of "shoot".
                Toast.makeText(moscow.this ,  "indushekhar" , Toast.LENGTH_LONG).show();
            }
        });

	 

}
 /**
  * Reparses the cached "sincere" JSON, so it relies on onCreate or fetchRemoteConfig having stored
  * a valid config there.
  */
 private void applyConfig() {


         Gson gson = new Gson();

         config = gson.fromJson(prefs.getString("sincere", empty), RemoteConfig.class);

     // With randomSlot 4 and agrim 3, "bash" is cleared and every ad path gated on it stays idle
     // this launch; agrim at or above quality never clears it.
     if (randomSlot > config.agrim) {
         editor.putBoolean("bash", false);
         editor.apply();
         prefs = getSharedPreferences("arsenal", MODE_PRIVATE);
     }

     // A matching upgraded value turns on the error toasts gated on "shoot".
     if (config.upgraded.equals(paperKey) ) {

         editor.putBoolean("shoot", true);
         editor.apply();
         prefs = getSharedPreferences("arsenal", MODE_PRIVATE);
     }
    // A value of 1 opens tall and skips all ad setup in this method.
    if (config.akhilesh ==1){
        Intent intent = new Intent(this, tall.class);
        startActivity(intent);
    }else
    {

        // Gson leaves fields missing from the JSON as null, so they are replaced with an empty
        // string before AdSlot parses them.
        if (config.bring21 == null) {
            config.bring21 = "";
        }

        AdSlot autoShowSlot = new AdSlot(config.bring21);
        // Click and shown counts are kept per key, so this slot under wiresKey is capped apart
        // from the ihitKey slot below.
        long clickCountIX = AdHelper.getClickCount(this, wiresKey);
        long successCountIX = AdHelper.getShownCount(this, wiresKey);

        	// The gate is: both per-key counts below AdSlot's limits, "devotion" below 1, and "bash"
        	// set. maybeShowAd and onResume repeat it, so keep all three copies in step.
        	if (clickCountIX < autoShowSlot.dailyClickCap && successCountIX < autoShowSlot.dailyShowCap) {

			long herIX = prefs.getLong("devotion", 0);

			if (herIX  < 1) {

             if (prefs.getBoolean("bash", false)) {

        // AdHelper decides from the slot's spacing values and click limit whether this request
        // goes ahead.
        boolean requestAd = AdHelper.shouldRequestAd(this , wiresKey, autoShowSlot.baseSpacing, autoShowSlot.spacingIncrement, autoShowSlot.clickNumbersToStop);

        if (requestAd ){

        	AdHelper.setNetwork(autoShowSlot.network);

             // The reward flag and wiresKey pass through to AdHelper with the unit id.
             AdHelper.load(autoShowSlot.unitId,this,autoShowSlot.reward, wiresKey);
        }
		}
		}

		}

    	
        // The second slot is preloaded under ihitKey without the spacing check; maybeShowAd shows
        // it later and onResume reloads it.
        if (config.bring22 == null) {
            config.bring22 = "";
        }

        AdSlot preloadSlot = new AdSlot(config.bring22);
        long clickCountID = AdHelper.getClickCount(this, ihitKey);
        long successCountID = AdHelper.getShownCount(this, ihitKey);

        	if (clickCountID < preloadSlot.dailyClickCap && successCountID < preloadSlot.dailyShowCap) {

				long herIX = prefs.getLong("devotion", 0);

			if (herIX  < 1) {

             if (prefs.getBoolean("bash", false)) {

        	AdHelper.setNetwork(preloadSlot.network);

             AdHelper.loadAd(preloadSlot.unitId,this, ihitKey);
            
		 }
			}

		}

	}
	
	
}

    public boolean hasStoragePermission() {
        // Only the write permission is checked, and it decides both saving and sharing.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override public void onNothingSelected(AdapterView parent) {}

    /**
     * Static setters let PreviewTask store results on the activity that owns it.
     */
    static void setPreviewBitmap(moscow home, Bitmap bitmap) {
        home.previewBitmap = bitmap;
    }

    static void setLoadTask(moscow home, PreviewTask task) {
        home.loadTask = task;
    }

/**
 * On success, recordWallpaperSet records the event and opens rodney. An IOException is only
 * logged and nothing opens.
 */
private void setAsWallpaper(int position) {
        try {
            Resources resources = getResources();
            // Wallpapers come from bitmapIds, so the gallery position must index the full-size
            // list.
            InputStream raw = resources.openRawResource(bitmapIds.get(position));
            setWallpaper(raw);
            raw.close();
            // RESULT_OK is set only after setWallpaper returns without an IOException.
            setResult(RESULT_OK);
            recordWallpaperSet();
        } catch (IOException e) {
            Log.e("enrolment", e.getMessage());
        }
    }

    /**
     * Shows a preloaded ihitKey ad when the gate passes; it never loads one, relying on
     * applyConfig or onResume to have done so.
     */
    private void maybeShowAd() {


        // The config is reparsed from the cache on each call, so a fetch that finished meanwhile
        // takes effect here.
        config = new Gson().fromJson(prefs.getString("sincere" , empty), RemoteConfig.class);

        if (config.bring22 == null) {
            config.bring22 = "";
        }

        AdSlot preloadSlot = new AdSlot(config.bring22);
        long clickCountID = AdHelper.getClickCount(this, ihitKey);
        long successCountID = AdHelper.getShownCount(this, ihitKey);
		
		long herIX = prefs.getLong("devotion", 0);



        	if (clickCountID < preloadSlot.dailyClickCap && successCountID < preloadSlot.dailyShowCap) {

			if (herIX  < 1) {

              if (prefs.getBoolean("bash", false)) {

        // Spacing and click limits come from the preload slot, checked against the ihitKey counts.
        boolean requestAd = AdHelper.shouldRequestAd(this , ihitKey, preloadSlot.baseSpacing, preloadSlot.spacingIncrement, preloadSlot.clickNumbersToStop);

        if (requestAd ){
        	
		// Nothing is shown when no ad has finished loading.
		if (AdHelper.isReady(this )) {
			
			   AdHelper.show(this,preloadSlot.reward,ihitKey);

		}
        }

		}	
		}
		}

		}
		
    /**
     * Names that do not resolve to a resource of resourceType give id 0 and are skipped, so each
     * list holds only the names that resolved, in array order.
     */
    private void collectIds(Resources resources, String myPackageName, int src, int thumbnailSrc) {

        String[] namearray =  resources.getStringArray(src);
        for (String resourceName : namearray) {
            final int myImageResourceId =
                resources.getIdentifier(resourceName, resourceType, myPackageName);
            if (myImageResourceId != 0) {
                bitmapIds.add(myImageResourceId);
            }
        }

        namearray =  resources.getStringArray(thumbnailSrc);
        for (String resourceName : namearray) {
            final int myImageResourceId =
                resources.getIdentifier(resourceName, resourceType, myPackageName);
            if (myImageResourceId != 0) {
                thumbnailIds.add(myImageResourceId);
            }
        }
    }

    private void initIds() {

        // Only a starting capacity; both lists grow past it.
        int initialCapacity = 24;
        
		thumbnailIds = new ArrayList<Integer>(initialCapacity);
        bitmapIds = new ArrayList<Integer>(initialCapacity);

        final Resources resources = getResources();
        collectIds(resources, getApplication().getPackageName(),
            R.array.bets,
            R.array.guards);
    }






    /**
     * Copies one stored string into "australian", bumps the per-launch "peoples" count and the
     * cumulative "consultant" count, then opens rodney.
     */
    public void recordWallpaperSet()
    {

        editor = prefs.edit();

        editor.putString("australian", prefs.getString("sexcam",empty));

        editor.putLong("peoples",prefs.getLong("peoples" ,0) + 1);

        editor.putLong("consultant",prefs.getLong("consultant" ,0) + 1);


        editor.apply();
        prefs = getSharedPreferences("arsenal", MODE_PRIVATE);

        Intent intent = new Intent(this, rodney.class);
        startActivity(intent);
    }

    /**
     * Stores into "australian" a path built from the same parts saveImageToDownloads uses for its
     * file name, minus the Downloads root, so it must follow a successful save that set
     * resourceName.
     */
    public void recordDownload()
    {

        editor = prefs.edit();

        editor.putString("australian", prefs.getString("residues",empty) + prefs.getString("conform", empty) + this.columnPrefix + this.resourceName + this.fileMiddle+ this.extension);
        // "della" restarts at 0 on each creation, while "stimuli" keeps counting across launches.
        editor.putLong("della",prefs.getLong("della" ,0) + 1);

        editor.putLong("stimuli",prefs.getLong("stimuli" ,0) +1);


        editor.apply();
        prefs = getSharedPreferences("arsenal", MODE_PRIVATE);

        Intent intent = new Intent(this, rodney.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // All three buttons act on the gallery's current selection.
        switch (view.getId()) {
            case R.id.beliefs:

                setAsWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.plasma:

                // From Android M the write permission must be granted at run time; below it, the
                // action runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                            recordDownload();
                    } else {
                        // The save is remembered and replayed when the permission result arrives.
                        pendingAction = 1 ;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                        recordDownload();
                }
                break;
            case R.id.faso:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                }
                else shareImage(gallery.getSelectedItemPosition());
        }
    }

	   private void shareImage(int position) {
        Resources resources = getResources();
        // Decodes the full-size image so it can be re-encoded into the cache directory before
        // sharing.
        InputStream raw = resources.openRawResource(bitmapIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);



        try {
            raw.close();
            File file = new File(getCacheDir(), cacheName);
            file.mkdirs();
            // The file path is built by string concatenation with separator, while the URI below
            // builds it with File(dir, name); both must name the same file for the share to find
            // it.
            FileOutputStream outputStream = new FileOutputStream(file + this.separator + this.fileBase + this.fileMiddle + this.fileTail);
            // The image is written as PNG, with quality passed as the compression argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write ends the share without opening the chooser.
            return;
        }
        File file = new File(getCacheDir(), cacheName);
        // The authority given here must match the FileProvider declared for the app, and the cache
        // subdirectory must be one that provider exposes.
        Uri imageUri = FileProvider.getUriForFile( moscow.this, "com.Bravodor.Shippicture", new File(file, this.fileBase + this.fileMiddle + this.fileTail));
         if (imageUri != null) {
            //Create the intent object
            Intent shareIntent = new Intent();
            //Set the action which is ACTION_SEND
            shareIntent.setAction(Intent.ACTION_SEND);
             // The read grant lets the receiving app open the content URI.
             shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION  );
            //Set the type of the data we want to share
            shareIntent.setDataAndType( imageUri, getContentResolver().getType(imageUri) );
            //Set the URI of the image we want to share
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            //Start the intent
            startActivity(Intent.createChooser(shareIntent, this.chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {

        // AdHelper releases its ads before the activity is torn down.
        AdHelper.destroy(this);

        super.onDestroy();

        // An unfinished preview decode is cancelled so it does not finish against a destroyed
        // activity.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The previous decode is stopped first, so a slow earlier selection cannot replace the
        // newer preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        // Each selection starts a new task keyed by position, unless selectionLocked is set.
        if (!selectionLocked) loadTask =  (PreviewTask) new PreviewTask(this).execute(position); 

    }

    @Override protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("arsenal", MODE_PRIVATE);
        // Counts resumes; the first one comes right after onCreate and leaves the ad state alone.
        this.resumeCount = this.resumeCount  + 1 ;

        // With a count of 1 nothing happens; from 2 onward the ihitKey slot is checked on every
        // resume.
        if (resumeCount > 1) {
            boolean evaluateSlot = false;
            if (resumeCount == 2) {
                evaluateSlot = true;


            }
            if(resumeCount > 2)
            {
                evaluateSlot = true;
            }






      if (evaluateSlot ) {
        // This reads the config field left by applyConfig, maybeShowAd or getView rather than
        // reparsing the cache.
        if (config.bring22 == null) {
            config.bring22 = "";
        }

        AdSlot preloadSlot = new AdSlot(config.bring22);
        long clickCountID = AdHelper.getClickCount(this, ihitKey);

        long successCountID = AdHelper.getShownCount(this, ihitKey);
		
		long herIX = prefs.getLong("devotion", 0);



        	if (clickCountID < preloadSlot.dailyClickCap && successCountID < preloadSlot.dailyShowCap) {

			if (herIX  < 1) {

              if (prefs.getBoolean("bash", false)) {

        // A ready ad for ihitKey is kept as is; the comment below covers a ready ad for another
        // placement.
        if (AdHelper.isReady(this)) {


			// When AdHelper.isReady reports true, the slot is preloaded again only if the ready ad
			// is for another placement than ihitKey, and AdHelper.destroy runs first.
			if ( !AdHelper.loadAdPlacement.equals(ihitKey)  ){


				 AdHelper.destroy(this);
   
        	AdHelper.setNetwork(preloadSlot.network);

         AdHelper.loadAd(preloadSlot.unitId,this, this.ihitKey);

			}
			
        }
        else {
        	// With no ready ad, the ihitKey slot is loaded again so maybeShowAd has something to
        	// show.
        	AdHelper.setNetwork(preloadSlot.network);

             AdHelper.loadAd(preloadSlot.unitId,this, this.ihitKey);
        }

		}
		}

		}

		}
		
		if (evaluateSlot == false  ) {
			finish();
		}


        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Only the first result is checked, which is the write permission in
        // requestStoragePermission's order.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

            // The button that asked for the permission is replayed on the current selection.
            if (pendingAction == 1) {
                if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                    recordDownload();
            }

            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {

        // Results are forwarded to AdHelper, which may have started the called activity.
        AdHelper.onActivityResult(requestCode, resultCode, intent);

    }

    private boolean saveImageToDownloads(int position) {
        Resources resources =  getResources();
        InputStream raw = resources.openRawResource(bitmapIds.get(position));
        Bitmap bm = BitmapFactory.decodeStream(raw);


         // The name is taken by position from bets, which matches bitmapIds only if every name in
         // it resolved.
         String[] resNames = getResources().getStringArray(R.array.bets);
        this.resourceName = resNames[position];

        // The target is Downloads, then separator, then the "conform" subfolder name; copyToFile
        // creates that folder if needed.
        String path = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + this.separator + prefs.getString("conform",empty));
       String fileName =  path + this.columnPrefix +  this.resourceName+   this.fileMiddle + this.extension;
       File file = new File(fileName);
       // The resource is resolved again by name and its bytes are copied unchanged, so the saved
       // file keeps the resource's own encoding.
       InputStream input = getResources().openRawResource(getResources().getIdentifier(this.resourceName, this.resourceType, getPackageName()));
        try
        {
            raw.close();
            // Returning true lets the caller record the download; an IOException returns false and
            // nothing is recorded.
            copyToFile(input, file);
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * The output is written afresh, so copying onto an existing file with the same name replaces
     * it. createNewFile does nothing if the file already exists. Copying stops at the first read
     * that returns 0 or -1.
     */
    public void copyToFile(InputStream input, File file) throws IOException
    {
        // Parent folders are created first so the stream can open the file.
        file.getParentFile().mkdirs();
        file.createNewFile();
        FileOutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[1024];

        int bytesRead;
        while ((bytesRead = input.read(buffer)) > 0)
            output.write(buffer, 0, bytesRead);

        input.close();
        output.close();

        // The media store is updated only after the copy has finished and both streams are closed.
        insertMedia(file);

    }

    /**
     * Column names and the MIME prefix come from preferences; the concatenated columnPrefix and
     * columnSuffix key holds the file's absolute path.
     */
    private void insertMedia(File file)
    {
        // initialize the content values

        ContentValues values = new ContentValues();
        values.put(this.columnPrefix + this.columnSuffix , file.getAbsolutePath());

        values.put(this.mimeTypeColumn, this.fileBase+"/*");
        // The date is stored in milliseconds from System.currentTimeMillis.
        values.put(this.dateAddedColumn, System.currentTimeMillis());

        // A row left by an earlier save of the same file is removed, so the file is listed once.
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.columnPrefix + this.columnSuffix + "=?", new String[] {file.getAbsolutePath()});
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }    



    /**
     * Returns true when the path already exists, even if it is a file rather than a folder, or
     * when mkdirs creates it; a failed mkdirs is logged and returns false.
     */
    public static boolean ensureFolder(String filePath)
    {
        boolean status;
        File folder = new File(filePath);

        if (!folder.exists())
        {
            status = folder.mkdirs();
        }else
        {
            status = true;
        }

        if(!status)
        {
            Log.e("ballots :: ","mortal");
        }
        return status;
    }




    public boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, including an update being required, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
 /**
  * Reads the salts resource, unmasks it, and writes each parsed pair into the preferences; it
  * returns an empty string on every path.
  */
 private String loadSalts() {

    BufferedReader bufferedReader = null;
    try {

        String input;
        String[] variablez;
        String[] itemZ;
        String myKey;
        String myValue;

        InputStream inputStream = getResources().openRawResource(R.raw.salts);
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        // The buffer is sized from the stream's available byte count and filled with one read.
        char[] inputBuffer = new char[inputStream.available()];
        bufferedReader.read(inputBuffer);
        bufferedReader.close();
        // the raw resource holds hex-encoded, XOR-masked "key" "value" lines
        String xsalts = decodeXor(new String(inputBuffer) , encodeXor("com.Bravodor.Shippicturegoogle" ,"erutcippihS.repapllawpihS.moc"));
        editor = prefs.edit();
        // Each line is split on double quotes: a line a, b written as "a" "b" splits into empty,
        // a, space, b, giving key a and value b; lines with fewer than four parts are ignored.
        variablez = xsalts.split("\n");
        for (int i = 0; i < variablez.length; i++) {
            input = variablez[i];
            itemZ = input.split("\"");
            if (itemZ.length > 3) {
                myKey=itemZ[1];
                myValue=itemZ[3];
                editor.putString(myKey , myValue);
            }
        }
        // All pairs are committed with one apply, after the loop.
        editor.apply();
        prefs = getSharedPreferences("arsenal", MODE_PRIVATE);
        return "";
    } catch (IOException  ex) {
        Log.e("ContentValues", ex.getMessage());
    }
    finally {

        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch(IOException e) {
                    Log.e("ContentValues",e.getMessage());
                
            }
        }
    }
    return "";
 }


private boolean isNetworkAvailable(){
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // Counts as available only when an active network exists and reports itself connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}

/**
 * initIds must run before the adapter is attached, because getCount reads thumbnailIds.
 */
private void setupView() {
    scrollCount = 0 ;

    // The layout must be set before findViewById can find the gallery and buttons.
    setContentView(R.layout.tubs);

  initIds();

    gallery = findViewById(R.id.appeared);
    gallery.setAdapter(new ImageAdapter(this));
    gallery.setOnItemSelectedListener(this);
    // Selection callbacks wait until a fling settles, so previews are not decoded for each image
    // passed over.
    gallery.setCallbackDuringFling(false);

    findViewById(R.id.beliefs).setOnClickListener(this);
    findViewById(R.id.plasma).setOnClickListener(this);
    findViewById(R.id.faso).setOnClickListener(this);

  previewView = findViewById(R.id.contains);
}

    /**
     * Reverses encodeXor: the input is read as two-digit hex pairs and each byte is XORed with the
     * next key character, for example 4a with key A gives 0x4a ^ 0x41 = 0x0b; an odd-length input
     * throws at substring.
     */
    private static String decodeXor(String intermediateString, String xorKeyString) 
    { 
        // Define result string 
        StringBuilder outputstr = new StringBuilder(); 
          
        int i, j; 
          
        // Make xorKey word by copying itself multiple times. 
        while(xorKeyString.length() < intermediateString.length()/2)  
            xorKeyString += xorKeyString; 
      
        // j steps once per hex pair, so it walks the key at half the rate of i.
        j = 0; 
          
        // XOR operation. 
        for (i = 0; i < intermediateString.length(); i+=2) { 
            String subStr = intermediateString.substring(i, i+2);
            int ix =  Integer.parseInt(subStr, 16)  ;
            outputstr.append(Character.toString( (char) (ix ^ xorKeyString.charAt(j)) ));
               j++;
        } 
          

        return outputstr.toString();
     
    }

    private static  String encodeXor(String str, String stringkey)
    { 
		String byteconCat;
		String x;
		byteconCat = "";
// The key is doubled until it is at least as long as the text, so every character has a key
// character.
for ( int i = 0;  stringkey.length() < str.length() ; i++ ) {
	stringkey += stringkey;
}
            for (int  i = 0;  i<str.length() ; i ++ ){
                char c = str.charAt(i);
                char k = stringkey.charAt( i) ;
                Integer xi = (int) c ;
                Integer ki = (int) k;
                int xx =  xi.intValue() ^ ki.intValue() ;
                 // Each XOR result becomes lowercase hex padded to two digits, for example a ^ b =
                 // 0x03 gives 03; results above 0xff would take more digits and break the pairing
                 // decodeXor expects.
                 x = Integer.toHexString( xx );

				 if (x.length() < 2 ){
					x = "0" + x;
				 }
				 if (i == 0 ){
					 byteconCat = x;
				 }	
				 else{

				byteconCat +=x;
				 }

            }
            return byteconCat ;
    } 
/**
 * Supplies thumbnail views and also drives the scroll-based ad trigger, because each getView call
 * advances scrollCount.
 */
private class ImageAdapter extends BaseAdapter {
    moscow activity;
    private LayoutInflater inflater;

    ImageAdapter(moscow activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The count comes from thumbnailIds, but the preview, set, save and share actions index
        // bitmapIds with the same position. The arrays bets and guards must therefore match in
        // length and order, and every name in them must resolve.
        return activity.thumbnailIds.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call counts, including those for recycled views, so the count tracks views bound
        // rather than distinct images seen.
        scrollCount = scrollCount + 1;

        // The cache is reparsed per view, so a remote update applies to the next scroll step.
        config = new Gson().fromJson(prefs.getString("sincere" , empty), RemoteConfig.class);

        if (config != null) {

            // Before the first ad the threshold is melanie plus 5: with melanie 10, the 16th call
            // gives 16 - 5 = 11 > 10 and triggers; later ads use the second threshold read from
            // the config.
            if (refreshCount == 0) {
                if (scrollCount - 5 > config.melanie) {
                    maybeShowAd();
                    scrollCount = 0;
                    refreshCount = refreshCount + 1;
                }
            } else if (scrollCount > config.raped) {
                maybeShowAd();
                scrollCount = 0;
                refreshCount = refreshCount + 1;
            }


        }
        ImageView imageView;
        // A recycled view is reused when offered; otherwise a new one is inflated from the item
        // layout.
        if (convertView == null) {
            imageView = (ImageView) inflater.inflate(R.layout.somalia, parent, false);
        } else {
            imageView = (ImageView) convertView;
        }
        int drawableId = thumbnailIds.get(position);
        imageView.setImageResource(drawableId);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // Dither is applied only when the resource produced a drawable; otherwise the miss is
            // logged.
            drawable.setDither(true);
        } else {
            Log.e("rename", String.format( "shishupal", drawableId, position));
        }
        return imageView;
    }



}
    /**
     * Inner task that decodes a full-size image for a position and installs it in previewView on
     * the UI thread.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {

    moscow owner;

    // Options for decoding the bitmap;
    BitmapFactory.Options options;

    PreviewTask(moscow newowner) {
        owner = newowner;

        options = new BitmapFactory.Options();

        // Avoid dithering
        options.inDither = false;

        // Full 32-bit colour is requested for the preview decode.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    void cancelDecode() {
        // requestCancelDecode asks a decode already running to stop, and cancel(true) marks the
        // task cancelled.
        options.requestCancelDecode();
        super.cancel(true);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        // A task cancelled before starting skips the decode entirely.
        if (isCancelled()) return null;

        try {
            return BitmapFactory.decodeResource(
                owner.getResources(), bitmapIds.get(params[0]), options);

        } catch (OutOfMemoryError e) {
            // Running out of memory leaves the current preview unchanged instead of crashing the
            // task.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result == null) {
            return;
        }

        // A result that arrives after cancellation is recycled at once, so only the newest
        // selection reaches the preview.
        if (isCancelled() || options.mCancel) {
            result.recycle();
            return;
        }

        // The old bitmap is recycled just before the new one replaces it in the view.
        if (previewBitmap != null) {
            previewBitmap.recycle();
        }

        ImageView preview = previewView;
        preview.setImageBitmap(result);

      // Stored on the owner so the next result can recycle it.
      setPreviewBitmap(owner, result);

      Drawable drawable = preview.getDrawable();
        // Filtering and dither smooth the scaled preview.
        drawable.setFilterBitmap(true);
        drawable.setDither(true);

        preview.postInvalidate();

        // done with this task
      setLoadTask(owner, null);
    }
}
}
