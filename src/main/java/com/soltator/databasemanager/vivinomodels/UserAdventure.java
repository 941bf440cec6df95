/*
 * Holds one USER_ADVENTURE row and works out how far the user has got. getAdventure looks the
 * Adventure up by adventureId. getCompletedProgress reads the separate adventure field instead.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Progress;
import java.util.List;

/** A row of the table USER_ADVENTURE. */
public class UserAdventure extends DaoEntity {

    public Long id;
    public Long userId;
    public Long adventureId;
    public Progress progress;
    public String startedAt;

    /**
     * Nothing in this class assigns it, and getAdventure does not set it; while it is null,
     * getCompletedProgress returns 0.
     */
    public Adventure adventure;

    public Adventure getAdventure() {
        return one(Adventure.class, adventureId);
    }

    /** The share of the adventure's challenges completed, in percent. */
    public int getCompletedProgress() {
        int total = 0;
        for (int i = 0; adventure != null && adventure.chapters != null && i < adventure.chapters.size(); i++) {
            // A chapter whose challenges list is null counts as zero challenges.
            List<Challenge> challenges = adventure.chapters.get(i).challenges;
            total += challenges == null ? 0 : challenges.size();
        }
        int completed = progress == null || progress.completedChallenges == null ? 0 : progress.completedChallenges.size();
        // Gives a whole percent, rounded down and capped at 100; for example, 3 of 8 gives 300/8 =
        // 37, and zero total challenges gives 0 rather than dividing by zero.
        return total == 0 ? 0 : Math.min(100, completed * 100 / total);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }
}
