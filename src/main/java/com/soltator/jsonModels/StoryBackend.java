package com.soltator.jsonModels;

/** A story and the activity the server made of it. */
public class StoryBackend {
    public long id;
    public Activity activity;
    public com.soltator.restmanager.vivinomodels.WineImageBackend image;
    public long created_at;

    public static class Activity {
        public long id;
    }
}
