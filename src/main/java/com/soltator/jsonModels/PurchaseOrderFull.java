package com.soltator.jsonModels;

import java.io.Serializable;

public class PurchaseOrderFull implements Serializable {
    public String id;
    public Status status;
    public String pay_confirm_url;
}
