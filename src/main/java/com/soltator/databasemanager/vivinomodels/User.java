package com.soltator.databasemanager.vivinomodels;


public class User extends DaoEntity {

    public Long id;
    public String alias;
    public String bio;
    public String website;
    public String image_id;
    public String background_image_id;
    public Boolean is_featured;
    public Integer purchase_order_count;

    public WineImage getWineImage() {
        return one(WineImage.class, image_id);
    }

    public WineImage getBackgroundImage() {
        return one(WineImage.class, background_image_id);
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

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    public Boolean getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(Boolean is_featured) {
        this.is_featured = is_featured;
    }

    public Integer getPurchase_order_count() {
        return purchase_order_count;
    }

    public void setPurchase_order_count(Integer purchase_order_count) {
        this.purchase_order_count = purchase_order_count;
    }
}
