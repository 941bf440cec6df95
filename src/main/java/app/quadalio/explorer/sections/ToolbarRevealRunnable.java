package app.quadalio.explorer.sections;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.filters.FilterType;
import app.quadalio.util.FilterHelper;

import java.util.List;

/** The explorer's filter tabs pinned over the list, and the events that show them and pick a tab. */
public class ToolbarRevealRunnable {

    public static class ShowFilterTabsEvent {
    }

    public static class SelectFilterTabEvent {
        public final int position;

        public SelectFilterTabEvent(int position) {
            this.position = position;
        }
    }

    /** The filter tabs shown in a view; the selected one is named in it. */
    public static class FilterTabsPopup {
        public final View view;
        public final List<FilterType> tabs;
        public int selectedPosition;

        public FilterTabsPopup(FragmentActivity activity, View view, List<FilterType> tabs) {
            this.view = view;
            this.tabs = tabs;
        }

        public void select(FragmentActivity activity, int position, boolean animate) {
            selectedPosition = position;
            if (view instanceof TextView && position < tabs.size()) {
                ((TextView) view).setText(FilterHelper.getTitleRes(tabs.get(position)));
            }
        }
    }
}
