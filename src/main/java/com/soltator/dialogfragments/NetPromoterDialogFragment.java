/*
 * Shows an 11-button score row plus a "not now" button. A score tap stores the score in
 * preferences, queues an AddNetPromoterWorker job of type rated, asks PromptLoader for the
 * "rating" prompt on 9 or 10, and dismisses. "Not now" queues a refused job and dismisses without
 * storing anything.
 */
package com.soltator.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import app.quadalio.handlers.PromptLoader;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.workers.AddNetPromoterWorker;

import soltator.web.app.R;

/**
 * "How likely are you to recommend the app?": a score from 0 to 10 is sent (a promoter, 9 or 10,
 * is then asked to rate the app); "not now" sends a refusal.
 */
public class NetPromoterDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_net_promoter, container, false);
        ViewGroup scores = root.findViewById(R.id.net_promoter_scores);
        // The bound is inclusive, giving eleven buttons for scores 0 through 10.
        for (int score = 0; score <= 10; score++) {
            Button button = (Button) inflater.inflate(R.layout.item_net_promoter_score, scores, false);
            button.setText(String.valueOf(score));
            // The lambda needs a final copy, because the loop variable changes on every pass.
            final int chosen = score;
            button.setOnClickListener(v -> {
                // The score does not go to the worker; the pref_net_promoter_score preference is
                // the only place it is kept.
                CoreApplication.instance.getPreferences().edit().putInt("pref_net_promoter_score", chosen).apply();
                AddNetPromoterWorker.enqueue(false, NetPromoterType.rated);
                // Only 9 and 10 pass; a score of 8 or lower records the rating and closes without
                // the prompt.
                if (chosen >= 9) {
                    PromptLoader.INSTANCE.load("rating");
                }
                dismiss();
            });
            scores.addView(button);
        }
        // A refusal leaves any earlier stored score untouched.
        root.findViewById(R.id.net_promoter_not_now).setOnClickListener(v -> {
            AddNetPromoterWorker.enqueue(false, NetPromoterType.refused);
            dismiss();
        });
        return root;
    }
}
