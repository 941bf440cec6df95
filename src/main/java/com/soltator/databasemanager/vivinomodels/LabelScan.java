/*
 * Holds one LABEL_SCAN row: two ids, links to a vintage, a user vintage and an image, and match
 * and upload statuses. getWineImage resolves the image link when called, and setUserVintage fills
 * the user-vintage link from an entity instead of a raw id.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;

/** A row of the table LABEL_SCAN. */
public class LabelScan extends DaoEntity {

    /**
     * local_id is the column LabelScanDao declares at ordinal 0 with pk; id below is a separate,
     * ordinary column at ordinal 1.
     */
    public Long local_id;
    public Long id;
    public Long vintage_id;
    public Long user_vintage_id;
    public String image_id;
    public MatchStatus match_status;
    public UploadStatus upload_status;

    /**
     * Passes image_id, a String rather than a Long, to one together with WineImage.class and
     * returns that result.
     */
    public WineImage getWineImage() {
        return one(WineImage.class, image_id);
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserVintage(UserVintage userVintage) {
        // Stores the given entity's local_id, not its id, and sets the link to null when
        // userVintage is null instead of throwing.
        this.user_vintage_id = userVintage == null ? null : userVintage.getLocal_id();
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public MatchStatus getMatch_status() {
        return match_status;
    }

    public UploadStatus getUpload_status() {
        return upload_status;
    }
}
