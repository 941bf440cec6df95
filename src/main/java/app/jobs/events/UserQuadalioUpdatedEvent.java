/*
 * Carries the changed user vintages to event subscribers; the list is held as given.
 */
package app.jobs.events;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.List;

/** User vintages whose stored data changed. */
public class UserQuadalioUpdatedEvent {
    public final List<UserVintage> userVintages;

    public UserQuadalioUpdatedEvent(List<UserVintage> userVintages) {
        this.userVintages = userVintages;
    }
}
