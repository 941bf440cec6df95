/*
 * Holds one USER_VINTAGE row, which links a user to a vintage and to a review, price, label scan,
 * place and drinking window. Each link is a Long column that a getter resolves through the
 * inherited one helper. The two setters write only the key column, storing null when given a null
 * object.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_VINTAGE. */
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
        // Stores the review's local_id, not its id, since ReviewDao declares local_id with pk; a
        // null review, or one with a null local_id, leaves review_id null.
        review_id = review == null ? null : review.local_id;
    }

    public LabelScan getLabelScan() {
        return one(LabelScan.class, local_label_id);
    }

    public Corrections getLocal_corrections() {
        // Looks Corrections up by this row's own local_id instead of by a reference column.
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

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public Long getReview_id() {
        return review_id;
    }

    public Long getLocal_label_id() {
        return local_label_id;
    }

    public String getPersonal_note() {
        return personal_note;
    }

    public Long getCreated_at() {
        return created_at;
    }
}
