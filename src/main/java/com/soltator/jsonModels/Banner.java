package com.soltator.jsonModels;

import java.io.Serializable;

/** A banner from the server: its title, text, picture and the address it opens. */
public class Banner implements Serializable {
    public String title;
    public String text;
    public String image;
    public String link;
}
