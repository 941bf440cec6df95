/*
 * Shows an address field's choices in one vertical list: a merged adapter stacks a header adapter
 * titled with ARG_TITLE above a choice adapter built from ARG_FIELD_KEY and the ARG_OPTIONS list.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.checkout.shipping.FieldHeaderAdapter;
import app.checkout.shipping.FieldTypeAdapter;
import app.recycler.merge.MergedAdapter;
import soltator.web.app.R;

/** The choices of an address field (ARG_OPTIONS, each a code and its name); the one tapped is the result. */
public class FieldTypeActivity extends BaseActivity {
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_type);
        MergedAdapter adapter = new MergedAdapter();
        // Added before the choice adapter so the title row comes first in the merged list.
        adapter.adapters.add(new FieldHeaderAdapter(adapter, getIntent().getStringExtra("ARG_TITLE"), null));
        // The extra must be a serialized List; any other object fails this cast with a
        // ClassCastException, and the maps inside are not checked here.
        List<Map<String, String>> options = (List<Map<String, String>>) getIntent().getSerializableExtra("ARG_OPTIONS");
        adapter.adapters.add(new FieldTypeAdapter(adapter, this, getIntent().getStringExtra("ARG_FIELD_KEY"), options));
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
