/*
 * Builds a developer screen in code. A numeric field takes a merchant id, and its Go key is
 * handled by MerchantIdEditorActionListener. Below it, a list from TweakAdapter shows the feature
 * toggles.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.handlers.MerchantIdEditorActionListener;
import app.ui.TweakAdapter;

import soltator.web.app.R;

/** The developers' page: open a merchant's wines by its id, and override feature toggles. */
public class SecretTestActivity extends AppCompatActivity {
    public EditText merchantIdInput;
    public TweakAdapter tweakAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        merchantIdInput = new EditText(this);
        merchantIdInput.setHint(R.string.merchant_id_hint);
        merchantIdInput.setSingleLine(true);
        merchantIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The number input type only picks the keyboard; this filter also drops any non-digit that
        // is pasted or typed, so "12a3" becomes "123".
        merchantIdInput.setFilters(new InputFilter[] {DigitsKeyListener.getInstance("0123456789")});
        // With single-line input, the keyboard's action key sends IME_ACTION_GO to the listener.
        merchantIdInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        merchantIdInput.setOnEditorActionListener(new MerchantIdEditorActionListener(this));
        RecyclerView tweaks = new RecyclerView(this);
        tweaks.setLayoutManager(new LinearLayoutManager(this));
        tweakAdapter = new TweakAdapter();
        tweaks.setAdapter(tweakAdapter);
        // The tweaks are filled once, when the screen is created.
        tweakAdapter.showTweaks();
        layout.addView(merchantIdInput);
        layout.addView(tweaks);
        setContentView(layout);
    }
}
