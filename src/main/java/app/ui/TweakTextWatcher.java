/*
 * Saves edits to a tweak's value field as a feature-toggle override, skipping them while the
 * adapter's updating flag is set. Only afterTextChanged acts; the other two callbacks are empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.quadalio.util.FeatureToggles;

import com.soltator.CoreApplication;

import java.util.Map;

public class TweakTextWatcher implements TextWatcher {

    public final TweakAdapter adapter;
    public final TweakAdapter.TweakViewHolder holder;

    public TweakTextWatcher(TweakAdapter adapter, TweakAdapter.TweakViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!adapter.updating) {

            // When the default parses as a long, the value must parse too, unless it is empty.
            // With default "10", value "abc" is logged and not saved, while "" is saved. With
            // default "on", any value is saved.
            boolean defIsNumber = false;

            String value = holder.valueInput.getText().toString();

            try {
                String def = holder.defaultInput.getText().toString();
                Long.parseLong(def);
                defIsNumber = true;
                Long.parseLong(value);
            } catch (NumberFormatException e) {
                if(defIsNumber && !TextUtils.isEmpty(value) ){
                    CoreApplication.logError("Unable to set a non-number value to a number tweak!");
                    return;
                }
            }
            FeatureToggles toggles = FeatureToggles.getInstance();
            int adaPos = holder.getAdapterPosition();
            // The key is the tweak at the holder's current position, and the whole override map is
            // fetched, updated and saved back.
            String key = adapter.tweaks.get(adaPos).toString();
            Map<String, String> overrides = toggles.getOverrides();
            overrides.put(key, value);
            toggles.saveOverrides(overrides);
        }
    }
}
