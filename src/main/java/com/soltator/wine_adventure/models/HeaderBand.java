/*
 * Item of the HEADER_BAND row, holding the adventure id, the chapter number (counted from 1) and
 * the chapter; items() puts it first on every chapter page, locked or not.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.models.ChapterContentItemBase;

/** The top of a chapter: its number, name and state. */
public class HeaderBand extends ChapterContentItemBase {
    public final long adventureId;
    public final int chapterNumber;
    public final Chapter chapter;

    public HeaderBand(long adventureId, int chapterNumber, Chapter chapter) {
        super(ItemType.HEADER_BAND);
        this.adventureId = adventureId;
        this.chapterNumber = chapterNumber;
        this.chapter = chapter;
    }
}
