package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineCritic;

/** A wine critic, with the critic's picture. */
public class WineCriticBackend extends WineCritic {
    public WineImageBackend image;
}
