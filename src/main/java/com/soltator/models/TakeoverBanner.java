package com.soltator.models;

import com.soltator.jsonModels.Banner;

import java.io.Serializable;

/** A full-screen takeover: the server's banner and the market band its button opens. */
public class TakeoverBanner implements Serializable {
    public Banner banner;
    public Band band;
}
