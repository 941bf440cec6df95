package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

import java.util.List;

/** How far the user is in an adventure. */
public class Progress implements Serializable {

    public enum ProgressStatus {
        NOT_STARTED, STARTED, COMPLETED
    }

    public ProgressStatus status;
    public List<Long> completedChallenges;
}
