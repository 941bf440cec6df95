package com.lapism.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Stand-in for the lapism SearchView library (not served by Maven here): a search field that
 * reports each change of its text.
 */
public class SearchView extends FrameLayout {
    public interface OnQueryTextListener {
        void onQueryTextChange(String newText);
    }

    public final EditText editText;

    public SearchView(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onQueryTextChange(s.toString());
            }
        });
    }

    public void setQuery(CharSequence query) {
        editText.setText(query);
    }

    public String getQuery() {
        return editText.getText().toString();
    }
}
