package com.soltator.jsonModels;

/** One activity in the friends feed: who did what, and how many liked it. */
public class FeedItem {
    public long id;
    public String type;
    public String user_alias;
    public String text;
    public int likes_count;
    /** A story much liked by the user's friends. */
    public boolean top;
}
