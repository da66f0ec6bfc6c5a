/*
 * Integer role codes and the feature checks derived from them.
 */
package com.jalbevex.etmanalytics.net;

public final class Roles {
    public static final int ROLE_ADMINISTRATOR = 1;
    public static final int ROLE_PUBLISHER = 2;
    public static final int ROLE_USER_DATA = 3;
    public static final int ROLE_USER = 4;
    public static final int ROLE_USER_DATA_PRICING = 5;

    /**
     * True for 1, 2, 3 and 5; ROLE_USER (4) and any unknown code give false.
     */
    public static boolean isDataEnabled(int role) {
        return role == ROLE_USER_DATA || role == ROLE_USER_DATA_PRICING || role == ROLE_ADMINISTRATOR || role == ROLE_PUBLISHER;
    }

    /**
     * Same as data access, minus ROLE_USER_DATA (3).
     */
    public static boolean isPricingEnabled(int role) {
        return role == ROLE_USER_DATA_PRICING || role == ROLE_ADMINISTRATOR || role == ROLE_PUBLISHER;
    }
}
