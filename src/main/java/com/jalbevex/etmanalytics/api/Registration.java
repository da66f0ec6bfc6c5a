/*
 * Collects the token and the personal and company details sent when registering.
 */
package com.jalbevex.etmanalytics.api;

public class Registration {
    public String Token;
    public String LastName;
    public String FirstName;
    public String TelCell;
    public String Email;
    public String JobTitle;
    public String Company;
}
