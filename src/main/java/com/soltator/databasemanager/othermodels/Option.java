package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** An answer of a quiz question, with the message shown once it is picked. */
public class Option implements Serializable {
    public String text;
    public String message;
    public boolean correct;
}
