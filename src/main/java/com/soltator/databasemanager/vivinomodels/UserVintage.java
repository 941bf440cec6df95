package com.soltator.databasemanager.vivinomodels;


public class UserVintage extends DaoEntity {

    public Long local_id;
    public Long id;
    public Long user_id;
    public Long vintage_id;
    public Long review_id;
    public Long price_id;
    public Long local_label_id;
    public Long scan_location_id;
    public Long drinking_window_id;
    public Integer cellar_count;
    public String personal_note;
    public Long created_at;
    public Long scanned_at;
    public Long wishlisted_at;
    public Long cellared_at;

    public Review getLocal_review() {
        return one(Review.class, review_id);
    }

    public void setLocal_review(Review review) {
        review_id = review == null ? null : review.local_id;
    }

    public LabelScan getLabelScan() {
        return one(LabelScan.class, local_label_id);
    }

    public Corrections getLocal_corrections() {
        return one(Corrections.class, local_id);
    }

    public Vintage getLocal_vintage() {
        return one(Vintage.class, vintage_id);
    }

    public Place getPlace() {
        return one(Place.class, scan_location_id);
    }

    public DrinkingWindow getDrinkingWindow() {
        return one(DrinkingWindow.class, drinking_window_id);
    }

    public void setDrinkingWindow(DrinkingWindow drinkingWindow) {
        drinking_window_id = drinkingWindow == null ? null : drinkingWindow.id;
    }

    public Price getLocal_price() {
        return one(Price.class, price_id);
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

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public Long getReview_id() {
        return review_id;
    }

    public void setReview_id(Long review_id) {
        this.review_id = review_id;
    }

    public Long getPrice_id() {
        return price_id;
    }

    public void setPrice_id(Long price_id) {
        this.price_id = price_id;
    }

    public Long getLocal_label_id() {
        return local_label_id;
    }

    public void setLocal_label_id(Long local_label_id) {
        this.local_label_id = local_label_id;
    }

    public Long getScan_location_id() {
        return scan_location_id;
    }

    public void setScan_location_id(Long scan_location_id) {
        this.scan_location_id = scan_location_id;
    }

    public Long getDrinking_window_id() {
        return drinking_window_id;
    }

    public void setDrinking_window_id(Long drinking_window_id) {
        this.drinking_window_id = drinking_window_id;
    }

    public Integer getCellar_count() {
        return cellar_count;
    }

    public void setCellar_count(Integer cellar_count) {
        this.cellar_count = cellar_count;
    }

    public String getPersonal_note() {
        return personal_note;
    }

    public void setPersonal_note(String personal_note) {
        this.personal_note = personal_note;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }

    public Long getScanned_at() {
        return scanned_at;
    }

    public void setScanned_at(Long scanned_at) {
        this.scanned_at = scanned_at;
    }

    public Long getWishlisted_at() {
        return wishlisted_at;
    }

    public void setWishlisted_at(Long wishlisted_at) {
        this.wishlisted_at = wishlisted_at;
    }

    public Long getCellared_at() {
        return cellared_at;
    }

    public void setCellared_at(Long cellared_at) {
        this.cellared_at = cellared_at;
    }
}
