package base.core.events.bus;

import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.List;

/** The user's wines of a vintage after a change to the cellar. */
public class CellarListChangedEvent {
    public final List<UserVintage> userVintages;

    public CellarListChangedEvent(List<UserVintage> userVintages) {
        this.userVintages = userVintages;
    }
}
