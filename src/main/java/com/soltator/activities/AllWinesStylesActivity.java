package com.soltator.activities;

import android.os.Bundle;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.handlers.WineStylesLoadCallback;
import app.activity.ui.WineStyleListAdapter;
import app.quadalio.api.ApiClient;

import soltator.web.app.R;

/** All wine styles of the user's country: the server names them, the local database holds them. */
public class AllWinesStylesActivity extends BaseActivity {
    /** Child 0 shows loading, child 2 the list. */
    public ViewAnimator viewAnimator;
    public RecyclerView recyclerView;
    public WineStyleListAdapter stylesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wines_styles);
        viewAnimator = findViewById(R.id.view_animator);
        recyclerView = findViewById(R.id.recycler_view);
        ApiClient.getInstance().getService().getWineStyleIds(ApiClient.getCountryCode()).enqueue(new WineStylesLoadCallback(this));
    }

    public void showStyles() {
        recyclerView.setAdapter(stylesAdapter);
    }
}
