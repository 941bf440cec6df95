package com.soltator.jsonModels.WineAdventure;

/** A user's adventure as the server has it after a progress update. */
public class UserAdventureBackend {
}
