/*
 * A grape's page data: its id, its name and its descriptive text.
 */
package com.soltator.restmanager.jsonModels;

/** A grape's page. */
public class GrapeDeepdive {
    public long id;
    public String name;
    public String description;
}
