package com.soltator.restmanager.jsonModels;

import java.util.Map;

/** The languages the translation service translates, by code. */
public class Language {
    public Map<String, Object> translation;
}
