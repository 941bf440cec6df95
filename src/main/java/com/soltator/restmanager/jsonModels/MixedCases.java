package com.soltator.restmanager.jsonModels;

import java.util.List;

/** Mixed cases made for the user. */
public class MixedCases {
    public List<MixedCase> cases;
}
