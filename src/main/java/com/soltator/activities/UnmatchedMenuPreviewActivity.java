package com.soltator.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

import soltator.web.app.R;

/**
 * A scanned wine list on which no wine was found: its photo ("image"), with word of it; the
 * close button ends the scan.
 */
public class UnmatchedMenuPreviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unmatched_menu_preview_activity);
        File image = (File) getIntent().getSerializableExtra("image");
        if (image != null) {
            ((ImageView) findViewById(R.id.menu_image)).setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(image, 480, 640));
        }
        findViewById(R.id.close).setOnClickListener(v -> supportFinishAfterTransition());
    }
}
