package app.ui.adapters.sources;

import java.util.ArrayList;
import java.util.List;

/** Data that changes after it is shown: its listeners are told when it does. */
public class DataSource {

    public interface Listener {
        void onDataChanged();
    }

    public final List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void notifyDataChanged() {
        for (Listener listener : listeners) {
            listener.onDataChanged();
        }
    }
}
