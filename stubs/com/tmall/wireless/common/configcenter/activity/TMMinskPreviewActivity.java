package com.tmall.wireless.common.configcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in: the larger app's config-entry preview page; it shows the preview id it was given. */
public class TMMinskPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("preview " + getIntent().getStringExtra("previewId"));
        setContentView(text);
    }
}
