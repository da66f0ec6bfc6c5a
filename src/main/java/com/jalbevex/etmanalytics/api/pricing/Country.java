/*
 * Holds a country's ID and name; toString returns the name alone.
 */
package com.jalbevex.etmanalytics.api.pricing;

public class Country {
    public int ID;
    public String Name;

    @Override
    public String toString() {
        return this.Name;
    }
}
