package com.soltator.restmanager.jsonModels;

/** Mixed cases made for the user. */
public class MixedCases {
}
