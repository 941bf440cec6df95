package com.soltator.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * Shows a review's note translated into the app's language, in a bubble under the tapped button
 * (BUNDLE_KEY_ANCHOR_*), or above it where the bubble does not fit under it. The translation service's token is kept in the preferences and issued
 * again after 8 minutes, as the supported-languages worker does. A tap outside the bubble closes it.
 */
public class TranslationActivity extends BaseActivity {

    public TextView translationView;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        translationView = findViewById(R.id.translation);
        progressView = findViewById(R.id.progress);
        Bundle extras = getIntent().getExtras();
        View bubble = findViewById(R.id.translation_bubble);
        View root = findViewById(R.id.translation_root);
        // under the button (its window place, less this screen's), else above it where it does not fit under it
        bubble.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int[] rootAt = new int[2];
            root.getLocationInWindow(rootAt);
            int anchorTop = extras.getInt("BUNDLE_KEY_ANCHOR_TOP") - rootAt[1];
            int below = anchorTop + extras.getInt("BUNDLE_KEY_ANCHOR_HEIGHT");
            v.setY(Math.max(0, below + v.getHeight() <= root.getHeight() ? below : anchorTop - v.getHeight()));
        });
        root.setOnClickListener(v -> finish());
        String text = extras.getString("BUNDLE_KEY_TEXT_TO_TRANSLATE");
        String from = extras.getString("BUNDLE_KEY_FROM");
        String to = MainApplication.locale.getLanguage();
        new Thread(() -> {
            String translation = translate(text, from, to);
            runOnUiThread(() -> {
                progressView.setVisibility(View.GONE);
                translationView.setText(translation != null ? translation : getString(R.string.translation_failed));
            });
        }).start();
    }

    /** The text translated, or null when the service could not translate it. */
    public static String translate(String text, String from, String to) {
        SharedPreferences prefs = CoreApplication.app.getPreferences();
        String token = prefs.getString("PREF_KEY_BING_ACCESS_TOKEN", null);
        try {
            if (token == null || System.currentTimeMillis() - prefs.getLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", 0L) > TimeUnit.MINUTES.toMillis(8)) {
                Response<String> issued = ApiClient.getInstance().tokenApi.issueToken().execute();
                if (!issued.isSuccessful()) {
                    return null;
                }
                token = issued.body();
                prefs.edit().putString("PREF_KEY_BING_ACCESS_TOKEN", token)
                        .putLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", System.currentTimeMillis()).apply();
            }
            Response<String> translated = ApiClient.getInstance().translateApi.translate("Bearer " + token, from, to, text).execute();
            return translated.isSuccessful() ? translated.body() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
