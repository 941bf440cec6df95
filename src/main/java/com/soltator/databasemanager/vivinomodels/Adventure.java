/*
 * Entity of one ADVENTURE row: type is stored by its constant name, while image, chapters and
 * promotions have no direct column type, so BaseDao keeps each as JSON text and rebuilds it with
 * Gson from the field's generic type.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.othermodels.Promotion;
import java.util.List;

/** A row of the table ADVENTURE. */
public class Adventure extends DaoEntity {

    public Long id;
    public String name;
    public Adventure.Type type;
    public String adventureDetails;
    public Adventure.Image image;
    public List<Chapter> chapters;
    public List<Promotion> promotions;

    public enum ItemType {
        DEFAULT, PREFACE, HEADER_BAND, IMAGE_BAND, SLIDESHOW, LINE_BREAK, WINE_BAND, ONE_VINTAGE, EXPLORE, EXPLORE_BAND,
        TOP_LIST_BAND, BANNER_GRID, TAKE_QUIZ, NEXT_CHALLENGE_HINT, FOOTER_CHALLENGE_INFO, WINERY_SPONSOR_HEADER
    }

    /**
     * Read back with Enum.valueOf, so renaming a constant makes rows saved under the old name fail
     * with IllegalArgumentException.
     */
    public enum Type {
        AUTO_ACTIVATE
    }

    /** The adventure's picture urls. */
    public static class Image {
        public String badge;
        public String card;
        public String large_background;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Adventure.Type getType() {
        return type;
    }

    public void setType(Adventure.Type type) {
        this.type = type;
    }
}
