/*
 * Retrofit declarations for the main content API (fixed pages, news, markets, dashboards and push
 * registration), each returning a Call that is decoded into the named result type. Monovage.api
 * builds the implementation on a client whose TokenAuthenticator attaches and refreshes bearer
 * tokens after a 401. Every path starts with '/', so Retrofit resolves it against the host root of
 * the base URL and drops any path the base URL carries.
 */
package com.jalbevex.etmanalytics.net;

import com.jalbevex.etmanalytics.api.DashboardPage;
import com.jalbevex.etmanalytics.api.DashboardResult;
import com.jalbevex.etmanalytics.api.FixedPageContentResult;
import com.jalbevex.etmanalytics.api.FixedPageResult;
import com.jalbevex.etmanalytics.api.LiveMarketItem;
import com.jalbevex.etmanalytics.api.NewsArticleResult;
import com.jalbevex.etmanalytics.api.NewsResult;
import com.jalbevex.etmanalytics.api.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMonovageApi {
    /**
     * Values for getNews's categoryID query parameter.
     */
    int CATEGORY_ECONOMICS = 2018;
    int CATEGORY_FINMARKET = 2017;
    int CATEGORY_VIEWPOINT = 2015;
    int CATEGORY_INTRADAY = 2013;
    int CATEGORY_DEFAULT = 0;

    @GET("/api/v1/data/FixedPages/")
    Call<List<FixedPageResult>> getFixedPages();

    @GET("/api/v1/data/FixedPageContent/")
    Call<FixedPageContentResult> getFixedPageContent(@Query("contentID") int contentID);

    @GET("/api/v1/data/News/")
    Call<List<NewsResult>> getNews(@Query("categoryID") int categoryID);

    /**
     * contentID is substituted into the URL path, so 42 gives /api/v1/data/News/42/Article.
     */
    @GET("/api/v1/data/News/{contentID}/Article")
    Call<NewsArticleResult> getNewsArticle(@Path("contentID") int contentID);

    @GET("/api/v1/data/Markets/")
    Call<List<LiveMarketItem>> getMarkets(@Query("market") String market);

    @GET("/api/v1/data/Dashboard/")
    Call<DashboardResult> getDashboard();

    @GET("/api/v1/data/DashboardPages/")
    Call<List<DashboardPage>> getDashboardPages();

    /**
     * Although this is a POST, every argument travels as a query parameter and the request has no
     * body; pushStatus is sent as true or false.
     */
    @POST("/api/v1/data/SetPushUuid/")
    Call<Result> setPushUuid(@Query("deviceUuid") String deviceUuid,
                             @Query("pushUuid") String pushUuid,
                             @Query("pushStatus") boolean pushStatus,
                             @Query("pushServiceID") int pushServiceID,
                             @Query("make") String make,
                             @Query("model") String model,
                             @Query("osName") String osName,
                             @Query("osVersion") String osVersion);
}
