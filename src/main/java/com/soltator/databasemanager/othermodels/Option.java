package com.soltator.databasemanager.othermodels;

/** An answer of a quiz question, with the message shown once it is picked. */
public class Option {
    public String message;
}
