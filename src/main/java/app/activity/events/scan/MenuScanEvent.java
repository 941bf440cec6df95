package app.activity.events.scan;

import b.app.jobs.events.MenuScanLoadedEvent;

import com.soltator.restmanager.jsonModels.MenuScanFull;

/** A wine list's text was read on the device: its scan is loaded. */
public class MenuScanEvent extends MenuScanLoadedEvent {

    public MenuScanEvent(MenuScanFull menuScan) {
        super(menuScan);
    }
}
