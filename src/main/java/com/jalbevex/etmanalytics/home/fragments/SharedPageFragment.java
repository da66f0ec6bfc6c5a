/*
 * Base for dashboard page fragments: it tracks which segments the user's role unlocks and turns a
 * button's Action string into navigation. While started it is registered on the default EventBus,
 * so Role events posted then update the data and pricing flags. Both flags start false, so until a
 * Role arrives the analytics and quotes actions show an access prompt. processAction sends news
 * and article actions to the host's IDashboardActions and quotes to PricingActivity. Reports go to
 * ReportActivity after a sticky FixedPageResult is posted for it to read.
 */
package com.jalbevex.etmanalytics.home.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;

import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.DashboardButton;
import com.jalbevex.etmanalytics.api.FixedPageResult;
import com.jalbevex.etmanalytics.api.NewsResult;
import com.jalbevex.etmanalytics.api.Role;
import com.jalbevex.etmanalytics.home.MarketViewActivity;
import com.jalbevex.etmanalytics.home.PricingActivity;
import com.jalbevex.etmanalytics.home.ReportActivity;
import com.jalbevex.etmanalytics.net.Roles;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SharedPageFragment extends Fragment {

    /**
     * Assigned by subclasses in onCreateView, as ButtonPageFragment does; it is null before then.
     */
    protected IDashboardActions actions;
    private boolean isDataEnabled = false;
    private boolean isPricingEnabled = false;

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a Role posted while the fragment is
        // stopped is not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onApplyRole(Role role) {
        this.applyRole(role.RoleID);
    }

    /**
     * Reads a float stored as a resource value, such as an alpha kept in dimens; passing true
     * resolves references down to the final value.
     */
    protected float getFloatResource(int alphaResId) {
        TypedValue outValue = new TypedValue();
        this.getResources().getValue(alphaResId, outValue, true);
        return outValue.getFloat();
    }

    private void applyRole(int roleId) {
        // Roles decides which role ids unlock each segment.
        this.isDataEnabled = Roles.isDataEnabled(roleId);
        this.isPricingEnabled = Roles.isPricingEnabled(roleId);
    }

    private void showPrompt() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The OK handler is empty, so the button only dismisses the dialog.
        AlertDialog dialog = builder.setMessage("Your profile does not have access rights to this segment.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();

        dialog.show();
    }

    /**
     * An Action string matching none of these values does nothing.
     */
    protected void processAction(final DashboardButton button) {
        // Comparing from the literal means a null Action matches nothing. Example: Action
        // 'open-report-with-content-id' with ContentID 12 and Name 'Q3' posts a FixedPageResult
        // with ContentID 12 and Title 'Q3' and opens ReportActivity titled Q3.
        if ("filter-news-by-category-id".equals(button.Action)) {
            actions.loadNews(button.CategoryID);
        } else if ("open-fixed-page-with-content-id".equals(button.Action)) {
            // The article is built from the button alone, with only ContentID and Title filled.
            NewsResult news = new NewsResult();
            news.ContentID = button.ContentID;
            news.Title = button.Name;
            actions.openNewsArticle(news);
        } else if ("show-quotes-screen".equals(button.Action)) {
            onQuotesClicked(button.Name);
        } else if ("open-report-with-content-id".equals(button.Action)) {
            FixedPageResult page = new FixedPageResult();
            page.ContentID = button.ContentID;
            page.Title = button.Name;
            openReportPage(page);
        } else if ("show-analytics-screen".equals(button.Action)) {
            onAnalyticsClicked();
        }
    }

    void onAnalyticsClicked() {

        // Gated by the role flag, which stays false until a Role event arrives.
        if (!this.isDataEnabled) {
            showPrompt();
        } else {
            actions.loadDataPage();
        }
    }

    void onQuotesClicked(String instrument) {

        if (!this.isPricingEnabled) {
            showPrompt();
        } else {
            showPricingView(instrument);
        }
    }

    private void showPricingView(String instrument) {
        Activity activity = getActivity();

        Intent intent = new Intent(activity, PricingActivity.class);
        // The instrument name travels as the 'title' extra.
        intent.putExtra("title", instrument);
        activity.startActivity(intent);
        // Called right after startActivity, so the new screen slides in from the right, the
        // reverse of ReportActivity's back transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showLiveMarketView() {
        Activity activity = getActivity();

        Intent intent = new Intent(activity, MarketViewActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openReportPage(FixedPageResult result) {

        // Posted sticky and before the activity starts, so ReportActivity's onCreate can still
        // fetch it after this method returns.
        EventBus.getDefault().postSticky(result);

        Activity activity = getActivity();
        Intent intent = new Intent(activity, ReportActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openFixedPage(FixedPageResult result) {

        EventBus.getDefault().postSticky(result);

        Activity activity = getActivity();
        Intent intent = new Intent(activity, ReportActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
