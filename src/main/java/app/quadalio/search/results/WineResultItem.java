package app.quadalio.search.results;

import app.quadalio.listeners.WineItemListener;
import app.quadalio.search.items.ListItem;

/** A wine found by text, shown as its vintage that best matches the text. */
public class WineResultItem extends ListItem {
    public WineResultItem(WineSearchLoader.Result result, String query, WineItemListener listener) {
        super(WineSearchLoader.findVintage(query, result.wine.quadalio));
        this.listener = listener;
    }
}
