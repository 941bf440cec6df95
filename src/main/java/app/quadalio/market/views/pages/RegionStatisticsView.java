/*
 * Shows a region's winery and wine counts in one localized sentence once refresh is called.
 */
package app.quadalio.market.views.pages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import soltator.web.app.R;

/** How many wineries and wines a region has. */
public class RegionStatisticsView extends AppCompatTextView {
    public int wineriesCount;
    public int winesCount;

    public RegionStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both counts must be set first; any still unset show as 0.
     */
    public void refresh() {
        setText(getResources().getString(R.string.x_wineries_y_wines, wineriesCount, winesCount));
        setVisibility(VISIBLE);
    }
}
