package app.quadalio.corrections.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import winery.search.ui.IntegerOptionsAdapter;

/** Picks one of the numbers "options" (the one "selected" is marked); the picked one is returned as "option". */
public class OptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new IntegerOptionsAdapter(this, getIntent().getStringExtra("selected"), getIntent().getStringArrayListExtra("options")));
        setContentView(list);
    }

    public void onOptionSelected(Integer value) {
        setResult(RESULT_OK, new Intent().putExtra("option", value));
        finish();
    }
}
