package app.quadalio.events;

import com.soltator.databasemanager.vivinomodels.UserVintage;

/** A wine of the user's list changed: added to it (created) or taken off it (deleted). */
public class VintageUpdatedEvent {
    public final UserVintage userVintage;
    public final Boolean created;
    public final Boolean deleted;

    public VintageUpdatedEvent(UserVintage userVintage, Boolean created, Boolean deleted) {
        this.userVintage = userVintage;
        this.created = created;
        this.deleted = deleted;
    }
}
