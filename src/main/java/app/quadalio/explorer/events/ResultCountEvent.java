package app.quadalio.explorer.events;

/** The number of wines an explore search matched. */
public class ResultCountEvent {
    public final int resultCount;

    public ResultCountEvent(int resultCount) {
        this.resultCount = resultCount;
    }
}
