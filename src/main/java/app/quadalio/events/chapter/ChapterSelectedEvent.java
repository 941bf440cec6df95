package app.quadalio.events.chapter;

/** A chapter was chosen from another one of the same adventure. */
public class ChapterSelectedEvent {
    public final long fromChapterId;
    public final long chapterId;
    public final long adventureId;

    public ChapterSelectedEvent(long fromChapterId, long chapterId, long adventureId) {
        this.fromChapterId = fromChapterId;
        this.chapterId = chapterId;
        this.adventureId = adventureId;
    }
}
