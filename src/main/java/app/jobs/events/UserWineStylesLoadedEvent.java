/*
 * Carries a user's wine styles together with that user's id, so a subscriber can tell whose styles
 * they are.
 */
package app.jobs.events;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;

import java.util.List;

/** A user's rated wine styles, most rated first. */
public class UserWineStylesLoadedEvent {
    public final List<UserWineStyle> userWineStyles;
    public final long userId;

    public UserWineStylesLoadedEvent(List<UserWineStyle> userWineStyles, long userId) {
        this.userWineStyles = userWineStyles;
        this.userId = userId;
    }
}
