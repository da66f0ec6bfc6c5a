/*
 * Binds the dashboard's navigation-drawer header to its holder. The constructor looks up the
 * user-name and user-email TextViews under the given root and stores them in the holder, and
 * unbind sets both back to null. A required lookup fails at once if either view is missing or has
 * another type.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class DashboardActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private DashboardActivity.HeaderViewHolder target;

  @UiThread
  public DashboardActivity$HeaderViewHolder_ViewBinding(DashboardActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tvUserEmail, "field 'tvUserEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity.HeaderViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvUserEmail = null;
  }
}
