/*
 * Fills the four view fields of a MarketViewActivity row holder from the row's view tree and nulls
 * them again on unbind. There are no listeners, so binding consists only of lookups, and a missing
 * id or a wrong view type makes the constructor throw.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class MarketViewActivity$MyViewHolder_ViewBinding implements Unbinder {
  private MarketViewActivity.MyViewHolder target;

  @UiThread
  public MarketViewActivity$MyViewHolder_ViewBinding(MarketViewActivity.MyViewHolder target,
      View source) {
    this.target = target;

    // The row's own id is searched within source too, so source must be the row view itself or one
    // of its ancestors; MyViewHolder passes its ConstraintLayout.
    target.rowTextRecord = Utils.findRequiredViewAsType(source, R.id.rowLiveItem, "field 'rowTextRecord'", ConstraintLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvMid = Utils.findRequiredViewAsType(source, R.id.tvMid, "field 'tvMid'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketViewActivity.MyViewHolder target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowTextRecord = null;
    target.tvMessage = null;
    target.tvMid = null;
    target.tvChange = null;
  }
}
