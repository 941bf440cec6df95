package com.soltator.databasemanager.vivinomodels;


public class GrapeToCorrections extends DaoEntity {

    public Long id;
    public Long grapeId;
    public Long correctionsId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(Long grapeId) {
        this.grapeId = grapeId;
    }

    public Long getCorrectionsId() {
        return correctionsId;
    }

    public void setCorrectionsId(Long correctionsId) {
        this.correctionsId = correctionsId;
    }
}
