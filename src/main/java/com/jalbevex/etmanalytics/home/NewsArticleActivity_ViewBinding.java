/*
 * Binds a NewsArticleActivity's WebView and attachments button, and routes taps on that button to
 * onAttachmentsClicked; unbind clears the fields and the click listener. The button view is also
 * held here, so its listener can be removed after the activity's field has been nulled.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class NewsArticleActivity_ViewBinding implements Unbinder {
  private NewsArticleActivity target;

  private View fabAttachmentsView;

  @UiThread
  public NewsArticleActivity_ViewBinding(NewsArticleActivity target) {
    // The decor view is the search root, so setContentView must run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsArticleActivity_ViewBinding(final NewsArticleActivity target, View source) {
    this.target = target;

    View view;
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fabAttachments, "field 'fabAttachments' and method 'onAttachmentsClicked'");
    target.fabAttachments = Utils.castView(view, R.id.fabAttachments, "field 'fabAttachments'", FloatingActionButton.class);
    fabAttachmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener ignores a repeat tap until the main thread re-enables it, so a
        // quick double tap opens the document once.
        target.onAttachmentsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsArticleActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvContent = null;
    target.fabAttachments = null;

    fabAttachmentsView.setOnClickListener(null);
    fabAttachmentsView = null;
  }
}
