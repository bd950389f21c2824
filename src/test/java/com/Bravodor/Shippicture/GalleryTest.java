/*
 * Checks moscow's gallery actions with native graphics, so decoded bitmaps have real pixels: the
 * preview decode, setting the wallpaper, saving to Downloads and sharing a PNG. Images are
 * compared by the colour of one pixel against the drawable resource. Save and share request the
 * storage permission first. The tests then grant it and call onRequestPermissionsResult
 * themselves, since Robolectric does not answer the request. rodneyText builds the rodney screen
 * from the intent moscow started and reads its text.
 */
package com.Bravodor.Shippicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppRun {
    static int colour(int drawable) {
        // Only the pixel at (0, 0) is compared, so images are told apart by that one colour.
        return BitmapFactory.decodeResource(app().getResources(), drawable).getPixel(0, 0);
    }

    static void select(moscow activity, int position) {
        ((Gallery) activity.findViewById(R.id.appeared)).setSelection(position);
        // Idling lets the selection reach moscow and start its decode.
        idle();
    }

    /** The text of the rodney screen that activity opened last. */
    static String rodneyText(moscow activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(rodney.class.getName(), next.getComponent().getClassName());
        rodney screen = Robolectric.buildActivity(rodney.class, next).setup().get();
        // rodney's content frame holds its single TextView as child 0.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /** The storage permission is asked for, and nothing else is started. */
    static void assertAsked(moscow activity) {
        // The request appears as a started ACTION_REQUEST_PERMISSIONS activity. The null check
        // then shows that nothing else started before the grant.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static void grant(moscow activity) {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions are granted on the shadow application before the result is
        // delivered by hand with request code 0.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            new int[] {PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void selectingAnItemDecodesItsFullImageIntoThePreview() throws Exception {
        moscow activity = launch();
        // The first preview comes from position 0, so it matches wall1.
        ImageView contains = preview(activity, null);
        assertEquals(colour(R.drawable.wall1), ((BitmapDrawable) contains.getDrawable()).getBitmap().getPixel(0, 0));

        select(activity, 2);
        // Passing the old drawable makes the wait end only when the decode for position 2 has
        // replaced it.
        preview(activity, contains.getDrawable());
        assertEquals(colour(R.drawable.wall3), ((BitmapDrawable) contains.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaper() {
        moscow activity = launch();
        select(activity, 2);
        activity.findViewById(R.id.beliefs).performClick();

        assertEquals(colour(R.drawable.wall3), shadowOf(WallpaperManager.getInstance(activity))
            .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // One wallpaper set adds 1 to both "peoples" and "consultant".
        assertEquals(1, prefs().getLong("peoples", 0));
        assertEquals(1, prefs().getLong("consultant", 0));
        assertEquals(prefs().getString("sexcam", ""), rodneyText(activity));
    }

    @Test
    public void saveAsksForPermissionThenCopiesTheImageIntoDownloads() throws Exception {
        moscow activity = launch();
        select(activity, 1);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowContentResolver media = shadowOf(activity.getContentResolver());

        activity.findViewById(R.id.plasma).performClick();
        assertAsked(activity);
        // Before the grant, Downloads holds no file.
        assertFalse(downloads.exists() && downloads.list().length > 0);

        grant(activity);
        // Saved copies go into a folder inside Downloads named by the "conform" value.
        File folder = new File(downloads, prefs().getString("conform", ""));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        int length;
        try (InputStream image = activity.getResources().openRawResource(R.drawable.wall2)) {
            // available() on a raw resource gives its full length, so the saved file is compared
            // with the resource byte count.
            length = image.available();
        }
        assertEquals(length, saved[0].length());
        assertEquals(1, media.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.getInsertStatements().get(0).getUri());
        // The MediaStore column name is the "pukhraj" and "stars" values joined. The insert stores
        // the file's absolute path in it.
        String dataColumn = prefs().getString("pukhraj", "") + prefs().getString("stars", "");
        assertEquals(saved[0].getAbsolutePath(), media.getInsertStatements().get(0).getContentValues().getAsString(dataColumn));
        String shown = rodneyText(activity);
        assertTrue(shown.startsWith(prefs().getString("residues", "")));
        // The rodney text begins with the "residues" value and ends with the folder name followed
        // by the saved file's name.
        assertTrue(shown.endsWith(prefs().getString("conform", "") + saved[0].getName()));

        activity.findViewById(R.id.plasma).performClick();
        assertEquals(length, saved[0].length());
        // Saving again removes the file's earlier row before it inserts the new one.
        ShadowContentResolver.DeleteStatement removed = media.getDeleteStatements().get(1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, removed.getUri());
        assertEquals(dataColumn + "=?", removed.getWhere());
        assertArrayEquals(new String[] {saved[0].getAbsolutePath()}, removed.getSelectionArgs());
        assertEquals(2, media.getInsertStatements().size());
    }

    @Test
    public void shareWritesAPngAndOffersItThroughTheFileProvider() throws Exception {
        moscow activity = launch();
        select(activity, 1);
        activity.findViewById(R.id.faso).performClick();
        assertAsked(activity);

        grant(activity);
        // With the permission granted, the share goes out as a chooser wrapping an ACTION_SEND.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", uri.getScheme());
        // The content URI's authority is the package name, so the file is served through the app's
        // FileProvider, and the read grant flag lets the receiving app open it.
        assertEquals("com.Bravodor.Shippicture", uri.getAuthority());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The PNG is in a cache subfolder named by the "scroll" value, under the URI's last path
        // segment.
        File png = new File(new File(activity.getCacheDir(), prefs().getString("scroll", "")), uri.getLastPathSegment());
        try (InputStream in = new FileInputStream(png)) {
            assertEquals(colour(R.drawable.wall2), BitmapFactory.decodeStream(in).getPixel(0, 0));
        }
    }

    @Test
    public void ensureFolderMakesAFolderOrFindsIt() throws Exception {
        File folder = new File(app().getCacheDir(), "made/here");
        // ensureFolder creates missing parents and returns true, and returns true again for a
        // folder that exists. It returns false when a plain file stands where a parent folder must
        // be.
        assertTrue(moscow.ensureFolder(folder.getPath()));
        assertTrue(folder.isDirectory());
        assertTrue(moscow.ensureFolder(folder.getPath()));
        File plain = new File(app().getCacheDir(), "plain");
        assertTrue(plain.createNewFile());
        assertFalse(moscow.ensureFolder(new File(plain, "below").getPath()));
    }
}
