package app.quadalio.jobs.events;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

/** The wines of a filter the search text named (null: too few, search the text instead). */
public class FilteredQuadalioEvent {
    public final Class<?> target;
    public final List<Vintage> quadalio;
    public final List<Long> styleIds;
    public final List<String> countryCodes;
    public final List<Long> grapeIds;

    public FilteredQuadalioEvent(Class<?> target, List<Vintage> quadalio, List<Long> styleIds, List<String> countryCodes, List<Long> grapeIds) {
        this.target = target;
        this.quadalio = quadalio;
        this.styleIds = styleIds;
        this.countryCodes = countryCodes;
        this.grapeIds = grapeIds;
    }
}
