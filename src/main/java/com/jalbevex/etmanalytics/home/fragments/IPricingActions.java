package com.jalbevex.etmanalytics.home.fragments;

/**
 * Host callback that pricing pages use to load one instrument by name.
 */
public interface IPricingActions {
    public void loadInstrument(String instrument);
}
