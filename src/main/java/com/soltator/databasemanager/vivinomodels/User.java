/*
 * Holds one USER row, including a UserVisibility value. Three getters resolve related rows through
 * the inherited one helper. Two of them look up WineImage by the String keys image_id and
 * background_image_id, and getUserStatistics looks up UserStatistics by this user's own id.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.UserVisibility;

/** A row of the table USER. */
public class User extends DaoEntity {

    public Long id;
    public String alias;
    public String bio;
    public String website;
    /**
     * Kept as a String, unlike the Long keys elsewhere, and passed as the WineImage key.
     */
    public String image_id;
    public String background_image_id;
    public Boolean is_featured;
    public Integer purchase_order_count;
    public UserVisibility visibility;

    public WineImage getWineImage() {
        return one(WineImage.class, image_id);
    }

    public WineImage getBackgroundImage() {
        return one(WineImage.class, background_image_id);
    }

    /**
     * Passes the user's own id as the UserStatistics key, not a separate reference column.
     */
    public UserStatistics getUserStatistics() {
        return one(UserStatistics.class, id);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public String getBio() {
        return bio;
    }

    public String getWebsite() {
        return website;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Integer getPurchase_order_count() {
        return purchase_order_count;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }
}
