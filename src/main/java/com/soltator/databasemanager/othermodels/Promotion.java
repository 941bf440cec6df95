/*
 * Promotion card fields read from an adventure; ENGAGEMENT_CARD is the only promotion type
 * declared.
 */
package com.soltator.databasemanager.othermodels;

/** A promotion card of an adventure. */
public class Promotion {

    public enum PromotionType {
        ENGAGEMENT_CARD
    }

    public PromotionType type;
    public String header;
    public String subheader;
    public String backgroundImage;
    public String action_button;
}
