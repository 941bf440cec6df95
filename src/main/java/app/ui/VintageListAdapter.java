package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.common.WineDetailsLauncher;
import app.quadalio.helpers.AdventureSession;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.winedetails.NonVintageLabelActivity;

import java.io.Serializable;
import java.util.List;

import soltator.web.app.R;

/**
 * A list of wines (vintages or the user's vintages), one row each; a tap on a row reaches
 * onVintageClicked, which opens the wine. fragment, when given, receives the results of the screens a row opens.
 */
public class VintageListAdapter extends RecyclerView.Adapter<VintageListAdapter.VintageViewHolder> {

    public final Context context;
    public final List quadalio;
    public final Serializable source;
    public final Fragment fragment;

    public VintageListAdapter(Context context, List quadalio, Serializable source, Fragment fragment) {
        this.context = context;
        this.quadalio = quadalio;
        this.source = source;
        this.fragment = fragment;
    }

    /** The list's name in tracking, or null for a list that is not tracked by name. */
    public String getListName() {
        return null;
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    public void onVintageClicked(int position) {
        open(quadalio.get(position));
    }

    /** Opens a row's wine: a scanned label that no wine matches shows its label page, any other wine its page. */
    public void open(Object item) {
        if (item instanceof UserVintage && ((UserVintage) item).getVintage_id() == null && ((UserVintage) item).getLocal_label_id() != null) {
            context.startActivity(new Intent(context, NonVintageLabelActivity.class).putExtra("local_label_id", ((UserVintage) item).getLocal_label_id()));
            return;
        }
        WineDetailsLauncher launcher = new WineDetailsLauncher((Activity) context, item instanceof Vintage ? ((Vintage) item).getId() : null,
                source instanceof AdventureSession ? (AdventureSession) source : null);
        if (item instanceof UserVintage) {
            launcher.setVintage((UserVintage) item);
        }
        launcher.launch();
    }

    @Override
    public int getItemCount() {
        return quadalio.size();
    }

    @Override
    public VintageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VintageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vintage_list, parent, false));
    }

    @Override
    public void onBindViewHolder(VintageViewHolder holder, int position) {
        Object item = quadalio.get(position);
        Vintage vintage = item instanceof UserVintage ? ((UserVintage) item).getLocal_vintage() : item instanceof Vintage ? (Vintage) item : null;
        holder.name.setText(vintage != null ? vintage.getName() : null);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION) {
                onVintageClicked(clicked);
            }
        });
    }

    public static class VintageViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public VintageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
