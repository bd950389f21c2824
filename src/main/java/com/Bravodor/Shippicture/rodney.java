package com.Bravodor.Shippicture;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened after a wallpaper is set or saved: shows the text that recordWallpaperSet or
 * recordDownload wrote under "australian".
 */
public class rodney extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getSharedPreferences("arsenal", MODE_PRIVATE).getString("australian", ""));
        setContentView(text);
    }
}
