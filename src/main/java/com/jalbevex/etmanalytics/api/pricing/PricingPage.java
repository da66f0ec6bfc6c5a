/*
 * Holds a pricing page's buttons in a map keyed by integer.
 */
package com.jalbevex.etmanalytics.api.pricing;

import java.util.HashMap;

public class PricingPage {
    public HashMap<Integer, PricingButton> Buttons;
}
