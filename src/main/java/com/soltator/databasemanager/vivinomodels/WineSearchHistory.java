/*
 * Holds one WINE_SEARCH_HISTORY row: a Long id and the search text, each with a getter and a
 * setter.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINE_SEARCH_HISTORY. */
public class WineSearchHistory extends DaoEntity {

    public Long id;
    public String text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
