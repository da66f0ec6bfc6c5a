/*
 * Shows a report page in a WebView whose title and content id come from a sticky FixedPageResult
 * on the default EventBus. onCreate binds the views, closes the screen if no such event exists,
 * enables JavaScript and installs a chrome client, then calls load. load shows a progress dialog
 * and asks the API for the page's URL. On success the production base URL plus the returned
 * relative Url is loaded into the WebView. The dialog closes when page progress reaches 100, when
 * the request fails or errors, or on destroy.
 */
package com.jalbevex.etmanalytics.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.FixedPageContentResult;
import com.jalbevex.etmanalytics.api.FixedPageResult;
import com.jalbevex.etmanalytics.net.Monovage;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends AppCompatActivity {

    private static final String TAG = "Monovage.Report";

    @BindView(R.id.wvContent) WebView wvContent;

    /**
     * Created in load and read from the chrome client and network callbacks; it is null until load
     * runs, hence the null checks.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);

        //Customize Actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A FixedPageResult must have been posted sticky; without one, as after the process was
        // recreated, the screen closes. The title and content id are read from it below.
        FixedPageResult fixedPage = EventBus.getDefault().getStickyEvent(FixedPageResult.class);
        if (fixedPage == null) {
            finish();
            return;
        }

        // WebView
        WebSettings webViewSettings = wvContent.getSettings();
        // Scripts in the loaded page run only with this on.
        webViewSettings.setJavaScriptEnabled(true);

        wvContent.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // Forwards the page's JavaScript console output to logcat; returning true marks
                // the message as handled.
                Log.d(TAG, consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());

                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView,newProgress);

                // Progress reaches 100 when the page has finished loading, so on success the
                // dialog covers both the API call and the page load.
                if(newProgress == 100 && progress!=null){
                    progress.dismiss();
                }
            }

        });

        setTitle(fixedPage.Title);
        // The content id selects which page the API returns.
        this.load(fixedPage.ContentID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog window from staying attached to a destroyed activity.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after finishing, so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow reuses back handling, so both give the same transition.
        onBackPressed();
        return true;
    }

    private void load(int contentId) {

        this.progress = new ProgressDialog(this);
        this.progress.setMessage("Loading report, please wait a moment...");
        // Cancelling the dialog, for example with the back key, only closes it; the request keeps
        // running and may still load the page.
        this.progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        this.progress.show();

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // the views are touched directly.
        Monovage.api(this).getFixedPageContent(contentId).enqueue(new Callback<FixedPageContentResult>() {

            @Override
            public void onResponse(Call<FixedPageContentResult> call, Response<FixedPageContentResult> response) {

                if (response.isSuccessful()) {

                    FixedPageContentResult fpc = response.body();

                    // No separator is inserted: a base ending in 'B/' and a Url of 'r/7' give
                    // 'B/r/7'.
                    String fullUrl = getApplicationContext().getResources().getString(R.string.monovage_api_base_url_production) + fpc.Url;
                    wvContent.loadUrl(fullUrl);

                } else {

                    // On an error response the dialog goes away at once; on success it stays until
                    // the WebView reports full progress.
                    if (progress != null) {
                        progress.dismiss();
                    }
                    // Left or rotated away while waiting: a dialog can no longer be shown.
                    if (isDestroyed()) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);

                    builder.setTitle("Something went wrong")
                            .setMessage("Unable to load report, please try again later")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", null).show();
                }
            }

            @Override
            public void onFailure(Call<FixedPageContentResult> call, Throwable t) {

                // A network failure only closes the dialog; no message is shown.
                if (progress != null) {
                    progress.dismiss();
                }
            }

        });

    }

}
