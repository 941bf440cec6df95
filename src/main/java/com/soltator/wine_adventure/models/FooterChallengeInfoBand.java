/*
 * Item of the FOOTER_CHALLENGE_INFO row, which items() appends last, and only to an unlocked
 * chapter. It carries the adventure id and the chapter, both fixed when built.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.models.ChapterContentItemBase;

/** The list of a chapter's challenges at its end. */
public class FooterChallengeInfoBand extends ChapterContentItemBase {
    public final long adventureId;
    public final Chapter chapter;

    public FooterChallengeInfoBand(long adventureId, Chapter chapter) {
        super(ItemType.FOOTER_CHALLENGE_INFO);
        this.adventureId = adventureId;
        this.chapter = chapter;
    }
}
