/*
 * A list row whose whole view, inflated from item_option, is one RadioButton.
 */
package app.quadalio.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/** One option of a row of options. */
public class OptionViewHolder extends RecyclerView.ViewHolder {
    public final RadioButton optionButton;

    public OptionViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
        // The cast requires the layout's root to be a RadioButton; any other root throws
        // ClassCastException.
        optionButton = (RadioButton) itemView;
    }
}
