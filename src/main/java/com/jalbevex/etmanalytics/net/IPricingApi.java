/*
 * Retrofit declarations for pricing data and the user's pricing profile, served through
 * Monovage.pricingApi with bearer-token authentication. Countries supply the countryID that the
 * page and RIC lookups take.
 */
package com.jalbevex.etmanalytics.net;

import com.jalbevex.etmanalytics.api.pricing.Country;
import com.jalbevex.etmanalytics.api.pricing.PricingPage;
import com.jalbevex.etmanalytics.api.pricing.RIC;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IPricingApi {

    @GET("/api/v1/pricing/pricingPages/country/{countryID}")
    Call<List<PricingPage>> pricingPages(@Path("countryID") int countryId);

    @GET("/api/v1/pricing/countries")
    Call<List<Country>> countries();

    /**
     * Both profile changes are GETs with the ID in the path and no expected response body.
     */
    @GET("/api/v1/pricing/profile/set/{fixedIncomeID}")
    Call<Void> profileSet(@Path("fixedIncomeID") int fixedIncomeId);

    @GET("/api/v1/pricing/profile/unset/{fixedIncomeID}")
    Call<Void> profileUnSet(@Path("fixedIncomeID") int fixedIncomeId);

    @GET("/api/v1/pricing/rics/for/instrument/{instrumentAbbr}/country/{countryID}")
    Call<List<RIC>> ricsForInstrumentAndCountry(
            @Path("instrumentAbbr") String instrumentAbbr,
            @Path("countryID") int countryId);

    @GET("/api/v1/pricing/profile")
    Call<List<RIC>> profile();

    /**
     * The abbreviation goes in the query string, not in the path as in
     * ricsForInstrumentAndCountry.
     */
    @GET("/api/v1/pricing/requestContactMe")
    Call<Void> requestContactMe(@Query("instrumentAbbr") String instrumentAbbr);
}
