/*
 * Holds one instrument's live quote fields.
 */
package com.jalbevex.etmanalytics.api;

public class LiveMarketItem {
    public String Instrument;
    public double Mid;
    public double Bid;
    public double Ask;
    public double Change;

    public LiveMarketItem() {

    }

    public LiveMarketItem(String instrument) {
        Instrument = instrument;
    }

    public double getMid() {
        // A Mid of 0 counts as missing, so Bid 1.10 and Ask 1.20 give 1.15.
        if (Mid != 0)
            return Mid;

        return (Bid + Ask) / 2;
    }
}
