package com.soltator.models;

/** A picture on the device. */
public class Img {
    public final String contentUrl;

    public Img(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
