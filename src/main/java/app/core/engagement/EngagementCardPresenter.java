package app.core.engagement;

import soltator.web.app.R;

/**
 * The engagement cards, by id: each card's picture, title, text and button. Cards of display type 3
 * count how often they were shown.
 */
public enum EngagementCardPresenter {
    ZERO(0, 3),
    ONE(1, 3),
    TWO(2, 3),
    THREE(3, 1),
    FOUR(4, 1),
    FIVE(5, 1),
    SIX(6, 1),
    SEVEN(7, 1),
    EIGHT(8, 1),
    NINE(9, 1),
    TEN(10, 1),
    ELEVEN(11, 1),
    TWELVE(12, 1),
    THIRTEEN(13, 1),
    FOURTEEN(14, 1),
    FIFTEEN(15, 1),
    SIXTEEN(16, 1),
    SEVENTEEN(17, 1),
    EIGHTEEN(18, 1),
    NINETEEN(19, 1),
    TWENTY(20, 1);

    /** What a card shows; content is the same, read as its title and text. */
    public static class Info {
        public final int id;
        public final int displayType;
        public final int imageRes = R.drawable.engagement_image;
        public final int titleRes;
        public final int subtitleRes;
        public final int buttonRes;
        public final int title;
        public final int text;

        Info(int id, int displayType) {
            this.id = id;
            this.displayType = displayType;
            titleRes = title = res("engagement_title_" + id);
            subtitleRes = text = res("engagement_text_" + id);
            buttonRes = res("engagement_button_" + id);
        }

        private static int res(String name) {
            try {
                return R.string.class.getField(name).getInt(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    public final Info info;
    public final Info content;

    EngagementCardPresenter(int id, int displayType) {
        info = content = new Info(id, displayType);
    }

    public static EngagementCardPresenter forId(int id) {
        return values()[id];
    }

    public static EngagementCardPresenter create(int id) {
        return forId(id);
    }
}
