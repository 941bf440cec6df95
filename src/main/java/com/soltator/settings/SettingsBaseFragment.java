/*
 * Builds the settings screen and wires each control to a preference write, a background work
 * request or a new screen. The notification switches and the restore listener work as a pair: a
 * toggle writes its preference and queues a server update, and any preference change copies both
 * keys back onto the switches. Market changes are written synchronously, posted on the event bus
 * and redrawn by showMarket, which needs the inflated view. Sign-out clears the session keys, the
 * auth header and the local database, then restarts the main screen in a fresh task.
 */
package com.soltator.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.account.auth.AuthHeaders;
import app.database.DatabaseHelper;
import app.quadalio.events.ui.UserStateUpdatedEvent;

import com.soltator.CoreApplication;
import com.soltator.activities.CopyDatabaseToExternalStorageActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.NewPasswordActivity;
import com.soltator.activities.SecretTestActivity;
import com.soltator.checkout.activities.CheckoutLandingpage;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.dialogfragments.SelectStateDialogFragment;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteUserBackgroundImageWorker;
import com.soltator.workers.DeleteUserPhotoWorker;
import com.soltator.workers.SendNotificationsSettingsWorker;
import com.soltator.workers.SubscribeDealsWorker;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import soltator.web.app.R;

/** The settings: notifications, deals e-mails, password, profile pictures, market, sign-out and the developer pages. */
public class SettingsBaseFragment extends Fragment {
    /** The notification setting shown: new followers (group 1, type 1), by e-mail and to the device. */
    public static final String NOTIFY_EMAIL = "pref_notify_followers_email", NOTIFY_DEVICE = "pref_notify_followers_device";
    /**
     * Set in onCreateView; showMarket and setMarket read it, so they work only after the view
     * exists.
     */
    public View view;
    /** Shows a notification setting the worker put back (refused by the server) on its switch. */
    public SharedPreferences.OnSharedPreferenceChangeListener restored;

