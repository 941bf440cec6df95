package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;

/** A user's ratings of one wine style. */
public class UserWineStyleBackend extends UserWineStyle {
    public MyRankings rankings;

    /** Where the user ranks among the country's users and among friends. */
    public static class MyRankings {
        public Ranking country;
        public Ranking friends;
    }
}
