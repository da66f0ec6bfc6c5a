/*
 * Tests the dashboard after a full login through AppTestCase.logIn: the news list and its filter
 * buttons, the article and report screens fed by sticky EventBus events, rights prompts, market
 * lists, settings, logout, button-page layout and back navigation. Answers arrive on the main
 * looper after clicks, so the helpers poll the view tree by visible text; waitFor and newsShowing
 * block until a text or a news count appears. Two users are used: analyst, who can open Quotes,
 * and reader, whose Quotes and Live Markets presses only show PROMPT.
 */
package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.api.DashboardButton;
import com.jalbevex.etmanalytics.api.FixedPageResult;
import com.jalbevex.etmanalytics.api.NewsResult;
import com.jalbevex.etmanalytics.home.DashboardActivity;
import com.jalbevex.etmanalytics.home.LauncherActivity;
import com.jalbevex.etmanalytics.home.LoginActivity;
import com.jalbevex.etmanalytics.home.MarketViewActivity;
import com.jalbevex.etmanalytics.home.NewsArticleActivity;
import com.jalbevex.etmanalytics.home.PricingActivity;
import com.jalbevex.etmanalytics.home.ReportActivity;
import com.jalbevex.etmanalytics.home.SettingsActivity;
import com.jalbevex.etmanalytics.home.fragments.ButtonPageFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends AppTestCase {
    /**
     * This is the dialog text expected when the logged-in user lacks the rights a button needs.
     */
    static final String PROMPT = "Your profile does not have access rights to this segment.";

    static TextView waitFor(View root, String text) {
        // The lambda cannot hand back what it found, so the text is looked up once more after the
        // wait.
        idleUntil(() -> withText(root, text) != null);
        return withText(root, text);
    }

    static RecyclerView newsShowing(DashboardActivity dashboard, int count) {
        RecyclerView news = dashboard.findViewById(R.id.recyclerView);
        // Waits for the adapter, the exact item count and at least one bound row, so row texts can
        // be searched right after.
        idleUntil(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == count && news.getChildCount() > 0);
        return news;
    }

    /** Clicks a dashboard button by its name, as a user would. */
    static void press(DashboardActivity dashboard, String name) {
        // Finds the button by its label anywhere in the window; waiting on the label also covers
        // the button pages still loading.
        click(waitFor(dashboard.getWindow().getDecorView(), name));
    }

    static String promptShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void dashboardShowsNewsAndButtonsThatFilterIt() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        // The unfiltered list holds four items. Pressing Economics narrows it to one, and the
        // drawer's Home item brings back four.
        RecyclerView news = newsShowing(dashboard, 4);
        assertNotNull(withText(news, "Jane Mokoena"));
        assertNotNull(withText(news, "05 Nov 2018 09:30"));
        press(dashboard, "Economics");
        newsShowing(dashboard, 1);
        assertNotNull(withText(news, "Rand firms as inflation eases"));
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navHome, 0);
        newsShowing(dashboard, 4);
    }

    @Test
    public void aNewsRowOpensItsArticleAndAttachment() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        // The click goes to the row, the parent of the title text, not to the text view itself.
        click((View) withText(newsShowing(dashboard, 4), "Rand firms as inflation eases").getParent());
        NewsArticleActivity article = next(dashboard, NewsArticleActivity.class);
        assertEquals("Rand firms as inflation eases", article.getTitle().toString());
        View attachments = article.findViewById(R.id.fabAttachments);
        // The wait is for the attachments button to turn visible before anything is clicked. The
        // expected URL keeps the space in the file name percent-encoded.
        idleUntil(() -> attachments.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf((WebView) article.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data.contains("Consumer inflation"));
        click(attachments);
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8750/documents/Market%20Outlook.html", view.getDataString());
    }

    /** Without its sticky event, as after the process was recreated, the screen closes; left while loading, it closes its dialog. */
    private static WebView stickyScreenLeftWhileLoading(Class<? extends Activity> screen, Object stickyEvent) {
        logIn("analyst", "analyst123");
        // With every sticky event cleared, the screen is expected to be finishing already at the
        // end of setup.
        EventBus.getDefault().removeAllStickyEvents();
        assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
        EventBus.getDefault().postSticky(stickyEvent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen);
        // Setup itself starts the load from the sticky event, so leaveWhileLoading destroys the
        // screen while StandInServer holds the answer back.
        leaveWhileLoading(controller, controller::setup);
        return controller.get().findViewById(R.id.wvContent);
    }

    @Test
    public void theArticleScreenClosesWithoutAnArticleAndDismissesItsDialogWhenLeft() {
        NewsResult news = new NewsResult();
        news.ContentID = 101;
        WebView content = stickyScreenLeftWhileLoading(NewsArticleActivity.class, news);
        // Passes only once the late answer reaches the destroyed screen's WebView.
        idleUntil(() -> content.getContentDescription() != null);
    }

    @Test
    public void theReportScreenClosesWithoutAPageAndDismissesItsDialogWhenLeft() {
        FixedPageResult page = new FixedPageResult();
        page.ContentID = 501;
        WebView content = stickyScreenLeftWhileLoading(ReportActivity.class, page);
        // Same check for the report screen: the late answer must still load a URL into the
        // destroyed screen's WebView.
        idleUntil(() -> shadowOf(content).getLastLoadedUrl() != null);
    }

    @Test
    public void anArticleWithoutDocumentsHidesTheAttachments() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        press(dashboard, "Viewpoint");
        NewsArticleActivity article = next(dashboard, NewsArticleActivity.class);
        assertEquals("Viewpoint", article.getTitle().toString());
        WebView content = article.findViewById(R.id.wvContent);
        // Null is mapped to "" here because contentEquals throws on a null argument; the
        // description is expected to carry the article's title once loaded.
        idleUntil(() -> "Viewpoint: the year ahead".contentEquals(content.getContentDescription() == null ? "" : content.getContentDescription()));
        assertEquals(View.GONE, article.findViewById(R.id.fabAttachments).getVisibility());
    }

    @Test
    public void quotesAndLiveMarketsNeedTheirRights() {
        DashboardActivity dashboard = logIn("reader", "reader123");
        press(dashboard, "Quotes");
        assertEquals(PROMPT, promptShown());
        // Clears the first prompt so that the next assertion sees only the dialog from Live
        // Markets.
        ShadowDialog.reset();
        press(dashboard, "Live Markets");
        assertEquals(PROMPT, promptShown());
        // Neither press may start an activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void quotesOpenPricingForAPricingUser() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        press(dashboard, "Quotes");
        assertEquals("Quotes", next(dashboard, PricingActivity.class).getTitle().toString());
    }

    @Test
    public void liveMarketsListTheChosenMarket() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        press(dashboard, "Live Markets");
        MarketViewActivity markets = next(dashboard, MarketViewActivity.class);
        RecyclerView items = markets.findViewById(R.id.recyclerView);
        // The row is the parent of its name text, and its mid price is read from within that row.
        View usd = (View) waitFor(items, "USD/ZAR").getParent();
        assertEquals("14.11", ((TextView) usd.findViewById(R.id.tvMid)).getText().toString());
        ((Spinner) markets.findViewById(R.id.spinner)).setSelection(1);
        waitFor(items, "R186");
        assertNull(withText(items, "USD/ZAR"));
    }

    @Test
    public void theReportButtonOpensTheReportPage() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        press(dashboard, "Weekly Report");
        ReportActivity report = next(dashboard, ReportActivity.class);
        assertEquals("Weekly Report", report.getTitle().toString());
        WebView page = report.findViewById(R.id.wvContent);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://localhost:8750/reports/weekly.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aReportThatFailsToLoadShowsTheAlert() {
        logIn("analyst", "analyst123");
        FixedPageResult missing = new FixedPageResult();
        missing.ContentID = 999;
        missing.Title = "Missing";
        EventBus.getDefault().postSticky(missing);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Waits specifically for an android.app.AlertDialog before reading its message.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals("Unable to load report, please try again later", promptShown());
        // After the failed load, the WebView still has no loaded URL.
        assertNull(shadowOf((WebView) report.findViewById(R.id.wvContent)).getLastLoadedUrl());
    }

    @Test
    public void settingsAreReadThroughTinyDB() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navSettings, 0);
        PreferenceActivity settings = next(dashboard, SettingsActivity.class);
        // The new-message switch reads as on before any change is made.
        assertTrue(((SwitchPreference) settings.findPreference("pref_title_new_message_notifications")).isChecked());
        ((CheckBoxPreference) settings.findPreference("notifications_new_message_vibrate")).setChecked(true);
        ((SwitchPreference) settings.findPreference("pref_title_new_message_notifications")).setChecked(false);
        // TinyDB reads the same default preferences that the settings screen writes, so both
        // changes show through. The default of true on the second read proves the false comes from
        // the stored value.
        TinyDB db = new TinyDB(settings);
        assertTrue(db.getBoolean("notifications_new_message_vibrate"));
        assertFalse(db.getBoolean("pref_title_new_message_notifications", true));
    }

    @Test
    public void drawerLogoutReturnsToTheLogin() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navLogout, 0);
        // Logout finishes the dashboard and clears the login flag and the token, which reads as ""
        // once absent. The launcher is then started again and must open the login screen.
        assertTrue(dashboard.isFinishing());
        TinyDB db = new TinyDB(dashboard);
        assertFalse(db.getBoolean("HAS_LOGGED_IN"));
        assertEquals("", db.getString("ACCESS_TOKEN"));
        next(next(dashboard, LauncherActivity.class), LoginActivity.class);
    }

    /**
     * Name and icon share one value, so a button with an unknown icon also has an unknown label.
     */
    private static DashboardButton button(String icon, String action, int status) {
        DashboardButton button = new DashboardButton();
        button.Name = icon;
        button.Icon = icon;
        button.Action = action;
        button.StatusTypeID = status;
        return button;
    }

    @Test
    public void aButtonPageShowsOnlyValidSlotsWithIconsAndDimsOtherStatuses() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        ButtonPageFragment page = null;
        // Finds the button page that holds Weekly Report; if several matched, the last one would
        // win.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (withText(fragment.getView(), "Weekly Report") != null) page = (ButtonPageFragment) fragment;
        }
        Map<Integer, DashboardButton> buttons = new LinkedHashMap<>();
        // Keys are slot indexes. Only slots 0 and 4 are expected to show: slot 0 has a known icon
        // though its action is unknown, slot 2's icon is unknown, -1 has no slot, and unfilled
        // slots stay hidden.
        buttons.put(-1, button("news", "filter-news-by-category-id", 1));
        buttons.put(0, button("news", "no-such-action", 1));
        buttons.put(2, button("no-such-icon", "filter-news-by-category-id", 1));
        buttons.put(4, button("report", "open-report-with-content-id", 2));
        page.setButtons(buttons);
        View view = page.getView();
        int[] visible = {View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE};
        int[] ids = {R.id.ibButton1, R.id.ibButton2, R.id.ibButton3, R.id.ibButton4, R.id.ibButton5, R.id.ibButton6};
        for (int i = 0; i < ids.length; i++) assertEquals("slot " + i, visible[i], view.findViewById(ids[i]).getVisibility());
        // A button with status 1 keeps full opacity, while one with status 2 is dimmed to 0.4.
        assertEquals(1.0f, view.findViewById(R.id.ibButton1).getAlpha(), 1e-6);
        assertEquals(0.4f, view.findViewById(R.id.ibButton5).getAlpha(), 1e-6);

        // Resets the dialog record so that a dialog from earlier steps cannot satisfy the last
        // assertion.
        ShadowDialog.reset();
        // Pressing slot 0, whose action is unknown, must open no screen and show no dialog.
        click(view.findViewById(R.id.ibButton1));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backStepsThePagerBeforeLeaving() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        waitFor(dashboard.getWindow().getDecorView(), "All News");
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        // The pager has two pages. Back on page 1 returns to page 0 without finishing, and a
        // second back finishes the dashboard.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        dashboard.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
