package com.soltator.jsonModels.WineAdventure;

/** The adventures a user has or can start. */
public class UserAdventures {
}
