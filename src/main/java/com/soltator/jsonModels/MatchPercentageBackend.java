package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.MatchPercentage;

/** How well a vintage matches the user's taste, in percent. */
public class MatchPercentageBackend {
    public int matchPercentage;
    public MatchPercentage.Status status;
}