    /** Keeps the roles the server gave the signed-in user (preference "user_roles"). */
    public static void setUserRoles(List<String> roles) {
        // The list is copied into a set, so duplicates collapse and order is lost; apply writes in
        // the background.
        CoreApplication.instance.getPreferences().edit().putStringSet("user_roles", new HashSet<>(roles)).apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.settings, container, false);
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        CompoundButton email = view.findViewById(R.id.settings_notify_email), device = view.findViewById(R.id.settings_notify_device);
        // The switches are set before their listener is attached, so the first values send no
        // update; a missing key counts as on.
        email.setChecked(prefs.getBoolean(NOTIFY_EMAIL, true));
        device.setChecked(prefs.getBoolean(NOTIFY_DEVICE, true));
        CompoundButton.OnCheckedChangeListener notify = (button, checked) -> {
            String key = button == email ? NOTIFY_EMAIL : NOTIFY_DEVICE;
            // a switch set to the value its preference already holds (put back by the worker) sends nothing
            if (prefs.getBoolean(key, true) == checked) {
                return;
            }
            prefs.edit().putBoolean(key, checked).apply();
            // Past the early return the stored value was !checked, and that is sent as the
            // previous value, with group 1, type 1 and both switches' current states. Example:
            // turning the e-mail switch off sends NOTIFY_EMAIL, previous true, then false for
            // e-mail and the device switch's state.
            SendNotificationsSettingsWorker.enqueueSettingsUpdate(key, !checked, 1, 1, email.isChecked(), device.isChecked());
        };
        email.setOnCheckedChangeListener(notify);
        device.setOnCheckedChangeListener(notify);
        // Fires for any preference key. Re-setting a switch to the value it already shows fires
        // nothing. A real change reaches the listener above, which returns early because the
        // preference already matches.
        restored = (p, key) -> {
            email.setChecked(p.getBoolean(NOTIFY_EMAIL, true));
            device.setChecked(p.getBoolean(NOTIFY_DEVICE, true));
        };
        // The field keeps a strong reference because the preferences hold registered listeners
        // only weakly.
        prefs.registerOnSharedPreferenceChangeListener(restored);
        EditText dealsEmail = view.findViewById(R.id.settings_deals_email);
        dealsEmail.setText(prefs.getString("prefs_email", null));
        view.findViewById(R.id.settings_deals).setOnClickListener(v -> {
            // The address is trimmed first; an empty or malformed address only shows an error on
            // the field and queues nothing.
            String address = dealsEmail.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                dealsEmail.setError(getString(R.string.please_enter_valid_email_id));
                return;
            }
            enqueue(SubscribeDealsWorker.class, new Data.Builder().putString("email", address).build());
        });
        view.findViewById(R.id.settings_password).setOnClickListener(v -> startActivity(open(NewPasswordActivity.class).putExtra("change_password", true)));
        view.findViewById(R.id.settings_remove_photo).setOnClickListener(v -> enqueue(DeleteUserPhotoWorker.class, Data.EMPTY));
        view.findViewById(R.id.settings_remove_background).setOnClickListener(v -> enqueue(DeleteUserBackgroundImageWorker.class, Data.EMPTY));
        view.findViewById(R.id.settings_country).setOnClickListener(v -> SelectCountryDialogFragment.newInstance(false,
                prefs.getString("pref_key_country", null)).show(getChildFragmentManager(), "country"));
        view.findViewById(R.id.settings_state).setOnClickListener(v -> new SelectStateDialogFragment().show(getChildFragmentManager(), "state"));
        view.findViewById(R.id.settings_sign_out).setOnClickListener(v -> signOut());
        view.findViewById(R.id.settings_export_db).setOnClickListener(v -> startActivity(open(CopyDatabaseToExternalStorageActivity.class)));
        view.findViewById(R.id.settings_checkout_page).setOnClickListener(v -> startActivity(open(CheckoutLandingpage.class)));
        view.findViewById(R.id.settings_secret).setOnClickListener(v -> startActivity(open(SecretTestActivity.class)));
        // the developer pages show only to a user whose roles (kept at sign-in) include "admin"
        int developer = prefs.getStringSet("user_roles", new HashSet<>()).contains("admin") ? View.VISIBLE : View.GONE;
        for (int page : new int[]{R.id.settings_export_db, R.id.settings_checkout_page, R.id.settings_secret}) {
            view.findViewById(page).setVisibility(developer);
        }
        showMarket();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the listener would go on setting the switches of a destroyed view.
        CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(restored);
    }

    public Intent open(Class<?> screen) {
        return new Intent(getActivity(), screen);
    }

    public static void enqueue(Class<? extends androidx.work.ListenableWorker> worker, Data data) {
        // The worker's simple class name is the unique work name and REPLACE applies. A second tap
        // therefore replaces a pending request of the same worker; for example, two taps on remove
        // photo leave one DeleteUserPhotoWorker request.
        ConnectedWorker.enqueueUniqueWork(worker.getSimpleName(), data, worker, ExistingWorkPolicy.REPLACE);
    }

    /** The market's buttons show the country and state; a state is picked only in the US. */
    public void showMarket() {
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        // The stored country is a code, shown by its name in the device's language through a
        // Locale holding only that region. A missing country or state leaves an empty slot in the
        // label.
        String country = prefs.getString("pref_key_country", null), state = prefs.getString("pref_key_state", null);
        ((Button) view.findViewById(R.id.settings_country)).setText(getString(R.string.settings_country,
                country == null ? "" : new Locale("", country).getDisplayCountry()));
        ((Button) view.findViewById(R.id.settings_state)).setText(getString(R.string.settings_state, state == null ? "" : state));
        // The comparison ignores case, so "US" and "us" both show the state button.
        view.findViewById(R.id.settings_state).setVisibility("us".equalsIgnoreCase(country) ? View.VISIBLE : View.GONE);
    }

    /** A new country (and then no state) or state: the main screen's listener sees the keys, and the event rebuilds its tabs. */
    public void setMarket(String country, String state) {
        // commit writes synchronously, so the keys are in place before the event is posted and
        // before showMarket reads them; a null state removes its key.
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", country).putString("pref_key_state", state).commit();
        EventBus.getDefault().post(new UserStateUpdatedEvent("Settings"));
        showMarket();
    }

    /** Ends the session (the user's id, tokens and local data), then the main screen opens the sign-in. */
    public void signOut() {
        // The per-user update key is built while the chain is assembled, before commit removes
        // userId.
        CoreApplication.instance.getPreferences().edit().remove("userId").remove("access_token").remove("refresh_token").remove("expires")
                .remove("user_roles").remove("profile_modified").remove("prefs_email").remove("googleplus_user_id")
                .remove("next_update_time_" + CoreApplication.getUserId()).commit();
        AuthHeaders.HEADERS.remove("Authorization");
        DatabaseHelper.deleteAllData();
        // NEW_TASK with CLEAR_TASK drops the current task, so back cannot return to settings; the
        // logout extra is for the main screen to read.
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("logout", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
