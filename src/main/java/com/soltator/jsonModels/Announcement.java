/*
 * Holds an announcement from the server; showAnnouncement and getUrl only return the
 * show_announcement and url fields.
 */
package com.soltator.jsonModels;

import java.io.Serializable;

/** An announcement the main screen may show. */
public class Announcement implements Serializable {
    public boolean show_announcement;
    public String url;
    public String title;
    public String text;

    public boolean showAnnouncement() {
        return show_announcement;
    }

    public String getUrl() {
        return url;
    }
}
