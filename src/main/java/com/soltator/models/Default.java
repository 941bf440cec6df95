package com.soltator.models;

/** A part of a chapter's text, in markdown. */
public class Default extends ChapterContentItemBase {
    public String text;
}
