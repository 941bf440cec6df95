package com.soltator.jsonModels;

/** How well a vintage matches the user's taste, in percent. */
public class MatchPercentageBackend {
    public int matchPercentage;
}
