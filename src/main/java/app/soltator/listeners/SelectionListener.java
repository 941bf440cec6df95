package app.soltator.listeners;

import com.soltator.databasemanager.vivinomodels.Country;

/** The host of the country and state pickers. */
public interface SelectionListener {
    void onCountrySelected(Country country);

    void onStateSelected(String state);

    void onCancel();
}
