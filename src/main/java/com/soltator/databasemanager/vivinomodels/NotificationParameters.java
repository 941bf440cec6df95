/*
 * Holds one NOTIFICATION_PARAMETERS row: an id, a url, a club id, and the market and language
 * strings, all reference types that may be null.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table NOTIFICATION_PARAMETERS. */
public class NotificationParameters extends DaoEntity {

    public Long id;
    public String url;
    public Long club_id;
    public String market;
    public String language;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLanguage() {
        return language;
    }
}
