package com.soltator.jsonModels.address;

/** What is wrong with one field of an entered address. */
public class FieldError {
    public String field;
    public String message;
}
