/*
 * Names the keys under which the app reads and writes its stored preferences: login credentials,
 * dashboard pages and user details, tokens, device and notification identifiers. Only the string
 * values reach storage.
 */
package com.jalbevex.etmanalytics;

public class AppPreferences {

    // User Setings
    public static final String USERNAME 				     = "USERNAME";
    public static final String PASSWORD 				     = "PASSWORD";

    // Pages
    public static final String DASHBOARD_PAGES               = "DASHBOARD_PAGES";

    // User information
    public static final String DASHBOARD_USER_NAME 				= "DASHBOARD_USER_NAME";
    public static final String DASHBOARD_USER_EMAIL 			= "DASHBOARD_USER_EMAIL";
    public static final String DASHBOARD_USER_ROLE_ID 			= "DASHBOARD_USER_ROLE_ID";

    // Token
    public static final String TOKEN_ACCESS_TOKEN 				 = "ACCESS_TOKEN";
    public static final String TOKEN_REFRESH_TOKEN 				 = "REFRESH_TOKEN";
    public static final String TOKEN_EXPIRY_TIME                 = "TOKEN_EXPIRY_TIME";

    public static final String DEVICE_UUID                       = "DEVICE_UUID";

    // Storage keys - these don't change between updates, if they do, migrate
    public static final String HAS_LOGGED_IN					 = "HAS_LOGGED_IN";
    public static final String HAS_REGISTERED					 = "HAS_REGISTERED";

    // Notifications information
    public static final String NOTIFICATION_TOKEN 				= "NOTIFICATION_TOKEN";


}
