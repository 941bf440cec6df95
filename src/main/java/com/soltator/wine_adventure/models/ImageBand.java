package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.models.ChapterContentItemBase;

import org.commonmark.node.Node;

/** A picture of a chapter's text: its markdown image node, whose text may name a video. */
public class ImageBand extends ChapterContentItemBase {
    public final transient Node node;

    public ImageBand(Node node) {
        super(ItemType.IMAGE_BAND);
        this.node = node;
    }
}
