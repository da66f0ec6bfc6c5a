/*
 * Holds an RIC entry's ID, codes, name, profile flag, mid price and change.
 */
package com.jalbevex.etmanalytics.api.pricing;

public class RIC {
    public int ID;
    public String DisplayCode;
    public String CountryAbbr;
    public String InstrumentAbbr;
    public String Name;
    public boolean IsProfile;
    public double Mid;
    public double Change;
}
