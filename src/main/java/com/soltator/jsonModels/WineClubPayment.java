/*
 * Pairs a wine club payment's id with its client secret.
 */
package com.soltator.jsonModels;

public class WineClubPayment {
    public String paymentId;
    public String clientSecret;
}
