/*
 * Shows the list held in quadalio as one titled band whose inner horizontal RecyclerView lists the
 * wines through a VintageListAdapter in the PROFILE session. The band is hidden by having no row
 * when the list is null or empty.
 */
package app.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;
import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.ui.VintageListAdapter;

import java.util.List;

import soltator.web.app.R;

/** A band of wines under a title: the profile's recent wines. */
public class VintageAdapter extends RenderAdapter {
    public final FragmentActivity activity;
    public List quadalio;
    /** The adapter of the band's own list of wines, once it is shown. */
    public RecyclerView.Adapter innerAdapter;
    /**
     * Can be changed to retitle the band; it is read on each bind.
     */
    public int titleRes = R.string.profile_recent_wines;

    public VintageAdapter(RenderContext context, List quadalio, FragmentActivity activity) {
        super(context);
        this.quadalio = quadalio;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return quadalio == null || quadalio.isEmpty() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The inner list scrolls sideways; its layout manager is set once per created view, not on
        // every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_vintage_band, parent, false);
        ((RecyclerView) view.findViewById(R.id.vintages)).setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(titleRes);
        // A new inner adapter is made on every bind, so a changed quadalio list shows once the
        // band rebinds, and innerAdapter points to the one made on the last bind.
        innerAdapter = new VintageListAdapter(activity, quadalio, AdventureSession.PROFILE, null);
        ((RecyclerView) holder.itemView.findViewById(R.id.vintages)).setAdapter(innerAdapter);
    }
}
