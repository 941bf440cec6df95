package com.soltator.databasemanager.othermodels;

import java.util.List;

/** How far the user is in an adventure. */
public class Progress {

    public enum ProgressStatus {
        STARTED, COMPLETED
    }

    public ProgressStatus status;
    public List<Long> completedChallenges;
}
