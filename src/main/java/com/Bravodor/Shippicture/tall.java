/*
 * Builds a notice screen from the config cached as JSON under "sincere". A vertical layout holds a
 * text view showing leaflet and a button labelled kbps. A click on the button starts an
 * ACTION_VIEW intent for sweden.
 */
package com.Bravodor.Shippicture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

/**
 * Opened by applyConfig when the config's akhilesh is 1: shows the cached config's leaflet and a
 * button labelled kbps that opens sweden as a link.
 */
public class tall extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is read once, at creation. The click listener captures this final reference,
        // so it opens the sweden value read here even if the cache changes while the screen is
        // open.
        final RemoteConfig config = new Gson().fromJson(
            getSharedPreferences("arsenal", MODE_PRIVATE).getString("sincere", ""), RemoteConfig.class);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(config.leaflet);
        layout.addView(text);
        Button button = new Button(this);
        button.setText(config.kbps);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.sweden)));
            }
        });
        layout.addView(button);
        setContentView(layout);
    }
}
