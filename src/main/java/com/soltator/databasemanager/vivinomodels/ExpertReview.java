/*
 * Holds one EXPERT_REVIEW row linking an expert id and a vintage id to a points score; expertId
 * and points are read only as public fields.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table EXPERT_REVIEW. */
public class ExpertReview extends DaoEntity {

    public Long id;
    public Long expertId;
    public Long vintageId;
    public Integer points;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }
}
