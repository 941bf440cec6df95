package com.soltator.jsonModels.WineAdventure;

import com.soltator.databasemanager.vivinomodels.Adventure;

/** An adventure with its details, fetched from its adventureDetails URL. */
public class AdventureBackend extends Adventure {
}
