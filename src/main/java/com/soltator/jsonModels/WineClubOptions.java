package com.soltator.jsonModels;

import java.util.Currency;

public class WineClubOptions {
    public Currency currencyCode;
}
