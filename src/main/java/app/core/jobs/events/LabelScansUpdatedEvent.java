package app.core.jobs.events;

import com.soltator.databasemanager.vivinomodels.LabelScan;

import java.util.List;

/** Label scans were updated here (matched to a vintage or refreshed). */
public class LabelScansUpdatedEvent {
    public final List<LabelScan> labelScans;

    public LabelScansUpdatedEvent(List<LabelScan> labelScans) {
        this.labelScans = labelScans;
    }
}
