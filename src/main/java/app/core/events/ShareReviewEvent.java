package app.core.events;

import com.soltator.databasemanager.othermodels.MatchStatus;

/** A review to share: its note, picture, vintage, the winery and its Twitter name, the rating and place. */
public class ShareReviewEvent {
    public final String note;
    public final String imagePath;
    public final Long vintageId;
    public final MatchStatus matchStatus;
    public final String wineryName;
    public final float rating;
    public final String placeName;
    public final String wineryTwitter;

    public ShareReviewEvent(String note, String imagePath, Long vintageId, MatchStatus matchStatus, String wineryName, float rating,
            String placeName, String wineryTwitter) {
        this.note = note;
        this.imagePath = imagePath;
        this.vintageId = vintageId;
        this.matchStatus = matchStatus;
        this.wineryName = wineryName;
        this.rating = rating;
        this.placeName = placeName;
        this.wineryTwitter = wineryTwitter;
    }
}
