package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Competition;

/** A wine competition. */
public class CompetitionBackend extends Competition {
}
