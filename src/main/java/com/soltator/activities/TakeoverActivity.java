/*
 * Shows a takeover banner's title and text, read from two serialized intent extras, and offers two
 * ways out. The button opens MainActivity with the takeover's band in the "takeover band" extra
 * and finishes this screen; the close button only finishes it.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.Banner;
import com.soltator.models.TakeoverBanner;

import soltator.web.app.R;

/** A full-screen takeover of the market: its banner; its button shows the takeover's band on the market tab. */
public class TakeoverActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeover);
        // Final because the button's click lambda captures it and reads its band only when tapped.
        final TakeoverBanner takeover = (TakeoverBanner) getIntent().getSerializableExtra("takeover_banner");
        Banner banner = (Banner) getIntent().getSerializableExtra("server_banner");
        ((TextView) findViewById(R.id.takeover_title)).setText(banner.title);
        ((TextView) findViewById(R.id.takeover_text)).setText(banner.text);
        findViewById(R.id.takeover_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class).putExtra("takeover band", takeover.band);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, so the band
            // reaches it as a new intent and the activities above it are cleared.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
        findViewById(R.id.takeover_close).setOnClickListener(v -> finish());
    }
}
