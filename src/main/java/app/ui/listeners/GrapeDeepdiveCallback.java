/*
 * Retrofit callback for a grape deep-dive request. Every outcome hands the stored items, grape,
 * style and country to the fragment's showFilteredResults, and the deep-dive is added only when
 * the request succeeds.
 */
package app.ui.listeners;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.fragments.SearchAllSoltatorFragment;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;

import java.util.List;

public class GrapeDeepdiveCallback implements retrofit2.Callback<GrapeDeepdive> {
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
     * A failed call still shows the filtered results, with a null deep-dive.
     */
    @Override
    public void onFailure(final retrofit2.Call<GrapeDeepdive> apiCall, final Throwable t) {
        this.fragment.showFilteredResults(this.items, this.grape, this.style, this.country, null);
    }

    @Override
    public void onResponse(final retrofit2.Call<GrapeDeepdive> apiCall, final retrofit2.Response<GrapeDeepdive> apiResponse) {
        GrapeDeepdive deepdive;
        // An HTTP error status also counts as no deep-dive, so the fragment gets null here just as
        // it does on failure.
        if (apiResponse.isSuccessful()) {
            deepdive = apiResponse.body();
        }
        else {
            deepdive = null;
        }
        this.fragment.showFilteredResults(this.items, this.grape, this.style, this.country, deepdive);
    }
}
