package app.vintage.binders.views.facts;

import androidx.fragment.app.FragmentActivity;

import app.recycler.composite.RenderContext;

import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.Collections;

/** The wine's regional style as a fact; set activity, titleRes and wineStyle, then refresh. */
public class WineStyleFactRenderer extends TextFactRenderer {
    public FragmentActivity activity;
    public int titleRes;
    public WineStyle wineStyle;

    public WineStyleFactRenderer(RenderContext renderContext) {
        super(renderContext);
    }

    public void refresh() {
        setFacts(activity, titleRes, Collections.singletonList(wineStyle.getName()));
    }
}
