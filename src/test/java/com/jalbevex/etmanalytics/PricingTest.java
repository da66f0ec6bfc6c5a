package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalbevex.etmanalytics.home.DashboardActivity;
import com.jalbevex.etmanalytics.home.PricingActivity;

import org.junit.Test;

public class PricingTest extends AppTestCase {
    /**
     * The method waits for the Bonds tab text before returning, so callers can click tabs at once.
     */
    private static PricingActivity openPricing() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        DashboardTest.press(dashboard, "Quotes");
        PricingActivity pricing = next(dashboard, PricingActivity.class);
        DashboardTest.waitFor(pricing.getWindow().getDecorView(), "Bonds");
        return pricing;
    }

    /** The list shows exactly these display codes. */
    private static RecyclerView listing(PricingActivity pricing, String... codes) {
        // Both the adapter's item count and the laid-out child count must equal the number of
        // codes. A list that still shows the previous tab's rows, or has not been laid out yet,
        // therefore does not pass.
        RecyclerView list = pricing.findViewById(R.id.recyclerView);
        idleUntil(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != codes.length || list.getChildCount() != codes.length) return false;
            for (String code : codes) if (withText(list, code) == null) return false;
            return true;
        });
        return list;
    }

    private static View row(RecyclerView list, String code) {
        // The row is the parent of the view showing the code, which assumes that text sits
        // directly inside the row layout.
        return (View) withText(list, code).getParent();
    }

    private static int icon(View row) {
        // Robolectric's shadow records the drawable resource the background was made from, so it
        // can be compared with R.drawable ids.
        return shadowOf(row.findViewById(R.id.ibAddRemove).getBackground()).getCreatedFromResId();
    }

    private static int changeColour(View row) {
        return ((TextView) row.findViewById(R.id.tvChange)).getCurrentTextColor();
    }

    @Test
    public void pricingListsTheProfileThenAnInstrumentByCountry() {
        PricingActivity pricing = openPricing();
        RecyclerView list = listing(pricing, "R186");
        // In the profile, R186 is offered for removal.
        assertEquals(R.drawable.ic_remove, icon(row(list, "R186")));

        click(DashboardTest.waitFor(pricing.getWindow().getDecorView(), "Bonds"));
        listing(pricing, "R186", "R2030");
        // In the Bonds tab, R186 is already in the profile, so it shows ic_added, while R2030 can
        // be added.
        assertEquals(R.drawable.ic_added, icon(row(list, "R186")));
        assertEquals(R.drawable.ic_add, icon(row(list, "R2030")));
        assertEquals(Color.RED, changeColour(row(list, "R186")));
        assertEquals(Color.GREEN, changeColour(row(list, "R2030")));

        Spinner countries = pricing.findViewById(R.id.spCountry);
        assertEquals("South Africa", countries.getSelectedItem().toString());
        ViewPager pages = pricing.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        // Choosing the second country should remove the Swaps tab; the test idles until it is
        // gone, then expects a single page and no Forwards tab.
        countries.setSelection(1);
        idleUntil(() -> withText(pricing.getWindow().getDecorView(), "Swaps") == null);
        assertEquals(1, pages.getAdapter().getCount());
        assertNull(withText(pages, "Forwards"));
        click(withText(pricing.getWindow().getDecorView(), "Bonds"));
        listing(pricing, "KE 10Y");
        // KE 10Y's change keeps the header's default text colour, neither red nor green.
        int unchanged = ((TextView) pricing.findViewById(R.id.tvColumnInstrument)).getTextColors().getDefaultColor();
        assertEquals(unchanged, changeColour(row(list, "KE 10Y")));

        click(withText(pricing.getWindow().getDecorView(), "Profile"));
        listing(pricing, "R186");
        // Loading an empty instrument code leaves the profile listing as it was;
        // loadInstrument(null) at the end of the next test is checked the same way.
        pricing.loadInstrument("");
        listing(pricing, "R186");
    }

    @Test
    public void rowsAreAddedToAndRemovedFromTheProfile() {
        PricingActivity pricing = openPricing();
        click(withText(pricing.getWindow().getDecorView(), "Bonds"));
        RecyclerView list = listing(pricing, "R186", "R2030");
        // Three clicks go add, remove, add, so R2030 ends up in the profile.
        click(row(list, "R2030").findViewById(R.id.ibAddRemove));
        idleUntil(() -> icon(row(list, "R2030")) == R.drawable.ic_added);
        click(row(list, "R2030").findViewById(R.id.ibAddRemove));
        idleUntil(() -> icon(row(list, "R2030")) == R.drawable.ic_add);
        click(row(list, "R2030").findViewById(R.id.ibAddRemove));
        idleUntil(() -> icon(row(list, "R2030")) == R.drawable.ic_added);

        click(withText(pricing.getWindow().getDecorView(), "Profile"));
        listing(pricing, "R186", "R2030");
        idleUntil(() -> icon(row(list, "R186")) == R.drawable.ic_remove); // the profile's answer, not the rows still shown
        // Removing from the profile view takes the row out of the list, leaving only R2030.
        click(row(list, "R186").findViewById(R.id.ibAddRemove));
        listing(pricing, "R2030");
        pricing.loadInstrument(null);
        listing(pricing, "R2030");
    }

    @Test
    public void contactMeIsRequestedForTheInstrument() {
        PricingActivity pricing = openPricing();
        click(withText(pricing.getWindow().getDecorView(), "Swaps"));
        listing(pricing, "ZAR 5Y");
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(pricing).clickMenuItem(R.id.action_contact_me));
        idleUntil(() -> standIn.contactRequests.size() == 1);
        assertEquals("analyst: Swaps", standIn.contactRequests.get(0));
        // The request goes to the server and no other screen is opened.
        assertNull(shadowOf(pricing).getNextStartedActivity());
    }
}
