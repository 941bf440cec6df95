/*
 * Item of the NEXT_CHALLENGE_HINT row, holding the adventure id and the current chapter's number
 * and object; items() adds it only to an unlocked chapter, and only when the helper reports a
 * chapter after this one.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.models.ChapterContentItemBase;

/** The way on to the chapter after the current one. */
public class NextChallengeHintBand extends ChapterContentItemBase {
    public final long adventureId;
    public final int currentChapterNumber;
    public final Chapter currentChapter;

    public NextChallengeHintBand(long adventureId, int currentChapterNumber, Chapter currentChapter) {
        super(ItemType.NEXT_CHALLENGE_HINT);
        this.adventureId = adventureId;
        this.currentChapterNumber = currentChapterNumber;
        this.currentChapter = currentChapter;
    }
}
