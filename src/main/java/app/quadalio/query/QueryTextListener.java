package app.quadalio.query;

/** Told each time the search text changes. */
public interface QueryTextListener {
    void onQueryTextChange(String query);
}
