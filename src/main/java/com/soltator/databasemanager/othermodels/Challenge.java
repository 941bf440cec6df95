package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A task of an adventure chapter. */
public class Challenge implements Serializable {

    /** What the user does to complete a challenge. */
    public enum Action {
        RATE, QUIZ
    }

    public long id;
    public Action action;
    public String description;
    public int answersRequired;
    public String congratulateText;
    /** What a rated wine must be to count, where given: of the region and made of the grape. */
    public Long regionId, grapeId;
    /** The questions of a quiz challenge. */
    public Question[] questions;
}
