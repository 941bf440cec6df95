package com.soltator.jsonModels;

/** A story and the activity the server made of it. */
public class StoryBackend {
    public long id;
    public Activity activity;

    public static class Activity {
        public long id;
    }
}
