package app.quadalio.events.compare;

import com.soltator.databasemanager.vivinomodels.QuickCompare;

/** A quick-compare label to scan again. */
public class QuickCompareEvent {
    public final QuickCompare quickCompare;

    public QuickCompareEvent(QuickCompare quickCompare) {
        this.quickCompare = quickCompare;
    }
}
