package com.soltator.models;

import java.util.List;

/** Banners side by side, each with a picture and a link. */
public class BannerGrid extends ChapterContentItemBase {
    public List<Banner> banners;

    public static class Banner {
        public String title;
        public String image;
        public String link;
    }
}
