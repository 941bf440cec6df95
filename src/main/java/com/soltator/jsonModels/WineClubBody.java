package com.soltator.jsonModels;

/** Joins a wine club. */
public class WineClubBody {
}
