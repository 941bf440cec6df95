package app.recycler.merge;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows of several binders in any order: each binder is kept under an enum constant, a row's type
 * is the constant of its position (subclasses say which), and the constant's ordinal is the view
 * type.
 */
public abstract class EnumMapAdapter extends RenderContext {

    public final Map<Enum, RenderAdapter> binders = new HashMap<>();

    /** The constant with the ordinal. */
    public abstract Enum getEnumFromOrdinal(int ordinal);

    /** The constant of the row at the position. */
    public abstract Enum getEnumFromPosition(int position);

    @Override
    public int getItemCount() {
        int count = 0;
        for (RenderAdapter binder : binders.values()) {
            count += binder.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getEnumFromPosition(position).ordinal();
    }

    @Override
    public RenderAdapter getDataBinder(int viewType) {
        return binders.get(getEnumFromOrdinal(viewType));
    }

    @Override
    public int toGlobalPosition(RenderAdapter binder, int binderPosition) {
        Enum type = null;
        for (Map.Entry<Enum, RenderAdapter> entry : binders.entrySet()) {
            if (entry.getValue() == binder) {
                type = entry.getKey();
            }
        }
        for (int position = 0, count = getItemCount(); position < count; position++) {
            if (getEnumFromPosition(position) == type && binderPosition-- == 0) {
                return position;
            }
        }
        throw new IllegalArgumentException("The binder has no row " + binderPosition);
    }

    @Override
    public int toDataPosition(int position) {
        Enum type = getEnumFromPosition(position);
        int binderPosition = -1;
        for (int i = 0; i <= position; i++) {
            if (getEnumFromPosition(i) == type) {
                binderPosition++;
            }
        }
        return binderPosition;
    }
}
