package com.soltator.wine_adventure.models;

import com.soltator.models.ChapterContentItemBase;

/** The opening words of a chapter, in markdown. */
public class Preface extends ChapterContentItemBase {
    public String text;
}
