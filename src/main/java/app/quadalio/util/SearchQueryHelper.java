/*
 * Attaches a text watcher to a search field that ignores the before and during callbacks and,
 * after each edit, passes the field's whole text, trimmed, to the listener.
 */
package app.quadalio.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Reports each new text of a search field. */
public class SearchQueryHelper {
    public interface OnQueryChangedListener {
        void onQueryChanged(String query);
    }

    public static void attach(EditText field, OnQueryChangedListener listener) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "rose " arrives as "rose", and typing a trailing space reports the
                // same query again.
                listener.onQueryChanged(s.toString().trim());
            }
        });
    }
}
