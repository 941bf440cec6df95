package com.soltator.jsonModels;

/**
 * A suggestion of the address search: a whole address (address_id) or a group of them to search
 * within (drilldown_id), with the text shown for it.
 */
public class AddressWSPayload {
    public String address_id;
    public String address_type;
    public String drilldown_id;
    public String display_text;
}
