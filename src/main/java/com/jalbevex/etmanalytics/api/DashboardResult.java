/*
 * Carries the dashboard user's name, email and role ID from the API.
 */
package com.jalbevex.etmanalytics.api;

public class DashboardResult {
    public String Name;
    public String Email;
    public int RoleID;
}
