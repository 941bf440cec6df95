package com.soltator.jsonModels;

import java.util.List;

public class WineClub {
    public long id;
    public List<WineClubOptions> options;
}
