/*
 * Turns the wine's grapes into a text fact of their names joined in list order, e.g. Merlot and
 * Syrah give "Merlot, Syrah"; an empty list hides the fact.
 */
package app.vintage.binders.views.facts;

import androidx.fragment.app.FragmentActivity;

import app.recycler.composite.RenderContext;

import com.soltator.databasemanager.vivinomodels.Grape;

import java.util.ArrayList;
import java.util.List;

/** The grapes of the wine as a fact, by name. */
public class GrapeFactRenderer extends TextFactRenderer {

    public GrapeFactRenderer(RenderContext renderContext) {
        super(renderContext);
    }

    public void setGrapes(FragmentActivity activity, int titleRes, List<Grape> grapes) {
        List<String> names = new ArrayList<>();
        for (Grape grape : grapes) {
            names.add(grape.getName());
        }
        setFacts(activity, titleRes, names);
    }
}
