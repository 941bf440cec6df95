package app.quadalio.events.bus;

/** Asks the open screen to show a web page: its address and title, and what it is about. */
public class OpenUrlEvent {
    public final String url;
    public final String title;
    public final String type;
    public final String id;
    public final String name;
    public final String from;

    public OpenUrlEvent(String url, String title, String type, String id, String name, String from) {
        this.url = url;
        this.title = title;
        this.type = type;
        this.id = id;
        this.name = name;
        this.from = from;
    }
}
