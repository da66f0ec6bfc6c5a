/*
 * Holds one instrument's ask and bid prices, with lower-case field names.
 */
package com.jalbevex.etmanalytics.api;

public class PriceItem {
    public String instrument;
    public double ask;
    public double bid;
}
