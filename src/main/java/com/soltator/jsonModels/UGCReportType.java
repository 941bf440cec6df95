package com.soltator.jsonModels;

/** A reason a user can report content for. */
public class UGCReportType {
    public long id;
    public String name;
}
