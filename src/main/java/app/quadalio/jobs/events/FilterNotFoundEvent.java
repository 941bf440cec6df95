package app.quadalio.jobs.events;

/** No wine has the filter the search text named. */
public class FilterNotFoundEvent {
    public final Class<?> target;

    public FilterNotFoundEvent(Class<?> target) {
        this.target = target;
    }
}
