/*
 * Forwards each DataSource change to the owning ProfileViewBinder's adapter, which then rebinds
 * all its rows through notifyDataSetChanged.
 */
package app.ui.listeners;

import app.ui.adapters.sources.DataSource;

public final class AdapterRefreshListener implements DataSource.Listener {
    public final ProfileViewBinder owner;

    public AdapterRefreshListener(final ProfileViewBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        this.owner.adapter.notifyDataSetChanged();
    }
}
