/*
 * Starts moscow as a device with Play services would, keeping whatever the database holds. It
 * waits for the preview, draws the window's decor view into a bitmap, writes it as
 * target/screen.png and prints that path.
 */
package com.Bravodor.Shippicture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: moscow on a device with Play services, and a picture of its screen. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppRun {
    @Override
    public void emptyDatabase() {}

    @Test
    public void start() throws Exception {
        playServices();
        moscow activity = launch();
        preview(activity, null);
        View decor = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout. Native graphics mode makes the draw
        // produce real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file);
    }
}
