/*
 * Adds nothing to DashboardButton and only gives pricing-page buttons their own type.
 */
package com.jalbevex.etmanalytics.api.pricing;

import com.jalbevex.etmanalytics.api.DashboardButton;

public class PricingButton extends DashboardButton {
}
