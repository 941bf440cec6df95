/*
 * Lists integer options as toggle buttons in a RecyclerView with one value selected. Values arrive
 * as strings and are converted once; each bound row gets its own click listener that updates the
 * shared selectedValue and tells the hosting activity.
 */
package winery.search.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.holders.OptionViewHolder;
import app.quadalio.helpers.FilterManager;

import com.soltator.views.R;

import java.util.List;

/**
 * Adapter class to backup integer options {@link OptionViewHolder}
 */
public class IntegerOptionsAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    public final List<Integer> values;
    /**
     * Compared against each value by number; 0 doubles as the unspecified option.
     */
    public int selectedValue;

    public IntegerOptionsAdapter(FragmentActivity activity, String selectedValue, List<String> values) {
        this.activity = activity;
        this.values = FilterManager.toIntegerList(values);
        if (TextUtils.isEmpty(selectedValue))
        {
            this.selectedValue = 0;
        }
        else if(selectedValue != null) {
            // An unparseable string such as "abc" leaves the field at its default 0, the same as
            // empty or null text.
            try {
                this.selectedValue = Integer.parseInt(selectedValue);
            } catch (NumberFormatException e) {
                // unparseable anyway we don't care
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new OptionViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        OptionViewHolder vh = (OptionViewHolder) holder;
        int value = values.get(i);
        boolean checked = values.get(i) == selectedValue;
        // A fresh listener per bind carries the holder, so the clicked position is looked up when
        // the click happens.
        OptionClickListener clickListener = new OptionClickListener(this, vh);
        vh.optionButton.setChecked(checked);
        // 0 stands for "unspecified"
        if (value == 0) {
            vh.optionButton.setText(R.string.unspecified);
        } else {
            vh.optionButton.setText(String.valueOf(value));
        }
        vh.optionButton.setOnClickListener(clickListener);
        // The first option gets a 15dp left margin and the others 2dp, converted to pixels by
        // display density; at density 2.0 that is 30px and 4px.
        if(vh.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams)vh.itemView.getLayoutParams())
                    .leftMargin = (int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            i==0 ? 15 : 2 ,
                            activity.getResources().getDisplayMetrics());
        }
    }


    @Override
    public int getItemCount() {
        return values.size();
    }
}
