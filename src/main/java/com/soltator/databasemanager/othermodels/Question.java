/*
 * A quiz question's text and the answer options offered.
 */
package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A quiz question. */
public class Question implements Serializable {
    public String question;
    public Option[] options;
}
