package b.app.jobs;

/** The server took a wine list's picture: the id of its scan. */
public class MenuScanIdEvent {
    public final int menuScanId;

    public MenuScanIdEvent(int menuScanId) {
        this.menuScanId = menuScanId;
    }
}
