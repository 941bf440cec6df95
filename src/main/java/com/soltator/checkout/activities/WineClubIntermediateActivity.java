/*
 * Resolves a wine club id from a signup link, or from an extra already present on the intent, and
 * hands work to a background runnable. Any invalid path, empty or non-numeric id, or missing id
 * opens the main screen on tab 4 and finishes instead.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.checkout.listeners.WineClubIntermediateRunnable;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles wine club signup links of the form /wine_club/{id}/signup/prices.
 */
public class WineClubIntermediateActivity extends BaseActivity {
  public static final int NO_ID = 0;

  public long wineClubId;

  public final void openMainTab() {
    Intent intent = new Intent();
    intent.setClassName(this, "com.soltator.activities.MainActivity");
    intent.putExtra("show_tab", 4);
    startActivity(intent);
    supportFinishAfterTransition();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delivery_intermediate);
    // This will receive url from Intent
    final Uri data = getIntent().getData();
    if (data != null) {
      // Here we parse URL with regular expression
      String userRegEx = "\\/wine_club\\/(.*)\\/signup\\/prices";
      Pattern pattern = Pattern.compile(userRegEx);
      Matcher matcher = pattern.matcher(data.getPath());
      // Checking if URL is valid using regular expression
      // If url is not valid - redirect to the Home tab
      if (matcher.matches()) {
        String userId = matcher.group(1);
        if (!TextUtils.isEmpty(userId)) {
          try {
            // The parsed id is stored as an intent extra so links and direct launches share the
            // lookup below.
            getIntent().putExtra("wine club id", Long.parseLong(userId));
          } catch (NumberFormatException e) {
            openMainTab();
            return;
          }
        } else {
          openMainTab();
          return;
        }
      } else {
        openMainTab();
        return;
      }
    }

    // A launch with no link must already carry the id extra.
    if (getIntent() == null || !getIntent().hasExtra("wine club id")) {
      openMainTab();
      return;
    }
    if (getIntent().hasExtra("wine club id")) {
      wineClubId = getIntent().getLongExtra("wine club id", NO_ID);
    }
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(new WineClubIntermediateRunnable(this));
    // shutdown lets the submitted runnable finish but accepts no further tasks.
    executor.shutdown();
  }
}
