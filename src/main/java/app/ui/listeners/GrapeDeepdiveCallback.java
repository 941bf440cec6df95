package app.ui.listeners;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.fragments.SearchAllSoltatorFragment;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;

import java.util.List;

/**
 * Shows the filtered results on every outcome. Only the deepdive argument varies.
 */
public class GrapeDeepdiveCallback implements u.f_2<GrapeDeepdive> {
    public final Country country;
    public final SearchAllSoltatorFragment fragment;
    public final Grape grape;
    public final List items;
    public final WineStyle style;

    public GrapeDeepdiveCallback(final SearchAllSoltatorFragment fragment, final List items, final Grape grape, final WineStyle style, final Country country) {
        this.fragment = fragment;
        this.items = items;
        this.grape = grape;
        this.style = style;
        this.country = country;
    }

    /**
     * On failure the results are shown with no deepdive.
     */
    @Override
    public void k(final u.d<GrapeDeepdive> apiCall, final Throwable t) {
        final String tag = SearchAllSoltatorFragment.TAG;
        this.fragment.showFilteredResults(this.items, this.grape, this.style, this.country, null);
    }

    @Override
    public void w(final u.d<GrapeDeepdive> apiCall, final u.a0<GrapeDeepdive> apiResponse) {
        GrapeDeepdive deepdive;
        // When this check fails, deepdive is null, the same as on the failure path.
        if (apiResponse.a()) {
            deepdive = apiResponse.b;
        }
        else {
            deepdive = null;
        }
        final String tag = SearchAllSoltatorFragment.TAG;
        this.fragment.showFilteredResults(this.items, this.grape, this.style, this.country, deepdive);
    }
}
