package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;

import java.util.List;

/** The things a user says they like (interested) or not (uninterested). */
public class WinePreferenceForm {
    public List<UserWinePreferenceBasicBackend> interested;
    public List<UserWinePreferenceBasicBackend> uninterested;
}
