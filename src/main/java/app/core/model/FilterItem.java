package app.core.model;

import com.soltator.databasemanager.othermodels.WineType;

/**
 * One value of a filter of a wine list (a country, a grape, a food...), with how many of the
 * list's wines have it; only the fields of its kind are set. key is the value the list is filtered
 * by (see WineListSearchHelper.filterColumn).
 */
public class FilterItem {
    public String key;
    /** How many of the wines with this value the user keeps in the cellar. */
    public int myCollectionCount;

    public WineType wineType;
    public String wineTypeName;
    public int wineTypeCount;

    public String countryCode;
    public String countryName;
    public int countryCount;

    public String grapeName;
    public int grapeCount;

    public Long foodId;
    public String foodName;
    public int foodCount;

    public String placeName;
    public String placeType;
    public int placeCount;

    public String wineStyleName;
    public int wineStyleCount;

    public String expertName;
    public String expertInitials;
    public int expertCount;

    @Override
    public String toString() {
        return key;
    }
}
