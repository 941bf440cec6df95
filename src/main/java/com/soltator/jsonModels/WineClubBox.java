package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.MixedContent;

import java.io.Serializable;
import java.util.List;

/** A box of a subscription: its status, the order it was sent with, and (read from that order) its wines. */
public class WineClubBox implements Serializable {
    public BoxStatus status;
    public String date;
    public String purchaseOrderId;
    public transient List<MixedContent> contents;
}
