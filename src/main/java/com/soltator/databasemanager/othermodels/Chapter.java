package com.soltator.databasemanager.othermodels;

import com.soltator.models.ChapterContentItemBase;

import java.util.List;

/** A chapter of an adventure. */
public class Chapter {
    public long id;
    public String name;
    public String image;
    public boolean unlocked;
    public String dependencyExplanation;
    public List<Challenge> challenges;
    /** The chapter's text, pictures and wines, in order. */
    public List<ChapterContentItemBase> content;
}
