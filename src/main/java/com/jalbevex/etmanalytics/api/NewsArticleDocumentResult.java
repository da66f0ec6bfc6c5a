/*
 * Names one document attached to a news article, with its URL.
 */
package com.jalbevex.etmanalytics.api;

public class NewsArticleDocumentResult {
    public String DocumentName;
    public String DocumentUrl;
}
