package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbevex.etmanalytics.home.DashboardActivity;

import org.junit.Test;

public class DashboardJobTest extends AppTestCase {
    private static RecyclerView news(DashboardActivity dashboard) {
        return dashboard.findViewById(R.id.recyclerView);
    }

    @Test
    public void dashboardShowsNewsAndButtons() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        RecyclerView news = news(dashboard);
        idleUntil(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 4);
        idleUntil(() -> withText(news, "Rand firms as inflation eases") != null);
        View root = dashboard.getWindow().getDecorView();
        assertNotNull(withText(root, "Jane Mokoena"));
        assertNotNull(withText(root, "05 Nov 2018 09:30"));
        idleUntil(() -> withText(root, "Quotes") != null);
        assertEquals(View.VISIBLE, withText(root, "Weekly Report").getVisibility());
    }
}
