/*
 * Connects a PricingActivity.MyViewHolder to the views of one list row. The constructor looks up
 * six required views in the source view and stores them in the holder's fields. It also attaches
 * debounced click listeners to the row and to the add/remove button, which call the holder's
 * itemClicked and addRemoveClicked. Those two clicked views are kept so that unbind can later
 * detach their listeners, and unbind clears the holder's fields and may run only once.
 */
package com.jalbevex.etmanalytics.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbevex.etmanalytics.R;

public class PricingActivity$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PricingActivity.MyViewHolder target;

  private View rowView;

  private View ibAddRemoveView;

  @UiThread
  public PricingActivity$MyViewHolder_ViewBinding(final PricingActivity.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the row view is missing from source; the message names both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.row, "field 'row' and method 'itemClicked'");
    target.row = Utils.castView(view, R.id.row, "field 'row'", ConstraintLayout.class);
    rowView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession, so a double tap
    // reaches itemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClicked();
      }
    });
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMid = Utils.findRequiredViewAsType(source, R.id.tvMid, "field 'tvMid'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibAddRemove, "field 'ibAddRemove' and method 'addRemoveClicked'");
    target.ibAddRemove = Utils.castView(view, R.id.ibAddRemove, "field 'ibAddRemove'", ImageButton.class);
    ibAddRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addRemoveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PricingActivity.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.row = null;
    target.tvCountry = null;
    target.tvName = null;
    target.tvMid = null;
    target.tvChange = null;
    target.ibAddRemove = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into a holder whose fields are now null.
    rowView.setOnClickListener(null);
    rowView = null;
    ibAddRemoveView.setOnClickListener(null);
    ibAddRemoveView = null;
  }
}
