package com.soltator.models;

import java.util.List;

/** Pictures to swipe through. */
public class Slideshow extends ChapterContentItemBase {
    public List<String> images;
}
