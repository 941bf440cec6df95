package com.soltator.settings;

import androidx.fragment.app.Fragment;

import com.soltator.CoreApplication;

import java.util.HashSet;
import java.util.List;

/** The base of the settings screens; it keeps the signed-in user's roles. */
public class SettingsBaseFragment extends Fragment {

    /** Keeps the roles the server gave the signed-in user (preference "user_roles"). */
    public static void setUserRoles(List<String> roles) {
        CoreApplication.instance.getPreferences().edit().putStringSet("user_roles", new HashSet<>(roles)).apply();
    }
}
