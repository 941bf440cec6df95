/*
 * Shows every FeatureKey, each row with the key's text, its default value and an editable override
 * read from FeatureToggles. showTweaks builds the sorted list and sends the changes from the
 * previous list through DiffUtil with WineDiffCallback. Each holder gets one TweakTextWatcher when
 * it is created. The updating flag is raised around the setText calls in onBindViewHolder, so that
 * watcher can tell binding from typing.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

/** The developer's list of feature toggles: each row shows a key's default and takes an override. */
public class TweakAdapter extends RecyclerView.Adapter<TweakAdapter.TweakViewHolder> {

    /** Set while rows are bound, so that their text watchers write no overrides. */
    public boolean updating;
    /**
     * Replaced whole by showTweaks, never edited in place; empty at first, so the first diff
     * inserts every row.
     */
    public List<FeatureKey> tweaks = new ArrayList<>();

    /** Shows every feature key, sorted by its text. */
    @SuppressWarnings("unchecked")
    public void showTweaks() {
        List<FeatureKey> keys = new ArrayList<>(Arrays.asList(FeatureKey.values()));
        keys.sort(EnumNameComparator.INSTANCE);
        // The diff is computed against the old list before the field is replaced, then dispatched
        // so only the changed rows are notified.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new WineDiffCallback(this, tweaks, keys));
        tweaks = keys;
        diff.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public TweakViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tweak, parent, false);
        TweakViewHolder holder = new TweakViewHolder(view);
        // Added once per holder rather than per bind, so a reused holder never gathers extra
        // watchers.
        holder.valueInput.addTextChangedListener(new TweakTextWatcher(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TweakViewHolder holder, int position) {
        FeatureKey key = tweaks.get(position);
        Map<String, String> overrides = FeatureToggles.getInstance().getOverrides();
        // setText calls the watcher at once, so the flag goes up before the first setText and down
        // only after the last.
        updating = true;
        holder.name.setText(key.toString());
        holder.defaultInput.setText(String.valueOf(key.defaultValue));
        // A key with no override shows an empty field.
        holder.valueInput.setText(overrides.containsKey(key.toString()) ? overrides.get(key.toString()) : "");
        updating = false;
    }

    @Override
    public int getItemCount() {
        return tweaks.size();
    }

    public static class TweakViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final EditText defaultInput;
        public final EditText valueInput;

        public TweakViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tweak_name);
            defaultInput = itemView.findViewById(R.id.tweak_default);
            valueInput = itemView.findViewById(R.id.tweak_value);
        }
    }
}
