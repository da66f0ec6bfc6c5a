/*
 * Extends the fixed-page summary with its URL, text sections and report ID.
 */
package com.jalbevex.etmanalytics.api;

public class FixedPageContentResult extends FixedPageResult {
    public String Url;
    public String Content;
    public String Intro;
    public String Summary;
    public String Footer;
    public String ReportID;
}
