package com.soltator.restmanager.jsonModels;

/** How the user answered the net promoter prompt. */
public enum NetPromoterType {
    rated, refused
}
