package com.soltator.jsonModels.WineAdventure;

import com.soltator.databasemanager.vivinomodels.UserAdventure;

/** A user's adventure as the server has it after a progress update. */
public class UserAdventureBackend extends UserAdventure {
}
