/*
 * Host callbacks that dashboard pages use to load news, the data page or an article.
 */
package com.jalbevex.etmanalytics.home.fragments;

import com.jalbevex.etmanalytics.api.NewsResult;

public interface IDashboardActions {

    public void loadNews(int categoryId);
    public void loadDataPage();
    public void openNewsArticle(NewsResult article);


}
