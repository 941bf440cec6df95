/*
 * Shows one region name as a text fact; the list always has one entry, so the fact is always
 * visible, and region must not be null.
 */
package app.vintage.binders.views.facts;

import androidx.fragment.app.FragmentActivity;

import app.recycler.composite.RenderContext;

import com.soltator.databasemanager.vivinomodels.Region;

import java.util.Collections;

/** The wine's region as a fact. */
public class RegionFactRenderer extends TextFactRenderer {

    public RegionFactRenderer(RenderContext renderContext) {
        super(renderContext);
    }

    public void setRegion(FragmentActivity activity, int titleRes, Region region) {
        setFacts(activity, titleRes, Collections.singletonList(region.getName()));
    }
}
