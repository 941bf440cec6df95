/*
 * Holds one MATCH_PERCENTAGE row for a vintage: the vintage id, which its DAO declares as the
 * first column with pk, an integer percentage and a status.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

/** A row of the table MATCH_PERCENTAGE. */
public class MatchPercentage extends DaoEntity implements Serializable {

    public Long vintageId;
    public int matchPercentage;
    public MatchPercentage.Status status;

    /**
     * The only status value declared is INSUFFICIENT_RATING, so status is either that value or
     * null.
     */
    public enum Status {
        INSUFFICIENT_RATING
    }

    public MatchPercentage() {
    }

    /**
     * Takes a primitive long, which autoboxes into vintageId, so rows built here never have a null
     * vintage id; the no-argument constructor leaves it null and matchPercentage at 0.
     */
    public MatchPercentage(long vintageId, int matchPercentage, Status status) {
        this.vintageId = vintageId;
        this.matchPercentage = matchPercentage;
        this.status = status;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public int getMatchPercentage() {
        return matchPercentage;
    }

    public MatchPercentage.Status getStatus() {
        return status;
    }
}
