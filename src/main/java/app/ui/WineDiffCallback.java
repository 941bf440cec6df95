package app.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.quadalio.util.FeatureKey;

import java.util.List;

/**
 * Both lists must hold FeatureKey items, because areItemsTheSame() and areContentsTheSame() cast
 * their elements.
 */
public class WineDiffCallback extends DiffUtil.Callback {
    public final List oldItems;
    public final List newItems;

    public WineDiffCallback(TweakAdapter tweakAdapter, List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    // Size of the old list.
    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    // Size of the new list.
    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    // Same tweak key in both lists.
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the old item is cast; the new item is passed to equals as is.
        return ((FeatureKey)oldItems.get(oldItemPosition)).equals(newItems.get(newItemPosition));
    }

    // Same text for both tweak keys.
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return ((FeatureKey)oldItems.get(oldItemPosition)).toString().equals(((FeatureKey)newItems.get(newItemPosition)).toString());
    }
}
