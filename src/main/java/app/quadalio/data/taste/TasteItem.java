package app.quadalio.data.taste;

/** One entry of a taste profile: a style, region or grape and how many of the user's ratings it has. */
public class TasteItem {
    public final String name;
    public final int count;

    public TasteItem(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
