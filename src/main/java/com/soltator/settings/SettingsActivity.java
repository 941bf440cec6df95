/*
 * Hosts the settings fragment and passes the country and state dialogs' picks on to it. On first
 * creation the fragment is added and committed at once. After a recreation the fragment manager
 * restores it instead. In both cases the field is then looked up from the content container.
 */
package com.soltator.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.soltator.listeners.SelectionListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;

import soltator.web.app.R;

/** The settings screen; it hosts the market's country and state pickers. */
public class SettingsActivity extends AppCompatActivity implements SelectionListener {
    public SettingsBaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsBaseFragment()).commitNow();
        }
        fragment = (SettingsBaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onCountrySelected(Country country) {
        // A new country is saved with a null state, so any state picked before is cleared.
        fragment.setMarket(country.getCode(), null);
    }

    @Override
    public void onStateSelected(String state) {
        // The state is saved with the country already stored.
        fragment.setMarket(CoreApplication.instance.getPreferences().getString("pref_key_country", null), state);
    }

    @Override
    public void onCancel() {
    }
}
