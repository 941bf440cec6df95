/*
 * Walks every stored vintage and skips those whose wine is missing, has no style id, or whose
 * style is already stored. For each remaining vintage it fetches the details from the API and
 * saves them. A static set shared by all instances remembers the tried ids, so each vintage is
 * requested at most once until clearCache.
 */
package app.jobs.styles;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.helpers.VintageHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

/**
 * Loads the details of the viewed (stored) vintages whose wine's style is not stored, which
 * stores the style; each vintage is tried once until the cache is cleared.
 */
public class ViewedWineJob {
    /**
     * Guarded by the class lock in both clearCache and execute.
     */
    private static final Set<Long> tried = new HashSet<>();

    public static synchronized void clearCache() {
        tried.clear();
    }

    public void execute() throws IOException {
        for (Vintage vintage : DatabaseHelper.getVintageDao().loadAll()) {
            Wine wine = vintage.getLocal_wine();
            if (wine == null || wine.getStyle_id() == null || DatabaseHelper.getWineStyleDao().load(wine.getStyle_id()) != null) {
                continue;
            }
            synchronized (ViewedWineJob.class) {
                // add returns false for an id already present. Because the id is marked before the
                // request, one whose request fails or throws stays marked.
                if (!tried.add(vintage.getId())) {
                    continue;
                }
            }
            Response<VintageBackend> response = ApiClient.getInstance().getService().getVintageDetails(String.valueOf(vintage.getId()), false,
                    TopListInclude.reference, false, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", null)).execute();
            // An unsuccessful response is dropped without saving, and the vintage stays marked as
            // tried.
            if (response.isSuccessful()) {
                VintageHelper.saveVintage(response.body(), false);
            }
        }
    }
}
