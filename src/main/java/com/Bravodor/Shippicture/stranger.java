package com.Bravodor.Shippicture;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Started for result by AdHelper before a rewarded show: shows "triumph" and, after "clever"
 * milliseconds, returns RESULT_OK. Back returns RESULT_CANCELED.
 */
public class stranger extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("triumph"));
        setContentView(text);
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("clever", 0));
    }
}
