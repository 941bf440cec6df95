package app.quadalio.corrections.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;

import winery.search.ui.IntegerOptionsAdapter;

/**
 * Picks one of the numbers "options" (the one "selected" is marked); the picked one is returned as "option". Below
 * them the vintage picker finds a vintage by name (for the user's wine "user_vintage_id"), returned as "vintage_id".
 */
public class OptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new IntegerOptionsAdapter(this, getIntent().getStringExtra("selected"), getIntent().getStringArrayListExtra("options")));
        // below the options, the vintage picker: a vintage found by name gives its year ("vintage_id")
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list);
        FrameLayout picker = new FrameLayout(this);
        picker.setId(View.generateViewId());
        layout.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        SearchVintageResultsFragment fragment = new SearchVintageResultsFragment();
        Bundle args = new Bundle();
        args.putLong("user_vintage_id", getIntent().getLongExtra("user_vintage_id", 0L));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(picker.getId(), fragment).commitNow();
    }

    public void onOptionSelected(Integer value) {
        setResult(RESULT_OK, new Intent().putExtra("option", value));
        finish();
    }
}
