package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import soltator.web.app.R;

public class ExploreResultsActivity extends AppCompatActivity {
    public static final String TAG = ExploreResultsActivity.class.getSimpleName();

    public View contentView;
    public Long merchantId;
    public int resultCount;
    public boolean xdoOnly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_results);
        contentView = findViewById(android.R.id.content);
    }
}
