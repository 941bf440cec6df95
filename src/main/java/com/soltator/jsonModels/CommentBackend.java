package com.soltator.jsonModels;

/** A comment on an activity and who wrote it. */
public class CommentBackend {
    public long id;
    public long activity_id;
    public String text;
    public BasicUser user;
}
