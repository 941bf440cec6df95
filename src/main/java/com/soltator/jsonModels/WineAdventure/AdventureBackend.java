package com.soltator.jsonModels.WineAdventure;

/** An adventure with its details, fetched from its adventureDetails URL. */
public class AdventureBackend {
}
