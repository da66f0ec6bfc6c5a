/*
 * Holds a dashboard page's buttons in a map keyed by integer.
 */
package com.jalbevex.etmanalytics.api;

import java.util.HashMap;

public class DashboardPage {
    public HashMap<Integer, DashboardButton> Buttons;
}
