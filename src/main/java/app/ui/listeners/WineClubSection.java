package app.ui.listeners;

import androidx.fragment.app.Fragment;

/** The wine club band of the profile: the profile screen it is shown in. */
public class WineClubSection {
    public final Fragment fragment;

    public WineClubSection(Fragment fragment) {
        this.fragment = fragment;
    }
}
