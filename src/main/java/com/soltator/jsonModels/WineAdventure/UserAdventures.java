package com.soltator.jsonModels.WineAdventure;

import com.soltator.databasemanager.vivinomodels.UserAdventure;

import java.util.List;

/** The adventures a user has or can start. */
public class UserAdventures {
    public List<UserAdventure> adventures;
}
