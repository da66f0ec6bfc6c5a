/*
 * Binds ReportActivity's single WebView field from a view hierarchy and clears it again. Without
 * an explicit source, the activity's decor view is searched. unbind may run only once, because the
 * cleared target makes a second call throw.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvContent = null;
  }
}
