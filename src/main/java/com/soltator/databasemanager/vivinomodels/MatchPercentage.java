package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

public class MatchPercentage extends DaoEntity implements Serializable {

    public Long vintageId;
    public int matchPercentage;
    public MatchPercentage.Status status;

    public enum Status {
        OK, INSUFFICIENT_RATING
    }

    public MatchPercentage() {
    }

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

    public void setMatchPercentage(int matchPercentage) {
        this.matchPercentage = matchPercentage;
    }

    public MatchPercentage.Status getStatus() {
        return status;
    }

    public void setStatus(MatchPercentage.Status status) {
        this.status = status;
    }
}
