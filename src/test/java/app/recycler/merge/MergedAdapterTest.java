/*
 * Checks that MergedAdapter joins child adapters into one list in order and maps positions between
 * the merged list and each child. It then lays the list out in a RecyclerView to see the rows as
 * shown. Each child is a NamedBinder whose rows read as its name plus its own position, so each
 * row's text tells which child and which inner position it came from.
 */
package app.recycler.merge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MergedAdapterTest {

    /** Rows that show the binder's name and the row's position inside the binder. */
    static class NamedBinder extends RenderAdapter<RecyclerView.ViewHolder> {
        /**
         * count is the row count the binder reports. At zero, the binder adds no rows to the
         * merged list.
         */
        final String name;
        int count;

        NamedBinder(RenderContext context, String name, int count) {
            super(context);
            this.name = name;
            this.count = count;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // A bare TextView row. The anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(name + position);
        }
    }

    @Test
    public void rowsComeFromTheirBindersInOrderAndPositionsMapBothWays() {
        MergedAdapter merged = new MergedAdapter();
        NamedBinder header = new NamedBinder(merged, "h", 2);
        NamedBinder empty = new NamedBinder(merged, "e", 0);
        NamedBinder items = new NamedBinder(merged, "i", 3);
        // The empty binder goes into sections rather than adapters. It holds no rows either way,
        // so the total stays 2 + 3 = 5.
        merged.adapters.add(header);
        merged.sections.add(empty);
        merged.adapters.add(items);

        // Header holds global positions 0 and 1, so global position 3 is items' row 1. Its data
        // position is 1, and items' row 1 maps back to 3.
        assertEquals(5, merged.getItemCount());
        assertEquals(2, merged.getItemViewType(3));
        assertEquals(1, merged.toDataPosition(3));
        assertEquals(3, merged.toGlobalPosition(items, 1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(merged);
        // The list is sized to 500 by 2000 and measured and laid out by hand, so all five rows are
        // attached as children before they are read.
        activity.setContentView(list, new FrameLayout.LayoutParams(500, 2000));
        list.measure(500, 2000);
        list.layout(0, 0, 500, 2000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("h0 h1 i0 i1 i2 ", shown.toString());
    }
}
