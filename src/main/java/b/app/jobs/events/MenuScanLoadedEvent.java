package b.app.jobs.events;

import com.soltator.restmanager.jsonModels.MenuScanFull;

/** A wine list's scan is read: the wines found on it. */
public class MenuScanLoadedEvent {
    public final MenuScanFull menuScan;

    public MenuScanLoadedEvent(MenuScanFull menuScan) {
        this.menuScan = menuScan;
    }
}
