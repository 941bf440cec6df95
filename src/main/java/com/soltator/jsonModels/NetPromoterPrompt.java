package com.soltator.jsonModels;

import java.util.Date;

/** Whether the user may be asked now (can_rate), else when to ask again. */
public class NetPromoterPrompt {
    public boolean can_rate;
    public Date ask_again_at;
}
