/*
 * Carries a full news article: its ID, title, date, text sections and the list of attached
 * documents.
 */
package com.jalbevex.etmanalytics.api;

import java.util.ArrayList;
import java.util.Date;

public class NewsArticleResult {
    public int ContentID;
    public String Title;
    public Date ContentDate;
    public String Content;
    public String Intro;
    public String Summary;
    public String Footer;
    public ArrayList<NewsArticleDocumentResult> Documents;
}
