/*
 * Describes one dashboard button: its label, action, icon and related IDs.
 */
package com.jalbevex.etmanalytics.api;

public class DashboardButton {
    public String Name;
    public String Action;
    public String Icon;
    public int CategoryID;
    public int ContentID;
    public int StatusTypeID;
}
