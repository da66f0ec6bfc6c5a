/*
 * Binds one news row of the dashboard list to its holder. The constructor finds the row container,
 * which must be a ConstraintLayout, and the message, time and author TextViews. It also installs a
 * click listener on the row that calls the holder's itemClicked. unbind nulls the holder's fields
 * and detaches that listener, and it may run only once.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class DashboardActivity$MyViewHolder_ViewBinding implements Unbinder {
  private DashboardActivity.MyViewHolder target;

  /**
   * Kept apart from the holder's fields so that unbind can still remove the click listener after
   * those fields are cleared.
   */
  private View rowNewsView;

  @UiThread
  public DashboardActivity$MyViewHolder_ViewBinding(final DashboardActivity.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rowNews, "field 'rowTextRecord' and method 'itemClicked'");
    target.rowTextRecord = Utils.castView(view, R.id.rowNews, "field 'rowTextRecord'", ConstraintLayout.class);
    rowNewsView = view;
    // Butter Knife's debouncing listener ignores a click that comes right after one it has just
    // accepted, so a quick double tap opens one article.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClicked();
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowTextRecord = null;
    target.tvMessage = null;
    target.tvTime = null;
    target.tvAuthor = null;

    rowNewsView.setOnClickListener(null);
    rowNewsView = null;
  }
}
