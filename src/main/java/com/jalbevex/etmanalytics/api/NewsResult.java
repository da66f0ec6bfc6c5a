/*
 * Lists a news item by content ID, title, author and date.
 */
package com.jalbevex.etmanalytics.api;

import java.util.Date;

public class NewsResult {
    public int ContentID;
    public String Title;
    public String Author;
    public Date ContentDate;
}
