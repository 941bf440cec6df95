/*
 * Item of a TAKE_QUIZ row, one per QUIZ challenge of an unlocked chapter, holding the adventure
 * id, chapter id and challenge: the three values QuizActivity reads from its intent.
 */
package com.soltator.wine_adventure.models;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.models.ChapterContentItemBase;

/** The button that starts a chapter's quiz challenge. */
public class TakeQuizBand extends ChapterContentItemBase {
    public final long adventureId;
    public final long chapterId;
    public final Challenge challenge;

    public TakeQuizBand(long adventureId, long chapterId, Challenge challenge) {
        super(ItemType.TAKE_QUIZ);
        this.adventureId = adventureId;
        this.chapterId = chapterId;
        this.challenge = challenge;
    }
}
