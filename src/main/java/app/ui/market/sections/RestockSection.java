package app.ui.market.sections;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.recycler.composite.RenderContext;

/** A band of wines the user rated highly, to buy again. */
public class RestockSection extends WishlistSection {
    public RestockSection(RenderContext context, FragmentActivity activity, FragmentManager fragmentManager) {
        super(context, activity, fragmentManager);
    }
}
