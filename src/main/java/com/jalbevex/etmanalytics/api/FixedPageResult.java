/*
 * Summarises a fixed page by content ID, date, mobile icon and title.
 */
package com.jalbevex.etmanalytics.api;

import java.util.Date;

public class FixedPageResult {
    public int ContentID;
    public Date ContentDate;
    public String MobileIcon;
    public String Title;
}
