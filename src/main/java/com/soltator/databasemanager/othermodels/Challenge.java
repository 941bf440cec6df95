package com.soltator.databasemanager.othermodels;

/** A task of an adventure chapter. */
public class Challenge {

    /** What the user does to complete a challenge. */
    public enum Action {
        RATE
    }

    public long id;
    public Action action;
    public String description;
    public int answersRequired;
    public String congratulateText;
}
