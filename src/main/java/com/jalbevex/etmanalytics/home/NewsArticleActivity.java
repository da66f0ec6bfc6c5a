/*
 * Shows one news article in a WebView. The article to open comes from a sticky NewsResult on the
 * default EventBus, and its ContentID drives both the Monovage fetch and the removal of that
 * article's notification. The fetched NewsArticleResult is kept in newsArticle, its HTML is
 * rendered with a stylesheet from the app's assets, and the attachments button appears only when
 * the article has documents. A ProgressDialog covers the fetch and is dismissed on response, on
 * failure or on destroy.
 */
package com.jalbevex.etmanalytics.home;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.NewsArticleDocumentResult;
import com.jalbevex.etmanalytics.api.NewsArticleResult;
import com.jalbevex.etmanalytics.api.NewsResult;
import com.jalbevex.etmanalytics.fcm.MyFirebaseMessagingService;
import com.jalbevex.etmanalytics.net.Monovage;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsArticleActivity extends AppCompatActivity {
    public static final String TAG = "Monovage.NewsArticle";

    @BindView(R.id.wvContent)
    WebView wvContent;

    @BindView(R.id.fabAttachments)
    FloatingActionButton fabAttachments;

    private NewsArticleResult newsArticle;
    private ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsarticle);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wvContent.getSettings().setJavaScriptEnabled(true);
        // The single-column layout together with overview mode fits the article to the screen
        // width.
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setBuiltInZoomControls(false);
        // Stays hidden until a loaded article turns out to have at least one document.
        fabAttachments.setVisibility(View.GONE);

        // getStickyEvent reads the event without removing it, so reopening this screen shows the
        // same article until another NewsResult is posted.
        NewsResult article = EventBus.getDefault().getStickyEvent(NewsResult.class);
        // Gone when the process was recreated, or when nothing opened an article.
        if (article == null) {
            finish();
            return;
        }
        setTitle(article.Title);
        load(article.ContentID);

        // Runs before the fetch completes, so the notification goes as soon as the screen opens,
        // whether or not the load succeeds.
        removeAssociatedNotification(article.ContentID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @OnClick(R.id.fabAttachments)
    void onAttachmentsClicked() {
        // Opens only the first document. Any exception, such as newsArticle still being null, is
        // printed and the tap does nothing.
        try {
            openDocument(newsArticle.Documents.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDocument(NewsArticleDocumentResult documentResult) throws UnsupportedEncodingException {
        // Only spaces are percent-encoded, so "a b.pdf" becomes "a%20b.pdf"; every other character
        // reaches Uri.parse as it is.
        String url = documentResult.DocumentUrl.replace(" ", "%20");
        // Hands the URL to whichever app can view it; if none can, startActivity throws and
        // onAttachmentsClicked catches it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void load(int articleId) {


        progress = new ProgressDialog(this);
        progress.setMessage("Loading article...");
        // Cancelling the dialog does not cancel the request, so the callback below still runs.
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        progress.show();

        Monovage.api(this).getNewsArticle(articleId).enqueue(new Callback<NewsArticleResult>() {
            @Override
            public void onResponse(Call<NewsArticleResult> call, Response<NewsArticleResult> response) {

                if (progress != null) {
                    progress.dismiss();
                }

                if (response.isSuccessful()) {
                    // The body is kept so that a later attachments tap can read its Documents.
                    newsArticle = response.body();
                    // The relative href resolves against the base URL given below, so style.css is
                    // read from the app's assets folder.
                    String styleSheet = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />";
                    String content = styleSheet + newsArticle.Content;

                    wvContent.setContentDescription(newsArticle.Title);
                    wvContent.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);

                    // A null Documents list leaves the button hidden, the same as an empty one.
                    if (newsArticle.Documents != null) {
                        fabAttachments.setVisibility(newsArticle.Documents.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsArticleResult> call, Throwable t) {
                // On failure the dialog is closed and nothing else happens, so the WebView stays
                // blank.
                if (progress != null) {
                    progress.dismiss();
                }
            }
        });
    }


    /**
     * Removes the specific article notification if it is present in the Notification trays
     */
    private void removeAssociatedNotification(int articleId) {
        // Any error from the notification service is printed and ignored, so opening the article
        // never fails because of it.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels by tag and id together, so it matches only a notification posted with the
            // article tag and this article's ContentID.
            notificationManager.cancel(MyFirebaseMessagingService.NOTIFICATION_TAG_ARTICLE, articleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
