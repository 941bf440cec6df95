/*
 * Fills rows of wine search results with name, winery, type label and label image. Rows are reused
 * through a holder stored as the view's tag. The winery falls back to the constructor's
 * fallbackWinery and then to empty text. A missing wine type falls back to the adapter's wineType.
 * Label images load through Picasso, and a row without a label shows the placeholder.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.quadalio.helpers.FilterManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.restmanager.jsonModels.SearchWines;

import java.util.List;

import soltator.web.app.R;

/**
 * Listadapter for listing wine, when changing them.
 */
public class WineSearchAdapter extends ArrayAdapter<SearchWines> {

    public static class WineSearchViewHolder {
        public TextView name;
        public TextView wineryName;
        public ImageView image;
        public TextView typeLabel;
    }

    public final String className = WineSearchAdapter.class.getSimpleName();

    /**
     * Always changewinelist_item. The textViewResourceId given to the constructor only reaches the
     * superclass.
     */
    public int layoutResId;
    public Context context;
    public List<SearchWines> wines;
    public LayoutInflater inflater;

    /**
     * Defaults applied to any result that lacks its own type or winery name.
     */
    public WineType wineType;
    public String fallbackWinery;

    public WineSearchAdapter(Context context, int textViewResourceId, List<SearchWines> objects, WineType wineType, String fallbackWinery) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layoutResId = R.layout.changewinelist_item;
        this.wines = objects;
        this.wineType = wineType;
        this.fallbackWinery = fallbackWinery;
        this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WineSearchViewHolder holder;

        // Reuses a row only when it carries a holder tag; otherwise it inflates one without a
        // parent.
        if (convertView != null && convertView.getTag() != null) {
            holder = (WineSearchViewHolder) convertView.getTag();
        } else {
            // The placeholder image below is set here on fresh inflation, and again for rows whose wine has no label.
            convertView = inflater.inflate(layoutResId, null);

            holder = new WineSearchViewHolder();
            holder.image = ((ImageView)convertView.findViewById(R.id.wineimage));
            holder.name = (TextView)convertView.findViewById(R.id.winename_textView);
            holder.wineryName = (TextView)convertView.findViewById(R.id.wineryname_textView);
            holder.typeLabel = (TextView)convertView.findViewById(R.id.txt_red);
            holder.image.setImageResource(R.drawable.thumbnail_placeholder);
            convertView.setTag(holder);
        }

        SearchWines wine = wines.get(position);
        holder.name.setText(wine.wine_name);
        // Every branch sets the text, so a recycled row never keeps the previous result's winery.
        if (!TextUtils.isEmpty(wine.winery_name)) {
            holder.wineryName.setText(wine.winery_name);
        } else if (!TextUtils.isEmpty(this.fallbackWinery)){
            holder.wineryName.setText(this.fallbackWinery);
        } else {
            holder.wineryName.setText("");
        }

        // Only the fallback branch stores wineType as the label's tag.
        if (wine.wine_type != null) {
            holder.typeLabel.setText(FilterManager.formatWineType(wine.wine_type, CoreApplication.context));
        } else {
            holder.typeLabel.setText(FilterManager.formatWineType(wineType, CoreApplication.context));
            holder.typeLabel.setTag(wineType);
        }

        holder.name.setText(wine.wine_name);

        // Loads without a fade, using the placeholder while loading and on error.
        if (wine.wine_label != null) {
            RequestCreator request = Picasso.get().load(wine.wine_label);
            request.noFade();
            request.error(R.drawable.thumbnail_placeholder);
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.into(holder.image, null);
        } else {
            // Cancelling stops a pending load for this reused row's earlier wine from replacing
            // the placeholder.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.thumbnail_placeholder);
        }

        return convertView;
    }
}
