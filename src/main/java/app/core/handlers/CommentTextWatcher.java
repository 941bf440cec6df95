/*
 * Text watcher that keeps the note screen's remaining-character label current. Only
 * afterTextChanged acts, and it recomputes from the full text every time.
 */
package app.core.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.activities.ReportInfoNoteActivity;

import soltator.web.app.R;

/** Counts down the characters left of the note's 250 as the user types. */
public class CommentTextWatcher implements TextWatcher {
    public final ReportInfoNoteActivity activity;

    public CommentTextWatcher(ReportInfoNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Computed from the whole text, so pasting or deleting many characters at once is covered:
        // 180 characters typed leave 70.
        int left = 250 - s.length();
        // left is passed twice, once to choose the plural form and once as the format argument.
        activity.charactersLeftText.setText(activity.getResources().getQuantityString(R.plurals.characters_left_plural, left, left));
    }
}
