package com.soltator.databasemanager.othermodels;

/** A quiz question. */
public class Question {
    public String question;
}
