package com.soltator.restmanager.vivinomodels;

/** A user's ratings of one wine style. */
public class UserWineStyleBackend {
    public Long style_id;
    public int ratings_count;
    public float ratings_average;
    public MyRankings rankings;

    public Long getStyle_id() {
        return style_id;
    }

    /** Where the user ranks among the country's users and among friends. */
    public static class MyRankings {
    }
}
