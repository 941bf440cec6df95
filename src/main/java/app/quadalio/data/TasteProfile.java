package app.quadalio.data;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;

/** The rows of a user's taste profile: styles, grapes or regions with a count of ratings. */
public class TasteProfile {
    /** A row the user likes or dislikes. */
    public static final int VIEW_TYPE_PREFERENCE = 0;
    /** A row the user has rated wines of. */
    public static final int VIEW_TYPE_RATED = 6;

    /** The style, grape or region of a row. */
    public static class Entity {
        public final long id;
        public final String name;

        public Entity(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class Item {
        public final Entity entity;
        public final ObjectTypeId objectType;
        public final int count;
        public final int viewType;
        /** The level the user's ratings of a style reach, or null. */
        public final WineStyleLevel threshold;

        public Item(Entity entity, ObjectTypeId objectType, int count, int viewType, WineStyleLevel threshold) {
            this.entity = entity;
            this.objectType = objectType;
            this.count = count;
            this.viewType = viewType;
            this.threshold = threshold;
        }

        public Entity getEntity() {
            return entity;
        }

        public WineStyleLevel getThreshold() {
            return threshold;
        }
    }
}
