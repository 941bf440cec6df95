package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.databasemanager.vivinomodels.User;

/**
 * Binds a user's profile (the header of the profile's list): host is the profile screen, adapter
 * its list, user the user shown.
 */
public abstract class ProfileViewBinder extends RenderAdapter {

    public Fragment fragment;
    public Object host;
    public User user;
    public RecyclerView.Adapter adapter;

    public ProfileViewBinder(RenderContext adapter, Fragment fragment, Object host) {
        super(adapter);
        this.adapter = adapter;
        this.fragment = fragment;
        this.host = host;
    }

    /** Opens a screen from the profile. */
    public static void launchActivity(ProfileViewBinder binder, Intent intent) {
        binder.fragment.startActivity(intent);
    }

    /** The row of list buttons (cellar, orders). */
    public static class ListButtonsHolder extends RecyclerView.ViewHolder {
        public final ProfileViewBinder parent;

        public ListButtonsHolder(View itemView, ProfileViewBinder parent) {
            super(itemView);
            this.parent = parent;
        }
    }

    /** The rows of the user's info (website). */
    public static class InfoAdapter {
        public final ProfileViewBinder parent;

        public InfoAdapter(ProfileViewBinder parent) {
            this.parent = parent;
        }
    }
}
