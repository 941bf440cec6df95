/*
 * Lays its binders end to end in list order, so a row's view type is the index of its binder. Its
 * position inside that binder is its offset past the rows of earlier binders. Counts are summed
 * again on every call.
 */
package app.recycler.merge;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import java.util.ArrayList;
import java.util.List;

/** Shows its binders one after another, in the order of the list; a binder's index is its view type. */
public class MergedAdapter extends RenderContext {

    public final List<RenderAdapter> adapters = new ArrayList<>();
    /** The same list, under the name some subclasses use. */
    public final List<RenderAdapter> sections = adapters;

    @Override
    public int getItemCount() {
        int count = 0;
        for (RenderAdapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Subtracts each binder's count until the position turns negative: with counts 2 and 3,
        // position 3 becomes 1 and then -2, giving view type 1.
        for (int i = 0; i < adapters.size(); i++) {
            position -= adapters.get(i).getItemCount();
            if (position < 0) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("No row at the position given");
    }

    @Override
    public RenderAdapter getDataBinder(int viewType) {
        return adapters.get(viewType);
    }

    @Override
    public int toGlobalPosition(RenderAdapter binder, int binderPosition) {
        for (RenderAdapter adapter : adapters) {
            if (adapter == binder) {
                return binderPosition;
            }
            // Adds each earlier binder's count: with counts 2 and 3, row 0 of the second binder is
            // position 2 of the whole list.
            binderPosition += adapter.getItemCount();
        }
        throw new IllegalArgumentException("The binder is not part of this adapter");
    }

    @Override
    public int toDataPosition(int position) {
        for (int i = 0, type = getItemViewType(position); i < type; i++) {
            position -= adapters.get(i).getItemCount();
        }
        return position;
    }
}
