/*
 * Base of the items that make up a chapter's content. The Json adapter bound through @JsonAdapter
 * picks the concrete subclass from the item's "type" member when reading. When writing, it emits
 * each item's own fields. Both directions use a plain Gson. Because @JsonAdapter is not inherited,
 * that Gson handles the subclasses reflectively and does not come back into this adapter. Types
 * that are absent or not mapped are read as Default.
 */
package com.soltator.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.wine_adventure.models.Preface;
import com.soltator.wine_adventure.models.WineBand;
import com.soltator.wine_adventure.models.WinerySponsorHeaderBand;

import java.lang.reflect.Type;

/** One part of a chapter's content; its type names the binder that shows it and, in JSON, its class. */
@JsonAdapter(ChapterContentItemBase.Json.class)
public class ChapterContentItemBase {
    /**
     * Chooses the concrete class on reading and stays in the JSON on writing.
     */
    public ItemType type;

    /**
     * Gson's reflective reading calls a no-args constructor when one exists, so field initialisers
     * in subclasses run.
     */
    public ChapterContentItemBase() {
    }

    public ChapterContentItemBase(ItemType type) {
        this.type = type;
    }

    /** Reads each item as the class of its type, and writes it with the fields of its class. */
    static final class Json implements JsonDeserializer<ChapterContentItemBase>, JsonSerializer<ChapterContentItemBase> {
        private static final Gson GSON = new Gson();

        @Override
        public ChapterContentItemBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A missing "type" gives a null element, which Gson turns into a null type and
            // therefore the Default class.
            ItemType type = GSON.fromJson(json.getAsJsonObject().get("type"), ItemType.class);
            // For example, {"type": WINE_BAND, ...} is parsed as a WineBand, with every field read
            // by that class's reflective adapter.
            return GSON.fromJson(json, classOf(type));
        }

        @Override
        public JsonElement serialize(ChapterContentItemBase src, Type typeOfSrc, JsonSerializationContext context) {
            // A bare base instance carries the annotation, so GSON.toJsonTree would come back into
            // this method and recurse; it is written by hand, type only.
            if (src.getClass() == ChapterContentItemBase.class) {
                JsonObject tree = new JsonObject();
                if (src.type != null) {
                    tree.add("type", GSON.toJsonTree(src.type, ItemType.class));
                }
                return tree;
            }
            // Subclasses have no annotation of their own, so the plain Gson writes all their
            // fields, including the inherited type.
            return GSON.toJsonTree(src);
        }

        static Class<? extends ChapterContentItemBase> classOf(ItemType type) {
            // A null type and any type not listed below both read as Default, the markdown text
            // item.
            if (type == null) {
                return Default.class;
            }
            switch (type) {
                case PREFACE: return Preface.class;
                case WINE_BAND: return WineBand.class;
                case ONE_VINTAGE: return OneVintage.class;
                case EXPLORE: return Explore.class;
                case EXPLORE_BAND: return ExploreBand.class;
                case TOP_LIST_BAND: return TopListBand.class;
                case BANNER_GRID: return BannerGrid.class;
                case SLIDESHOW: return Slideshow.class;
                case WINERY_SPONSOR_HEADER: return WinerySponsorHeaderBand.class;
                default: return Default.class;
            }
        }
    }
}
